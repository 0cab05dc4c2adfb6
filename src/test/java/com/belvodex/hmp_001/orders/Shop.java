package com.belvodex.hmp_001.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.DBSQLHelper;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_tools.db.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Steps of the order jobs, done as the user does them. */
final class Shop {

    private Shop() {
    }

    /** Forgets the previous test's database: the app keeps its helpers in statics. */
    static void freshDatabase() {
        ReflectionHelpers.setStaticField(DBSQLHelper.class, "dbSqlHelper", null);
        ReflectionHelpers.setStaticField(DBSQLHelper.class, "dbManager", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DBManager.class, "managers")).clear();
    }

    static MyHeliMainActivity myPage(String user, String password) {
        return (MyHeliMainActivity) App.start(user, password).getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the order-menu grid cell with that name. */
    static void gridCell(MyHeliMainActivity my, String name) {
        GridView grid = (GridView) my.findViewById(R.id.menugridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
                grid.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** The text of every row of a list, as its adapter draws it. */
    static List<String> rows(android.widget.AbsListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = 0; adapter != null && i < adapter.getCount() - footers; i++) {
            rows.add(App.text(adapter.getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    /** Taps the list row whose text contains the given text. */
    static void tapRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Opens a model's order page as the model lists do, and waits until it shows the model. */
    static VehicleDetailMainActivity modelPage(String matnr, String name, String channel, String channelValue) {
        Product product = new Product();
        product.setMatnr(matnr);
        product.setProductName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailMainActivity.class)
                .putExtra("product", product).putExtra("gonghuoqudao", channel).putExtra("gonghuoqudao_value", channelValue);
        VehicleDetailMainActivity detail = Robolectric.buildActivity(VehicleDetailMainActivity.class, intent).setup().get();
        return shown(detail, matnr);
    }

    static VehicleDetailMainActivity shown(VehicleDetailMainActivity detail, String matnr) {
        App.waitFor(() -> ((TextView) detail.findViewById(R.id.textView1)).getText().toString().startsWith(matnr + " "));
        return detail;
    }

    /** Waits until the SAP validity check has greyed the options row (deleted or not configurable models). */
    static void greyed(VehicleDetailMainActivity detail) {
        App.waitFor(() -> ((TextView) detail.findViewById(R.id.textView4)).getCurrentTextColor() == Color.parseColor("#D1D1D1"));
    }

    /** Picks a supply channel in the dialog the channel row opens. */
    static void chooseChannel(VehicleDetailMainActivity detail, String channel) {
        detail.findViewById(R.id.relativeLayout_gh).performClick();
        choose(channel);
    }

    /** Picks the item with that text in the single-choice dialog showing now (waits for it). */
    static void choose(String item) {
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                App.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Presses the positive button of the dialog showing now. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> true);
    }

    /** Puts a model into the local cart as the model page does after the server's check. */
    static void inCart(String matnr, int count, double price, ConfigureItems... options) {
        Product product = new Product();
        product.setMatnr(matnr);
        product.setConfigureItems(new ArrayList<>(Arrays.asList(options)));
        OrderProduct line = new OrderProduct();
        line.setProduct(product);
        line.setProductCount(count);
        line.setProductPrice(price);
        line.setFlag(options.length > 0 ? "2" : "1");
        new SalesOrderMethod(RuntimeEnvironment.getApplication()).sqliteUploadDelectAciton(200004, line);
    }

    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next + " not " + type.getSimpleName());
        }
        return App.next(from, type);
    }
}
