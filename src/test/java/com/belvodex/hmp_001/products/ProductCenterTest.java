/*
 * Drives the product centre against a stub server that is started before each test and stopped
 * after it; base holds the address the start call returns, so picture URLs can point at it.
 * Browsing tests sign in, switch to the product tab and walk from root series to sub-series to
 * product lists by tapping rows, waiting at each step for a known name before tapping on. Detail
 * tests either tap into a product or build the detail screen directly from a product ID and a
 * picture URL. Search tests open the search screen's pick lists, which appear as alert dialogs on
 * touch, and then run the search from the menu.
 */
package com.belvodex.hmp_001.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.ProductCenterDetailActivtiy;
import com.belvodex.hmp_001.activity.ProductCenterLastListActivtiy;
import com.belvodex.hmp_001.activity.ProductCenterListActivtiy;
import com.belvodex.hmp_001.activity.ProductCenterSearchActivity;
import com.belvodex.hmp_001.activity.ProductCenterSubListActivtiy;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.picShow.ImgShowActivity;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The product centre tab: series, products, a product's page, its picture full screen, and the search. */
@RunWith(RobolectricTestRunner.class)
public class ProductCenterTest {

    /**
     * Base URL returned by StubServer.start(). product() joins it with an image path, so it is
     * only meaningful between startServer and stopServer.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        base = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static String shown(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    private static ListView list(Activity a) {
        // The id comes from the hmp_tools library's R, not the app's.
        ListView list = (ListView) a.findViewById(com.belvodex.hmp_tools.R.id.list_view);
        // populateItems makes the shadow lay out the adapter's rows as children; without it,
        // getChildAt in tapRow would have no row view to pass.
        shadowOf(list).populateItems();
        return list;
    }

    private static <T extends Activity> T tapRow(Activity a, int position, Class<T> next) {
        ListView list = list(a);
        // Passes the same number as position and id, then hands back the screen of type next that
        // the row click started.
        list.performItemClick(list.getChildAt(position), position, position);
        return App.next(a, next);
    }

    /** Signs in and chooses the product tab, as a user does. */
    private static MainActivityNew productTab() {
        MainActivityNew main = App.start("zhangsan", "123456");
        // Checks the tab button on the group, as a tap would, instead of opening the product
        // screen some other way.
        main.radioGroup.check(R.id.productBtn);
        return main;
    }

    /**
     * Walks the first root series, then its first sub-series, then that series' product list. Each
     * wait is for a name known from the stub data, so a tap never lands on a list that is still
     * loading. Row 0 of the roots is 内燃平衡重式叉车, as the browsing test shows.
     */
    private static ProductCenterLastListActivtiy products() {
        ProductCenterListActivtiy roots = (ProductCenterListActivtiy) productTab().getLocalActivityManager().getCurrentActivity();
        App.waitFor(() -> shown(roots).contains("电动叉车"));
        ProductCenterSubListActivtiy series = tapRow(roots, 0, ProductCenterSubListActivtiy.class);
        App.waitFor(() -> shown(series).contains("4-5吨系列"));
        ProductCenterLastListActivtiy products = tapRow(series, 0, ProductCenterLastListActivtiy.class);
        App.waitFor(() -> shown(products).contains("CPCD35内燃叉车"));
        return products;
    }

    private ProductCenterDetailActivtiy product(String id) {
        // Opens the detail screen directly with the two extras it reads: a product ID and a
        // picture URL on the stub server.
        Intent intent = new Intent().putExtra("productID", id).putExtra("productPic", base + "/prdimg/pc_forklift.png");
        return Robolectric.buildActivity(ProductCenterDetailActivtiy.class, intent).setup().get();
    }

