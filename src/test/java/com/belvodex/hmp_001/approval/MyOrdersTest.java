/*
 * Robolectric tests that drive the order screens against the resource from App.server(). They
 * cover the signed-in user's orders grouped with their vehicles, the rejected-order list, the
 * search form by vehicle number, salesman and dates, the revision of a rejected order, and the
 * vehicle archive pages. Each test opens a screen from the menu grid through Screens.fromGrid or
 * App.start. It waits with App.waitFor until the asynchronous load has filled the list, then
 * clicks views and follows each started intent into the next screen with App.next. Where a screen
 * must come back to the front with a result or a new intent, the test builds it with an
 * ActivityController. It then drives pause, stop, restart and resume itself, and hands results
 * over with receiveResult.
 */
package com.belvodex.hmp_001.approval;

import static com.belvodex.hmp_001.approval.Screens.groups;
import static com.belvodex.hmp_001.approval.Screens.row;
import static com.belvodex.hmp_001.approval.Screens.rows;
import static com.belvodex.hmp_001.approval.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MyOrderExaminationActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MotorcycleTypeMainActivity;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.OrderAuditDetailsActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesInfoActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesQueryActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery6MainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery7MainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_setting.activity.MoreActivity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My orders, rejected orders and vehicle archives: zhangsan's orders are DP20240315004
 * (approved, vehicles C5A100001 and C5A100002) and DP20261115005 (rejected by 李四).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * JUnit runs the before and after steps of the resource App.server() returns around every
     * test, so each test starts with that resource set up.
     */
    @Rule
    public final ExternalResource server = App.server();

    /**
     * The order list, the rejected list and the search results all use this same view id, so one
     * helper serves all three screens.
     */
    private static ExpandableListView list(Activity a) {
        return a.findViewById(R.id.list_view);
    }

    private static MyOrderExaminationActivity myOrders() {
        // Menu cell code HMP_001_M14 opens the order list; the wait for exactly two groups matches
        // the two orders named in the class comment, so callers always get a filled list.
        MyOrderExaminationActivity mine = Screens.fromGrid("zhangsan", "123456", "HMP_001_M14", MyOrderExaminationActivity.class);
        App.waitFor(() -> groups(list(mine)).size() == 2);
        return mine;
    }

    private static MyOrderRejectActivity rejectedOrders() {
        // Cell HMP_001_M20 opens the rejected list, which holds only the one rejected order;
        // returning only after that group is there keeps later row lookups from running on an
        // empty list.
        MyOrderRejectActivity rejected = Screens.fromGrid("zhangsan", "123456", "HMP_001_M20", MyOrderRejectActivity.class);
        App.waitFor(() -> groups(list(rejected)).size() == 1);
        return rejected;
    }

    /** Opens the search form from the right button of my orders, once the salesmen have come. */
    private static VehicleArchivesQueryActivity search(Activity from) {
        // The screen starts the form only after its salesmen have loaded, so the click alone does
        // not yet leave an intent; the wait polls for it before App.next reads it.
        from.findViewById(R.id.rigthBtn).performClick();
        App.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return App.next(from, VehicleArchivesQueryActivity.class);
    }

    /**
     * Month is zero-based as in DatePickerDialog.updateDate, so (year, 0, 1) is the first of
     * January; the positive button commits the choice and idling the main looper runs the posted
     * listeners before the caller reads a label.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Works for EditText too, since it extends TextView; the tests use it for both plain labels
     * and input fields.
     */
    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My orders come grouped by order with their vehicles; an order opens its detail read-only. */
    @Test
    public void myOrdersWithTheirVehicles() {
        MyOrderExaminationActivity mine = myOrders();
        // The expected text puts the row's labels one per line, so the check also fixes their
        // order: customer, then model, vehicle number and status for each vehicle, then the
        // vehicle count.
        String approved = App.text(row(groups(list(mine)), "DP20240315004"));
        assertTrue(approved, approved.contains("杭州仓储有限公司\nCPCD50\nC5A100001\n已交车\nCPCD50\nC5A100002\n已入库\n车辆数：\n2"));
        assertTrue(text(groups(list(mine))).contains("DP20261115005\n2026-11-15\n上海宏达物流有限公司"));

        // mainRL is the order part of a group row; in other tests otherRL and otherRL2 are its
        // vehicle parts, which open archives instead.
        row(groups(list(mine)), "DP20240315004").findViewById(R.id.mainRL).performClick();
        OrderAuditDetailsActivity detail = App.next(mine, OrderAuditDetailsActivity.class);
        // The detail fills its product list after its own load; waiting for the one product row
        // ensures the decor text read next is complete.
        App.waitFor(() -> rows(detail.findViewById(R.id.listView1)).size() == 1);
        String text = App.text(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("HT2024-018") && text.contains("5吨内燃平衡重叉车"));
        // RelativeLayout30 is the approval bar that the same detail shows when opened from the
        // approval list, so GONE here means the order opens read-only.
        assertEquals(View.GONE, detail.findViewById(R.id.RelativeLayout30).getVisibility());
    }

    /** My rejected orders show why they were sent back; approved ones are not among them. The next user signed in sees none of them. */
    @Test
    public void myRejectedOrdersWithTheirReasons() {
        App.serialRequests();
        String rejected = text(groups(list(rejectedOrders())));
        assertTrue(rejected, rejected.contains("DP20261115005") && rejected.contains("已驳回")
                && rejected.contains("驳回原因价格低于驳回线，请调整价格"));
        assertFalse(rejected, rejected.contains("DP20240315004"));

        // A second user signs in within the same test, so this checks that the list holds the
        // current user's orders, not a cache of the first user's.
        MyOrderRejectActivity lisis = Screens.fromGrid("lisi", "654321", "HMP_001_M20", MyOrderRejectActivity.class);
        // An empty list is also the state before loading, so waiting for zero groups would pass at
        // once; settling lets the loads finish before the count is asserted.
        App.settle();
        assertEquals(0, groups(list(lisis)).size());
    }

    /** A typed vehicle number (upper-cased) finds its order with that vehicle only. */
    @Test
    public void searchingOrdersByVehicleNumber() {
        MyOrderExaminationActivity mine = myOrders();
        VehicleArchivesQueryActivity query = search(mine);
        Spinner salesMen = query.findViewById(R.id.spinner1);
        // Positions in the spinner follow the seeded salesman list; the last entry is read through
        // getCount() - 1, so adding entries in between does not break it.
        assertEquals("王五-10000003", salesMen.getAdapter().getItem(2));
        assertEquals("赵六-10000004", salesMen.getItemAtPosition(salesMen.getCount() - 1));

        ((EditText) query.findViewById(R.id.VehicleNumber)).setText("c5a100002");
        query.findViewById(R.id.button1).performClick();
        MyOrderExaminationActivity found = App.next(query, MyOrderExaminationActivity.class);
        App.waitFor(() -> groups(list(found)).size() == 1);
        String group = text(groups(list(found)));
        // The vehicle count of one shows that the result group lists only the matching vehicle,
        // not the order's second vehicle.
        assertTrue(group, group.contains("DP20240315004") && group.contains("C5A100002") && group.contains("车辆数：\n1"));
        // The result screen hides the search button, so a search cannot be started from inside a
        // result.
        assertEquals(View.GONE, found.findViewById(R.id.rigthBtn).getVisibility());
    }

    /** A vehicle number scanned into the search form stays there once the form is back in front. */
    @Test
    public void aScannedVehicleNumberFillsTheSearch() {
        MyOrderExaminationActivity mine = myOrders();
        mine.findViewById(R.id.rigthBtn).performClick();
        App.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        // The test builds the form with its own controller instead of App.next so that it can stop
        // and restart the form as Android would while the capture screen covers it.
        ActivityController<VehicleArchivesQueryActivity> form = Robolectric.buildActivity(VehicleArchivesQueryActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        VehicleArchivesQueryActivity query = form.get();
        query.findViewById(R.id.imgbtn_qr).performClick();
        // The intent is kept so that the capture result can later be matched to the request the
        // form made.
        Intent scan = shadowOf(query).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = App.next(query, CaptureActivity.class);
        // The form is paused and stopped before the result arrives, so the test covers a result
        // delivered to a form that was in the background.
        form.pause().stop();
        ((EditText) capture.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_capture_code)).setText("c5a100002");
        capture.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_capture_ok).performClick();
        // Delivers the capture screen's own result code and data to the stopped form, in the way
        // onActivityResult would receive them.
        shadowOf(query).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        form.restart().start().resume();
        // The scanned value survives the restart and resume as typed, in lower case; upper-casing
        // happens only when the search is sent.
        assertEquals("c5a100002", label(query, R.id.VehicleNumber));
    }

    /** The search form's rules: some condition, start not after end; no match offers the search again. */
    @Test
    public void searchNeedsAConditionAndDatesInOrder() {
        VehicleArchivesQueryActivity query = search(myOrders());
        // With every field empty, the form shows a toast and starts nothing.
        query.findViewById(R.id.button1).performClick();
        assertEquals("至少填入一项查询条件", ShadowToast.getTextOfLatestToast());

        // Picking only an end date also fills the empty start date with the same day, so the range
        // is never half set.
        pickDate(query.findViewById(R.id.endDateTV), 2026, 0, 1);
        assertEquals("2026-01-01", label(query, R.id.startDateTV));
        // Month 1 is February, so the start now lies a month after the January end date, and the
        // check refuses the search without starting a screen.
        pickDate(query.findViewById(R.id.startDateTV), 2026, 1, 1);
        query.findViewById(R.id.button1).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(query).peekNextStartedActivity());
        // Picking a salesman, the last one too, fills in a date range.
        Spinner salesMen = query.findViewById(R.id.spinner1);
        // The last salesman is chosen to show that the date fill does not skip the final spinner
        // entry; idling runs the selection listener, which sets the start to thirty days before
        // today.
        salesMen.setSelection(salesMen.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The expected value is computed from LocalDate.now(), so the assertion holds on whatever
        // day the test runs.
        assertEquals(java.time.LocalDate.now().minusDays(30).toString(), label(query, R.id.startDateTV));

        ((EditText) query.findViewById(R.id.VehicleNumber)).setText("X0000");
        // Month 11 is December, moving the start back from the thirty-day default that the
        // salesman set.
        pickDate(query.findViewById(R.id.startDateTV), 2025, 11, 1);
        query.findViewById(R.id.button1).performClick();
        MyOrderExaminationActivity none = App.next(query, MyOrderExaminationActivity.class);
        // DatePickerDialog is itself an AlertDialog, so the latest alert would still be the picker
        // until the empty-result prompt has opened.
        App.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(App.text(prompt.getWindow().getDecorView()).contains("暂无数据，请在搜索中选择销售员"));
        // Confirming the prompt sends the user back to the search form, as the assertion on the
        // next started class shows.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> shadowOf(none).peekNextStartedActivity() != null);
        assertEquals(VehicleArchivesQueryActivity.class.getName(),
                shadowOf(none).peekNextStartedActivity().getComponent().getClassName());
    }

    /** A rejected order opens filled in with its reason; resubmitted with a new contract, remark and delivery date it leaves the rejected list, and its detail shows them. */
    @Test
    public void revisingAndResubmittingARejectedOrder() {
        MyOrderRejectActivity rejected = rejectedOrders();
        row(groups(list(rejected)), "DP20261115005").findViewById(R.id.mainRL).performClick();
        // The for-result intent is kept so that the revision's result can be handed back to this
        // list at the end.
        Intent started = shadowOf(rejected).peekNextStartedActivityForResult().intent;
        ReviseDPOrderActivity revise = App.next(rejected, ReviseDPOrderActivity.class);
        // The reason label fills only when the revision's load returns, so a non-empty label marks
        // the form as loaded.
        App.waitFor(() -> label(revise, R.id.rejecttext).length() > 0);
        assertEquals("驳回原因：价格低于驳回线，请调整价格", label(revise, R.id.rejecttext));
        assertEquals("HT2026-088", label(revise, R.id.editText1));
        assertEquals("合肥工厂", label(revise, R.id.textView20));
        assertEquals("产品(1)", label(revise, R.id.textView14));
        ((EditText) revise.findViewById(R.id.editText1)).setText("HT2026-088B");
        // The stored delivery date shows with dashes; the new one is typed with slashes below, and
        // the detail later shows it with dashes again.
        assertEquals("2026-12-30", label(revise, R.id.editText6));
        ((EditText) revise.findViewById(R.id.editText5)).setText("价格已按驳回线调整");
        ((EditText) revise.findViewById(R.id.editText6)).setText("2027/02/08");

        revise.findViewById(R.id.button2).performClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(App.text(done.getWindow().getDecorView()).contains("订单修改成功：已重新提交审批"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result code and data are final only once the screen is finishing, so they are read
        // after this wait.
        App.waitFor(revise::isFinishing);
        // Handing the result back makes the rejected list reload, after which the resubmitted
        // order is gone.
        shadowOf(rejected).receiveResult(started, shadowOf(revise).getResultCode(), shadowOf(revise).getResultIntent());
        App.waitFor(() -> groups(list(rejected)).isEmpty());

        // The order list still waits for two groups, so the resubmitted order stays among the
        // user's orders while it leaves the rejected list.
        MyOrderExaminationActivity mine = myOrders();
        row(groups(list(mine)), "DP20261115005").findViewById(R.id.mainRL).performClick();
        OrderAuditDetailsActivity detail = App.next(mine, OrderAuditDetailsActivity.class);
        App.waitFor(() -> App.text(detail.getWindow().getDecorView()).contains("HT2026-088B"));
        String shown = App.text(detail.getWindow().getDecorView());
        // The old delivery date must be absent, so the detail shows the replaced value rather than
        // both.
        assertTrue(shown, shown.contains("价格已按驳回线调整") && shown.contains("2027-02-08") && !shown.contains("2026-12-30"));
    }

    /** The revision's rules: no products or no contract number, no submit; voiding the revision leaves the order rejected. */
    @Test
    public void revisionNeedsProductsAndAContractNumberAndVoidingSendsNothing() {
        MyOrderRejectActivity rejected = rejectedOrders();
        row(groups(list(rejected)), "DP20261115005").findViewById(R.id.mainRL).performClick();
        Intent started = shadowOf(rejected).peekNextStartedActivityForResult().intent;
        ReviseDPOrderActivity revise = App.next(rejected, ReviseDPOrderActivity.class);
        App.waitFor(() -> label(revise, R.id.rejecttext).length() > 0);
        ListView products = revise.findViewById(R.id.listView1);
        // Tapping a product opens a dialog whose list holds the row actions, the first being the
        // delete entry.
        products.performItemClick(products.getChildAt(0), 0, 0);
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("删除", App.text(menu.getAdapter().getView(0, null, menu)).trim());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowLooper.idleMainLooper();
        // The delete asks for a confirmation of its own, and only the positive button removes the
        // product and updates the count label.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("产品(0)", label(revise, R.id.textView14));
        // The contract number is still filled here, so this toast comes from the empty product
        // list alone.
        revise.findViewById(R.id.button2).performClick();
        assertEquals("未添加产品", ShadowToast.getTextOfLatestToast());

        ((EditText) revise.findViewById(R.id.editText1)).setText("");
        // Both the products and the contract are now empty, yet the contract message appears, so
        // the contract check runs before the product check.
        revise.findViewById(R.id.button2).performClick();
        assertEquals("合同号不能为空", ShadowToast.getTextOfLatestToast());

        // button1 voids the revision; after its result reaches the list, the one rejected group is
        // still there, so voiding sent no change.
        revise.findViewById(R.id.button1).performClick();
        App.waitFor(revise::isFinishing);
        shadowOf(rejected).receiveResult(started, shadowOf(revise).getResultCode(), shadowOf(revise).getResultIntent());
        App.waitFor(() -> groups(list(rejected)).size() == 1);
    }

    /** A model added on the revision's model pages comes back to the open revision, which lists it. */
    @Test
    public void aModelAddedToTheRevisionReturnsToTheOpenRevision() throws Exception {
        MyOrderRejectActivity rejected = rejectedOrders();
        row(groups(list(rejected)), "DP20261115005").findViewById(R.id.mainRL).performClick();
        // The revision is built with a controller so that the test can later give this same
        // instance a new intent, as singleTask would.
        ActivityController<ReviseDPOrderActivity> open = Robolectric.buildActivity(ReviseDPOrderActivity.class,
                shadowOf(rejected).getNextStartedActivity()).setup();
        ReviseDPOrderActivity revise = open.get();
        // Waiting for one product means the stored order has loaded, so the later count of two
        // proves exactly one model was added.
        App.waitFor(() -> label(revise, R.id.textView14).equals("产品(1)"));
        revise.findViewById(R.id.imageView5).performClick();
        VmsSoCreateMainActivity create = App.next(revise, VmsSoCreateMainActivity.class);
        // The revision is stopped while the model pages are in front, which matches what Android
        // does to a covered screen.
        open.pause().stop();
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        ListView models = App.next(create, MotorcycleTypeMainActivity.class).findViewById(R.id.listView1);
        App.waitFor(() -> text(rows(models)).contains("CPCD50"));
        List<View> shown = rows(models);
        // performItemClick counts header views while rows() gives only the data rows, so the
        // header count is added to reach the CPCD50 row.
        models.performItemClick(null, shown.indexOf(row(shown, "CPCD50")) + models.getHeaderViewsCount(), 0);
        VehicleDetailMainActivity page = App.next((Activity) models.getContext(), VehicleDetailMainActivity.class);
        App.waitFor(() -> label(page, R.id.textView1).startsWith("CPCD50 "));
        page.findViewById(R.id.relativeLayout_gh).performClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The factory list is a dialog whose first entry must be the factory already on the order,
        // and that entry is the one chosen.
        assertEquals("合肥工厂", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) page.findViewById(R.id.editText2)).setText("128000");
        page.findViewById(R.id.button2).performClick();
        App.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        // The revision is singleTask: Android hands the intent to the open revision and resumes it.
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(ReviseDPOrderActivity.class.getName(), back.getComponent().getClassName());
        // The launch mode is read from the package manager, so the test fails if the manifest
        // stops declaring the revision singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, page.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent goes to the existing controller instead of building a new activity; this is
        // why the contract number typed earlier is still there afterwards.
        open.restart().start().newIntent(back).resume();
        assertEquals("产品(2)", label(revise, R.id.textView14));
        assertTrue(text(rows(revise.findViewById(R.id.listView1))).contains("CPCD50"));
        assertEquals("HT2026-088", label(revise, R.id.editText1));
    }

    /** A vehicle's archive with its configuration, history and life-cycle row. */
    @Test
    public void aVehiclesArchiveWithItsLifeCycle() {
        MyOrderExaminationActivity mine = myOrders();
        // otherRL is the first vehicle's part of the order row, so the archive opens on that
        // order's first vehicle.
        row(groups(list(mine)), "DP20240315004").findViewById(R.id.otherRL).performClick();
        VehicleArchivesInfoActivity info = App.next(mine, VehicleArchivesInfoActivity.class);
        App.waitFor(() -> label(info, R.id.textView2).length() > 0);
        String text = App.text(info.getWindow().getDecorView());
        // Each value is checked on its own, with the whole screen text in the failure message, so
        // the layout order of the fields does not matter.
        for (String s : new String[] {"C5A100001", "DP20240315004", "HT2024-018", "128000.0", "CPCD50", "5吨内燃平衡重叉车",
                "2024-03-15", "杭州仓储有限公司", "2024-04-30"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        ((ViewGroup) info.findViewById(R.id.textView2).getParent()).getChildAt(2).performClick();
        assertEquals("车号：C5A100001已拷贝到剪切板", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.RelativeLayout8).performClick();
        ListView config = App.next(info, VmsVehicleQuery7MainActivity.class).findViewById(R.id.listView1);
        // Each configuration row reads as name, value and a dashes line, so the whole list is
        // compared in its exact order.
        assertEquals("门架\n4500mm三节全自由门架\n--\n轮胎\n充气轮胎\n--\n", text(rows(config)));
        info.findViewById(R.id.RelativeLayout9).performClick();
        ListView history = App.next(info, VmsVehicleQuery6MainActivity.class).findViewById(R.id.listView1);
        assertTrue(text(rows(history)).startsWith("2024-04-01/09:30:00\n下线入库\n合肥成品库\n--\n"));
        // Besides the first history row checked above, the count of three fixes how many events
        // the history holds.
        assertEquals(3, rows(history).size());

        info.findViewById(R.id.RelativeLayout11).performClick();
        VehicleDetailsActivity life = App.next(info, VehicleDetailsActivity.class);
        // The life-cycle page loads on its own, so the test waits for the expected row rather than
        // asserting at once.
        App.waitFor(() -> App.text(life.getWindow().getDecorView()).contains("2024-05-10  交车  验收合格"));
    }

    /** The archives list the orders with their vehicles; each vehicle opens its own archive. */
    @Test
    public void browsingVehicleArchives() {
        MainActivityNew main = App.start("zhangsan", "123456");
        main.findViewById(R.id.rigthBtn).performClick();
        MoreActivity more = App.next(main, MoreActivity.class);
        ListView entries = more.findViewById(com.belvodex.hmp_setting.R.id.lv_more);
        // Position 4 of the more list is the archives entry; the class is asserted before App.next
        // so that a wrong entry fails with a clear message.
        entries.performItemClick(null, 4, 0);
        assertEquals(VehicleArchivesActivity.class.getName(), shadowOf(more).peekNextStartedActivity().getComponent().getClassName());
        VehicleArchivesActivity archives = App.next(more, VehicleArchivesActivity.class);
        ExpandableListView listView = archives.findViewById(R.id.listView1);
        App.waitFor(() -> groups(listView).size() == 2);
        View order = row(groups(listView), "DP20240315004");
        assertTrue(App.text(order).contains("C5A100001\n已交车\nCPCD50\nC5A100002\n已入库"));

        // otherRL2 is the second vehicle's part of the row, which is why the archive opened here
        // shows the second vehicle number.
        order.findViewById(R.id.otherRL2).performClick();
        VehicleArchivesInfoActivity info = App.next(archives, VehicleArchivesInfoActivity.class);
        App.waitFor(() -> label(info, R.id.textView2).length() > 0);
        assertEquals("C5A100002", label(info, R.id.textView2));

        // The archives screen opens the same search form as the order list through its right
        // button, so the search helper works for both.
        Spinner salesMen = search(archives).findViewById(R.id.spinner1);
        assertEquals("李四-10000002", salesMen.getAdapter().getItem(1));
    }
}
