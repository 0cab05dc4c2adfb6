/*
 * Exercises the My page reached after signing in. One test taps the sales figure, checks the KPI
 * report's default month range, then types other months and checks the list it reloads. The other
 * checks that the debt recovery row is hidden yet still starts its notice screen when clicked.
 * Both tests get the My page through myPage() and compare screen text through shown(), while the
 * server rule from App.server() wraps every test.
 */
package com.belvodex.hmp_001.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DebtRecoveryActivtiy;
import com.belvodex.hmp_001.activity.SaleKpiActivity;
import com.belvodex.hmp_001.host.App;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The My page's KPI sales report (the sales figures) and the old debt recovery row. */
@RunWith(RobolectricTestRunner.class)
public class MyPageReportsTest {

    /**
     * JUnit runs this resource's before and after steps around every test method, so no test sees
     * what another left behind.
     */
    @Rule
    public final ExternalResource server = App.server();

    /**
     * Signs in with the fixed test credentials and returns whichever child activity the main
     * screen's local activity manager has current; the tests treat that activity as the My page.
     */
    private static Activity myPage() {
        return App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Flattens all text under the window's decor view into one string, newline-separated as the
     * expected values show, so a title and its content can be asserted together.
     */
    private static String shown(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    @Test
    public void theSalesFiguresOpenTheKpiReportOverTheLastYearsMonths() {
        App.serialRequests();
        Activity my = myPage();
        my.findViewById(R.id.tv_order_amount).performClick();
        // The click only records the intent on the My page's shadow; building SaleKpiActivity from
        // that intent with setup() takes it through create, start and resume, so its views and
        // fields exist.
        ActivityController<SaleKpiActivity> screen = Robolectric.buildActivity(SaleKpiActivity.class, shadowOf(my).getNextStartedActivity()).setup();
        SaleKpiActivity kpi = screen.get();
        DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyy-MM");
        LocalDate today = LocalDate.now();
        assertTrue(shown(kpi), shown(kpi).startsWith("KPI销售报表\n"));
        assertEquals(View.GONE, kpi.findViewById(R.id.rigthBtn).getVisibility());
        // The expected start is 365 days back, not one calendar year. When a leap day lies in
        // between, going back from the last day of a month lands on the first of the following
        // month, so the two months can differ.
        assertEquals(today.minusDays(365).format(month), ((EditText) kpi.findViewById(R.id.edt_ksrq)).getText().toString());
        assertEquals(today.format(month), ((EditText) kpi.findViewById(R.id.edt_jsrq)).getText().toString());
        // Other months, asked again when the screen comes back: the user's offices of those months.
        ((EditText) kpi.findViewById(R.id.edt_ksrq)).setText("2025-01");
        ((EditText) kpi.findViewById(R.id.edt_jsrq)).setText("2025-12");
        // The settle calls bracket the pause and resume cycle, so the list is read after the
        // screen has come back with the new range rather than before.
        App.settle();
        screen.pause().resume();
        App.settle();
        // Each office row reads as its name, then its count, in list order.
        assertEquals("上海办事处\n12\n杭州办事处\n7\n", App.text(kpi.findViewById(R.id.list_kpi)));
    }

    @Test
    public void theDebtRecoveryRowIsHiddenAndItsScreenOnlyShowsItsNotice() {
        Activity my = myPage();
        View row = my.findViewById(R.id.ll_debt_recovery);
        assertEquals(View.GONE, row.getVisibility());
        // The hidden row keeps its click handler; a click is how the screen is started.
        row.performClick();
        DebtRecoveryActivtiy debt = App.next(my, DebtRecoveryActivtiy.class);
        // The notice screen shows only its title and the notice itself.
        assertEquals("欠款回收\n欠款回收功能暂未开放\n", shown(debt));
    }
}
