/*
 * Starts single screens directly, with hand-built intents or with Config statics, then checks what
 * they render, what they start and when they close. Each screen is built through start, which adds
 * the target class to an intent that carries only extras. The archive fixture is shared with
 * AllActivitiesTest. The row and rows helpers read list contents, and choose picks an entry in the
 * latest AlertDialog. Many tests sign in through App first, and tests that need data loaded in the
 * background poll with App.waitFor.
 */
package com.belvodex.hmp_001.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CopyOfSelectConfigActivity;
import com.belvodex.hmp_001.activity.DeliverCheckoutActivity;
import com.belvodex.hmp_001.activity.DpOrderInfoActivity;
import com.belvodex.hmp_001.activity.EvaluateActivity;
import com.belvodex.hmp_001.activity.HitsRankingActivity;
import com.belvodex.hmp_001.activity.LogisticsActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyCustomActivity;
import com.belvodex.hmp_001.activity.MyFeedBack;
import com.belvodex.hmp_001.activity.MyIndentActivity;
import com.belvodex.hmp_001.activity.MyScheduleMgrActivity;
import com.belvodex.hmp_001.activity.ProductInfoActivity;
import com.belvodex.hmp_001.activity.ProductListActivity;
import com.belvodex.hmp_001.activity.VehicleAnticipateActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesInfoActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesQueryActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.activity.VmsSoActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery4MainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery5dMainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQueryResultActivity;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_setting.activity.MoreActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies and prototypes that nothing starts do what their code does when started directly, with
 * what their code reads (the extras or statics their siblings' callers pass).
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Rule
    public final ExternalResource server = App.server();

    /**
     * setClass puts the component on the caller's intent, so callers pass a bare Intent carrying
     * only extras. setup() then runs the lifecycle through resume.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** An order DP0003 of 上海物流有限公司 with one vehicle a model given. */
    static VehicleArchives archive(String... matnrs) {
        SalesOrder order = new SalesOrder();
        order.setSalesOrderID("DP0003");
        order.setSubmitDate("2024-05-06");
        Customer customer = new Customer();
        customer.setCustomerName("上海物流有限公司");
        order.setCustomer(customer);
        List<ArchivesProduct> products = new ArrayList<ArchivesProduct>();
        for (int i = 0; i < matnrs.length; i++) {
            Product product = new Product();
            product.setMatnr(matnrs[i]);
            OrderProduct line = new OrderProduct();
            line.setProduct(product);
            ArchivesProduct vehicle = new ArchivesProduct();
            vehicle.setOrderProduct(line);
            vehicle.setVehicleNum("E3A20000" + (i + 1));
            vehicle.setVehicleSstatu("已交车");
            products.add(vehicle);
        }
        VehicleArchives archives = new VehicleArchives();
        archives.setSalesOrder(order);
        archives.setProductList(products);
        return archives;
    }

    /**
     * populateItems has the shadow lay out the adapter's rows as child views, so getChildAt can
     * reach a row that was never drawn.
     */
    private static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** The text of each row of a list (headers included, footers not), as its adapter draws it. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(App.text(adapter.getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    /** Picks the item with that text in the single-choice dialog showing now. */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static Spinner option(Activity screen, int row) {
        return (Spinner) ((LinearLayout) screen.findViewById(R.id.containerLL)).getChildAt(row).findViewById(R.id.spinner1);
    }

    @Test
    public void vmsSoActivityEmbedsTheOrderCreationScreen() {
        App.signIn("zhangsan", "123456");
        // The screen hosts child Activities through its LocalActivityManager. The checks require
        // the current child to be the order-creation screen and its view to be the only child of
        // containerBody.
        VmsSoActivity group = start(VmsSoActivity.class, new Intent());
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof VmsSoCreateMainActivity);
        LinearLayout body = (LinearLayout) group.findViewById(R.id.containerBody);
        assertEquals(1, body.getChildCount());
        assertTrue(body.getChildAt(0).findViewById(R.id.actv_matnr) != null);
    }

    @Test
    public void vehicleQuery4ListsTheArchivesVehiclesAndOpensTheArchive() {
        App.signIn("zhangsan", "123456");
        VmsVehicleQuery4MainActivity screen = start(VmsVehicleQuery4MainActivity.class,
                new Intent().putExtra("VehicleArchives", archive("CPD30", "CPCD50")));
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        View second = row(list, 1);
        assertEquals("CPCD50", ((TextView) second.findViewById(R.id.Action)).getText().toString());
        assertEquals("已交车", ((TextView) second.findViewById(R.id.textView9)).getText().toString());
        // Clicking textView4 in a row leads to the archive info screen, which shows the order
        // number of the archive that row belongs to.
        second.findViewById(R.id.textView4).performClick();
        VehicleArchivesInfoActivity info = App.next(screen, VehicleArchivesInfoActivity.class);
        assertEquals("DP0003", ((TextView) info.findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void vehicleQueryResultShowsEachOrderWithItsFirstThreeVehicles() {
        App.signIn("zhangsan", "123456");
        ArrayList<VehicleArchives> result = new ArrayList<VehicleArchives>(
                Arrays.asList(archive("CPD30"), archive("CPD30", "CPCD50", "CPD30", "CPCD50")));
        VmsVehicleQueryResultActivity screen = start(VmsVehicleQueryResultActivity.class,
                new Intent().putExtra("result", (Serializable) result));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView1);
        View one = row(list, 0);
        View four = row(list, 1);
        assertEquals("上海物流有限公司", ((TextView) one.findViewById(R.id.textView8)).getText().toString());
        assertEquals("1", ((TextView) one.findViewById(R.id.textView11)).getText().toString());
        assertEquals(View.GONE, one.findViewById(R.id.otherRL2).getVisibility());
        assertEquals("4", ((TextView) four.findViewById(R.id.textView11)).getText().toString());
        assertEquals("CPCD50", ((TextView) four.findViewById(R.id.Action2)).getText().toString());
        assertEquals(View.VISIBLE, four.findViewById(R.id.more).getVisibility());

        four.findViewById(R.id.otherRL3).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The intent started from the row still carries all four vehicles, not only the three
        // shown.
        assertEquals(4, ((VehicleArchives) opened.getSerializableExtra("VehicleArchives")).getProductList().size());
    }

    @Test
    public void vehicleQuery5dShowsTheConfigurationTheArchiveLeft() {
        ConfigureItems mast = new ConfigureItems();
        mast.setConfigureItemName("门架");
        mast.setConfigureItemText("4.5米门架");
        // Set before start because the screen reads the list while being created.
        Config.configList = new ArrayList<ConfigureItems>(Arrays.asList(mast));
        VmsVehicleQuery5dMainActivity screen = start(VmsVehicleQuery5dMainActivity.class, new Intent());
        View first = row((ListView) screen.findViewById(R.id.listView1), 0);
        assertEquals("4.5米门架", ((TextView) first.findViewById(R.id.textView4)).getText().toString());
        // Cleared so later tests in the same run do not see this list.
        Config.configList = null;
    }

    @Test
    public void myIndentRowsOpenTheLogisticsAndRatingPages() {
        MyIndentActivity screen = start(MyIndentActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listView_myIndent);
        // The ten rows come from the screen itself, since no extras or data are passed.
        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        first.findViewById(R.id.logistics_btn).performClick();
        assertTrue(App.text(App.next(screen, LogisticsActivity.class).findViewById(android.R.id.content)).endsWith("暂无物流信息\n"));
        first.findViewById(R.id.evaluate_btn).performClick();
        EvaluateActivity evaluate = App.next(screen, EvaluateActivity.class);
        evaluate.findViewById(R.id.evaluate_et).performClick();
        // After the field is clicked, its hint reads empty.
        assertEquals("", ((TextView) evaluate.findViewById(R.id.evaluate_et)).getHint().toString());
    }

    @Test
    public void deliverCheckoutShowsTheOrderAndDeliveryRowsAndDeletesOneOnConfirm() {
        Item vehicle = new Item();
        vehicle.setText4("E3025002");
        vehicle.setText2("CPD30");
        vehicle.setText8("98000.00");
        // The same Item is added twice, so the list has two identical rows.
        ArrayList<Item> vehicles = new ArrayList<Item>(Arrays.asList(vehicle, vehicle));
        DeliverCheckoutActivity screen = start(DeliverCheckoutActivity.class, new Intent()
                .putExtra("f_select", new Item()).putExtra("select", vehicles)
                .putExtra("xsdd_id_s", "0080001234").putExtra("deliverNum", "0090005678").putExtra("ticketname", "增票类型"));
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.test);
        // The order row and the delivery row are drawn from the "xsdd_id_s" and "deliverNum"
        // extras, each with its own delete button.
        assertEquals("销售订单号：0080001234\n删除销售订单\n发货单号：0090005678\n删除发货单\n", App.text(rows));
        assertEquals("增票类型", ((TextView) screen.findViewById(R.id.button1)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.vmsnumberAndmoney);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("E3025002  CPD30\n98000.00\n", App.text(list.getAdapter().getView(0, null, list)));

        rows.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button removes the row, as the next assertion shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted by the click so the row is gone before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("发货单号：0090005678\n删除发货单\n", App.text(rows));
        screen.findViewById(R.id.button3).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dpOrderInfoOffersOnlyTheConfirmButtonWhichCloses() {
        DpOrderInfoActivity screen = start(DpOrderInfoActivity.class, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button4).getVisibility());
        TextView confirm = (TextView) screen.findViewById(R.id.button3);
        assertEquals("确定", confirm.getText().toString());
        assertFalse(screen.isFinishing());
        confirm.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productListCopyFiltersAllModelsAndOpensTheProductInformation() {
        App.signIn("zhangsan", "123456");
        ProductListActivity screen = start(ProductListActivity.class, new Intent().putExtra("index", "0").putExtra("name", "所有车型"));
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // Rows arrive in the background, so the test polls until all 20 models are listed.
        App.waitFor(() -> rows(list).size() == 20);
        assertEquals("所有车型", ((TextView) screen.findViewById(R.id.titleName)).getText().toString());
        screen.findViewById(R.id.textView2).performClick();
        // The weight and fuel filters are picked from their dialogs. The search at imageButton1
        // then narrows the list to a single CPCD30 row.
        choose("2-3.5");
        screen.findViewById(R.id.textView3).performClick();
        choose("柴油");
        screen.findViewById(R.id.imageButton1).performClick();
        App.waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("CPCD30"));

        // A click at position 0 starts the product information screen with that row's Product as
        // the "product" extra.
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("CPCD30", ((Product) info.getSerializableExtra("product")).getMatnr());
    }

    @Test
    public void vehicleAnticipateListsMyOrdersWithTheirVehiclesAndOpensTheSearch() {
        // Emptied before sign-in so that state is in place when VehicleAnticipateActivity starts.
        VehicleApp.SALEROLE = "";
        // Takes the intent the sign-in screen started off its queue.
        shadowOf(App.signIn("zhangsan", "123456")).getNextStartedActivity();
        VehicleAnticipateActivity screen = start(VehicleAnticipateActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list_view);
        // Waits until the background load has put an adapter with two order groups on the list.
        App.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        String first = App.text(list.getExpandableListAdapter().getGroupView(0, false, null, list))
                + App.text(list.getExpandableListAdapter().getGroupView(1, false, null, list));
        // The text of both group headers is joined, so either header may hold each order number
        // and the vehicle number; the full text is the failure message.
        assertTrue(first, first.contains("DP20240315004") && first.contains("C5A100002") && first.contains("DP20261115005"));

        screen.findViewById(R.id.rigthBtn).performClick();
        // The search screen starts after background work, so the test polls until an intent has
        // been recorded.
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(VehicleArchivesQueryActivity.class.getName(), search.getComponent().getClassName());
        // Salesmen are passed as "name-number" strings. The whole array is the failure message.
        assertTrue(Arrays.asList(search.getStringArrayExtra("salerList")).toString(),
                Arrays.asList(search.getStringArrayExtra("salerList")).contains("王五-10000003"));
    }

    @Test
    public void copyOfSelectConfigShowsEachOptionAtItsChoiceAndClosesAtOnceWithoutOptions() {
        App.signIn("zhangsan", "123456");
        Product product = new Product();
        product.setMatnr("CPCD30");
        // Cleared so that the wait below ends only once the vehicle detail screen has loaded a
        // fresh list.
        Config.configList = null;
        start(VehicleDetailMainActivity.class, new Intent().putExtra("product", product)
                .putExtra("gonghuoqudao", "合肥工厂").putExtra("gonghuoqudao_value", "1000"));
        App.waitFor(() -> Config.configList != null);
        // Gives the first option a chosen text. The second option shows its own default, "无驾驶室".
        Config.configList.get(0).setConfigureItemText("4.5米门架");
        Intent intent = new Intent().putExtra("product", product).putExtra("gonghuoqudao_value", "1000");
        CopyOfSelectConfigActivity screen = start(CopyOfSelectConfigActivity.class, intent);
        assertEquals("门架\n4.5米门架\n驾驶室\n无驾驶室\n", App.text(screen.findViewById(R.id.containerLL)));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());

        // With an empty list, the no-data view shows, and back closes the screen at once.
        Config.configList = new ArrayList<ConfigureItems>();
        CopyOfSelectConfigActivity none = start(CopyOfSelectConfigActivity.class, intent);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data).getVisibility());
        none.onBackPressed();
        assertTrue(none.isFinishing());
    }

    @Test
    public void moreEntriesOpenTheirScreensAndTheRankingShowsMyRankAndScaledBars() {
        // Signs in and returns the main screen, whose rigthBtn opens the "more" list.
        MainActivityNew main = App.start("zhangsan", "123456");
        main.findViewById(R.id.rigthBtn).performClick();
        MoreActivity more = App.next(main, MoreActivity.class);
        ListView entries = (ListView) more.findViewById(com.belvodex.hmp_setting.R.id.lv_more);
        // Expected targets of the first four entries in the "more" list, by position.
        List<Class<? extends Activity>> opened = Arrays.asList(MyScheduleMgrActivity.class, MyCustomActivity.class,
                HitsRankingActivity.class, MyFeedBack.class);
        for (int i = 0; i < opened.size(); i++) {
            // Each click's intent is popped and checked, and that screen is built to prove it
            // starts.
            shadowOf(entries).performItemClick(i);
            Intent entry = shadowOf(more).getNextStartedActivity();
            assertEquals(opened.get(i).getName(), entry.getComponent().getClassName());
            Robolectric.buildActivity(opened.get(i), entry).setup();
        }

        // Position 2 is the ranking entry, clicked again so its screen can be inspected.
        shadowOf(entries).performItemClick(2);
        HitsRankingActivity ranking = App.next(more, HitsRankingActivity.class);
        ListView list = (ListView) ranking.findViewById(R.id.list);
        App.waitFor(() -> rows(list).size() == 4);
        // The first row, a header, holds the user's rank and score; the rows after it are name and
        // score. Bars are scaled to the top score: 100 out of 250 is 40, which the adapter's row
        // at index 2 shows.
        assertEquals(Arrays.asList("张三  当前排名：2  我的积分：100", "李四 250", "张三 100", "王五 40"), rows(list));
        assertEquals(40, ((ProgressBar) list.getAdapter().getView(2, null, list).findViewById(R.id.progressBar)).getProgress());
    }
}
