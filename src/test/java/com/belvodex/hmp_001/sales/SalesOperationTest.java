/*
 * Drives the 销售发运 screen end to end against a stub server. Each test starts the server, clears the
 * VehicleApp search fields and opens MySalesOperationActivity from the My page. Tests switch tabs
 * with the tab buttons, tick vehicles by serial number and press a tab's action button, then
 * answer the dialog or read the toast that follows, using the Screens helpers for clicks, text,
 * the top dialog and the page of the tab shown. After each action they read both the tab the
 * vehicle left and the tab it should now be in, so every move is checked from both ends. Child
 * screens are opened with Screens.openForResult and left with Screens.back.
 */
package com.belvodex.hmp_001.sales;

import static com.belvodex.hmp_001.sales.Screens.click;
import static com.belvodex.hmp_001.sales.Screens.dialog;
import static com.belvodex.hmp_001.sales.Screens.ok;
import static com.belvodex.hmp_001.sales.Screens.page;
import static com.belvodex.hmp_001.sales.Screens.pickDate;
import static com.belvodex.hmp_001.sales.Screens.shown;
import static com.belvodex.hmp_001.sales.Screens.text;
import static com.belvodex.hmp_001.sales.Screens.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DeliveryOrderActivity;
import com.belvodex.hmp_001.activity.MySalesOperationActivity;
import com.belvodex.hmp_001.activity.MySalesOperationQuerytActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The six tabs of 销售发运 move a DP order's vehicles from sales order to delivery order, shipment
 * posting, arrival and sale to the end customer, and back; the search form filters the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOperationTest {

    /**
     * The screen under test, opened fresh by open(); tab() and page(ops) read from it.
     */
    private MySalesOperationActivity ops;

    @Before
    public void open() throws Exception {
        StubServer.start();
        // The search criteria live in static fields of VehicleApp. Clearing them before each test
        // keeps a search left by an earlier test from filtering this test's tabs.
        VehicleApp.DPNUM = VehicleApp.SERIALNUM = VehicleApp.CONTACTNUM = VehicleApp.CREATEDATE = VehicleApp.KEYWORD = "";
        // Opens the screen from the My page item with this id.
        ops = Screens.openFromMyPage(R.id.RelativeLayout_my_SalesOperation, MySalesOperationActivity.class);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Clicks a tab button and returns the page then shown. Callers keep that view so they can read
     * it again after acting on it.
     */
    private View tab(int buttonId) {
        click(ops.findViewById(buttonId));
        return page(ops);
    }

    @Test
    public void createsASalesOrderFromADpOrdersVehicleAndOffersTheDeliveryOrder() {
        // With no tab clicked, the page shown is the first tab, which lists DP orders and their
        // vehicles.
        View page = page(ops);
        String first = shown(page);
        assertTrue(first, first.contains("DP订单号：DP20261105001"));
        tick(page, "H3026001");
        // Ticking one vehicle updates the total line to one unit.
        assertEquals("合计：1台", ((TextView) page.findViewById(R.id.is_selected)).getText().toString());
        click(page.findViewById(R.id.creat_order_btn));

        Dialog offer = dialog();
        String asked = text(offer);
        // The pattern accepts any eight word characters as the order number. (?s) lets .* span the
        // lines after the question.
        assertTrue(asked, asked.matches("(?s)销售订单号：\\w{8}\n创建发货单？.*"));
        // Declining the delivery order offer leaves the screen on the next tab, where the new
        // sales order is listed.
        click(offer.findViewById(R.id.dlg_btn_cancel));

        String tab1 = shown(page(ops));
        assertTrue(tab1, tab1.contains("DP订单号：DP20261105001") && tab1.contains("H3026001"));
        String tab0 = shown(tab(R.id.btn_create_order));
        // On tab 0 only the ordered vehicle is gone; its sibling from the same DP order stays.
        assertFalse(tab0, tab0.contains("H3026001"));
        assertTrue(tab0, tab0.contains("H3026002"));

        // a second sales order of the same DP order: each sales order lists its own vehicle
        tick(page(ops), "H3026002");
        click(page(ops).findViewById(R.id.creat_order_btn));
        click(dialog().findViewById(R.id.dlg_btn_cancel));
        tab1 = shown(page(ops));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. Here the two sales orders each show the DP number once, and each
        // vehicle appears once.
        assertEquals(tab1, 2, tab1.split("DP20261105001", -1).length - 1);
        assertEquals(tab1, 1, tab1.split("H3026001", -1).length - 1);
        assertEquals(tab1, 1, tab1.split("H3026002", -1).length - 1);
    }

    @Test
    public void createsADeliveryOrderForTheVehiclesOfASalesOrder() {
        View page = tab(R.id.btn_cjfhd);
        tick(page, "H5026001");
        click(page.findViewById(R.id.creat_deliver_order_btn));

        // The delivery order screen is started for a result, which Screens.back later hands to
        // ops.
        DeliveryOrderActivity order = Screens.openForResult(ops, DeliveryOrderActivity.class);
        String head = App.text(order.getWindow().getDecorView());
        assertTrue(head, head.contains("DP20261020003") && head.contains("销售订单号：0080012301") && head.contains("H5026001"));
        click(order.findViewById(R.id.button4));
        Dialog done = dialog();
        String told = text(done);
        assertTrue(told, told.matches("(?s).*发货单号：\\w+.*"));
        // Pulls the number out of the notice with the same pattern, so it can be looked for on the
        // shipment tab.
        String number = told.replaceAll("(?s).*发货单号：(\\w+).*", "$1");
        ok(done);
        Screens.back(ops, order);

        assertFalse(shown(page(ops)).contains("H5026001"));
        String tab2 = shown(tab(R.id.btn_fhgz));
        // On tab 2 the delivery number is followed directly by the DP number, which shows the
        // vehicle listed under the new delivery order.
        assertTrue(tab2, tab2.contains(number + "\nDP20261020003") && tab2.contains("H5026001"));
    }

    /** The other button of the tab. */
    @Test
    public void deletesASalesOrderOnceConfirmedAndItsVehicleGoesBackToTheDpOrders() {
        View page = tab(R.id.btn_cjfhd);
        tick(page, "E1526004");
        click(page.findViewById(R.id.delete_order_btn));
        Dialog ask = dialog();
        // The confirm question names the sales order that the ticked vehicle belongs to.
        assertTrue(text(ask), text(ask).startsWith("销售订单号：0080012302\n是否确认删除销售订单？"));
        click(ask.findViewById(R.id.dlg_btn_confirm));
        Dialog told = dialog();
        assertTrue(text(told), text(told).contains("销售订单已删除"));
        ok(told);

        String tab1 = shown(page(ops));
        assertFalse(tab1, tab1.contains("E1526004"));
        // Only the deleted sales order's vehicle leaves; H5026001, on another sales order, stays.
        assertTrue(tab1, tab1.contains("H5026001"));
        assertTrue(shown(tab(R.id.btn_create_order)).contains("E1526004"));
    }

    @Test
    public void postsTheShipmentOnThePickedDateAndShowsTheArrivalTab() {
        View page = tab(R.id.btn_fhgz);
        tick(page, "H3025018");
        assertEquals("以选择：1台", ((TextView) page.findViewById(R.id.is_selected)).getText().toString());
        click(page.findViewById(R.id.ensure_deliver_btn));
        Dialog when = dialog();
        // The shipment needs a date; see the test further down where the date is left out.
        pickDate(when.findViewById(R.id.dataPick), 2026, 12, 1);
        click(when.findViewById(R.id.sureDeliver));

        // After posting, the screen switches to the arrival tab by itself, which is checked
        // through that tab's button.
        assertTrue(ops.btn_dhqr.isChecked());
        assertTrue(shown(page(ops)).contains("H3025018"));
        assertFalse(shown(tab(R.id.btn_fhgz)).contains("H3025018"));
    }

    /** The other button of the tab. */
    @Test
    public void cancelsADeliveryOrderAndItsVehicleGoesBackToTheSalesOrders() {
        View page = tab(R.id.btn_fhgz);
        tick(page, "E2525007");
        // Cancelling a delivery order goes through without a confirm dialog, unlike deleting a
        // sales order.
        click(page.findViewById(R.id.delete_order_btn));

        assertFalse(shown(page(ops)).contains("E2525007"));
        String tab1 = shown(tab(R.id.btn_cjfhd));
        assertTrue(tab1, tab1.contains("DP20261015006") && tab1.contains("E2525007"));
    }

    @Test
    public void confirmsTheArrivalOfOneVehicleAndMovesItToTheSaleConfirmTab() {
        View page = tab(R.id.btn_dhqr);
        tick(page, "H3525003");
        click(page.findViewById(R.id.creat_order_btn));
        Dialog next = dialog();
        // After an arrival the screen offers to go on to the sale; cancelling keeps it on the
        // arrival tab.
        assertTrue(text(next), text(next).startsWith("到货确认成功！\n进行车辆实销确认?"));
        click(next.findViewById(R.id.dlg_btn_cancel));

        String tab3 = shown(page(ops));
        assertFalse(tab3, tab3.contains("H3525003"));
        assertTrue(tab3, tab3.contains("H3525004"));
        assertTrue(shown(tab(R.id.btn_sxqr)).contains("H3525003"));
    }

    /** The other button of the tab; a blank date stands for today. */
    @Test
    public void cancelsAShipmentPostingAndItsVehicleGoesBackToTheShipmentTab() {
        View page = tab(R.id.btn_dhqr);
        tick(page, "E3025002");
        click(page.findViewById(R.id.delete_order_button));
        // The date dialog is confirmed without a date being picked; cancelling a posting doesn't
        // need one, unlike posting it.
        click(dialog().findViewById(R.id.sureDeliver));

        assertFalse(shown(page(ops)).contains("E3025002"));
        String tab2 = shown(tab(R.id.btn_fhgz));
        // The vehicle is back under its delivery order and DP number.
        assertTrue(tab2, tab2.contains("0081004421\nDP20260930008") && tab2.contains("E3025002"));
    }

    @Test
    public void confirmsTheSaleToTheChosenEndCustomerAndTheVehicleIsDone() {
        View page = tab(R.id.btn_sxqr);
        tick(page, "H3025011");
        click(page.findViewById(R.id.creat_order_btn));
        Dialog form = dialog();
        TextView customer = (TextView) form.findViewById(R.id.saleConfirm_customerList);
        assertEquals("嘉兴顺丰仓储有限公司", customer.getText().toString());
        // The form opens with the first end customer chosen and no date.
        assertEquals("", ((TextView) form.findViewById(R.id.saleConfirm_DataPick)).getText().toString());
        click(customer);
        // Customer item 2 and use item 1 are picked from their lists; the assertion below shows
        // their text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(form.findViewById(R.id.forkman_using));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickDate(form.findViewById(R.id.saleConfirm_DataPick), 2026, 12, 2);
        String chosen = text(form);
        assertTrue(chosen, chosen.startsWith("平湖港区物流园有限公司\n展示\n2026-12-02"));
        click(form.findViewById(R.id.saleconfirm_sureDeliver));
        Dialog told = dialog();
        assertTrue(text(told), text(told).contains("实销确认成功"));
        ok(told);

        assertFalse(shown(page(ops)).contains("H3025011"));
        assertTrue(shown(tab(R.id.btn_finish)).contains("H3025011"));
    }

    /** The other button of the tab. */
    @Test
    public void cancelsAnArrivalAndItsVehicleGoesBackToTheArrivalTab() {
        View page = tab(R.id.btn_sxqr);
        tick(page, "E2025019");
        // Cancelling an arrival also goes through without confirming.
        click(page.findViewById(R.id.delete_order_button));

        assertFalse(shown(page(ops)).contains("E2025019"));
        assertTrue(shown(tab(R.id.btn_dhqr)).contains("E2025019"));
    }

    @Test
    public void completedSalesAreListedReadOnly() {
        View page = tab(R.id.btn_finish);
        String done = shown(page);
        // Completed rows are grouped under a DP order header that carries the date, customer and
        // contract number.
        assertTrue(done, done.startsWith("DP订单号：DP20260825011\n2026-08-25\n客户：绍兴恒达物流有限公司\n合同号：HT2026082511\n"));
        assertTrue(done, done.contains("H5025006"));
        // No action bar is shown for this tab.
        assertEquals(View.GONE, page.findViewById(R.id.bottomView).getVisibility());
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.expandableListView);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // The adapter is asked for fresh group and child views, which shows how any row is built,
        // whatever is laid out at the moment.
        assertEquals(View.GONE, rows.getGroupView(0, true, null, list).findViewById(R.id.CheckBox).getVisibility());
        assertEquals(View.GONE, rows.getChildView(0, 0, false, null, list).findViewById(R.id.CheckBox).getVisibility());
    }

    @Test
    public void filtersTheTabShownByDpNumberAndSerialNumber() {
        // rigthBtn opens the search form for the tab shown.
        click(ops.findViewById(R.id.rigthBtn));
        MySalesOperationQuerytActivity form = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        ((TextView) form.findViewById(R.id.queryDpOrder_et1)).setText("dp20261105");
        ((TextView) form.findViewById(R.id.queryDpOrder_et2)).setText("3026002");
        // queryDpOrder_button2 runs the search; button1 cancels, as a later test shows.
        click(form.findViewById(R.id.queryDpOrder_button2));
        Screens.back(ops, form);

        String tab0 = shown(page(ops));
        assertTrue(tab0, tab0.contains("DP20261105001") && tab0.contains("H3026002"));
        assertFalse(tab0, tab0.contains("H3026001") || tab0.contains("DP20261108002"));

        // a later search on the same tab still finds the vehicles the serial number left out
        click(ops.findViewById(R.id.rigthBtn));
        MySalesOperationQuerytActivity again = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        ((TextView) again.findViewById(R.id.queryDpOrder_et2)).setText("");
        click(again.findViewById(R.id.queryDpOrder_button2));
        Screens.back(ops, again);
        tab0 = shown(page(ops));
        assertTrue(tab0, tab0.contains("H3026001") && tab0.contains("H3026002"));
    }

    /** The text of the notice on top, which is then closed. */
    private static String notice() {
        Dialog notice = dialog();
        String said = text(notice);
        // Dismissing it keeps it from being taken as the top dialog by the next call.
        notice.dismiss();
        return said;
    }

    /** Each action with no vehicle ticked says so. */
    @Test
    public void everyActionWithoutAVehicleTickedSaysSo() {
        // A notice's text is its message followed by its button label.
        String none = "您还没有选择产品，请先选择产品。\n确定\n";
        View page = tab(R.id.btn_cjfhd);
        click(page.findViewById(R.id.creat_deliver_order_btn));
        assertEquals(none, notice());
        click(page.findViewById(R.id.delete_order_btn));
        assertEquals(none, notice());

        page = tab(R.id.btn_fhgz);
        click(page.findViewById(R.id.ensure_deliver_btn));
        // The shipment tab reports a missing tick with a toast, not a dialog. reset() clears the
        // last toast, so the next assertion sees a new one.
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(page.findViewById(R.id.delete_order_btn));
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        // The arrival and sale tabs share ids: create answers with the dialog and cancel with the
        // toast.
        for (int tab : new int[] {R.id.btn_dhqr, R.id.btn_sxqr}) {
            page = tab(tab);
            click(page.findViewById(R.id.creat_order_btn));
            assertEquals(none, notice());
            ShadowToast.reset();
            click(page.findViewById(R.id.delete_order_button));
            assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        }
        // page is now the sale tab, and it still lists its vehicle, so nothing moved.
        assertTrue(shown(page).contains("E2025019"));
    }

    /** One vehicle at a time is confirmed, and vehicles are picked from one DP order only. */
    @Test
    public void arrivalAndSaleAreConfirmedOneVehicleAtATimeFromOneDpOrder() {
        View page = tab(R.id.btn_dhqr);
        tick(page, "H3525003");
        tick(page, "H3525004");
        tick(page, "E3025002");
        // E3025002 belongs to another DP order, so its tick is not counted and the total stays at
        // two.
        assertEquals("合计：2台", ((TextView) page.findViewById(R.id.is_selected)).getText().toString());
        click(page.findViewById(R.id.creat_order_btn));
        // Two vehicles of one DP order are still refused, since only one can be confirmed at a
        // time.
        assertEquals("每次只能选中一个车辆进行到货确认！\n确定\n", notice());

        page = tab(R.id.btn_sxqr);
        tick(page, "H3025011");
        tick(page, "H3025012");
        click(page.findViewById(R.id.creat_order_btn));
        assertEquals("每次只能选中一个车辆进行实销确认！\n确定\n", notice());
        // Nothing was confirmed, so the first vehicle is still on the arrival tab.
        assertTrue(shown(tab(R.id.btn_dhqr)).contains("H3525003"));
    }

    /** Nothing moves until the user confirms; a shipment needs a date. */
    @Test
    public void nothingMovesUntilConfirmedAndAShipmentNeedsADate() {
        View page = tab(R.id.btn_cjfhd);
        tick(page, "E1526004");
        click(page.findViewById(R.id.delete_order_btn));
        click(dialog().findViewById(R.id.dlg_btn_cancel));
        // Cancelling the confirm dialog keeps the sales order and its vehicle.
        assertTrue(shown(tab(R.id.btn_cjfhd)).contains("E1526004"));

        page = tab(R.id.btn_fhgz);
        tick(page, "H3025018");
        click(page.findViewById(R.id.ensure_deliver_btn));
        Dialog when = dialog();
        click(when.findViewById(R.id.sureDeliver));
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Confirming without a date gives a toast and keeps the dialog open.
        assertTrue(when.isShowing());
        click(when.findViewById(R.id.cancelDeliver));
        assertFalse(when.isShowing());
        assertTrue(shown(tab(R.id.btn_fhgz)).contains("H3025018"));
    }

    /** After an arrival the sale may follow at once, on today's date; a DP order without end customers is refused. */
    @Test
    public void theSaleFollowsTheArrivalOnTodayOrIsRefusedWithoutEndCustomers() {
        View page = tab(R.id.btn_dhqr);
        tick(page, "E3025002");
        click(page.findViewById(R.id.creat_order_btn));
        // Taking the offer opens the sale form straight away.
        click(dialog().findViewById(R.id.dlg_btn_confirm));
        // The expected date is formatted from the test's clock, the way the form shows it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals("常州联运物流有限公司\n销售\n" + today + "\n确定\n取消\n", notice());

        page = tab(R.id.btn_sxqr);
        tick(page, "E2025019");
        click(page.findViewById(R.id.creat_order_btn));
        // E2025019's DP order has no end customers, so the sale form is refused with this notice.
        assertTrue(notice().contains("客户列表结果为空，请重新进行实销确认"));
    }

    /** Blank criteria or cancel change nothing; the form keeps the last search; tabs 1 and 2 filter too. */
    @Test
    public void blankOrCancelledSearchesLeaveTheTabAndTheFormKeepsTheLastSearch() {
        String before = shown(page(ops));
        click(ops.findViewById(R.id.rigthBtn));
        MySalesOperationQuerytActivity form = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        // Searching with every field blank leaves the tab as it was.
        click(form.findViewById(R.id.queryDpOrder_button2));
        Screens.back(ops, form);
        assertEquals(before, shown(page(ops)));

        click(ops.findViewById(R.id.rigthBtn));
        form = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        ((TextView) form.findViewById(R.id.queryDpOrder_et3)).setText("ht2026101506");
        // Cancelling with a contract number typed leaves the tab as it was too.
        click(form.findViewById(R.id.queryDpOrder_button1));
        Screens.back(ops, form);
        assertEquals(before, shown(page(ops)));

        View page = tab(R.id.btn_fhgz);
        click(ops.findViewById(R.id.rigthBtn));
        form = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        ((TextView) form.findViewById(R.id.queryDpOrder_et3)).setText("ht2026101506");
        click(form.findViewById(R.id.queryDpOrder_button2));
        Screens.back(ops, form);
        String tab2 = shown(page);
        // The same contract number does filter the shipment tab: E2525007 stays and H3025018 drops
        // out.
        assertTrue(tab2, tab2.contains("E2525007") && !tab2.contains("H3025018"));

        click(ops.findViewById(R.id.rigthBtn));
        form = Screens.openForResult(ops, MySalesOperationQuerytActivity.class);
        // The form reopens holding the last contract number searched.
        assertEquals("ht2026101506", ((TextView) form.findViewById(R.id.queryDpOrder_et3)).getText().toString());
    }

    /** Pressing and holding a vehicle shows its orders for the tab it is on. */
    @Test
    public void holdingAVehicleShowsItsOrderNumbersForThatTab() {
        View page = tab(R.id.btn_fhgz);
        Screens.longPress(page, "H3025018");
        // Long-pressing a vehicle opens the delivery order screen as a detail view for that
        // vehicle's orders.
        DeliveryOrderActivity detail = Screens.openForResult(ops, DeliveryOrderActivity.class);
        String shownThere = App.text(detail.getWindow().getDecorView());
        assertTrue(shownThere, shownThere.contains("发货过账详情") && shownThere.contains("DP20261012005")
                && shownThere.contains("销售订单号：0080012250") && shownThere.contains("发货单号：0081004501")
                && shownThere.contains("H3025018"));
        // The detail view hides the button that would create a delivery order.
        assertEquals(View.GONE, detail.findViewById(R.id.button4).getVisibility());
    }

    /** A delivery order for a vehicle whose sales order has gone meanwhile is refused with the server's word. */
    @Test
    public void aDeliveryOrderForAVehicleNoLongerOnASalesOrderIsRefused() {
        View page = tab(R.id.btn_cjfhd);
        Screens.longPress(page, "E1526004");
        // The delivery order screen stays open while the sales order is deleted on the tab beneath
        // it, so its data is out of date when its button is pressed.
        DeliveryOrderActivity order = Screens.openForResult(ops, DeliveryOrderActivity.class);
        tick(page, "E1526004");
        click(page.findViewById(R.id.delete_order_btn));
        click(dialog().findViewById(R.id.dlg_btn_confirm));
        ok(dialog());

        click(order.findViewById(R.id.button4));
        assertEquals("消息\n没有找到数据\n确定\n", text(dialog()));
        // The refusal comes as a message dialog with the server's text, and the screen stays open.
        assertFalse(order.isFinishing());
    }
}
