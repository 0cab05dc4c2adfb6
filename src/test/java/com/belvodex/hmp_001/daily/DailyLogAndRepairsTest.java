/*
 * Runs the My page's daily-log, log-audit and repair-application screens end to end under
 * Robolectric, against StubServer, which the server rule starts before each test and stops after
 * it. Each test signs in through App.start and takes the current embedded activity as the My page.
 * It then clicks a row, builds the started screen with App.next and polls with App.waitFor until
 * the screen's list shows an expected entry. list flattens the visible text of every ListView row
 * through App.text, so assertions compare whole rendered rows, and today gives the date prefix
 * that rows created during the run carry.
 */
package com.belvodex.hmp_001.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_daily_record.activity.DialyRecordAuditListActivity;
import com.belvodex.hmp_daily_record.activity.DialyRecordListActivity;
import com.belvodex.hmp_report_repairs.activity.ReportRepairsListForHmp004Activity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The My page's hand-written daily log, its audit, and repair applications. */
@RunWith(RobolectricTestRunner.class)
public class DailyLogAndRepairsTest {

    /**
     * Because the rule starts StubServer before every test and stops it after, each test asserts
     * only on rows it submitted itself or on the server's starting data.
     */
    @Rule
    public final ExternalResource server = App.server();

    /**
     * Signs in and returns whatever the main screen's LocalActivityManager reports from
     * getCurrentActivity; the tests use that activity as the My page and find its rows by id.
     */
    static Activity myPage(String user, String password) {
        return App.start(user, password).getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the My page row with the given id and waits for the screen's list to load. */
    static <T extends Activity> T open(Activity my, int rowId, Class<T> type, String loaded) {
        // The click makes the My page start the screen's activity, and App.next builds the
        // activity from that started intent, so the click must come before next.
        my.findViewById(rowId).performClick();
        T screen = App.next(my, type);
        // The loaded marker must be text of a row the server returns: waitFor idles the main
        // looper and polls every 50 ms for at most 400 rounds, then fails with "timed out".
        App.waitFor(() -> list(screen).contains(loaded));
        return screen;
    }

    static String list(Activity a) {
        // The repair screen keeps its rows in lv_applies and both log screens in lv_records, so
        // the list is chosen by the screen's type.
        ListView lv = (ListView) a.findViewById(a instanceof ReportRepairsListForHmp004Activity ? R.id.lv_applies : R.id.lv_records);
        StringBuilder out = new StringBuilder();
        // The adapter check turns a list that has no adapter yet into an empty string instead of a
        // NullPointerException; each row is rendered fresh with getView(i, null, lv), one visible
        // TextView per line.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.append(App.text(lv.getAdapter().getView(i, null, lv)));
        }
        return out.toString();
    }

    static String today() {
        // Uses the default locale and time zone, giving for example "2024-05-06".
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void theDailyLogListsMyRecordsAndTakesTodays() {
        DialyRecordListActivity log = open(myPage("zhangsan", "123456"), R.id.RelativeLayout_myNote,
                DialyRecordListActivity.class, "2024-05-06");
        // One row renders three lines: the date and the state joined by two spaces, the content,
        // then the audit opinion.
        assertEquals("2024-05-06  已通过\n拜访上海物流有限公司，洽谈3台CPD30。\n审核意见：继续跟进\n", list(log));

        ((EditText) log.findViewById(R.id.et_content)).setText("交车C5A100001给上海物流。");
        log.findViewById(R.id.btn_submit).performClick();
        // The existing row has a different date, so any row dated today can only be the one just
        // submitted.
        App.waitFor(() -> list(log).contains(today()));
        assertEquals("日志已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(list(log), list(log).contains(today() + "  待审核\n交车C5A100001给上海物流。\n"));
        // A successful submit also clears the content box.
        assertEquals("", ((EditText) log.findViewById(R.id.et_content)).getText().toString());

        // The log waits in the audit list of the writer's auditor, wangwu.
        DialyRecordAuditListActivity audit = open(myPage("wangwu", "888888"), R.id.RelativeLayout_myNote_audit,
                DialyRecordAuditListActivity.class, today());
        // The audit list shows the writer's name and the date, then the content, with no state
        // line, and it appears under the auditor's own sign-in.
        assertEquals("张三  " + today() + "\n交车C5A100001给上海物流。\n", list(audit));
    }

    @Test
    public void anAuditPassesARecordWithItsOpinion() {
        Activity my = myPage("zhangsan", "123456");
        DialyRecordAuditListActivity audit = open(my, R.id.RelativeLayout_myNote_audit,
                DialyRecordAuditListActivity.class, "2024-05-07");
        // Two records wait for this user's audit; index 0 is the 2024-05-07 record, which the item
        // click below opens.
        assertEquals("李四  2024-05-07\n杭州仓储交车验收2台。\n李四  2024-05-08\n整理客户欠款明细。\n", list(audit));

        ListView lv = (ListView) audit.findViewById(R.id.lv_records);
        // The click opens an AlertDialog whose text box is found by find's depth-first walk of the
        // decor view rather than by id.
        lv.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView())).setText("数量核对无误");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A passed record leaves the audit list, so the wait is for its date to disappear while
        // the 2024-05-08 record stays.
        App.waitFor(() -> !list(audit).contains("2024-05-07"));
        assertEquals("已通过", ShadowToast.getTextOfLatestToast());
        assertEquals("李四  2024-05-08\n整理客户欠款明细。\n", list(audit));
    }

