package com.belvodex.hmp_001.sales;

import static com.belvodex.hmp_001.sales.Screens.click;
import static com.belvodex.hmp_001.sales.Screens.dialog;
import static com.belvodex.hmp_001.sales.Screens.page;
import static com.belvodex.hmp_001.sales.Screens.shown;
import static com.belvodex.hmp_001.sales.Screens.text;
import static com.belvodex.hmp_001.sales.Screens.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DeliveryOrderActivity;
import com.belvodex.hmp_001.activity.MySalesOperationActivity;
import com.belvodex.hmp_001.activity.MySalesOperationQuerytActivity;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 39–45: the six tabs of 销售发运 move a DP order's vehicles from sales order to delivery order, shipment
 * posting, arrival and sale to the end customer, and back; the search form filters the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOperationTest {

    private MySalesOperationActivity ops;

    @Before
    public void open() throws Exception {
        StubServer.start();
        ops = Screens.openFromMyPage(R.id.RelativeLayout_my_SalesOperation, MySalesOperationActivity.class);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private View tab(int buttonId) {
        click(ops.findViewById(buttonId));
        return page(ops);
    }

    /** Job 39. */
    @Test
    public void createsASalesOrderFromADpOrdersVehicleAndOffersTheDeliveryOrder() {
        View page = page(ops);
        String first = shown(page);
        assertTrue(first, first.contains("DP订单号：DP20261105001"));
        tick(page, "H3026001");
        assertEquals("合计：1台", ((TextView) page.findViewById(R.id.is_selected)).getText().toString());
        click(page.findViewById(R.id.creat_order_btn));

        Dialog offer = dialog();
        String asked = text(offer);
        assertTrue(asked, asked.matches("(?s)销售订单号：\\w{8}\n创建发货单？.*"));
        click(offer.findViewById(R.id.dlg_btn_cancel));

        String tab1 = shown(page(ops));
        assertTrue(tab1, tab1.contains("DP订单号：DP20261105001") && tab1.contains("H3026001"));
        String tab0 = shown(tab(R.id.btn_create_order));
        assertFalse(tab0, tab0.contains("H3026001"));
        assertTrue(tab0, tab0.contains("H3026002"));
    }
}
