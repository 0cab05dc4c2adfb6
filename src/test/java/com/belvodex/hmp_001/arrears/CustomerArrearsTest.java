/*
 * Drives the customer arrears screens end to end against a stub server that is started before each
 * test and stopped after it. Most tests follow the same pattern. They sign in and open a screen,
 * either through the My page or directly with the string extras its caller would pass. They wait
 * until a known figure appears in the screen's text, then assert on that text. The overview tests
 * reach the category fragments through static fields of the overview activity, so they need an
 * overview to have been created first. Each click is followed to the activity it started.
 */
package com.belvodex.hmp_001.arrears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CustomerArrearsCustomer;
import com.belvodex.hmp_001.activity.CustomerArrearsCustomerDetails;
import com.belvodex.hmp_001.activity.CustomerArrearsSalesman;
import com.belvodex.hmp_001.activity.CustomerArrearsSearchActivity;
import com.belvodex.hmp_001.activity.CustomerArrearsSnetwork;
import com.belvodex.hmp_001.activity.CustomerArrearsrecovery2Activity;
import com.belvodex.hmp_001.activity.CustomerArrearsrecoveryActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Customer arrears (客户收欠款): the overview by category, the totals search, the per-customer list,
 * one customer's payments and the office → salesman → customer drill-down, all from the SAP gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerArrearsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, because JUnit always calls @After methods.
        StubServer.stop();
    }

    /** Signs in as zhangsan (a manager, role 1) and opens 客户收欠款 from the My page. */
    private static CustomerArrearsrecoveryActivity openOverview() {
        // The current child of the local activity manager is the My page. Its customer-arrears row
        // starts the overview.
        Activity my = App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
        my.findViewById(R.id.RelativeLayout_myCustomerArrears).performClick();
        return App.next(my, CustomerArrearsrecoveryActivity.class);
    }

    private static String shown(Activity a) {
        // Reads all text drawn in the window, so assertions see headers and fragments as well as
        // the lists.
        return App.text(a.getWindow().getDecorView());
    }

    private static void tapRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // Robolectric lays out no list children by itself. populateItems creates them so that
        // getChildAt(position) is not null; only rows among those children can be tapped.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Starts a screen as its caller does, with the caller's extras. */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        // Extras come as key and value pairs, all strings, and an odd count makes extras[i + 1]
        // throw ArrayIndexOutOfBoundsException. For example, open(X, "Year", "2026") puts the
        // single extra Year = "2026".
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, post-create and resume and makes the window visible, so
        // findViewById works on the returned activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void overviewShowsEachCategorysDebtInItsTab() {
        CustomerArrearsrecoveryActivity overview = openOverview();
        // The whole-debt fragment is read through a static field of the overview activity, not
        // through its fragment manager.
        View whole = CustomerArrearsrecoveryActivity.arrearsrecoveryFg0.getfragment().getView();
        // Waits on one figure and then checks the others, which must already be drawn by then.
        App.waitFor(() -> App.text(whole).contains("350000.00"));
        assertTrue(App.text(whole), App.text(whole).contains("120000.00") && App.text(whole).contains("650000.00"));
        // The parts tab label switches to the second category fragment, which is read the same
        // static way.
        overview.findViewById(R.id.tv_pj).performClick();
        View parts = CustomerArrearsrecoveryActivity.arrearsrecoveryFg1.getfragment().getView();
        App.waitFor(() -> App.text(parts).contains("42000.00"));
        // Once the parts figures show, the most recent dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchShowsTheTotalsOfTheChosenSalesmanAndMonth() {
        CustomerArrearsrecoveryActivity overview = openOverview();
        // The title bar's right button opens the search screen.
        overview.findViewById(R.id.rigthBtn).performClick();
        CustomerArrearsSearchActivity search = App.next(overview, CustomerArrearsSearchActivity.class);
        TextView salesman = (TextView) search.findViewById(R.id.tv_Salesman);
        // The label starts as the signed-in user's name and number, so the test waits until it is
        // filled.
        App.waitFor(() -> salesman.getText().toString().equals("ZHANGSAN-10000001"));

        salesman.performClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The choice dialog offers three salesmen, the last being 赵六. Picking item 0, 李四, replaces
        // the label with that name and number.
        CharSequence[] offered = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("赵六-10000004", offered[offered.length - 1].toString());
        assertEquals(3, offered.length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("李四-10000002", salesman.getText().toString());

        search.findViewById(R.id.tv_YearMonthstart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 9 is October. The label then reads 2026年10月,
        // with no day.
        picker.updateDate(2026, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView month = (TextView) search.findViewById(R.id.tv_YearMonthstart);
        App.waitFor(() -> month.getText().toString().equals("2026年10月"));

        search.findViewById(R.id.btn_submit).performClick();
        CustomerArrearsrecovery2Activity totals = App.next(search, CustomerArrearsrecovery2Activity.class);
        // 380000.00 equals the two figures checked next, 165000 + 215000. 35000.00 and 25000.00
        // are further figures on the same screen.
        App.waitFor(() -> shown(totals).contains("380000.00"));
        String text = shown(totals);
        assertTrue(text, text.contains("165000.00") && text.contains("215000.00"));
        assertTrue(text, text.contains("35000.00") && text.contains("25000.00"));
    }

    @Test
    public void customerListShowsEachCustomersDebtAndTheSignedTotal() {
        App.signIn("zhangsan", "123456");
        // Opened directly with the extras the search would pass: type 1, salesman 10000002 (李四),
        // October 2026.
        CustomerArrearsrecovery2Activity totals = open(CustomerArrearsrecovery2Activity.class,
                "Operate_Type", "1", "PERNR_NUM", "10000002", "PERNR_NAME", "李四", "Year", "2026", "Month", "10");
        // The detail row opens the per-customer list.
        totals.findViewById(R.id.lay_detail).performClick();
        CustomerArrearsCustomer customers = App.next(totals, CustomerArrearsCustomer.class);
        App.waitFor(() -> shown(customers).contains("苏州宏达物流"));
        String text = shown(customers);
        assertTrue(text, text.contains("李四") && text.contains("上海港机仓储") && text.contains("45000.00") && !text.contains("昆山预付客户"));
        // October: 120000 + 45000
        assertEquals("165000.00", ((TextView) customers.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void customerDetailShowsTheYearsAndMonthsPayments() {
        App.signIn("zhangsan", "123456");
        CustomerArrearsCustomer customers = open(CustomerArrearsCustomer.class,
                "PERNR_NUM", "10000002", "PERNR_REALNAME", "李四", "Operate_Type", "1");
        App.waitFor(() -> shown(customers).contains("苏州宏达物流"));
        // Taps the first customer row. The detail then shows that customer's yearly and monthly
        // figures.
        tapRow(customers, R.id.list_customer, 0);
        CustomerArrearsCustomerDetails detail = App.next(customers, CustomerArrearsCustomerDetails.class);
        App.waitFor(() -> shown(detail).contains("11月"));
        String text = shown(detail);
        assertTrue(text, text.contains("苏州宏达物流") && text.contains("300000.00") && text.contains("150000.00"));
        assertTrue(text, text.contains("9月") && text.contains("10月") && text.contains("60000.00"));
    }

    @Test
    public void drillsDownFromOfficesToSalesmenToCustomers() {
        openOverview();
        View whole = CustomerArrearsrecoveryActivity.arrearsrecoveryFg0.getfragment().getView();
        App.waitFor(() -> App.text(whole).contains("350000.00"));
        // The manager's sale role must be "1" when the detail is clicked.
        assertEquals("1", VehicleApp.SALEROLE);
        whole.findViewById(R.id.lay_detail).performClick();
        // The click came from inside the fragment, so its host activity is the one whose next
        // started screen is read.
        Activity overview = CustomerArrearsrecoveryActivity.arrearsrecoveryFg0.getfragment().getActivity();
        CustomerArrearsSnetwork offices = App.next(overview, CustomerArrearsSnetwork.class);
        App.waitFor(() -> shown(offices).contains("上海办事处"));
        assertTrue(shown(offices), shown(offices).contains("南京办事处") && shown(offices).contains("350000.00"));

        // Tapping the first office opens its salesmen.
        tapRow(offices, R.id.list_snetwork, 0);
        CustomerArrearsSalesman salesmen = App.next(offices, CustomerArrearsSalesman.class);
        App.waitFor(() -> shown(salesmen).contains("王五"));
        assertTrue(shown(salesmen), shown(salesmen).contains("李四") && shown(salesmen).contains("250000.00"));
        // 赵六, who is offered in the search dialog, is not among the first office's salesmen.
        assertFalse(shown(salesmen), shown(salesmen).contains("赵六"));

        tapRow(salesmen, R.id.list_salesman, 0);
        CustomerArrearsCustomer customers = App.next(salesmen, CustomerArrearsCustomer.class);
        App.waitFor(() -> shown(customers).contains("苏州宏达物流"));
    }

    @Test
    public void aSalesmanSearchesOnlyHisOwnTotalsUnderTheNumberFetchedForTheLabel() {
        // Signs in as a salesman instead of the manager.
        App.signIn("lisi", "654321");
        CustomerArrearsSearchActivity search = open(CustomerArrearsSearchActivity.class);
        TextView salesman = (TextView) search.findViewById(R.id.tv_Salesman);
        // The label carries the salesman's own name and number as soon as it is filled.
        App.waitFor(() -> salesman.getText().toString().equals("LISI-10000002"));
        salesman.performClick();
        // This wait's condition holds at once. It sits before the check so that a dialog raised by
        // the click would already be recorded.
        App.waitFor(() -> true);
        // Null means no choice dialog opened in this test, so the salesman cannot pick anyone
        // else.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        search.findViewById(R.id.btn_submit).performClick();
        CustomerArrearsrecovery2Activity totals = App.next(search, CustomerArrearsrecovery2Activity.class);
        // The salesman's own totals arrive under his number, 180000.00 in all.
        App.waitFor(() -> shown(totals).contains("180000.00"));
    }

    @Test
    public void customerListFiltersByNameAndAnEmptyAnswerShowsTheNoDataScreen() {
        App.signIn("zhangsan", "123456");
        // There is no PERNR_REALNAME extra here, yet the list still loads for number 10000002.
        CustomerArrearsCustomer customers = open(CustomerArrearsCustomer.class,
                "PERNR_NUM", "10000002", "Operate_Type", "1");
        App.waitFor(() -> shown(customers).contains("苏州宏达物流"));
        ((EditText) customers.findViewById(R.id.edt_matnr)).setText("上海");
        // The search button filters the loaded list by the typed part of a name.
        customers.findViewById(R.id.img_searchMatnr).performClick();
        // Waits until the non-matching customer is gone, then checks the remaining customer and
        // the total shown after the filter.
        App.waitFor(() -> !shown(customers).contains("苏州宏达物流"));
        assertTrue(shown(customers).contains("上海港机仓储"));
        assertEquals("35000.00", ((TextView) customers.findViewById(R.id.tv_count)).getText().toString());

        // Salesman 10000009 gets an empty answer. The no-data layout replaces the screen, so
        // list_customer is no longer found.
        CustomerArrearsCustomer none = open(CustomerArrearsCustomer.class, "PERNR_NUM", "10000009", "Operate_Type", "1");
        App.waitFor(() -> none.findViewById(R.id.list_customer) == null);
    }
}
