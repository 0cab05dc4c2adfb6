/*
 * Checks the library behavior the app's screens build on: how RequestHelper and
 * BaseActivity.checkResult handle a reply's Tag or a missing reply, how sapRequest orders its
 * output tables, and what TTStringUtil's date helpers return. Each test starts StubServer and
 * builds a SaleKpiActivity1, whose toasts and date helper are checked. The Tag test depends on
 * call order: the statistics request is refused before App.signIn and accepted after it, and
 * stopping the server turns the same call into null.
 */
package com.belvodex.hmp_001.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvodex.hmp_001.activity.SaleKpiActivity1;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.stub.StubServer;
import com.google.gson.reflect.TypeToken;
import com.tt.android.util.TTStringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The maker's library rules the jobs rest on: the envelope's Tag, the SAP tables' order, the date helpers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * Gson type for a reply whose Result is a string map, used to parse the statistics replies.
     */
    private static final Type STATS = new TypeToken<BaseInputEntity<Map<String, String>>>() {
    }.getType();
    /**
     * A real activity, so that checkResult can show toasts that ShadowToast reads back.
     */
    private BaseActivity screen;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        screen = Robolectric.buildActivity(SaleKpiActivity1.class).setup().get();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void onlyTagOnePassesAndTheOtherRepliesShowTheirMessage() {
        RequestHelper helper = new RequestHelper(screen);
        // Before any sign-in the request comes back with Tag 0, so checkResult returns false and
        // shows the reply's Message.
        BaseInputEntity<?> refused = helper.getRequest("/hmp_001/api/GetVehicleSaleStatistics", STATS);
        assertEquals("0", refused.getTag());
        assertFalse(screen.checkResult(refused));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // An unknown path gives null rather than an entity, and checkResult(null) returns false
        // with a generic failure toast.
        BaseInputEntity<?> noReply = helper.getRequest("/hmp_001/api/NoSuchPath", STATS);
        assertNull(noReply);
        assertFalse(screen.checkResult(noReply));
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        // After a sign-in through the login screen, the same helper's next request passes; the
        // helper is not rebuilt.
        App.signIn("zhangsan", "123456");
        BaseInputEntity<?> ok = helper.getRequest("/hmp_001/api/GetVehicleSaleStatistics", STATS);
        assertTrue(screen.checkResult(ok));
        StubServer.stop();
        // With the server stopped, the request returns null instead of throwing.
        assertNull(helper.getRequest("/hmp_001/api/GetVehicleSaleStatistics", STATS));
    }

    /**
     * Queries ZSMP_STOCKSEARCH and names the output tables in the given order through a
     * LinkedHashMap, which keeps insertion order; the head table asks for MAKTX and any other
     * table for LGORT.
     */
    private static List<List<Map<String, String>>> stockTables(String... order) {
        Map<String, String> in = new HashMap<String, String>();
        in.put("STANDARD", "1");
        in.put("MATNR", "CPD30");
        Map<String, String[]> out = new LinkedHashMap<String, String[]>();
        for (String table : order) {
            out.put(table, table.equals("TB_STOCK_HEAD") ? new String[] { "MAKTX" } : new String[] { "LGORT" });
        }
        SAPOutputEntity result = new RequestHelper(org.robolectric.RuntimeEnvironment.getApplication())
                .sapRequest(new SAPInputEntity("ZSMP_STOCKSEARCH", in, null, null, out)).getResult();
        return result.getOutTable();
    }

    @Test
    public void theSapTablesComeBackInTheOrderTheRequestNamedThem() {
        // With the item table named first, its two LGORT rows sit at index 0 and the head row at
        // index 1; swapping the names swaps the indexes, so the results follow the request's
        // order.
        List<List<Map<String, String>>> tables = stockTables("TB_STOCK_ITEM", "TB_STOCK_HEAD");
        assertEquals(2, tables.get(0).size());
        assertEquals("L001", tables.get(0).get(0).get("LGORT"));
        assertEquals("3吨蓄电池叉车", tables.get(1).get(0).get("MAKTX"));
        tables = stockTables("TB_STOCK_HEAD", "TB_STOCK_ITEM");
        assertEquals("3吨蓄电池叉车", tables.get(0).get(0).get("MAKTX"));
        assertEquals("L002", tables.get(1).get(1).get("LGORT"));
    }

    @Test
    public void theDateHelpersCountInDaysAndCompareByText() {
        // 0 counts back and 1 forward, and the amount is taken in days even though the field is
        // Calendar.MONTH (also the literal 2): 30 days before 2024-03-01 crosses 29 February to
        // reach 2024-01-31, and 365 days before 2025-03-01 is 2024-03-01.
        assertEquals("2024-01-31", TTStringUtil.getDate(0, "2024-03-01", Calendar.MONTH, 30));
        assertEquals("2024-03-01", TTStringUtil.getDate(0, "2025-03-01", 2, 365));
        assertEquals("2025-01-01", TTStringUtil.getDate(1, "2024-12-31", Calendar.MONTH, 1));
        // Returns -1, 1 or 0 for earlier, later and equal; with zero-padded yyyy-MM-dd text, text
        // order matches date order.
        assertEquals(-1, TTStringUtil.compareDate("2024-05-06", "2024-12-01"));
        assertEquals(1, TTStringUtil.compareDate("2024-12-01", "2024-05-06"));
        assertEquals(0, TTStringUtil.compareDate("2024-05-06", "2024-05-06"));
        // Both helpers give today's date as yyyy-MM-dd, the same text LocalDate.now() prints in
        // the default zone.
        assertEquals(LocalDate.now().toString(), screen.getToday("yyyy-MM-dd"));
        assertEquals(LocalDate.now().toString(), TTStringUtil.getCurrentDate());
    }
}
