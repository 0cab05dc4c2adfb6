/*
 * Runs the DP order form end to end against a stub server, with a freshly reset database for each
 * test. Helpers open the form with the channel extras, pick a sold-to customer through the search
 * screen, and press submit. The first test follows one order from the model page through
 * submission and the seller's order list. It then goes on to the approver's list and detail, a
 * rejection with a reason, and the seller's revision screen. The other tests check the order in
 * which the form reports missing fields, and the cart's delete, configure, add-more and clear
 * actions. Cart rows are seeded with Shop.inCart and read back with OrderPageTest.cart().
 */
package com.belvodex.hmp_001.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CreateDPOrderActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.activity.MyOrderExaminationActivity;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.OrderAuditActivity;
import com.belvodex.hmp_001.activity.OrderAuditDetailsActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.SelectCustomerActivity;
import com.belvodex.hmp_001.activity.VehicleDetailMainActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_001.activity.VmsVehicleQuery5MainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** Fill in and submit a DP order, pick its sold-to customer, manage the cart; the order then goes through its approver's detail, rejection and revision. */
@RunWith(RobolectricTestRunner.class)
public class DpOrderTest {

    /**
     * JUnit runs this before every test and stopServer after it, even on failure, so each test
     * starts with a running stub server and a reset database.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Shop.freshDatabase();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Reads any view with the id as a TextView. A view of another type would fail here with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the order form as the model page's 生成订单 does, with the channel, and waits for its base data. */
    private static CreateDPOrderActivity form() {
        // The extras carry the channel name and its value, the same pair the model page's button
        // passes in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDPOrderActivity.class)
                .putExtra("gonghuoqudao", "合肥工厂").putExtra("gonghuoqudao_value", "1000");
        CreateDPOrderActivity form = Robolectric.buildActivity(CreateDPOrderActivity.class, intent).setup().get();
        // The product header reads "产品(n)" once the base data has arrived. Waiting for the prefix
        // alone works whatever the cart holds, including an empty cart.
        App.waitFor(() -> text(form, R.id.textView14).startsWith("产品("));
        return form;
    }

    /** Picks the sold-to party whose name holds the text, through the search screen. */
    private static void soldTo(CreateDPOrderActivity form, String name) {
        form.findViewById(R.id.LinearLayout5).performClick();
        // peek leaves the intent queued so Shop.opened can build the selection screen from it. The
        // same intent is kept to answer the form's request afterwards.
        Intent request = shadowOf(form).peekNextStartedActivity();
        SelectCustomerActivity select = Shop.opened(form, SelectCustomerActivity.class);
        ((EditText) select.findViewById(R.id.edt_matnr)).setText(name);
        select.findViewById(R.id.img_searchMatnr).performClick();
        // The selection screen finishes itself when a row is tapped. The result is returned as
        // RESULT_CANCELED with no data, yet callers then find the customer's fields filled, so the
        // choice does not travel in this result.
        Shop.tapRow((ListView) select.findViewById(R.id.listView1), name);
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(request, Activity.RESULT_CANCELED, null);
    }

    private static void submit(CreateDPOrderActivity form) {
        form.findViewById(R.id.button2).performClick();
    }

