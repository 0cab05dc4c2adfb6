/*
 * Robolectric tests that drive a forklift model's order page through its screens against the stub
 * server, then check texts, toasts, started intents, the static Config.configList and the local
 * cart. Before each test, requests are made serial, the stub server starts and the app's static
 * database helpers are cleared; after each test the server stops. The createOrder and model
 * helpers chain the steps sign-in, My page grid, 创建订单, first category and model row, so that every
 * test starts on a loaded model page. enclosedCabPicked builds on model to leave a conflicting
 * option picked on the options screen.
 */
package com.belvodex.hmp_001.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CollectAndHistoryActivity;
import com.belvodex.hmp_001.activity.CreateDPOrderActivity;
import com.belvodex.hmp_001.activity.MotorcycleTypeMainActivity;
import com.belvodex.hmp_001.activity.MyCustomerActivity_1;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.activity.ProductInfoActivity;
import com.belvodex.hmp_001.activity.SelectConfigActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.picShow.ImgShowActivity;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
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

/** A model's order page, its favourite, supply channel, options, product information, adding it to the order, the sold-to parties. */
@RunWith(RobolectricTestRunner.class)
public class OrderPageTest {

    @Before
    public void startServer() throws Exception {
        // Set before anything else, so that every request of the test, from the sign-in on, runs
        // in the serial mode.
        App.serialRequests();
        StubServer.start();
        // Clears the app's static database helpers so that the local cart starts empty;
        // anOptionLeftInConflict expects cart() to hold 0 lines after a refused add.
        Shop.freshDatabase();
    }

    @After
    public void stopServer() {
        // Each test starts its own server, and JUnit runs this step even after a failed test, so
        // the next test can start the server again.
        StubServer.stop();
    }

    /** My page → 创建订单. */
    static VmsSoCreateMainActivity createOrder() {
        // Signs in as zhangsan; the result is the local activity manager's current page, whose
        // menu grid holds the 创建订单 cell.
        MyHeliMainActivity my = Shop.myPage("zhangsan", "123456");
        Shop.gridCell(my, "创建订单");
        // Shop.opened throws unless the grid tap started VmsSoCreateMainActivity, then returns
        // that activity.
        return Shop.opened(my, VmsSoCreateMainActivity.class);
    }

    /** My page → 创建订单 → the first category → the model's row. */
    static VehicleDetailMainActivity model(String matnr) {
        // Each call signs in again and opens a fresh 创建订单 screen, so pages from two calls share no
        // create screen.
        return model(createOrder(), matnr);
    }

