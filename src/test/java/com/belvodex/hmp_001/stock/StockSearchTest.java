/*
 * Checks the stock query screens under Robolectric against StubServer. Each test signs in with the
 * second account, opens StockSearchActivity from its page, and waits for the first type's rows
 * before acting. Searches are driven by filling the EditText fields or choosing a Spinner entry,
 * clicking btn_search, then passing App.waitFor a condition on the rendered text. A row tap opens
 * StockSearchItemActivity and, for futures, a further tap opens StockSearchItemdetailActivity.
 */
package com.belvodex.hmp_001.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.StockSearchActivity;
import com.belvodex.hmp_001.activity.StockSearchItemActivity;
import com.belvodex.hmp_001.activity.StockSearchItemdetailActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Stock query (库存查询) through the SAP gateway: the search by type and a model's stock detail. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // standard is static on the activity, so it is set to "1" before each test and any value
        // left by another test is overwritten.
        StockSearchActivity.standard = "1";
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs in as lisi, whose rights show 库存查询, and opens it; the first type's stock loads at once. */
    private static StockSearchActivity openStock() {
        // The second account is used here because its page has the ll_stock_search entry that the
        // next line clicks.
        Activity my = App.start("lisi", "654321").getLocalActivityManager().getCurrentActivity();
        my.findViewById(R.id.ll_stock_search).performClick();
        StockSearchActivity stock = App.next(my, StockSearchActivity.class);
        // The four spaces between the model code and its description are part of the rendered row
        // text and must match exactly.
        App.waitFor(() -> shown(stock).contains("CPD30    3吨蓄电池叉车"));
        return stock;
    }

    private static String shown(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    private static void tapRow(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        shadowOf(list).populateItems();
        // populateItems creates the rows so getChildAt can find them; position is passed as both
        // position and id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void searchesTheStockOfTheTypedModel() {
        StockSearchActivity stock = openStock();
        // The quantity follows on its own line, and the trailing newline keeps "4" from matching
        // the first digit of a longer number.
        assertTrue(shown(stock), shown(stock).contains("CPCD50    5吨内燃叉车\n4\n"));
        ((EditText) stock.findViewById(R.id.et_search)).setText("cpd30");
        // The typed "cpd30" is lower case while the row shows "CPD30". The wait is on CPCD50
        // vanishing, because CPD30 was already on screen and waiting for it would pass at once.
        stock.findViewById(R.id.btn_search).performClick();
        App.waitFor(() -> !shown(stock).contains("CPCD50"));
        // The header cells come first, then the single matching row with its quantity.
        assertTrue(shown(stock), shown(stock).contains("型号\n数量\nCPD30    3吨蓄电池叉车\n12\n"));

        // The summary search matches a part of the code.
        ((EditText) stock.findViewById(R.id.et_search)).setText("cpcd");
        // "cpcd" is part of CPCD50 but not of CPD30, so only the first remains.
        stock.findViewById(R.id.btn_search).performClick();
        App.waitFor(() -> shown(stock).contains("CPCD50    5吨内燃叉车\n4\n"));
        assertFalse(shown(stock), shown(stock).contains("CPD30"));
    }

    @Test
    public void showsTheStockOfAModelByVariantAndStore() {
        StockSearchActivity stock = openStock();
        // Tapping row 1 opens the CPD30 detail, as the assertions below require.
        tapRow(stock, 1);
        StockSearchItemActivity item = App.next(stock, StockSearchItemActivity.class);
        App.waitFor(() -> shown(item).contains("合肥总库"));
        String text = shown(item);
        // Each variant is shown as its attribute lines followed by its quantity; the second
        // variant's expected block has no 属具 line.
        assertTrue(text, text.contains("CPD30") && text.contains("门架形式：二级全自由门架\n属具：侧移器\n门式选配：3000mm\n8\n"));
        assertTrue(text, text.contains("门架形式：二级标准门架\n门式选配：3000mm\n4\n") && text.contains("上海中转库"));
        assertFalse(text, text.contains("CPCD50"));
    }

    @Test
    public void futuresAreSearchedByOrderNumberAndShowTheirOrdersAndOffices() {
        StockSearchActivity stock = openStock();
        ((Spinner) stock.findViewById(R.id.sp_seacch_type)).setSelection(2);
        // Choosing entry 2 makes ll_search_more visible; the wait ensures the order and date
        // fields are on screen before they are filled.
        App.waitFor(() -> stock.findViewById(R.id.ll_search_more).getVisibility() == View.VISIBLE);
        ((EditText) stock.findViewById(R.id.et_order)).setText("dp20261101");
        // The order number is typed in lower case.
        stock.findViewById(R.id.btn_search).performClick();
        App.waitFor(() -> shown(stock).contains("CPCD30    3吨内燃叉车\n6\n"));
        assertFalse(shown(stock), shown(stock).contains("CPD30"));

        tapRow(stock, 1);
        StockSearchItemActivity item = App.next(stock, StockSearchItemActivity.class);
        App.waitFor(() -> shown(item).contains("PO-8801\n上海办事处\n"));
        tapRow(item, 0);
        StockSearchItemdetailActivity detail = App.next(item, StockSearchItemdetailActivity.class);
        // The detail page must repeat the order and office lines shown on the item page.
        App.waitFor(() -> shown(detail).contains("PO-8801\n上海办事处\n"));
        assertEquals("CPCD30", ((android.widget.TextView) detail.findViewById(R.id.titleName)).getText().toString());

        // Without an order number, the dates bound the futures.
        ((EditText) stock.findViewById(R.id.et_order)).setText("");
        // Clearing et_order leaves the two dates as the only bounds. updateDate takes a zero-based
        // month, so 11 is the twelfth month and day 31 is valid in it.
        pickDate(stock.findViewById(R.id.et_date_start), 2026, 11, 1);
        pickDate(stock.findViewById(R.id.et_date_end), 2026, 11, 31);
        stock.findViewById(R.id.btn_search).performClick();
        App.waitFor(() -> shown(stock).contains("CPCD35    3.5吨内燃叉车\n3\n"));
        assertFalse(shown(stock), shown(stock).contains("CPCD30"));
    }

    /** Touches a date field and sets the date in the picker it opens. */
    private static void pickDate(View field, int year, int month, int day) {
        // Only an ACTION_DOWN event is dispatched; the test relies on it to open the picker.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // getLatestDialog returns the last dialog shown, so the cast assumes the touch has just
        // opened a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button is clicked so the picked date is applied to the field.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The condition is true at once; the call is made only for what App.waitFor does before it
        // checks the condition.
        App.waitFor(() -> true);
    }
}
