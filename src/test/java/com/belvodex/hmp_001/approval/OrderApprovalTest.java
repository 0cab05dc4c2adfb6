/*
 * Robolectric tests of the order approval screen: the pending and approved tabs, the approve and
 * reject buttons on each row, the filter popup with its time ranges, paging through the list
 * footer, the advanced search and the pending count on the menu grid. Most tests start from
 * approvals(), which opens the screen for the approving user and returns once both pending rows
 * are there. range() and nextPage() drive the filter popup and the footer, and check() picks a
 * rejection reason in the reject dialog. Some tests then sign in as another user to see an
 * approval's effect, for example a rejected order arriving on the salesman's rejected list with
 * its reason.
 */
package com.belvodex.hmp_001.approval;

import static com.belvodex.hmp_001.approval.Screens.row;
import static com.belvodex.hmp_001.approval.Screens.rows;
import static com.belvodex.hmp_001.approval.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.OrderAuditActivity;
import com.belvodex.hmp_001.activity.OrderAuditDetailsActivity;
import com.belvodex.hmp_001.activity.OrderAuditQueryActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery5MainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Order approval: zhangsan approves the orders of 王五 and 李四, 周明 (zhouming) those of zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class OrderApprovalTest {

    /**
     * JUnit runs the before and after steps of the resource App.server() returns around each test,
     * so every test starts with that resource in place.
     */
    @Rule
    public final ExternalResource server = App.server();

    private static OrderAuditActivity approvals() {
        // Menu cell code HMP_001_M07 opens the approval screen; waiting for both pending rows
        // means callers never look up rows in a list that is still loading.
        OrderAuditActivity audit = Screens.fromGrid("zhangsan", "123456", "HMP_001_M07", OrderAuditActivity.class);
        App.waitFor(() -> rows(list(audit)).size() == 2);
        return audit;
    }

    private static ListView list(Activity audit) {
        return audit.findViewById(R.id.OrderList);
    }

    private static String label(Activity audit, int id) {
        return ((TextView) audit.findViewById(id)).getText().toString();
    }

    /** The pending tab lists the orders waiting for me with their credit checks; the other tab those I approved. */
    @Test
    public void listsOrdersAwaitingMyApprovalAndThoseIApproved() {
        App.serialRequests();
        OrderAuditActivity audit = approvals();
        assertEquals("待审批(2)", label(audit, R.id.dsp));
        // A row found by its order number is read as one text, so each field check stays inside
        // that row.
        String normal = App.text(row(rows(list(audit)), "DP20261201001"));
        assertTrue(normal, normal.contains("王五") && normal.contains("上海宏达物流有限公司") && normal.contains("批准"));
        // An order within its limits shows no limit fields, while the alarm order below shows the
        // rejection line and the customer warning line with their values.
        assertFalse(normal, normal.contains("驳回线"));
        String alarm = App.text(row(rows(list(audit)), "DP20261202002"));
        assertTrue(alarm, alarm.contains("驳回线：\n1500") && alarm.contains("客户警戒线：\n12000"));

        // "All" in the filter, so that the seed's approved order shows whatever today's date.
        range(audit, R.id.all);
        // ysp is the approved tab; the range is set to all first, so that the tab's load uses the
        // wide filter.
        audit.findViewById(R.id.ysp).performClick();
        App.waitFor(() -> text(rows(list(audit))).contains("DP20261125003"));
        String approved = text(rows(list(audit)));
        // Approved rows carry no approve button text, and the pending order is absent, so the tabs
        // do not mix.
        assertFalse(approved, approved.contains("DP20261201001") || approved.contains("批准"));
    }

    /** Approving a row removes it from the pending tab; the approved tab then shows it. */
    @Test
    public void approvingAnOrderMovesItToTheApprovedTab() {
        App.serialRequests();
        OrderAuditActivity audit = approvals();
        // button1 is the row's approve button; button2 in other tests is reject.
        row(rows(list(audit)), "DP20261201001").findViewById(R.id.button1).performClick();
        App.waitFor(() -> rows(list(audit)).size() == 1);
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
        // The tab label's count falls from two to one together with the list, so the label is
        // recounted after an approval.
        assertEquals("待审批(1)", label(audit, R.id.dsp));

        range(audit, R.id.all);
        audit.findViewById(R.id.ysp).performClick();
        App.waitFor(() -> text(rows(list(audit))).contains("DP20261201001"));
    }

    /** A rejection sends the chosen reason; the salesman 李四 finds the order among his rejected ones with it and revises it. */
    @Test
    public void rejectingAnOrderSendsTheReasonToTheSalesman() {
        OrderAuditActivity audit = approvals();
        // The reject button opens a dialog right away, with no load, so the latest alert is read
        // at once.
        row(rows(list(audit)), "DP20261202002").findViewById(R.id.button2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        check(dialog, "信用额度不足-02");
        ((EditText) dialog.findViewById(R.id.editText1)).setText("客户额度超限，请先回款");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> rows(list(audit)).size() == 1);

        // The salesman then signs in within the same test, so the rejection has to have reached
        // the stored order, not only the approver's list.
        MyOrderRejectActivity rejected = Screens.fromGrid("lisi", "654321", "HMP_001_M20", MyOrderRejectActivity.class);
        App.waitFor(() -> Screens.groups(rejected.findViewById(R.id.list_view)).size() == 1);
        String group = text(Screens.groups(rejected.findViewById(R.id.list_view)));
        assertTrue(group, group.contains("DP20261202002") && group.contains("驳回原因客户额度超限，请先回款"));

        // His revision opens with the order as stored.
        Screens.groups(rejected.findViewById(R.id.list_view)).get(0).findViewById(R.id.mainRL).performClick();
        ReviseDPOrderActivity revise = App.next(rejected, ReviseDPOrderActivity.class);
        App.waitFor(() -> label(revise, R.id.rejecttext).length() > 0);
        assertEquals("HT2026-102", ((EditText) revise.findViewById(R.id.editText1)).getText().toString());
        assertEquals("杭州顺通仓储有限公司", label(revise, R.id.roomInfo));
        assertEquals("2027-01-10", ((EditText) revise.findViewById(R.id.editText6)).getText().toString());
        // The product row reads as model, quantity, price, configuration and a dashes line,
        // matching the order as stored.
        assertEquals("CPCD25\n1\n92000.0\n标准\n--\n", text(rows(revise.findViewById(R.id.listView1))));
    }

    /** A row opens the order's detail with the approval bar, and its product's configuration. */
    @Test
    public void anOrdersDetailAndItsProductsConfiguration() {
        OrderAuditActivity audit = approvals();
        // RelativeLayout2 is the row's body; tapping it opens the detail, while the buttons act on
        // the order directly.
        row(rows(list(audit)), "DP20261201001").findViewById(R.id.RelativeLayout2).performClick();
        OrderAuditDetailsActivity detail = App.next(audit, OrderAuditDetailsActivity.class);
        ListView products = detail.findViewById(R.id.listView1);
        App.waitFor(() -> rows(products).size() == 1);
        String text = App.text(detail.getWindow().getDecorView());
        for (String s : new String[] {"DP20261201001", "HT2026-101", "2026-12-25", "168000.0", "标准订单", "本部供货-本部",
                "合肥成品库  1001", "请按合同日期交车", "CPCD30", "3吨内燃平衡重叉车", "84000.0", "160000"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // Opened from the approval list, the detail shows the approval bar that stays hidden when
        // the same screen opens from the user's own orders.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.RelativeLayout30).getVisibility());

        // RelativeLayout3 on the product row opens that product's configuration list.
        rows(products).get(0).findViewById(R.id.RelativeLayout3).performClick();
        VmsVehicleQuery5MainActivity config = App.next(detail, VmsVehicleQuery5MainActivity.class);
        String items = text(rows(config.findViewById(R.id.listView1)));
        assertEquals("门架\n3000mm二节门架\n--\n轮胎\n充气轮胎\n--\n", items);
    }

    /** Switching "normal orders" off in the filter leaves the alarm orders; the choice is kept for the next visit. */
    @Test
    public void filteringTheListToAlarmOrders() {
        OrderAuditActivity audit = approvals();
        audit.findViewById(R.id.screeningIV).performClick();
        // The popup is not part of the activity's views, so it is taken from the application
        // shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // switchbtn0 toggles normal orders off, leaving only the alarm order after submit.
        popup.getContentView().findViewById(R.id.switchbtn0).performClick();
        popup.getContentView().findViewById(R.id.submit).performClick();
        App.waitFor(() -> rows(list(audit)).size() == 1);
        assertTrue(text(rows(list(audit))).contains("DP20261202002"));
        assertFalse(popup.isShowing());

        // A new instance of the screen shows only one row as well, so the filter choice is stored
        // beyond the activity.
        OrderAuditActivity again = Screens.fromGrid("zhangsan", "123456", "HMP_001_M07", OrderAuditActivity.class);
        App.waitFor(() -> rows(list(again)).size() == 1);
    }

    /** The approved tab lists the orders of the chosen time range, twenty a page; its footer loads the next page. */
    @Test
    public void theApprovedTabShowsTheChosenTimeRangeAPageAtATime() {
        // This approver has twenty-two approved orders, so a first page of twenty and a second of
        // two show the page size.
        OrderAuditActivity audit = Screens.fromGrid("zhouming", "112233", "HMP_001_M07", OrderAuditActivity.class);
        // The tab's own load answers before the filtered one.
        App.serialRequests();
        audit.findViewById(R.id.ysp).performClick();
        // Settling lets the tab's own load finish, so the filtered load that follows is the last
        // answer to arrive.
        App.settle();
        range(audit, R.id.all);
        App.waitFor(() -> rows(list(audit)).size() == 20);
        nextPage(audit);
        App.waitFor(() -> rows(list(audit)).size() == 22);
        assertTrue(text(rows(list(audit))).contains("DP20260701022"));

        // No approved order lies in the three-month range, so the list empties; this also clears
        // the page count kept for the all range.
        range(audit, R.id.threeMonth);
        App.waitFor(() -> rows(list(audit)).isEmpty());
        // A new range counts its pages anew.
        range(audit, R.id.all);
        // Back on all, the list shows twenty rows and the footer again adds two, so paging
        // restarted at the first page instead of asking past the end.
        App.waitFor(() -> rows(list(audit)).size() == 20);
        nextPage(audit);
        App.waitFor(() -> rows(list(audit)).size() == 22);
    }

    /** A search of the approved orders pages on below its first twenty, keeping them. */
    @Test
    public void aSearchResultPagesOnKeepingItsFirstPage() {
        OrderAuditActivity audit = Screens.fromGrid("zhouming", "112233", "HMP_001_M07", OrderAuditActivity.class);
        audit.findViewById(R.id.rigthBtn).performClick();
        OrderAuditQueryActivity query = App.next(audit, OrderAuditQueryActivity.class);
        // The search uses the same approvalTV option here and in the advanced search test.
        query.findViewById(R.id.approvalTV).performClick();
        query.findViewById(R.id.searchBtn).performClick();
        OrderAuditActivity found = App.next(query, OrderAuditActivity.class);
        App.waitFor(() -> rows(list(found)).size() == 20);
        nextPage(found);
        // Twenty-two rows after the next page means the first twenty were kept and the second page
        // was added below them.
        App.waitFor(() -> rows(list(found)).size() == 22);
    }

    /** Taps the list's footer, 加载更多. */
    private static void nextPage(Activity audit) {
        // The footer is the adapter's last position; getView returns that footer view, and its
        // first child takes the click.
        ListView shown = list(audit);
        ((ViewGroup) shown.getAdapter().getView(shown.getAdapter().getCount() - 1, null, shown)).getChildAt(0).performClick();
    }

    /** Chooses a time range in the filter popup and submits it. */
    private static void range(Activity audit, int button) {
        // Each call opens the popup afresh and submits at once, so one call per range change is
        // enough.
        audit.findViewById(R.id.screeningIV).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(button).performClick();
        popup.findViewById(R.id.submit).performClick();
    }

    /** The advanced search with a salesman and a scanned vehicle number shows the matching approved order. */
    @Test
    public void advancedSearchWithAScannedVehicleNumber() {
        OrderAuditActivity audit = approvals();
        audit.findViewById(R.id.rigthBtn).performClick();
        OrderAuditQueryActivity query = App.next(audit, OrderAuditQueryActivity.class);
        Spinner salesMan = query.findViewById(R.id.salesMan);
        // The spinner's adapter is set only after the salesmen load, so the wait keeps the
        // position reads below from failing on a null adapter.
        App.waitFor(() -> salesMan.getAdapter() != null);
        assertEquals("赵六-10000004", salesMan.getItemAtPosition(salesMan.getCount() - 1));
        // Position 2 is a fixed place in the seeded salesman list, and the selected item confirms
        // which salesman the search will send.
        salesMan.setSelection(2);
        assertEquals("王五-10000003", salesMan.getSelectedItem());
        query.findViewById(R.id.approvalTV).performClick();

        query.findViewById(R.id.imgbtn_qr).performClick();
        // The for-result intent is kept so that the capture screen's result can be delivered to
        // the form that asked for it.
        Intent scan = shadowOf(query).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = App.next(query, CaptureActivity.class);
        ((EditText) capture.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_capture_code)).setText("c3a200001");
        capture.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_capture_ok).performClick();
        shadowOf(query).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The scanned number lands in the vehicle field as typed, in lower case.
        assertEquals("c3a200001", ((EditText) query.findViewById(R.id.VehicleNumber)).getText().toString());

        query.findViewById(R.id.searchBtn).performClick();
        OrderAuditActivity found = App.next(query, OrderAuditActivity.class);
        App.waitFor(() -> rows(list(found)).size() == 1);
        // The result screen changes its title and hides the filter icon, so a search result cannot
        // be filtered again.
        assertEquals("查询结果", label(found, R.id.titleName));
        assertEquals(View.GONE, found.findViewById(R.id.screeningIV).getVisibility());
        assertTrue(text(rows(list(found))).contains("DP20261125003"));
    }

    /** The approval cell of the order grid shows how many orders wait for me. */
    @Test
    public void theApprovalCellShowsThePendingCount() {
        // The main screen hosts the order grid as an embedded activity, so the grid is looked up
        // in the local activity manager's current activity.
        Activity my = App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
        GridView grid = my.findViewById(R.id.menugridview);
        // Cell 1 is the approval cell; its badge text is a CharSequence, hence contentEquals, and
        // the wait covers the count's own load.
        App.waitFor(() -> "2".contentEquals(((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.numHintTV)).getText()));
        assertEquals("我的订单审批", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.txtdpcreate)).getText().toString());
    }

    /** The rules the approval list rests on: no rejection without a reason; the title box filters by order number. */
    @Test
    public void rejectionNeedsAReasonAndTheTitleBoxFiltersByOrderNumber() {
        OrderAuditActivity audit = approvals();
        row(rows(list(audit)), "DP20261201001").findViewById(R.id.button2).performClick();
        // Confirming the dialog with no reason picked shows a toast instead of sending a
        // rejection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> true);
        // Both rows are still listed, so the refused rejection removed nothing.
        assertEquals(2, rows(list(audit)).size());

        ((EditText) audit.findViewById(R.id.edt_matnr)).setText("1202");
        audit.findViewById(R.id.img_searchMatnr).performClick();
        App.waitFor(() -> rows(list(audit)).size() == 1);
        assertTrue(text(rows(list(audit))).contains("DP20261202002"));
    }

    /**
     * Clicks the first radio button whose label equals the reason; when none matches it throws, so
     * a renamed reason fails the test instead of letting the dialog be sent without a reason.
     */
    private static void check(AlertDialog dialog, String reason) {
        RadioGroup group = dialog.findViewById(R.id.gendergroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (reason.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }
}
