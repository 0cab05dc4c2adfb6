/*
 * Robolectric tests of the payment collection screens against the stub server: the unpaid sales
 * list grouped by customer, its search, creating a payment for a selected item, and the payment
 * records by status tab with edit, view, delete and search. openUnpaid reaches the unpaid list
 * through sign-in and the My page, while openRecords only signs in and builds the records screen
 * directly, keeping its controller for pause and resume. Robolectric does not pass results between
 * screens, so returnTo hands a finished query or form's result back by hand. rows, footer and
 * shown read what the screens draw for the assertions.
 */
package com.belvodex.hmp_001.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CreateSalesOutstandingActivity;
import com.belvodex.hmp_001.activity.SalesOutstandingActivity;
import com.belvodex.hmp_001.activity.SalesOutstandingHistoryActivity;
import com.belvodex.hmp_001.activity.SalesOutstandingHistoryQueryActivity;
import com.belvodex.hmp_001.activity.SalesOutstandingQueryActivity;
import com.belvodex.hmp_001.activity.ShowSalesOutstandingActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Payment collection (销售回款): the unpaid sales grouped by customer, their search, a payment (回款单)
 * for selected items booked on them, and the payment records by status: edit, view, delete, search.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCollectionTest {

    @Before
    public void startServer() throws Exception {
        // Requests one after another, so a search's answer cannot be overtaken by the list's own load.
        App.serialRequests();
        // Started for every test; rules_emptyAnswersShowTheirHints stops and restarts it in the
        // middle of the test.
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs in as zhangsan and opens 销售回款 from the My page; waits for the unpaid list. */
    private static SalesOutstandingActivity openUnpaid() {
        // App.start signs in; the My page is the local activity manager's current activity, and
        // its 销售回款 row starts the unpaid list.
        Activity my = App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
        my.findViewById(R.id.RelativeLayout_my_SalesOutstanding).performClick();
        SalesOutstandingActivity unpaid = App.next(my, SalesOutstandingActivity.class);
        // Waiting for DP20260825011, an item of the first customer, makes sure the list is loaded
        // before tests tap positions in it.
        App.waitFor(() -> rows(unpaid).contains("DP20260825011"));
        return unpaid;
    }

    /** Signs in as zhangsan and opens the payment records as the unpaid list's title button does. */
    private static ActivityController<SalesOutstandingHistoryActivity> openRecords() {
        // Only signs in: the records screen is built directly with an empty intent, without
        // passing through the unpaid list.
        App.signIn("zhangsan", "123456");
        // The controller is returned so that tests can pause and resume the screen.
        ActivityController<SalesOutstandingHistoryActivity> records = Robolectric
                .buildActivity(SalesOutstandingHistoryActivity.class, new Intent()).setup();
        // 回款单号： appears once at least one record row has been drawn.
        App.waitFor(() -> shown(records.get()).contains("回款单号："));
        return records;
    }

    private static String shown(Activity a) {
        // The text of the whole window, so any label on the screen counts, not only list rows.
        return App.text(a.getWindow().getDecorView());
    }

    /** The rows of the unpaid list as its adapter draws them, the ones below the screen too. */
    private static String rows(Activity a) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
        StringBuilder out = new StringBuilder();
        // Every adapter position is drawn through getView, group and child rows alike, so rows
        // below the screen still count; while the adapter is null the loop does not run and the
        // text is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(App.text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static String footer(Activity a) {
        // The footer sums the selected items, or every item when none is selected, as the rules
        // test traces.
        return ((TextView) a.findViewById(R.id.zongji_display)).getText().toString();
    }

    /** Taps the row at a flat position of the grouped list (group rows count too). */
    private static void tapUnpaid(Activity a, int position) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
        // populateItems lays out the list's child views so getChildAt(position) is a real row; the
        // flat position counts group rows, so 1 is the first child of the first group.
        shadowOf(list).populateItems();
        // The same position is passed as view index, position and id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Long-presses the record with the given number and picks an option of its menu. */
    private static void recordMenu(Activity records, String paymentNum, int option) {
        ListView list = (ListView) records.findViewById(R.id.list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.text(list.getChildAt(i)).contains(paymentNum)) {
                // The long-click listener is called directly with the matching row, which opens
                // the record's menu dialog; option then picks a menu entry by its index.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, 0);
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
                return;
            }
        }
        throw new AssertionError(paymentNum + " not listed: " + App.text(list));
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void returnTo(Activity from, Activity finished) {
        // Takes the request that from made, then passes it with the finished screen's result code
        // and data to from's result handling.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void unpaidSalesAreGroupedByCustomerWithTheTotals() {
        SalesOutstandingActivity unpaid = openUnpaid();
        // The text holds both customers, sale numbers and unpaid lines of every item.
        String text = rows(unpaid);
        assertTrue(text, text.contains("绍兴恒达物流有限公司") && text.contains("金华宏运机械有限公司"));
        assertTrue(text, text.contains("销售凭证：0080011980") && text.contains("未回款：121000.00"));
        // 112000 + 76000 + 206000; 82000 + 76000 + 121000
        assertEquals("总金额：394000  未回款：279000", footer(unpaid));
    }

    @Test
    public void searchReloadsTheUnpaidSalesOfTheCustomer() {
        SalesOutstandingActivity unpaid = openUnpaid();
        // searchBtn opens the query screen for the unpaid list.
        unpaid.findViewById(R.id.searchBtn).performClick();
        SalesOutstandingQueryActivity query = App.next(unpaid, SalesOutstandingQueryActivity.class);
        ((EditText) query.findViewById(R.id.et1)).setText("金华");
        // button2 finishes the query with the typed customer as its result, which returnTo hands
        // to the unpaid list so it reloads.
        query.findViewById(R.id.button2).performClick();
        returnTo(unpaid, query);
        // 绍兴 leaving the list shows the reload replaced the rows; the footer then sums only 金华:
        // total 206000, unpaid 121000.
        App.waitFor(() -> !rows(unpaid).contains("绍兴"));
        assertTrue(rows(unpaid), rows(unpaid).contains("DP20260801013"));
        assertEquals("总金额：206000  未回款：121000", footer(unpaid));
    }

    @Test
    public void paymentForTheSelectedItemIsBookedOnItsUnpaidSale() {
        SalesOutstandingActivity unpaid = openUnpaid();
        tapUnpaid(unpaid, 2); // DP20260810012, 76000 unpaid
        // add_btn uses the selected item; the form fills in its customer and proposes the whole
        // unpaid 76000.00 as the amount.
        unpaid.findViewById(R.id.add_btn).performClick();
        CreateSalesOutstandingActivity form = App.next(unpaid, CreateSalesOutstandingActivity.class);
        assertEquals("绍兴恒达物流有限公司", ((TextView) form.findViewById(R.id.client_name)).getText().toString());
        EditText amount = (EditText) form.findViewById(R.id.hke_et);
        assertEquals("76000.00", amount.getText().toString());

        // edit_hkfs opens the payment-way choice dialog.
        form.findViewById(R.id.edit_hkfs).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 银行转账
        ((EditText) form.findViewById(R.id.edit_yfk)).setText("20000.00");
        // The amount is lowered from the proposed 76000.00 to 20000.00, the same as edit_yfk.
        amount.setText("20000.00");
        // btn_submit saves and, once the server accepts, finishes the form with a toast ending in
        // 保存成功.
        form.findViewById(R.id.btn_submit).performClick();
        App.waitFor(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("保存成功"));

        returnTo(unpaid, form);
        // After the result comes back, the sale shows 76000 - 20000 = 56000 unpaid and 20000 paid;
        // the footer's unpaid falls from 279000 to 259000 while the total stays 394000.
        App.waitFor(() -> rows(unpaid).contains("未回款：56000.00"));
        assertTrue(rows(unpaid), rows(unpaid).contains("已回款：20000.00"));
        assertEquals("总金额：394000  未回款：259000", footer(unpaid));
    }

    @Test
    public void recordsAreListedByTheirStatusTab() {
        SalesOutstandingActivity unpaid = openUnpaid();
        // rigthBtn on the unpaid list opens the payment records on their first tab.
        unpaid.findViewById(R.id.rigthBtn).performClick();
        SalesOutstandingHistoryActivity records = App.next(unpaid, SalesOutstandingHistoryActivity.class);
        App.waitFor(() -> shown(records).contains("HK20261102"));
        String text = shown(records);
        // The first tab lists HK20261101 and HK20261102 but not HK20261025, which is under
        // radio_waitadt.
        assertTrue(text, text.contains("HK20261101") && text.contains("HK20261102") && !text.contains("HK20261025"));
        // radio_passed reloads the list for another status, and HK20261101 drops out.
        records.findViewById(R.id.radio_passed).performClick();
        App.waitFor(() -> shown(records).contains("回款单号：HK20261010"));
        text = shown(records);
        assertTrue(text, text.contains("回款方式：承兑汇票") && text.contains("回款金额：20000.00") && !text.contains("HK20261101"));
    }

    @Test
    public void editedRecordShowsInTheListAndIsBookedAgain() {
        ActivityController<SalesOutstandingHistoryActivity> controller = openRecords();
        SalesOutstandingHistoryActivity records = controller.get();
        recordMenu(records, "HK20261101", 0); // 修改
        CreateSalesOutstandingActivity form = App.next(records, CreateSalesOutstandingActivity.class);
        App.waitFor(() -> shown(form).contains("DP订单号：DP20260825011"));
        // this payment (10000) goes back on the unpaid 82000
        assertTrue(shown(form), shown(form).contains("剩余金额：92000.0"));
        assertEquals("现金", ((TextView) form.findViewById(R.id.edit_hkfs)).getText().toString());
        ((EditText) form.findViewById(R.id.hke_et)).setText("15000.00");
        ((EditText) form.findViewById(R.id.edit_yfk)).setText("15000.00");
        // btn_save stores the change and finishes the form with 回款单修改成功.
        form.findViewById(R.id.btn_save).performClick();
        App.waitFor(form::isFinishing);
        assertEquals("回款单修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the controller is expected to reload the list, showing the new
        // amount 15000.00.
        controller.pause().resume();
        App.waitFor(() -> shown(records).contains("回款金额：15000.00"));
        recordMenu(records, "HK20261101", 0);
        CreateSalesOutstandingActivity again = App.next(records, CreateSalesOutstandingActivity.class);
        // The remainder is still 92000.0: the sale's unpaid drops by the extra 5000 to 77000, and
        // adding back this record's 15000 gives 92000 again.
        App.waitFor(() -> shown(again).contains("剩余金额：92000.0"));
        assertEquals("15000.00", ((EditText) again.findViewById(R.id.hke_et)).getText().toString());
    }

    @Test
    public void pendingRecordOpensReadOnly() {
        SalesOutstandingHistoryActivity records = openRecords().get();
        // radio_waitadt shows the records still waiting, where HK20261025 is listed.
        records.findViewById(R.id.radio_waitadt).performClick();
        App.waitFor(() -> shown(records).contains("HK20261025"));
        recordMenu(records, "HK20261025", 0); // 查看
        ShowSalesOutstandingActivity view = App.next(records, ShowSalesOutstandingActivity.class);
        App.waitFor(() -> shown(view).contains("ZZ20261025001"));
        String text = shown(view);
        assertTrue(text, text.contains("金华宏运机械有限公司") && text.contains("银行转账") && text.contains("2026-10-25"));
        // 121000 unpaid + this 50000
        assertTrue(text, text.contains("剩余金额：171000.0") && text.contains("50000.00"));
        // Neither the amount nor the payment-way field can be edited, and the submit button is
        // GONE.
        assertFalse(view.findViewById(R.id.hke_et).isEnabled() || view.findViewById(R.id.edit_hkfs).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void deletedRecordLeavesTheListAndItsAmountIsUnpaidAgain() {
        SalesOutstandingHistoryActivity records = openRecords().get();
        recordMenu(records, "HK20261102", 1); // 删除
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该条信息", shadowOf(confirm).getMessage().toString());
        // On this confirmation dialog it is BUTTON_NEGATIVE that deletes the record.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> !shown(records).contains("HK20261102"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(records).contains("HK20261101"));

        // An unpaid list built after the delete shows a sale with 126000.00 unpaid, the deleted
        // record's amount being unpaid again.
        SalesOutstandingActivity unpaid = Robolectric.buildActivity(SalesOutstandingActivity.class).setup().get();
        App.waitFor(() -> rows(unpaid).contains("未回款：126000.00"));
    }

    @Test
    public void searchListsTheTabsRecordsOfTheCustomer() {
        App.serialRequests();
        ActivityController<SalesOutstandingHistoryActivity> controller = openRecords();
        SalesOutstandingHistoryActivity records = controller.get();
        records.findViewById(R.id.rigthBtn).performClick();
        // The records screen is paused while the query screen is in front, as on a device, so the
        // resume below follows the result.
        controller.pause();
        SalesOutstandingHistoryQueryActivity query = App.next(records, SalesOutstandingHistoryQueryActivity.class);
        ((EditText) query.findViewById(R.id.et1)).setText("金华");
        query.findViewById(R.id.button2).performClick();
        App.waitFor(query::isFinishing);
        returnTo(records, query);
        // The result reaches the paused screen first; resume and App.settle let the search's load
        // finish before the checks.
        controller.resume();
        App.settle();
        // Only 金华's record HK20261102 remains on the tab.
        assertFalse(shown(records), shown(records).contains("HK20261101"));
        assertTrue(shown(records), shown(records).contains("回款单号：HK20261102"));
        // the criteria are kept for the next search
        records.findViewById(R.id.rigthBtn).performClick();
        // The reopened query screen shows 金华 again, read from the kept criteria.
        SalesOutstandingHistoryQueryActivity next = App.next(records, SalesOutstandingHistoryQueryActivity.class);
        assertEquals("金华", ((EditText) next.findViewById(R.id.et1)).getText().toString());
    }

    @Test
    public void rules_addNeedsItemsOfOneCustomerAndTheFooterSumsThem() {
        SalesOutstandingActivity unpaid = openUnpaid();
        unpaid.findViewById(R.id.add_btn).performClick();
        // With no item selected, add_btn only toasts and starts no form.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(unpaid).getNextStartedActivity());

        tapUnpaid(unpaid, 1); // 绍兴: DP20260825011
        // Selecting DP20260825011 narrows the footer to that one item: total 112000, unpaid 82000.
        assertEquals("总金额：112000  未回款：82000", footer(unpaid));
        tapUnpaid(unpaid, 4); // 金华's item while 绍兴 is chosen: ignored
        assertEquals("总金额：112000  未回款：82000", footer(unpaid));
        tapUnpaid(unpaid, 1); // unchecked: back to the totals, any customer may be chosen
        assertEquals("总金额：394000  未回款：279000", footer(unpaid));
        tapUnpaid(unpaid, 4);
        assertEquals("总金额：206000  未回款：121000", footer(unpaid));
    }

    @Test
    public void rules_paymentWayMustBeChosenBeforeSavingOrSubmitting() {
        SalesOutstandingActivity unpaid = openUnpaid();
        tapUnpaid(unpaid, 4);
        unpaid.findViewById(R.id.add_btn).performClick();
        CreateSalesOutstandingActivity form = App.next(unpaid, CreateSalesOutstandingActivity.class);
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Clearing the first toast means the next assertion proves that btn_submit toasts on its
        // own.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        App.waitFor(() -> true);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void rules_emptyAnswersShowTheirHints() throws Exception {
        App.signIn("lisi", "654321"); // no unpaid sales, no payment records
        SalesOutstandingActivity unpaid = Robolectric.buildActivity(SalesOutstandingActivity.class).setup().get();
        // An empty unpaid answer toasts, and the footer sums to zero for both amounts.
        App.waitFor(() -> "未查询到相关信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("总金额：0  未回款：0", footer(unpaid));
        Robolectric.buildActivity(SalesOutstandingHistoryActivity.class).setup();
        App.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        StubServer.stop(); // no answer at all
        Robolectric.buildActivity(SalesOutstandingActivity.class).setup();
        App.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.start(); // an answer without data: the token is no longer known
        SalesOutstandingActivity refused = Robolectric.buildActivity(SalesOutstandingActivity.class).setup().get();
        // A token the server no longer knows gives no toast to check; the no_info_hint view turns
        // visible instead.
        App.waitFor(() -> refused.findViewById(R.id.no_info_hint).getVisibility() == View.VISIBLE);
    }
}