    static VehicleDetailMainActivity model(VmsSoCreateMainActivity create, String matnr) {
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        // The click above on position 1, the first category, must have started the model list, or
        // Shop.opened throws.
        MotorcycleTypeMainActivity list = Shop.opened(create, MotorcycleTypeMainActivity.class);
        ListView models = (ListView) list.findViewById(R.id.listView1);
        // The model rows arrive from the stub server after the list opens, so the tap waits for an
        // adapter with at least one row; tapping earlier would fail in Shop.tapRow with the matnr
        // not listed.
        App.waitFor(() -> models.getAdapter() != null && Shop.rows(models).size() > 0);
        // Shop.tapRow matches rows that contain the text, so the first row whose drawn text
        // contains matnr is the one tapped.
        Shop.tapRow(models, matnr);
        // Shop.shown waits until textView1 starts with matnr and a space, so the returned page has
        // loaded this model and not an earlier one.
        return Shop.shown(Shop.opened(list, VehicleDetailMainActivity.class), matnr);
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast accepts any TextView, so EditText fields can be read this way too.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Compares the latest toast with the text exactly and polls until they match; an identical
        // toast left by an earlier step of the same test would match at once.
        App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    static List<OrderProduct> cart() {
        // Reads the cart through the app's own SalesOrderMethod with query code 200002 and no
        // argument; the cast assumes OrderProduct lines, which the assertions on getFlag and
        // getFreight rely on.
        return (List<OrderProduct>) new SalesOrderMethod(RuntimeEnvironment.getApplication()).sqliteSelectAction(200002, null);
    }

    /** The model page's options opened on 合肥工厂, the enclosed cab (in conflict there) picked and its hint shown. */
    private static SelectConfigActivity enclosedCabPicked(VehicleDetailMainActivity page) {
        // Each choice sends a check; on the pool they race over the screen's lists.
        App.serialRequests();
        // Keeps the list object shown before the channel is picked; the wait below compares by
        // reference, so it passes only once the reload has assigned a new list.
        Object shown = Config.configList;
        Shop.chooseChannel(page, "合肥工厂");
        // The channel reloads the model's options on a thread of its own; the options open on the new list.
        App.waitFor(() -> deliveryPage(page).contains("SupplywayCode=1000") && Config.configList != shown);
        // relativeLayout is the options row; it refuses with a toast while no channel is set,
        // which is why the channel is picked first.
        page.findViewById(R.id.relativeLayout).performClick();
        SelectConfigActivity options = Shop.opened(page, SelectConfigActivity.class);
        LinearLayout rows = (LinearLayout) options.findViewById(R.id.containerLL);
        // CPCD30 has exactly two option rows here: index 0 holds the 门架 values and index 1 the 驾驶室
        // values, and the indexes used below and in the tests depend on this.
        assertEquals(2, rows.getChildCount());
        App.waitFor(() -> true);
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner1)).setSelection(1);
        // Selecting item 1 of the second spinner picks the enclosed cab; the hint turns visible
        // only after that choice is found to conflict, so the helper waits for it.
        App.waitFor(() -> options.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        // App.settle is called so that work following the hint has finished before the caller acts
        // on the screen.
        App.settle();
        return options;
    }

    private static String deliveryPage(VehicleDetailMainActivity page) {
        // The shadow records the last URL passed to loadUrl; it is null until a delivery page has
        // loaded, for example before any channel is picked.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // A null URL is turned into a string that contains nothing, so the waits on SupplywayCode
        // keep polling instead of failing on null.
        return url == null ? "" : url;
    }

