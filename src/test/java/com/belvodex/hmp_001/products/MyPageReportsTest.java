package com.belvodex.hmp_001.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DebtRecoveryActivtiy;
import com.belvodex.hmp_001.activity.SaleKpiActivity;
import com.belvodex.hmp_001.host.App;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The My page's KPI sales report (the sales figures) and the old debt recovery row. */
@RunWith(RobolectricTestRunner.class)
public class MyPageReportsTest {

    @Rule
    public final ExternalResource server = App.server();

    private static Activity myPage() {
        return App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
    }

    private static String shown(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    @Test
    public void job86_theSalesFiguresOpenTheKpiReportOverTheLastYearsMonths() {
        Activity my = myPage();
        my.findViewById(R.id.tv_order_amount).performClick();
        SaleKpiActivity kpi = App.next(my, SaleKpiActivity.class);
        DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyy-MM");
        LocalDate today = LocalDate.now();
        assertTrue(shown(kpi), shown(kpi).startsWith("KPI销售报表\n"));
        assertEquals(View.GONE, kpi.findViewById(R.id.rigthBtn).getVisibility());
        assertEquals(today.minusDays(365).format(month), ((EditText) kpi.findViewById(R.id.edt_ksrq)).getText().toString());
        assertEquals(today.format(month), ((EditText) kpi.findViewById(R.id.edt_jsrq)).getText().toString());
        // The report asks the server nothing: its list stays without rows.
        assertNull(((ListView) kpi.findViewById(R.id.list_kpi)).getAdapter());
    }

    @Test
    public void job87_theDebtRecoveryRowIsHiddenAndItsScreenOnlyShowsItsNotice() {
        Activity my = myPage();
        View row = my.findViewById(R.id.ll_debt_recovery);
        assertEquals(View.GONE, row.getVisibility());
        // The hidden row keeps its click handler; a click is how the screen is started.
        row.performClick();
        DebtRecoveryActivtiy debt = App.next(my, DebtRecoveryActivtiy.class);
        assertEquals("欠款回收\n欠款回收功能暂未开放\n", shown(debt));
    }
}