    /**
     * Returns the first EditText met in a depth-first walk of the children in index order, or null
     * when there is none; children are searched whatever their visibility.
     */
    private static View find(View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void aRepairApplicationJoinsMyApplications() {
        ReportRepairsListForHmp004Activity repairs = open(myPage("zhangsan", "123456"), R.id.rl_bxsq,
                ReportRepairsListForHmp004Activity.class, "C5A100001");
        // The existing application row shows the vehicle code, the date and the state, then the
        // fault description.
        assertEquals("C5A100001  2024-05-12  维修中\n门架异响\n", list(repairs));

        // rightText opens the new-application dialog; its three fields are found by id within that
        // dialog.
        repairs.findViewById(R.id.rightText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vehicle_code)).setText("e3a200001");
        ((EditText) dialog.findViewById(R.id.et_fault_desc)).setText("电池不充电");
        ((EditText) dialog.findViewById(R.id.et_contact_tel)).setText("13800000001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The code was typed in lower case and the wait is for its upper-case form, so the new row
        // shows the code upper-cased, with today's date and a different state than the existing
        // row.
        App.waitFor(() -> list(repairs).contains("E3A200001"));
        assertEquals("报修已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(list(repairs), list(repairs).contains("E3A200001  " + today() + "  待受理\n电池不充电\n"));
    }

    @Test
    public void emptyFormsAreRefusedAndRowsFollowRights() {
        Activity my = myPage("zhangsan", "123456");
        DialyRecordListActivity log = open(my, R.id.RelativeLayout_myNote, DialyRecordListActivity.class, "2024-05-06");
        ((EditText) log.findViewById(R.id.et_content)).setText("   ");
        log.findViewById(R.id.btn_submit).performClick();
        // Content of only spaces counts as empty: the toast is asserted at once, with no server
        // round trip awaited.
        assertEquals("请输入日志内容", ShadowToast.getTextOfLatestToast());

        ReportRepairsListForHmp004Activity repairs = open(my, R.id.rl_bxsq, ReportRepairsListForHmp004Activity.class, "C5A100001");
        repairs.findViewById(R.id.rightText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vehicle_code)).setText("C5A100001");
        // Only the vehicle code is filled; with no fault description the submit is refused and the
        // dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请填写车号和故障描述", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // lisi has none of the three menus: the rows are hidden.
        Activity few = myPage("lisi", "654321");
        // The rows are GONE for an account without the matching menus and visible for the first
        // account, so row visibility follows each user's rights.
        assertEquals(View.GONE, few.findViewById(R.id.RelativeLayout_myNote).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.RelativeLayout_myNote_audit).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.rl_bxsq).getVisibility());
        assertFalse(my.findViewById(R.id.rl_bxsq).getVisibility() == View.GONE);
    }
}