    @Test
    public void aModelsOrderPageShowsTheModelAndItsStandardOptions() {
        VmsSoCreateMainActivity create = createOrder();
        // The same create screen is reused below for a second model, hence model(create, …) rather
        // than model(String).
        VehicleDetailMainActivity page = model(create, "CPCD30");
        assertEquals("CPCD30    3吨内燃平衡重叉车", text(page, R.id.textView1));
        assertEquals("收藏", text(page, R.id.colectTV));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button2).getVisibility());
        // Config.configList is the static list the page fills with the model's options: M300 at
        // index 0 and C0 at index 1 for CPCD30.
        assertEquals("M300", Config.configList.get(0).getConfigureItemValue());
        assertEquals("C0", Config.configList.get(1).getConfigureItemValue());

        // A model the server has no options for says so and can't be ordered with the last model's options.
        ((ListView) create.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        // model(create, …) is not used for this model because it ends in Shop.shown, which waits
        // for the title; this page is checked through its failure toast instead.
        MotorcycleTypeMainActivity list = Shop.opened(create, MotorcycleTypeMainActivity.class);
        ListView models = (ListView) list.findViewById(R.id.listView1);
        App.waitFor(() -> models.getAdapter() != null && Shop.rows(models).size() > 0);
        Shop.tapRow(models, "FD450-01");
        VehicleDetailMainActivity none = Shop.opened(list, VehicleDetailMainActivity.class);
        toast("数据加载失败");
        // Both add buttons, button1 and button2, are INVISIBLE, not GONE, once loading the options
        // has failed.
        assertEquals(View.INVISIBLE, none.findViewById(R.id.button1).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void aFavouriteIsKeptAndRemovedAndTheNextVisitShowsIt() {
        VmsSoCreateMainActivity create = createOrder();
        // rightText on the create screen opens the favourites list; the wait shows it loads, with
        // CPCD50, before any favourite is changed.
        create.findViewById(R.id.rightText).performClick();
        CollectAndHistoryActivity lists = Shop.opened(create, CollectAndHistoryActivity.class);
        App.waitFor(() -> App.text(lists.getWindow().getDecorView()).contains("CPCD50"));

        // The category is opened again from the same create screen after the favourites list was
        // opened from it.
        VehicleDetailMainActivity page = model(create, "CPCD30");
        page.findViewById(R.id.collectLL).performClick();
        toast("收藏成功！");
        assertEquals("取消收藏", text(page, R.id.colectTV));
        create.findViewById(R.id.rightText).performClick();
        // A second list is opened so that the new favourite is read from a fresh load, not from
        // the first list.
        CollectAndHistoryActivity again = Shop.opened(create, CollectAndHistoryActivity.class);
        App.waitFor(() -> App.text(again.getWindow().getDecorView()).contains("CPCD30"));

        page.findViewById(R.id.collectLL).performClick();
        toast("取消收藏成功！");
        assertEquals("收藏", text(page, R.id.colectTV));
        // A page opened directly, with no channel, shows 收藏 again, so the removal holds across
        // visits and not only on the open page.
        assertEquals("收藏", text(Shop.modelPage("CPCD30", "3吨内燃平衡重叉车", null, null), R.id.colectTV));
    }

    @Test
    public void choosingASupplyChannelShowsItsDeliveryTimes() {
        VehicleDetailMainActivity page = model("CPCD30");
        Shop.chooseChannel(page, "合肥工厂");
        // Picking 合肥工厂 loads the delivery page into webView with SupplywayCode=1000, the same
        // value the tests pass as channel value for 合肥工厂.
        App.waitFor(() -> deliveryPage(page).contains("SupplywayCode=1000"));
        assertEquals("合肥工厂", text(page, R.id.textView_gonghuo));
        // The base address comes from the hmp.web system property; if it is missing, the prefix
        // starts with null and the check fails.
        assertTrue(deliveryPage(page).startsWith(System.getProperty("hmp.web") + "/VehicleDeliveryInfo.aspx"));
    }

    @Test
    public void aChannelThatCannotSupplyTheModelOrOneFixedByTheCallerIsRefused() {
        VehicleDetailMainActivity page = model("CPCD50");
        // CPCD50 cannot be supplied through 合肥工厂, so the choice is refused with a toast and the
        // row keeps its 供货渠道 placeholder.
        Shop.chooseChannel(page, "合肥工厂");
        toast("该供货渠道不能选配此车型");
        assertEquals("供货渠道", text(page, R.id.textView_gonghuo));

        // A channel and its value passed in the intent fix the channel; tapping the channel row
        // then only toasts and keeps 宝鸡工厂.
        VehicleDetailMainActivity fixed = Shop.modelPage("CPCD30", "3吨内燃平衡重叉车", "宝鸡工厂", "2000");
        fixed.findViewById(R.id.relativeLayout_gh).performClick();
        // Read at once, without waiting, because the refusal comes straight from the click.
        assertEquals("供货渠道不可修改,如要修改请返回重新选择!", ShadowToast.getTextOfLatestToast());
        assertEquals("宝鸡工厂", text(fixed, R.id.textView_gonghuo));
    }

    @Test
    public void optionsAreCheckedWithSapThenTheNonStandardModelJoinsTheOrder() {
        VehicleDetailMainActivity page = model("CPCD30");
        SelectConfigActivity options = enclosedCabPicked(page);
        LinearLayout rows = (LinearLayout) options.findViewById(R.id.containerLL);
        View hint = options.findViewById(R.id.tv_hint);
        // rightText runs the final check of the options; after it the hint is GONE and the
        // conflicting cab has been replaced by 无驾驶室.
        options.findViewById(R.id.rightText).performClick();
        App.settle();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("无驾驶室", ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner1)).getSelectedItem());
        App.waitFor(() -> true);
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinner1)).setSelection(1);
        // Item 1 of the first spinner is 4.5米门架; the wait also needs CPCD30 among VehicleApp's
        // visible config items and the first row's label drawn in opaque red, 0xFFFF0000.
        App.waitFor(() -> VehicleApp.getVisibleConfigItems().containsKey("CPCD30")
                && "4.5米门架".equals(((Spinner) rows.getChildAt(0).findViewById(R.id.spinner1)).getSelectedItem())
                && ((TextView) rows.getChildAt(0).findViewById(R.id.TextView1)).getCurrentTextColor() == 0xFFFF0000);
        // backBtn closes the options; configList must then hold M450 as its first value, which the
        // order line below carries.
        options.findViewById(R.id.backBtn).performClick();
        App.waitFor(() -> options.isFinishing());
        assertEquals("M450", Config.configList.get(0).getConfigureItemValue());

        ((EditText) page.findViewById(R.id.editText2)).setText("86000");
        // button1 adds the configured model; the price in editText2 is set first because an empty
        // price is refused.
        page.findViewById(R.id.button1).performClick();
        // The next screen starts only after the server answers, so the test polls the shadow for a
        // started intent instead of reading it at once.
        App.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VmsSoCreateMainActivity.class.getName(), next.getComponent().getClassName());
        // The channel value 1000 goes back to the create screen with the intent.
        assertEquals("1000", next.getStringExtra("gonghuoqudao_value"));
        OrderProduct line = cart().get(0);
        // Flag 2 is the value Shop.inCart also gives a line that has options, with 1 for a line
        // without.
        assertEquals("2", line.getFlag());
        assertEquals("M450", line.getProduct().getConfigureItems().get(0).getConfigureItemValue());
    }

    @Test
    public void anOptionLeftInConflictIsRefusedWhenTheModelIsAdded() {
        VehicleDetailMainActivity page = model("CPCD30");
        SelectConfigActivity options = enclosedCabPicked(page);
        // The system back closes the options without a final check, keeping the conflicting cab.
        options.onBackPressed();
        // C1, the enclosed cab, is still the second value, because no final check replaced it.
        assertEquals("C1", Config.configList.get(1).getConfigureItemValue());

        ((EditText) page.findViewById(R.id.editText2)).setText("86000");
        // Adding now sends the conflicting cab with the model, and the add is refused with a
        // toast.
        page.findViewById(R.id.button1).performClick();
        toast("全封闭驾驶室不适用于该供货渠道");
        // A refused add leaves the local cart with no line.
        assertEquals(0, cart().size());
    }

    @Test
    public void optionsNeedAChannelAndAConfigurableModel() {
        VehicleDetailMainActivity page = model("CPCD30");
        // Without a channel the options row only toasts, read at once since it comes from the
        // click.
        page.findViewById(R.id.relativeLayout).performClick();
        assertEquals("请先选择供货渠道!", ShadowToast.getTextOfLatestToast());

        VehicleDetailMainActivity fixed = Shop.modelPage("CPYD25", "2.5吨液化气叉车", "合肥工厂", "1000");
        // Shop.greyed waits for the options label to turn grey, the sign that the validity check
        // has marked CPYD25 as not configurable, before the row is tapped.
        Shop.greyed(fixed);
        fixed.findViewById(R.id.relativeLayout).performClick();
        assertEquals("此产品为不可选配产品", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null, so the refused tap started no options screen.
        assertEquals(null, shadowOf(fixed).getNextStartedActivity());
    }

    @Test
    public void productInformationShowsFeaturesAndTechnicalParameters() {
        VehicleDetailMainActivity page = model("CPCD30");
        // linearLayout10 opens the product information; its texts are loaded as data through
        // loadDataWithBaseURL, so the shadow's last loaded data is polled.
        page.findViewById(R.id.linearLayout10).performClick();
        ProductInfoActivity info = Shop.opened(page, ProductInfoActivity.class);
        WebView web = (WebView) info.findViewById(R.id.webView);
        App.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("低油耗发动机"));
        // btn_jscs switches the same WebView to the technical parameters; they are read at once,
        // so the switch is done when the click returns.
        info.findViewById(R.id.btn_jscs).performClick();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("额定起重量"));

        // Its two pictures, in the pager and full screen; one that fails to load shows a toast.
        ViewGroup pager = (ViewGroup) info.findViewById(R.id.viewPager);
        // Both pager pages must exist and count as loaded by the helper below before a picture is
        // tapped.
        App.waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0), R.id.image) && loaded(pager.getChildAt(1), R.id.image));
        pager.getChildAt(0).performClick();
        ImgShowActivity pictures = Shop.opened(info, ImgShowActivity.class);
        // The full-screen pages are the children of the first child of linearlayout, checked the
        // same way with image_zoom.
        ViewGroup pages = (ViewGroup) ((ViewGroup) pictures.findViewById(R.id.linearlayout)).getChildAt(0);
        App.waitFor(() -> pages.getChildCount() == 2 && loaded(pages.getChildAt(0), R.id.image_zoom) && loaded(pages.getChildAt(1), R.id.image_zoom));
        // A null latest toast shows that no step of this test toasted at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A model without pictures or texts.
        VehicleDetailMainActivity other = model("CPCD50");
        // model signs in again, so this page comes from a fresh create screen.
        other.findViewById(R.id.linearLayout10).performClick();
        WebView none = (WebView) Shop.opened(other, ProductInfoActivity.class).findViewById(R.id.webView);
        App.waitFor(() -> shadowOf(none).getLastLoadDataWithBaseURL() != null);
        // With no texts for CPCD50, the whole loaded data is exactly the not_data string.
        assertEquals(other.getString(R.string.not_data), shadowOf(none).getLastLoadDataWithBaseURL().data);
    }

    /** Whether the picture page has finished loading into its image view. */
    private static boolean loaded(View page, int image) {
        // A page counts as loaded when its loading view is GONE and its image view holds a
        // BitmapDrawable; pager pages use image and full-screen pages image_zoom.
        return page.findViewById(R.id.loading).getVisibility() == View.GONE
                && ((android.widget.ImageView) page.findViewById(image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
    }

    @Test
    public void theConfiguredModelGoesIntoTheOrderAndTheOrderFormOpens() {
        VehicleDetailMainActivity page = model("CPCD30");
        Shop.chooseChannel(page, "合肥工厂");
        App.waitFor(() -> deliveryPage(page).contains("SupplywayCode=1000"));
        // numadd(null) calls the page's plus handler directly and raises the count from its
        // default 1 to 2, which the form's row shows as CPCD30 2 85000.0 标准.
        page.numadd(null);
        ((EditText) page.findViewById(R.id.editText2)).setText("85000");
        ((EditText) page.findViewById(R.id.editText3)).setText("1200");
        // button2 adds the model without options and opens the order form.
        page.findViewById(R.id.button2).performClick();
        App.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        CreateDPOrderActivity form = Shop.opened(page, CreateDPOrderActivity.class);
        // The title's product count fills in only after the form loads, so the test waits for
        // 产品(1).
        App.waitFor(() -> text(form, R.id.textView14).equals("产品(1)"));
        assertEquals("合肥工厂", text(form, R.id.textView20));
        // Shop.rows joins a row's texts with spaces, giving matnr, count, price as a double, and
        // 标准.
        assertEquals(Arrays.asList("CPCD30 2 85000.0 标准"), Shop.rows((ListView) form.findViewById(R.id.listView1)));
        // The freight typed in editText3, 1200, is stored on the cart line as 1200.0.
        assertEquals(1200.0, cart().get(0).getFreight(), 0);
        // The model must also show up, matched by matnr, in the list SalesOrderMethod returns for
        // query code 200010.
        App.waitFor(() -> ((List<?>) new SalesOrderMethod(RuntimeEnvironment.getApplication()).sqliteSelectAction(200010, null)).stream()
                .anyMatch(p -> "CPCD30".equals(((com.belvodex.hmp_001.vo.product.Product) p).getMatnr())));
    }

    @Test
    public void addingAModelChecksQuantityPriceChannelAndValidity() {
        VehicleDetailMainActivity page = model("CPCD30");
        EditText count = (EditText) page.findViewById(R.id.editText1);
        // 1001 lies outside 1 to 1000, so the field is reset to 1 and a toast names the range;
        // both are read at once since the check runs on the text change.
        count.setText("1001");
        assertEquals("数量取值范围1~1000", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        // button2 checks in order, stopping at the first failure: price first, then channel.
        page.findViewById(R.id.button2).performClick();
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.editText2)).setText("85000");
        page.findViewById(R.id.button2).performClick();
        assertEquals("请选择供货渠道!", ShadowToast.getTextOfLatestToast());
        // button1 refuses the missing channel with its own wording, 请先选择供货渠道!.
        page.findViewById(R.id.button1).performClick();
        assertEquals("请先选择供货渠道!", ShadowToast.getTextOfLatestToast());

        // With CPCD30 put into VehicleApp's select fleet, adding CPCD30 on a page whose channel is
        // fixed is refused as already in the current order.
        VehicleApp.getSelectFleet().add("CPCD30");
        VehicleDetailMainActivity fixed = Shop.modelPage("CPCD30", "3吨内燃平衡重叉车", "合肥工厂", "1000");
        ((EditText) fixed.findViewById(R.id.editText2)).setText("85000");
        fixed.findViewById(R.id.button1).performClick();
        assertEquals("您的当前订单已有该种车型:CPCD30请选择其他车辆或新建订单", ShadowToast.getTextOfLatestToast());

        VehicleDetailMainActivity deleted = Shop.modelPage("CPQD18", "1.8吨汽油叉车", "合肥工厂", "1000");
        // The wait on the grey label makes sure the validity result for CPQD18 is in before
        // button2 is tapped; the tap then only toasts and starts nothing.
        Shop.greyed(deleted);
        deleted.findViewById(R.id.button2).performClick();
        assertEquals("抱歉，此产品SAP标识中已删除（不再生产）若要下单请联系您的网点管理人员", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(deleted).getNextStartedActivity());
    }

    @Test
    public void theSoldToPartiesAreListedAndSearched() {
        VehicleDetailMainActivity page = model("CPCD30");
        // rightText on the model page opens the sold-to parties, two of which come back from the
        // stub server.
        page.findViewById(R.id.rightText).performClick();
        MyCustomerActivity_1 parties = Shop.opened(page, MyCustomerActivity_1.class);
        ListView list = (ListView) parties.findViewById(R.id.listView1);
        App.waitFor(() -> Shop.rows(list).size() == 2);
        assertEquals(Arrays.asList("上海宏达物流有限公司", "杭州顺通仓储有限公司"), Shop.rows(list));
        ((EditText) parties.findViewById(R.id.edt_matnr)).setText("杭州");
        // Searching filters the shown rows by the typed text: 杭州 keeps one party and 北京 keeps
        // none.
        parties.findViewById(R.id.img_searchMatnr).performClick();
        assertEquals(Arrays.asList("杭州顺通仓储有限公司"), Shop.rows(list));
        ((EditText) parties.findViewById(R.id.edt_matnr)).setText("北京");
        parties.findViewById(R.id.img_searchMatnr).performClick();
        assertEquals(0, Shop.rows(list).size());
        // An empty search result shows LinearLayout1.
        assertEquals(View.VISIBLE, parties.findViewById(R.id.LinearLayout1).getVisibility());
    }
}
