/*
 * Robolectric tests that drive the schedule screens through their real UI, with the rule from
 * App.server() set up around each test. Each test signs in with App.start, reaches the schedule
 * list through the My tab's right button and the More page, and reads lists by having each adapter
 * draw every row and flattening the text with App.text. Actions go through row views, action-sheet
 * dialogs and Robolectric shadows. App.waitFor holds each step until the expected state appears.
 * Tests that save something sign in again and reopen the list, so the assertions check what the
 * list loads afresh, not what the old screen still holds.
 */
package com.belvodex.hmp_001.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.AddScheduleActivity;
import com.belvodex.hmp_001.activity.CustomerGradingActivity;
import com.belvodex.hmp_001.activity.CustomerManagerActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyScheduleMgrActivity;
import com.belvodex.hmp_001.activity.ScheduleForDayActivity;
import com.belvodex.hmp_001.activity.ScheduleInfoActivity;
import com.belvodex.hmp_001.activity.SelectClientActivity;
import com.belvodex.hmp_001.fragment.CustomerGradingFragment;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.AbsCustomInfo;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_setting.activity.MoreActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/** My schedules, their calendar, adding one, its detail, and grading the customer of a delivery. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    /**
     * As a JUnit ExternalResource rule, this runs its before and after steps around every test in
     * the class.
     */
    @Rule
    public final ExternalResource server = App.server();

    /**
     * Flattens a whole window rather than one list, for screens such as the schedule detail and
     * the grading page.
     */
    static String text(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    /** Opens 我的日程, the first entry of the More page the My tab's right button shows, and waits for the list. */
    static MyScheduleMgrActivity schedules(MainActivityNew main) {
        main.findViewById(R.id.rigthBtn).performClick();
        MoreActivity more = App.next(main, MoreActivity.class);
        // The shadow's performItemClick clicks adapter position 0 and fires the list's item-click
        // listener without needing a laid-out list.
        shadowOf((ListView) more.findViewById(com.belvodex.hmp_setting.R.id.lv_more)).performItemClick(0);
        MyScheduleMgrActivity mgr = App.next(more, MyScheduleMgrActivity.class);
        // Waits until the later of the two listed days appears, so callers assert on a fully
        // loaded list rather than an empty or partial one.
        App.waitFor(() -> shown(mgr).contains("2024-05-20"));
        return mgr;
    }

    /** Every row of the schedule list (date headers and schedules), as its adapter draws them. */
    /** Opens each of the grading page's eight items and picks its second option. */
    static void pickTheSecondOptionOfEachItem(View page) {
        // The order only sets which item's dialog opens next, since each id is clicked and
        // answered before the next one.
        int[] items = { R.id.branch_distance, R.id.use_intensity, R.id.road_situation, R.id.manage_situation,
                R.id.circ_situation, R.id.carry_situation, R.id.pay_situation, R.id.cust_reliance };
        for (int id : items) {
            page.findViewById(id).performClick();
            // Taking the latest dialog right after the click works only while each item opens its
            // choice dialog synchronously. Index 1 is the second option, which the grading test
            // then reads back as the "2、" label.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        }
    }

    static String shown(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.pinnedListView);
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // The adapter is null until the list is first filled, so the guard yields an empty string
        // and waitFor conditions read false instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row each time, so
            // the text reflects the data now held, not a recycled view.
            out.append(App.text(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** The schedule row whose text contains the given text, drawn by the list's adapter with its actions bound. */
    static View row(Activity a, String rowText) {
        ListView list = (ListView) a.findViewById(R.id.pinnedListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Only schedule rows carry btn_confirm, which skips date headers. The first match in
            // list order wins, so "拜访" picks the earliest visit.
            if (v.findViewById(R.id.btn_confirm) != null && App.text(v).contains(rowText)) {
                return v;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + shown(a));
    }

    /** Taps the view showing exactly the given text in the latest dialog (action sheet). */
    static void tapInDialog(String label) {
        // This uses the most recently created dialog, not the topmost showing one that
        // Screens.dialog() looks for.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("no " + label + " in " + App.text(d.getWindow().getDecorView()));
        }
        v.performClick();
        // The condition is already true, so this only runs whatever App.waitFor does before it
        // checks. The same idiom follows several clicks below.
        App.waitFor(() -> true);
    }

    private static View find(View v, String label) {
        // Buttons extend TextView, so action-sheet buttons match too. Equality is exact, so a
        // longer label that merely contains the text is not matched.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Searches depth first and returns the first match, or null when no view in the tree shows
        // the label.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void myScheduleListGroupsTheUsersSchedulesByDayAndDeletesOne() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        String shown = shown(mgr);
        // The expected strings show that App.text ends each text with a newline: the day header
        // first, then the customer, type and address of the earliest schedule.
        assertTrue(shown, shown.startsWith("2024-05-13 周一\n上海物流有限公司\n拜访\n上海市浦东新区物流园1号\n"));
        assertTrue(shown, shown.contains("杭州仓储有限公司\n合同\n杭州市余杭区仓前街8号\n"));
        assertTrue(shown, shown.contains("2024-05-20 周一\n上海物流有限公司\n开票\n"));
        // A customer missing from the user's list shows that the list keeps to this user's
        // schedules.
        assertFalse(shown, shown.contains("广州制造厂"));
        row(mgr, "合同").findViewById(R.id.callPhoneImg).performClick();
        // The phone icon starts an activity whose data is a tel: URI built from the row's contact
        // number.
        assertEquals("tel:13900000002", shadowOf(mgr).getNextStartedActivity().getDataString());

        row(mgr, "开票").findViewById(R.id.more_action).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapInDialog("删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The 20th held only the 开票 schedule, so its date header disappears with it, and that is
        // what the wait watches for.
        App.waitFor(() -> !shown(mgr).contains("2024-05-20"));
        assertEquals("日程已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(mgr), shown(mgr).contains("杭州仓储有限公司"));
    }

    @Test
    public void aScheduleIsCompletedOnlyOnce() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        // S002 (合同) is done already: completing it again is refused without a request.
        row(mgr, "合同").findViewById(R.id.btn_confirm).performClick();
        assertEquals("日程已完成，不能重复完成", ShadowToast.getTextOfLatestToast());

        View visit = row(mgr, "拜访");
        ((EditText) visit.findViewById(R.id.editText)).setText("已演示CPD30");
        App.serialRequests();
        // The typed actual content is sent with the completion and shows again on the detail page
        // at the end of the test.
        visit.findViewById(R.id.btn_confirm).performClick();
        App.settle();
        App.waitFor(() -> "日程已完成".equals(ShadowToast.getTextOfLatestToast()));
        // The row is drawn again so the second tap meets the done state that the completion saved.
        row(mgr, "拜访").findViewById(R.id.btn_confirm).performClick();
        assertEquals("日程已完成，不能重复完成", ShadowToast.getTextOfLatestToast());

        // A done schedule offers details and a next visit only; its detail shows the actual content.
        row(mgr, "拜访").findViewById(R.id.more_action).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The action sheet of a done schedule offers no delete entry.
        assertFalse(App.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除"));
        tapInDialog("详情");
        ScheduleInfoActivity info = App.next(mgr, ScheduleInfoActivity.class);
        App.waitFor(() -> text(info).contains("实际工作内容：已演示CPD30"));
    }

    @Test
    public void aScheduleDetailShowsTheWholeSchedule() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        row(mgr, "合同").findViewById(R.id.more_action).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapInDialog("详情");
        ScheduleInfoActivity info = App.next(mgr, ScheduleInfoActivity.class);
        App.waitFor(() -> text(info).contains("实际工作内容"));
        String text = text(info);
        assertTrue(text, text.contains("杭州仓储有限公司"));
        assertTrue(text, text.contains("2024-05-13"));
        assertTrue(text, text.contains("李明"));
        assertTrue(text, text.contains("13900000002"));
        // Planned and actual content sit on consecutive lines of the detail text.
        assertTrue(text, text.contains("计划工作内容：签订3台CPCD30合同\n实际工作内容：合同已签订"));
    }

    /** The mark the calendar shows on the given day (yyyy-MM-dd), or null. */
    static Drawable mark(CaldroidFragment cal, String day) {
        for (Map.Entry<DateTime, Drawable> e : cal.getBackgroundForDateTimeMap().entrySet()) {
            // date4j uses upper-case pattern letters, so "YYYY-MM-DD" gives the same form as the
            // day argument, for example "2024-05-20".
            if (e.getKey().format("YYYY-MM-DD").equals(day)) {
                return e.getValue();
            }
        }
        return null;
    }

    @Test
    public void theCalendarMarksAMonthsSchedulesAndOpensADay() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        // The change button switches from the list to the calendar, which the hidden list then
        // confirms.
        mgr.findViewById(R.id.change_btn).performClick();
        App.waitFor(() -> true);
        assertFalse(shown(mgr), mgr.findViewById(R.id.pinnedListView).isShown());
        CaldroidFragment cal = (CaldroidFragment) mgr.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // Back month by month to May 2024; each month shown asks for its schedules.
        for (int i = 0; i < 100 && (cal.getYear() != 2024 || cal.getMonth() != 5); i++) {
            cal.getLeftArrowButton().performClick();
            App.waitFor(() -> true);
        }
        App.waitFor(() -> mark(cal, "2024-05-20") != null);
        // The 20th's schedule is not done and shows the waiting icon. The 13th is marked, and the
        // 14th, which has no schedule, has no mark.
        assertEquals(R.drawable.ico_waitdone, shadowOf(mark(cal, "2024-05-20")).getCreatedFromResId());
        assertTrue(mark(cal, "2024-05-13") != null);
        assertTrue(mark(cal, "2024-05-14") == null);

        GridView grid = null;
        for (DateGridFragment page : cal.getFragments()) {
            // A month grid starts on the week of the 1st, so cell 15 falls between the 10th and
            // the 16th of the shown month. This is how the page showing May is told apart from the
            // other pages.
            DateTime middle = page.getGridAdapter().getDatetimeList().get(15);
            if (page.getGridView() != null && middle.getYear() == 2024 && middle.getMonth() == 5) {
                grid = page.getGridView();
            }
        }
        int at = 0;
        // The grid also holds days of the neighbouring months, so the 20th's cell is found by its
        // date rather than by day number.
        while (!((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().get(at).format("YYYY-MM-DD").equals("2024-05-20")) {
            at++;
        }
        grid.performItemClick(null, at, 0);
        ScheduleForDayActivity day = App.next(mgr, ScheduleForDayActivity.class);
        App.waitFor(() -> shown(day).contains("开票"));
        assertEquals("2024-05-20 周一\n上海物流有限公司\n开票\n上海市浦东新区物流园1号\n更多\n完成\n", shown(day));
    }

    /** A rotation keeps a day's list to that day. */
    @Test
    public void aDaysListKeepsItsDayOverARotation() {
        App.serialRequests();
        App.start("zhangsan", "123456");
        // The day list is built straight from a "date" extra, with no way through the calendar.
        ActivityController<ScheduleForDayActivity> day = Robolectric.buildActivity(ScheduleForDayActivity.class,
                new Intent().putExtra("date", "2024-05-20")).setup();
        App.settle();
        // recreate() destroys and rebuilds the activity as a configuration change does, so the day
        // must survive through saved state or the intent.
        ScheduleForDayActivity rotated = day.recreate().get();
        App.settle();
        assertEquals("2024-05-20 周一\n上海物流有限公司\n开票\n上海市浦东新区物流园1号\n更多\n完成\n", shown(rotated));
    }

    @Test
    public void aNewVisitJoinsTheListUnderToday() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        mgr.findViewById(R.id.add_btn).performClick();
        AddScheduleActivity add = App.next(mgr, AddScheduleActivity.class);
        // The add form defaults its date to today, in the same yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) add.findViewById(R.id.textview_schedule_date)).getText().toString());
        ((RadioButton) add.findViewById(R.id.radiobutton_visit)).setChecked(true);
        type(add, R.id.edittext_customer_name, "宁波港务集团");
        type(add, R.id.edittext_address, "宁波市北仑区新港路1号");
        type(add, R.id.edittext_link_man, "陈刚");
        type(add, R.id.edittext_tel_number, "13900000004");
        type(add, R.id.edittext_remark, "回访港口叉车");
        add.findViewById(R.id.btn_confirm).performClick();
        App.waitFor(add::isFinishing);
        assertEquals("日程保存成功", ShadowToast.getTextOfLatestToast());

        MyScheduleMgrActivity again = schedules(App.start("zhangsan", "123456"));
        String shown = shown(again);
        assertTrue(shown, shown.contains(today));
        // Searching only from today's header on requires the new visit to be listed under today,
        // not merely somewhere in the list.
        assertTrue(shown, shown.substring(shown.indexOf(today)).contains("宁波港务集团\n拜访\n宁波市北仑区新港路1号\n"));
    }

    @Test
    public void editingKeepsTheScheduleWhileANextVisitAddsOne() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        row(mgr, "开票").findViewById(R.id.more_action).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapInDialog("修改");
        AddScheduleActivity edit = App.next(mgr, AddScheduleActivity.class);
        // 修改 opens the add form filled from the chosen schedule.
        assertEquals("2024-05-20", ((TextView) edit.findViewById(R.id.textview_schedule_date)).getText().toString());
        assertEquals("王强", ((EditText) edit.findViewById(R.id.edittext_link_man)).getText().toString());
        ((RadioButton) edit.findViewById(R.id.radiobutton_contract)).setChecked(true);
        edit.findViewById(R.id.btn_confirm).performClick();
        App.waitFor(edit::isFinishing);

        MyScheduleMgrActivity again = schedules(App.start("zhangsan", "123456"));
        String shown = shown(again);
        // The 20th still ends the list with one schedule, now of type 合同, so editing changed the
        // schedule rather than adding a second one.
        assertTrue(shown, shown.endsWith("2024-05-20 周一\n上海物流有限公司\n合同\n上海市浦东新区物流园1号\n更多\n完成\n"));

        row(again, "拜访").findViewById(R.id.more_action).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapInDialog("下次拜访");
        AddScheduleActivity next = App.next(again, AddScheduleActivity.class);
        ((RadioButton) next.findViewById(R.id.radiobutton_visit)).setChecked(true);
        next.findViewById(R.id.btn_confirm).performClick();
        App.waitFor(next::isFinishing);
        MyScheduleMgrActivity third = schedules(App.start("zhangsan", "123456"));
        shown = shown(third);
        // split gives one more piece than there are matches: two visit rows give three pieces, so
        // 3 - 1 = 2. No match can fall at the very end, because the address always follows.
        assertEquals(shown, 2, shown.split("上海物流有限公司\n拜访").length - 1);
        // Both visits, the next one too, link to the customer.
        ListView list = (ListView) third.findViewById(R.id.pinnedListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(R.id.btn_confirm) != null && App.text(v).contains("上海物流有限公司\n拜访")) {
                // getNextStartedActivity removes the intent it returns, so each visit row's tap is
                // checked against its own started activity.
                v.findViewById(R.id.layout_cust).performClick();
                assertEquals("C001", shadowOf(third).getNextStartedActivity().getStringExtra("custID"));
            }
        }
    }

    @Test
    public void addingAScheduleChecksTypeVehiclesAndContact() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        mgr.findViewById(R.id.add_btn).performClick();
        AddScheduleActivity add = App.next(mgr, AddScheduleActivity.class);
        View confirm = add.findViewById(R.id.btn_confirm);
        confirm.performClick();
        // Checks run in order (type, delivery vehicles, customer name, link man, phone), and each
        // tap shows only the first one that fails.
        assertEquals("请选择日志类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) add.findViewById(R.id.radiobutton_deliver)).setChecked(true);
        assertEquals(View.VISIBLE, add.findViewById(R.id.linearlayout_delivery_vehicle).getVisibility());
        confirm.performClick();
        assertEquals("请选择需要交付的车辆", ShadowToast.getTextOfLatestToast());
        ((RadioButton) add.findViewById(R.id.radiobutton_other)).setChecked(true);
        assertEquals(View.VISIBLE, add.findViewById(R.id.edittext_other_schedule_type).getVisibility());
        // A name of spaces alone is refused as if empty.
        type(add, R.id.edittext_customer_name, "  ");
        confirm.performClick();
        assertEquals("请填写客户名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edittext_customer_name, "宁波港务集团");
        confirm.performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edittext_link_man, "陈刚");
        confirm.performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        // Every refused save leaves the form open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aDeliveryScheduleGradesTheChosenCustomerPerVehicle() {
        MyScheduleMgrActivity mgr = schedules(App.start("zhangsan", "123456"));
        mgr.findViewById(R.id.add_btn).performClick();
        AddScheduleActivity add = App.next(mgr, AddScheduleActivity.class);
        ((RadioButton) add.findViewById(R.id.radiobutton_deliver)).setChecked(true);
        // The tap sits inside the condition, so the vehicle picker is reopened on each check until
        // its list, which loads later, holds both vehicles.
        App.waitFor(() -> {
            add.findViewById(R.id.textview_select_vehicle).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            return d.getListView().getAdapter().getCount() == 2;
        });
        AlertDialog vehicles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each entry is shown as serial, two dashes, then model.
        assertEquals("C5A100001--CPCD50", vehicles.getListView().getAdapter().getItem(0));
        shadowOf(vehicles).clickOnItem(0);
        shadowOf(vehicles).clickOnItem(1);
        // Picks from this multi-choice list are kept when the negative button closes it. The field
        // then shows each chosen serial followed by three spaces.
        vehicles.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> true);
        assertEquals("C5A100001   E3A200001   ",
                ((TextView) add.findViewById(R.id.textview_select_vehicle)).getText().toString());

        // The customer and link man are chosen from the directory.
        add.findViewById(R.id.imageview_select_client).performClick();
        SelectClientActivity select = App.next(add, SelectClientActivity.class);
        ListView customers = (ListView) select.findViewById(R.id.listview);
        App.waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() > 0);
        int at = 0;
        // Finds the customer's position by name, casting each adapter item to CustomInfo.
        while (!"上海物流有限公司".equals(((com.belvodex.hmp_001.vo.custom.CustomInfo) customers.getAdapter().getItem(at)).getCustName())) {
            at++;
        }
        customers.performItemClick(null, at, 0);
        CustomerManagerActivity customer = App.next(select, CustomerManagerActivity.class);
        ListView linkMen = (ListView) customer.findViewById(R.id.contractsList);
        App.waitFor(() -> linkMen.getAdapter() != null && linkMen.getAdapter().getCount() > 1);
        // Position 1 is the second link man of the customer. The choice travels back through
        // SelectClientActivity to the add form.
        linkMen.performItemClick(null, 1, 0);
        App.waitFor(() -> "上海物流有限公司".equals(((EditText) add.findViewById(R.id.edittext_customer_name)).getText().toString()));
        assertEquals("王强", ((EditText) add.findViewById(R.id.edittext_link_man)).getText().toString());

        add.findViewById(R.id.btn_confirm).performClick();
        // The save shows a new alert dialog, so this waits until the latest one is no longer the
        // vehicle picker.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != vehicles);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否进行客户评级", shadowOf(ask).getMessage().toString());
        // The save has already succeeded when the grading question appears.
        assertEquals("日程保存成功", ShadowToast.getTextOfLatestToast());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> true);
        CustomerGradingActivity grading = App.next(add, CustomerGradingActivity.class);
        App.waitFor(() -> text(grading).contains("VMS车号："));
        String text = text(grading);
        assertTrue(text, text.contains("上海物流有限公司"));
        assertTrue(text, text.contains("王强"));
        assertTrue(text, text.contains("VMS车号：C5A100001"));
        assertEquals("物流仓储", ((TextView) grading.findViewById(R.id.industry_name)).getText().toString());

        // The first fragment is the grading page of the first chosen vehicle.
        View page = grading.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.save_btn).performClick();
        assertEquals("请选择评级选项", ShadowToast.getTextOfLatestToast());
        pickTheSecondOptionOfEachItem(page);
        assertEquals("2、20-50KM", ((TextView) page.findViewById(R.id.branch_distance_mark)).getText().toString());
        String sent = ((CustomerGradingFragment) grading.getSupportFragmentManager().getFragments().get(0)).getCarGrading().toString();
        // Splitting on "ItemText" gives nine pieces for eight occurrences, one per item picked.
        assertTrue(sent, sent.contains("2、20-50KM") && sent.split("ItemText").length == 9);
        page.findViewById(R.id.save_btn).performClick();
        // A successful save hides the save button.
        App.waitFor(() -> page.findViewById(R.id.save_btn).getVisibility() == View.GONE);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // The delivery shows in the list.
        MyScheduleMgrActivity again = schedules(App.start("zhangsan", "123456"));
        assertTrue(shown(again), shown(again).contains("上海物流有限公司\n送车\n"));
        // Its customer link opens the customer chosen.
        row(again, "送车").findViewById(R.id.layout_cust).performClick();
        // The delivery links to the customer picked from the directory, by its id.
        assertEquals("C001", shadowOf(again).getNextStartedActivity().getStringExtra("custID"));
    }

    /** A rotation keeps each grading page's vehicle and customer, which its save sends. */
    @Test
    public void aGradingPageKeepsItsVehicleAndCustomerOverARotation() {
        App.serialRequests();
        App.start("zhangsan", "123456");
        VMSNo vehicle = new VMSNo();
        vehicle.setVehicleNumber("C5A100001");
        AbsCustomInfo linkMan = new AbsCustomInfo();
        linkMan.setContactsName("王强");
        ContactInCustomVo customer = new ContactInCustomVo();
        customer.setCustName("上海物流有限公司");
        customer.setLinkMans(new ArrayList<AbsCustom>(Arrays.asList(linkMan)));
        CustomerGradingActivity grading = Robolectric.buildActivity(CustomerGradingActivity.class, new Intent()
                .putExtra("selectList", new ArrayList<VMSNo>(Arrays.asList(vehicle))).putExtra("cic", customer)).setup().recreate().get();
        App.settle();
        assertTrue(text(grading), text(grading).contains("VMS车号：C5A100001"));
        View page = grading.getSupportFragmentManager().getFragments().get(0).getView();
        pickTheSecondOptionOfEachItem(page);
        // createCustGrading builds what the save would send, and it must still carry the customer
        // and link man after the rebuild.
        String sent = ((CustomerGradingFragment) grading.getSupportFragmentManager().getFragments().get(0)).createCustGrading().toString();
        assertTrue(sent, sent.contains("上海物流有限公司") && sent.contains("王强"));
    }
}
