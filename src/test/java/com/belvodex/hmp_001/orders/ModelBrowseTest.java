/*
 * Checks the order menu grid on the my-page tab and the model screens reached from the
 * create-order page: category lists, the all-models list with paging and filters, text search, the
 * hot-selling ranking, and favourites and history. Each test runs against a newly started
 * StubServer and a reset database. createOrder signs in, taps the "创建订单" grid cell and returns the
 * opened page. Rows of that page's list are reached by position: 0 opens the ranking, 1 all models
 * and 3 a category. models waits for the list and returns its row texts from Shop.rows.
 */
package com.belvodex.hmp_001.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CollectAndHistoryActivity;
import com.belvodex.hmp_001.activity.CreateDPOrderActivity;
import com.belvodex.hmp_001.activity.MotorcycleTypeMainActivity;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.activity.MyOrderExaminationActivity;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.OrderAuditActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The order-menu grid, browsing, filtering, searching and ranking models, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class ModelBrowseTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Shop.freshDatabase();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static VmsSoCreateMainActivity createOrder() {
        MyHeliMainActivity my = Shop.myPage("zhangsan", "123456");
        Shop.gridCell(my, "创建订单");
        return Shop.opened(my, VmsSoCreateMainActivity.class);
    }

    private static List<String> models(MotorcycleTypeMainActivity list) {
        ListView view = (ListView) list.findViewById(R.id.listView1);
        // The wait ends as soon as either the list has an adapter or LinearLayout1 is visible.
        App.waitFor(() -> view.getAdapter() != null || list.findViewById(R.id.LinearLayout1).getVisibility() == View.VISIBLE);
        return Shop.rows(view);
    }

    @Test
    public void orderGridShowsTheUsersOrderMenusAndOpensEach() {
        App.serialRequests();
        Shop.inCart("CPD15", 1, 80000);
        MyHeliMainActivity my = Shop.myPage("zhangsan", "123456");
        GridView grid = (GridView) my.findViewById(R.id.menugridview);
        // Each grid cell's text is cut at its first space and only the first word kept, so the
        // menu names are compared in grid order.
        assertEquals(Arrays.asList("创建订单", "我的订单审批", "我的订单查询", "订单驳回"), Shop.rows(grid).stream()
                .map(r -> r.split(" ")[0]).collect(java.util.stream.Collectors.toList()));
        Shop.gridCell(my, "我的订单审批");
        Shop.opened(my, OrderAuditActivity.class);
        Shop.gridCell(my, "我的订单查询");
        Shop.opened(my, MyOrderExaminationActivity.class);
        Shop.gridCell(my, "订单驳回");
        assertEquals(MyOrderRejectActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        // Each menu sets the shared static VehicleApp.dpactivity as it opens its screen. The
        // reject screen sets ReviseDPOrderActivity and create-order sets CreateDPOrderActivity, so
        // the last menu opened decides the value.
        assertEquals(ReviseDPOrderActivity.class, VehicleApp.dpactivity);
        Shop.gridCell(my, "创建订单");
        assertEquals(VmsSoCreateMainActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CreateDPOrderActivity.class, VehicleApp.dpactivity);
        App.waitFor(() -> ((List<?>) new SalesOrderMethod(RuntimeEnvironment.getApplication()).sqliteSelectAction(200002, null)).isEmpty());
        // The screens opened above answer within this test, not during the next one's start.
        App.settle();
    }

    @Test
    public void aCategoryRowListsTheModelsOfThatCategory() {
        VmsSoCreateMainActivity create = createOrder();
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 3, 0);
        MotorcycleTypeMainActivity list = Shop.opened(create, MotorcycleTypeMainActivity.class);
        assertEquals("电动平衡重叉车", ((TextView) list.findViewById(R.id.titleName)).getText().toString());
        assertEquals(Arrays.asList("CPD15 1.5吨电动平衡重叉车", "CPD35 3.5吨电动平衡重叉车"), models(list));
        // RelativeLayout3 is hidden in a category's list.
        assertEquals(View.GONE, list.findViewById(R.id.RelativeLayout3).getVisibility());

        Shop.tapRow((ListView) list.findViewById(R.id.listView1), "CPD35");
        Shop.shown(Shop.opened(list, VehicleDetailMainActivity.class), "CPD35");
    }

    @Test
    public void tonnagePowerAndTransmissionFilterAllModels() {
        VmsSoCreateMainActivity create = createOrder();
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        MotorcycleTypeMainActivity list = Shop.opened(create, MotorcycleTypeMainActivity.class);
        // A full first page holds 20 models. The footer row's first child is the load-more
        // control.
        assertEquals(20, models(list).size());
        // A full page offers the rest below it; the last, short page ends the paging.
        ListView view = (ListView) list.findViewById(R.id.listView1);
        View more = ((android.view.ViewGroup) view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The next page brings one more row, 21 in all. Being shorter than a page, it ends the
        // paging with a toast and hides the control.
        App.waitFor(() -> Shop.rows(view).size() == 21);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, more.getVisibility());
        // The tonnage and transmission filters together leave two models. Adding the power filter
        // leaves CPCD30 only, so each filter narrows what the others left.
        list.findViewById(R.id.textView2).performClick();
        Shop.choose("2-3.5");
        list.findViewById(R.id.textView4).performClick();
        Shop.choose("液力");
        list.findViewById(R.id.imageButton1).performClick();
        App.waitFor(() -> Shop.rows((ListView) list.findViewById(R.id.listView1)).size() == 2);
        list.findViewById(R.id.textView3).performClick();
        Shop.choose("柴油");
        list.findViewById(R.id.imageButton1).performClick();
        App.waitFor(() -> Shop.rows((ListView) list.findViewById(R.id.listView1)).size() == 1);
        assertEquals(Arrays.asList("CPCD30 3吨内燃平衡重叉车"), Shop.rows((ListView) list.findViewById(R.id.listView1)));
    }

    @Test
    public void searchFindsModelsByMaterialCodeOrName() {
        VmsSoCreateMainActivity create = createOrder();
        ((TextView) create.findViewById(R.id.actv_matnr)).setText("cpcd");
        create.findViewById(R.id.img_searchMatnr).performClick();
        MotorcycleTypeMainActivity found = Shop.opened(create, MotorcycleTypeMainActivity.class);
        assertEquals("所有车型", ((TextView) found.findViewById(R.id.titleName)).getText().toString());
        assertEquals(Arrays.asList("CPCD30 3吨内燃平衡重叉车", "CPCD50 5吨内燃平衡重叉车"), models(found));

        ((TextView) found.findViewById(R.id.actv_matnr)).setText("仓储");
        found.findViewById(R.id.img_searchMatnr).performClick();
        App.waitFor(() -> Shop.rows((ListView) found.findViewById(R.id.listView1)).size() == 1);
        assertEquals("CQD16 1.6吨前移式仓储叉车", Shop.rows((ListView) found.findViewById(R.id.listView1)).get(0));

        ((TextView) create.findViewById(R.id.actv_matnr)).setText("  ");
        create.findViewById(R.id.img_searchMatnr).performClick();
        assertEquals("请输入检索信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBannerOpensTheHotSellingRanking() {
        VmsSoCreateMainActivity create = createOrder();
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        MotorcycleTypeMainActivity hot = Shop.opened(create, MotorcycleTypeMainActivity.class);
        // The ranking keeps the server's order, and its page hides the search field.
        assertEquals("热销车型", ((TextView) hot.findViewById(R.id.titleName)).getText().toString());
        assertEquals(Arrays.asList("CPCD30 3吨内燃平衡重叉车", "CPD15 1.5吨电动平衡重叉车", "CQD16 1.6吨前移式仓储叉车"), models(hot));
        assertEquals(View.GONE, hot.findViewById(R.id.actv_matnr).getVisibility());
    }

    @Test
    public void favouritesAndHistoryComeFromTheServerWhenTheLocalListsAreEmpty() {
        VmsSoCreateMainActivity create = createOrder();
        create.findViewById(R.id.rightText).performClick();
        CollectAndHistoryActivity lists = Shop.opened(create, CollectAndHistoryActivity.class);
        // Page 0 shows favourites. Switching the pager to page 1 shows history, and both are
        // awaited because they load asynchronously.
        App.waitFor(() -> App.text(lists.getWindow().getDecorView()).contains("CPCD50"));
        ((android.support.v4.view.ViewPager) lists.findViewById(R.id.pager)).setCurrentItem(1);
        App.waitFor(() -> App.text(lists.getWindow().getDecorView()).contains("CPD15"));

        // The history list is looked up inside the pager's second child, which holds while both
        // pages are attached in page order.
        ListView history = (ListView) ((android.support.v4.view.ViewPager) lists.findViewById(R.id.pager)).getChildAt(1)
                .findViewById(com.belvodex.hmp_tools.R.id.list_view);
        Shop.tapRow(history, "CPD15");
        Shop.shown(Shop.opened(lists, VehicleDetailMainActivity.class), "CPD15");
    }
}
