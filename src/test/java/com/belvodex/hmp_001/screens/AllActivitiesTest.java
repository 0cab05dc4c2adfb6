/*
 * Starts every screen in a table of Activity classes, each with the extras it reads, and checks
 * that each one is declared and shows a layout. The table is built first, then a single sign-in is
 * made. Each row's intent is then resolved against the package manager, built and set up under
 * Robolectric, and the main looper is drained. Problems are collected per screen rather than
 * thrown, so one run reports every broken screen in a single fail at the end. The Config lists are
 * given empty values before the loop and set back to null after it, because some screens read them
 * while being created.
 */
package com.belvodex.hmp_001.screens;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvodex.hmp_001.activity.*;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.deliveryacceptanceactivity.DeliveryAcceptanceListActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.DeliveryAcceptanceQueryActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ForkliftAcceptanceItemActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.MyRepairMediaAddActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ShowAddDeliveryAcceptanceActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ShowAddDeliveryAcceptanceActivity.ViewState;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.ForkliftVehicleEntity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.pc.PCProductDetail;
import com.belvodex.hmp_001.pc.PCProductDetailImage;
import com.belvodex.hmp_001.picShow.ImgShowActivity;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.product.ConfigureItemLists;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleHistory;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every Activity of the first commit is declared and opens with its layout, started with the extras its
 * callers pass; the copies nothing starts get what their code reads (as their originals' callers pass it).
 */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

    /**
     * JUnit runs the rule returned by App.server() around each test in this class.
     */
    @Rule
    public final ExternalResource server = App.server();

    /** Extras as key, value pairs. */
    private static Object[] x(Object... pairs) {
        return pairs;
    }

    /**
     * Wraps a single item in a java.util.ArrayList, which is Serializable. The result therefore
     * goes through put's Serializable branch, and a screen can read it back as a list.
     */
    private static <T extends Serializable> ArrayList<T> list(T item) {
        return new ArrayList<T>(Arrays.asList(item));
    }

    @Test
    public void everyActivityOpensWithItsLayout() {
        SalesOrder order = new SalesOrder();
        order.setSalesOrderID("DP20261201001");
        Product product = new Product();
        product.setMatnr("CPCD30");
        ContactInCustomVo customer = new ContactInCustomVo();
        customer.setLinkMans(list(new AbsCustom()));
        PCProductDetail detail = new PCProductDetail();
        detail.setImageList(list(new PCProductDetailImage()));
        ConfigureItemLists configs = new ConfigureItemLists();
        configs.setConfigList(list(new ConfigureItems()));
        // Screens that read these statics while being created find an empty list rather than null.
        // Both are reset to null once the loop ends.
        Config.configList = new ArrayList<ConfigureItems>();
        Config.historyList = new ArrayList<VehicleHistory>();
        // Year, month and operation-type pairs that several arrears screens share. Rows splice
        // them in through x, and put flattens them.
        Object[] ym = {"Year", "2024", "Month", "05", "Operate_Type", "1"};
        // LinkedHashMap starts and reports the screens in the order they are put. Because a class
        // is the key, putting the same class twice would replace its earlier extras.
        Map<Class<? extends Activity>, Object[]> table = new LinkedHashMap<Class<? extends Activity>, Object[]>();
        table.put(AddCustomerActivity.class, x("AcitonFlag", "0"));
        table.put(AddScheduleActivity.class, x());
        table.put(CollectAndHistoryActivity.class, x());
        table.put(CopyOfSelectConfigActivity.class, x("product", product, "gonghuoqudao_value", "1000"));
        table.put(CreateDPOrderActivity.class, x());
        table.put(CreateSalesOutstandingActivity.class, x("flag", "history", "salesOrderPay", new SalesOrderPay()));
        table.put(CustomerArrearsCustomer.class, x(ym, "PERNR_NUM", "00001001", "PERNR_REALNAME", "张三"));
        table.put(CustomerArrearsCustomerDetails.class, x(ym, "PERNR_NUM", "00001001", "Customer_NUM", "C001", "Customer_NAME", "上海物流有限公司"));
        table.put(CustomerArrearsSalesman.class, x(ym, "Office_NUM", "O01", "Office_NAME", "上海办"));
        table.put(CustomerArrearsSearchActivity.class, x());
        table.put(CustomerArrearsSnetwork.class, x(ym, "PERNR_NUM", "00001001", "PERNR_REALNAME", "张三"));
        table.put(CustomerArrearsrecovery2Activity.class, x(ym, "PERNR_NUM", "00001001", "PERNR_NAME", "张三", "CUSTOMERKEY", ""));
        table.put(CustomerArrearsrecoveryActivity.class, x());
        table.put(CustomerGradingActivity.class, x("cic", customer, "selectList", list(new VMSNo())));
        table.put(CustomerManagerActivity.class, x("custID", "C001", "custName", "上海物流有限公司"));
        table.put(DebtRecoveryActivtiy.class, x());
        table.put(DeliverCheckoutActivity.class, x("f_select", new Item(), "select", list(new Item())));
        table.put(DpOrderInfoActivity.class, x());
        table.put(EvaluateActivity.class, x());
        table.put(HitsRankingActivity.class, x());
        table.put(ImgShowActivity.class, x("productDetail", detail, "taskFlag", 1));
        table.put(JhqSearchActivity.class, x());
        table.put(JhqSubSearchActivity.class, x("gonghuoqudao_text", "合肥工厂", "gonghuoqudao_value", "1000"));
        table.put(JhqWebViewActivity.class, x("id", "1"));
        table.put(LogisticsActivity.class, x());
        table.put(MainActivityNew.class, x());
        table.put(MotorcycleTypeMainActivity.class, x("index", "0", "name", "内燃平衡重"));
        table.put(MyCustomActivity.class, x());
        table.put(MyCustomerActivity_1.class, x());
        table.put(MyFeedBack.class, x());
        table.put(MyHeliMainActivity.class, x());
        table.put(MyIndentActivity.class, x());
        table.put(MyOrderExaminationActivity.class, x());
        table.put(MyOrderRejectActivity.class, x());
        table.put(MySalesOperationActivity.class, x());
        table.put(MySalesOperationQuerytActivity.class, x());
        table.put(MyScheduleMgrActivity.class, x());
        table.put(OrderAuditActivity.class, x());
        table.put(OrderAuditDetailsActivity.class, x("Flag", "0", "SalesOrder", order));
        table.put(OrderAuditQueryActivity.class, x("approvalFlag", "0"));
        table.put(ProductCenterDetailActivtiy.class, x("productID", "P1", "productPic", ""));
        table.put(ProductCenterLastListActivtiy.class, x("seriesID", "S11", "taskFlag", 0));
        table.put(ProductCenterListActivtiy.class, x());
        table.put(ProductCenterSearchActivity.class, x());
        table.put(ProductCenterSubListActivtiy.class, x("seriesID", "S11"));
        table.put(ProductInfoActivity.class, x("product", product));
        table.put(ProductListActivity.class, x());
        table.put(ReviseDPOrderActivity.class, x("Flag", "1", "SalesOrder", order));
        table.put(SaleKpiActivity.class, x());
        table.put(SaleKpiActivity1.class, x());
        table.put(SalesOutstandingActivity.class, x());
        table.put(SalesOutstandingHistoryActivity.class, x());
        table.put(SalesOutstandingHistoryQueryActivity.class, x("checkStatus", "0"));
        table.put(SalesOutstandingQueryActivity.class, x());
        table.put(ScheduleForDayActivity.class, x("date", "2024-05-06"));
        table.put(ScheduleInfoActivity.class, x("schedule", new Schedule()));
        table.put(SelectClientActivity.class, x("selectStatus", true));
        table.put(SelectConfigActivity.class, x("product", product, "gonghuoqudao_value", "1000"));
        table.put(SelectCustomerActivity.class, x());
        table.put(StockSearchActivity.class, x());
        table.put(StockSearchItemActivity.class, x("matnr", "CPCD30", "standard", "1"));
        table.put(VehicleAnticipateActivity.class, x());
        table.put(VehicleArchivesActivity.class, x());
        // A fixture order carrying one vehicle, built by OrphanScreensTest.archive.
        table.put(VehicleArchivesInfoActivity.class, x("VehicleArchives", OrphanScreensTest.archive("CPCD30")));
        table.put(VehicleArchivesQueryActivity.class, x("salerList", new String[] {"张三,00001001"}));
        table.put(VehicleDetailMainActivity.class, x("product", product, "gonghuoqudao", "合肥工厂", "gonghuoqudao_value", "1000", "notice", ""));
        table.put(VmsSoActivity.class, x());
        table.put(VmsSoCreateMainActivity.class, x());
        table.put(VmsVehicleQuery4MainActivity.class, x("VehicleArchives", OrphanScreensTest.archive("CPCD30")));
        table.put(VmsVehicleQuery5MainActivity.class, x("flag", "1", "data", configs));
        table.put(VmsVehicleQuery5dMainActivity.class, x());
        table.put(VmsVehicleQuery6MainActivity.class, x("VehicleCode", "E3A200001"));
        table.put(VmsVehicleQuery7MainActivity.class, x());
        table.put(VmsVehicleQueryResultActivity.class, x("result", list(OrphanScreensTest.archive("CPCD30"))));
        table.put(DeliveryAcceptanceListActivity.class, x());
        table.put(DeliveryAcceptanceQueryActivity.class, x());
        table.put(ForkliftAcceptanceItemActivity.class, x("CURRENTVIEWSTATE", ViewState.ADD, "ForkliftVehicleEntity", new ForkliftVehicleEntity()));
        table.put(ShowAddDeliveryAcceptanceActivity.class, x("CURRENTVIEWSTATE", ViewState.NEWEMPTY));
        // The Integer 3 takes put's Integer branch, so the screen can read "type" as an int extra.
        table.put(MyRepairMediaAddActivity.class, x("type", 3, "AttachmentList", new ArrayList<Attachment>(), "ONPICTURE", "ONPICTURE"));

        // All screens in the loop run under this one session.
        App.signIn("zhangsan", "123456");
        StringBuilder failed = new StringBuilder();
        for (Map.Entry<Class<? extends Activity>, Object[]> row : table.entrySet()) {
            // The intent names its class explicitly, so resolving it checks that the manifest
            // declares that class.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), row.getKey());
            put(intent, row.getValue());
            try {
                // resolveActivityInfo returns null when no manifest entry matches. The screen is
                // still built afterwards, so its layout is checked as well.
                if (intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0) == null) {
                    failed.append(row.getKey().getSimpleName()).append(": not declared\n");
                }
                // setup() takes the Activity through create, start, post-create, resume and
                // visible.
                Activity screen = Robolectric.buildActivity(row.getKey(), intent).setup().get();
                // Drains tasks posted during creation or resume, so their failures are caught here
                // and any views they add exist before the content check.
                shadowOf(Looper.getMainLooper()).idle();
                // android.R.id.content is the frame that setContentView fills; if it has no
                // children, no layout was set.
                ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) {
                    failed.append(row.getKey().getSimpleName()).append(": no layout\n");
                }
            } catch (Throwable e) {
                failed.append(row.getKey().getSimpleName()).append(": ").append(e).append('\n');
            }
        }
        // Sets the shared statics back to null so later tests start without these lists.
        Config.configList = null;
        Config.historyList = null;
        // Fails only once, with one line per broken screen.
        if (failed.length() > 0) {
            fail(failed.toString());
        }
    }

    /**
     * Walks the pairs two at a time as key and value. An Object[] in a key slot is flattened
     * recursively, and i-- followed by i += 2 advances past it by one slot only. Trace for [ym,
     * "PERNR_NUM", "00001001"]: i=0 puts ym's three pairs, i becomes -1 and then 1, which reads
     * "PERNR_NUM" with "00001001". After any arrays are spliced in, the slots must pair up, or
     * pairs[i + 1] runs past the end.
     */
    private static void put(Intent intent, Object[] pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i] instanceof Object[]) {
                put(intent, (Object[]) pairs[i]);
                i--;
                continue;
            }
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // Strings, Integers, Booleans and String arrays each use their own typed putExtra
            // overload, so the screen's typed getters such as getStringExtra, getIntExtra and
            // getStringArrayExtra find them. Integer and Boolean are unboxed to int and boolean.
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof String[]) {
                intent.putExtra(key, (String[]) value);
            } else {
                // Any other value must be Serializable; anything else makes this cast throw
                // ClassCastException.
                intent.putExtra(key, (Serializable) value);
            }
        }
    }
}