    @Test
    public void aFilledInOrderIsSubmittedAndTheCartEmptied() {
        VehicleDetailMainActivity page = OrderPageTest.model("CPCD30");
        Shop.chooseChannel(page, "合肥工厂");
        // The price field and button are used only after the WebView has loaded a URL for the
        // chosen channel.
        App.waitFor(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        ((EditText) page.findViewById(R.id.editText2)).setText("85000");
        page.findViewById(R.id.button2).performClick();
        App.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        CreateDPOrderActivity form = Shop.opened(page, CreateDPOrderActivity.class);
        // With one model in the cart the header reads "产品(1)". The region and warehouse fields are
        // filled from the channel without any input.
        App.waitFor(() -> text(form, R.id.textView14).equals("产品(1)"));
        assertEquals("H01 华东区", text(form, R.id.textView11));
        assertEquals("合肥成品库", text(form, R.id.textView21));
        assertEquals("1", ((EditText) form.findViewById(R.id.editText50)).getText().toString());

        soldTo(form, "杭州顺通");
        assertEquals("杭州顺通仓储有限公司", text(form, R.id.roomInfo));
        assertEquals("杭州市萧山区红山路6号", ((EditText) form.findViewById(R.id.editText4)).getText().toString());
        assertEquals("赵敏", ((EditText) form.findViewById(R.id.editText2)).getText().toString());
        form.findViewById(R.id.LinearLayout9).performClick();
        Shop.choose("刘洋");
        assertEquals("刘洋 13700000001", text(form, R.id.textView3));
        form.findViewById(R.id.LinearLayout33).performClick();
        Shop.choose("量产");
        ((EditText) form.findViewById(R.id.editText1)).setText("HT-2026-001");
        // LocalDate.toString gives the ISO form, such as 2026-01-15. The detail screen later must
        // show that exact string.
        String delivery = LocalDate.now().plusMonths(1).toString();
        ((EditText) form.findViewById(R.id.editText6)).setText(delivery);
        submit(form);

        // The dialog is awaited until it both exists and is showing, because submission answers
        // asynchronously.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("订单创建成功：订单号"));
        Shop.confirm();
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
        assertTrue(OrderPageTest.cart().isEmpty());

        MyHeliMainActivity my = (MyHeliMainActivity) Robolectric.buildActivity(MainActivityNew.class, home).setup().get()
                .getLocalActivityManager().getCurrentActivity();
        Shop.gridCell(my, "我的订单查询");
        ExpandableListView mine = Shop.opened(my, MyOrderExaminationActivity.class).findViewById(R.id.list_view);
        // The order number is whatever follows the fixed prefix. For example, the prefix followed
        // by N leaves just N.
        String number = message.substring("订单创建成功：订单号".length());
        App.waitFor(() -> Shop.rows(mine).toString().contains(number));
        // The seller's row joins the number, today's ISO date and the sold-to name, separated by
        // single spaces.
        assertTrue(Shop.rows(mine).toString(), Shop.rows(mine).toString().contains(number + " " + LocalDate.now() + " 杭州顺通仓储有限公司"));

        // 周明, zhangsan's approver, rejects it; zhangsan's revision opens with the order as sent.
        MyHeliMainActivity approver = Shop.myPage("zhouming", "112233");
        Shop.gridCell(approver, "我的订单审批");
        OrderAuditActivity audit = Shop.opened(approver, OrderAuditActivity.class);
        ListView pending = (ListView) audit.findViewById(R.id.OrderList);
        App.waitFor(() -> Shop.rows(pending).toString().contains(number));
        // The approver's list and the order's detail show what the form sent.
        assertTrue(Shop.rows(pending).toString(), Shop.rows(pending).toString().contains("订单金额： 85000.0"));
        // Row 0 is built anew through the adapter and its RelativeLayout2 clicked. The waitFor
        // after the rejection shows this order was the only pending one, so position 0 is this
        // order.
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.RelativeLayout2).performClick();
        OrderAuditDetailsActivity detail = Shop.opened(audit, OrderAuditDetailsActivity.class);
        App.waitFor(() -> Shop.rows((ListView) detail.findViewById(R.id.listView1)).size() == 1);
        String shown = App.text(detail.getWindow().getDecorView());
        // Every expected value must appear somewhere in the detail's text. The failure message
        // prints the whole text to show what was there.
        for (String s : new String[] {number, "HT-2026-001", delivery, "CPCD30", "3吨内燃平衡重叉车", "85000.0", "本部供货-本部", "合肥成品库  1001"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.button2).performClick();
        // The reason dialog needs a choice in the radio group and a reason text before the
        // positive button sends it. The pending list empties once the rejection is handled.
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) reason.findViewById(R.id.gendergroup)).getChildAt(0).performClick();
        ((EditText) reason.findViewById(R.id.editText1)).setText("请补充交车地址");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> Shop.rows(pending).isEmpty());

        MyHeliMainActivity seller = Shop.myPage("zhangsan", "123456");
        Shop.gridCell(seller, "订单驳回");
        MyOrderRejectActivity rejected = Shop.opened(seller, MyOrderRejectActivity.class);
        ExpandableListView groups = rejected.findViewById(R.id.list_view);
        App.waitFor(() -> Shop.rows(groups).toString().contains(number));
        // The waitFor above makes sure some group holds the number, so this scan stops inside the
        // list.
        int group = 0;
        while (!Shop.rows(groups).get(group).contains(number)) {
            group++;
        }
        // A click on the group view's mainRL opens the revision screen for that order.
        groups.getExpandableListAdapter().getGroupView(group, false, null, groups).findViewById(R.id.mainRL).performClick();
        ReviseDPOrderActivity revise = Shop.opened(rejected, ReviseDPOrderActivity.class);
        App.waitFor(() -> text(revise, R.id.rejecttext).length() > 0);
        assertEquals("驳回原因：请补充交车地址", text(revise, R.id.rejecttext));
        assertEquals("HT-2026-001", ((EditText) revise.findViewById(R.id.editText1)).getText().toString());
        assertEquals("杭州顺通仓储有限公司", text(revise, R.id.roomInfo));
        assertEquals("刘洋 13700000001", text(revise, R.id.textView3));
        // The revision's product row joins model, quantity, price and "标准", as the form showed it
        // before sending.
        assertEquals(Arrays.asList("CPCD30 1 85000.0 标准"), Shop.rows((ListView) revise.findViewById(R.id.listView1)));
    }

    @Test
    public void theOrderFormNamesTheFirstMissingField() {
        App.signIn("zhangsan", "123456");
        // Here every header field is set but the cart is empty, and the form still answers
        // "未添加产品". The product check therefore comes before the contract and date checks.
        CreateDPOrderActivity empty = form();
        ((EditText) empty.findViewById(R.id.editText1)).setText("HT-1");
        empty.findViewById(R.id.LinearLayout33).performClick();
        Shop.choose("试生产");
        soldTo(empty, "上海宏达");
        empty.findViewById(R.id.LinearLayout9).performClick();
        Shop.choose("陈静");
        submit(empty);
        assertEquals("未添加产品", ShadowToast.getTextOfLatestToast());

        Shop.inCart("CPCD30", 1, 85000);
        // A newly built form starts without the first form's entries, so the contract number is
        // now the first missing field.
        CreateDPOrderActivity form = form();
        submit(form);
        assertEquals("合同号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editText1)).setText("HT-1");
        EditText date = (EditText) form.findViewById(R.id.editText6);
        // A single space counts as empty, so the value is trimmed before the check.
        date.setText(" ");
        submit(form);
        assertEquals("交货日期不能为空", ShadowToast.getTextOfLatestToast());
        // 2026-02-30 has the right shape but is no real day, and it is rejected as a format error.
        date.setText("2026-02-30");
        submit(form);
        assertEquals("交货日期格式错误", ShadowToast.getTextOfLatestToast());
        // A slash-separated date passes the date check and is rewritten in the field with dashes.
        // The next missing field, the sold-to party, is reported instead.
        date.setText("2026/12/31");
        submit(form);
        assertEquals("售达方不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-12-31", date.getText().toString());
        soldTo(form, "上海宏达");
        submit(form);
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.LinearLayout9).performClick();
        Shop.choose("陈静");
        submit(form);
        assertEquals("车辆类型不能为空", ShadowToast.getTextOfLatestToast());
        // Every submission above failed, so the one seeded cart row is still there.
        assertEquals(1, OrderPageTest.cart().size());
    }

    /** A row's context-menu item, as the list hands it over after a long press. */
    private static RoboMenuItem menuItem(int id, int position) {
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        return new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    @Test
    public void theCartLosesOneModelShowsAConfigurationAddsMoreAndIsEmptied() {
        App.signIn("zhangsan", "123456");
        ConfigureItems mast = new ConfigureItems();
        mast.setConfigureItemID("MAST");
        mast.setConfigureItemValue("M450");
        Shop.inCart("CPD15", 1, 80000);
        // The second model carries a configuration item, so its row shows "非标". The plain model
        // shows "标准".
        Shop.inCart("CPCD30", 2, 85000, mast);
        CreateDPOrderActivity form = form();
        ListView list = (ListView) form.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("CPD15 1 80000.0 标准", "CPCD30 2 85000.0 非标"), Shop.rows(list));

        // Deleting row 0 takes effect only after the confirmation. It leaves CPCD30 as the only
        // row and the header at "产品(1)".
        form.onContextItemSelected(menuItem(0, 0));
        Shop.confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("CPCD30 2 85000.0 非标"), Shop.rows(list));
        assertEquals("产品(1)", text(form, R.id.textView14));

        // Position 0 now holds CPCD30. Its configure item starts VmsVehicleQuery5MainActivity with
        // flag "1".
        form.onContextItemSelected(menuItem(1, 0));
        Intent config = shadowOf(form).getNextStartedActivity();
        assertEquals(VmsVehicleQuery5MainActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("1", config.getStringExtra("flag"));

        // The add-more button starts the create-order page without the "gonghuoqudao" extra.
        form.findViewById(R.id.imageView5).performClick();
        Intent more = shadowOf(form).getNextStartedActivity();
        assertEquals(VmsSoCreateMainActivity.class.getName(), more.getComponent().getClassName());
        assertNull(more.getStringExtra("gonghuoqudao"));

        // Back asks before clearing the cart. The negative answer keeps the one row, and the
        // always-true wait only passes once through App.waitFor before the cart is read.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除全部车辆吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> true);
        assertEquals(1, OrderPageTest.cart().size());
        // button1 clears the cart after confirmation and starts MainActivityNew.
        form.findViewById(R.id.button1).performClick();
        Shop.confirm();
        assertTrue(OrderPageTest.cart().isEmpty());
        assertEquals(MainActivityNew.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