    private static String description(Activity detail) {
        // Reads the HTML last passed to loadDataWithBaseURL on the description web view. The
        // no-description test waits for that load to be non-null before calling this.
        return shadowOf((WebView) detail.findViewById(R.id.wv_product_describe)).getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the search screen's three pick lists (loaded one after another) have arrived. */
    private static void awaitPickLists() {
        // A one-element array lets the anonymous task and the lambda share a mutable flag, since
        // captured locals must be effectively final.
        boolean[] done = {false};
        // AsyncTask.execute runs tasks one at a time in submission order. This empty task
        // therefore finishes only after tasks queued before it, and its onPostExecute setting the
        // flag signals that those earlier loads are through.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        App.waitFor(() -> done[0]);
    }

    private static AlertDialog pick(EditText field) {
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN at (1,1) is enough to open the field's pick list; no ACTION_UP
        // follows.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The most recent alert dialog is the list that the touch just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(EditText field, int item) {
        shadowOf(pick(field)).clickOnItem(item);
        // The condition already holds, so this waitFor is there for the pause App gives before the
        // caller reads the field, not for its test.
        App.waitFor(() -> true);
    }

    @Test
    public void browsesTheRootSeriesTheirSubSeriesAndTheProductsOfOne() {
        MainActivityNew main = productTab();
        // The main screen's text begins with the tab title, showing that the product tab is the
        // one displayed.
        assertTrue(shown(main).startsWith("产品中心\n"));
        Activity roots = main.getLocalActivityManager().getCurrentActivity();
        App.waitFor(() -> shown(roots).contains("电动叉车"));
        // Roots come in stub order; row 1, 电动叉车, is the one tapped next.
        assertEquals("内燃平衡重式叉车\n电动叉车\n", App.text(list(roots)));

        ProductCenterSubListActivtiy series = tapRow(roots, 1, ProductCenterSubListActivtiy.class);
        App.waitFor(() -> shown(series).contains("锂电系列"));
        assertEquals("锂电系列\n", App.text(list(series)));
        ProductCenterLastListActivtiy products = tapRow(series, 0, ProductCenterLastListActivtiy.class);
        App.waitFor(() -> shown(products).contains("CPD30锂电叉车"));
        // Each product row reads as its name, then its tonnage.
        assertEquals("CPD30锂电叉车\n3吨\n", App.text(list(products)));
    }

    @Test
    public void aProductShowsItsNameTonnageDescriptionAndPictures() {
        ProductCenterDetailActivtiy detail = tapRow(products(), 0, ProductCenterDetailActivtiy.class);
        App.waitFor(() -> shown(detail).contains("CPCD30内燃叉车"));
        // Label and value come out on separate lines.
        assertTrue(shown(detail).contains("吨位：\n3吨"));
        assertEquals("<p>额定起重量3000kg，载荷中心500mm。</p>", description(detail));
        ImageView header = (ImageView) detail.findViewById(R.id.iv_pic);
        ImageView params = (ImageView) detail.findViewById(R.id.iv_product_jscs);
        // Both pictures must have arrived as bitmaps, and the technical picture must have gained
        // its click handler, before the next check.
        App.waitFor(() -> header.getDrawable() instanceof BitmapDrawable && params.hasOnClickListeners());
        // The ico_parts placeholder would also pass the instanceof check, so comparing resource
        // ids tells the downloaded picture apart from it.
        App.waitFor(() -> params.getDrawable() instanceof BitmapDrawable
                && shadowOf(params.getDrawable()).getCreatedFromResId() != R.drawable.ico_parts);
    }

    @Test
    public void productWithoutDescriptionOrPicturesShowsNoDataAndNoPictureToOpen() {
        // P2 is the product expected to come back with no description and no pictures.
        ProductCenterDetailActivtiy detail = product("P2");
        App.waitFor(() -> shown(detail).contains("CPCD35内燃叉车"));
        App.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.wv_product_describe)).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>暂无数据</p>", description(detail));
        // With no click handler there is no picture to open full screen.
        assertFalse(detail.findViewById(R.id.iv_product_jscs).hasOnClickListeners());
    }

    @Test
    public void theTechnicalPictureOpensFullScreenAndBackCloses() {
        ProductCenterDetailActivtiy detail = product("P1");
        View params = detail.findViewById(R.id.iv_product_jscs);
        App.waitFor(params::hasOnClickListeners);
        params.performClick();
        ImgShowActivity pictures = App.next(detail, ImgShowActivity.class);
        ImageView page = (ImageView) pictures.findViewById(R.id.image_zoom);
        App.waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        // The loading view is gone once the picture shows.
        assertEquals(View.GONE, pictures.findViewById(R.id.loading).getVisibility());
        // One picture: no page dots.
        assertEquals(0, ((ViewGroup) pictures.findViewById(R.id.viewGroup)).getChildCount());
        pictures.findViewById(R.id.btn_back).performClick();
        // Back finishes the full-screen activity itself.
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void searchesByNameAndPowerType() {
        MainActivityNew main = productTab();
        View searchButton = main.findViewById(R.id.rigthBtn);
        assertEquals(View.GONE, searchButton.getVisibility());
        // The tab wires the search to its hidden right button; pressing it is how the screen is started.
        searchButton.performClick();
        ProductCenterSearchActivity search = App.next(main, ProductCenterSearchActivity.class);
        // The pick lists must have arrived before choose() opens one.
        awaitPickLists();
        // "30" names CPCD30 and CPD30; the power type leaves the combustion one.
        ((EditText) search.findViewById(R.id.et_search)).setText("30");
        EditText power = (EditText) search.findViewById(R.id.et_dllx);
        // Item 0 of the power type list is 内燃, which narrows the two matches to one.
        choose(power, 0);
        assertEquals("内燃", power.getText().toString());

        // The search runs from the options menu, and its results open in the same product list
        // screen used when browsing.
        shadowOf(search).clickMenuItem(R.id.action_search);
        ProductCenterLastListActivtiy found = App.next(search, ProductCenterLastListActivtiy.class);
        App.waitFor(() -> shown(found).contains("CPCD30内燃叉车"));
        assertEquals("CPCD30内燃叉车\n3吨\n", App.text(list(found)));
    }

    @Test
    public void pickListsOfferTheServersChoicesAndReopenOnTheCurrentOne() {
        // Built directly from an explicit intent rather than from the tab, since only the pick
        // lists are under test here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCenterSearchActivity.class);
        ProductCenterSearchActivity search = Robolectric.buildActivity(ProductCenterSearchActivity.class, intent).setup().get();
        awaitPickLists();
        EditText drive = (EditText) search.findViewById(R.id.et_cdlx);
        AlertDialog dialog = pick(drive);
        // The drive type list offers the server's two choices.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("液力", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(1);
        App.waitFor(() -> true);
        assertEquals("机械", drive.getText().toString());
        // Reopening the list shows the current value checked: position 1, 机械, the item chosen
        // above.
        assertEquals(1, pick(drive).getListView().getCheckedItemPosition());
        // The 吨位 list offers four choices.
        assertEquals(4, pick((EditText) search.findViewById(R.id.et_cldw)).getListView().getAdapter().getCount());
    }
}
