/*
 * Drives the delivery-period screens under Robolectric against the HTTP server that StubServer
 * starts. Each test signs in through App.start and clicks the search entry on the current page to
 * open JhqSearchActivity. It then taps a channel row to open JhqSubSearchActivity and a news row
 * to open JhqWebViewActivity. Every step follows the same pattern: click a view, take the next
 * activity with App.next, then pass App.waitFor a condition on the rendered text. WebView content
 * is checked by fetching the last loaded URL from the same server. Read state is checked through
 * shared preferences and VehicleApp's static fields.
 */
package com.belvodex.hmp_001.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.JhqSearchActivity;
import com.belvodex.hmp_001.activity.JhqSubSearchActivity;
import com.belvodex.hmp_001.activity.JhqWebViewActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.stub.StubServer;
import com.tt.android.util.TTStringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Delivery period (交货期查询): supply channels with news, and a channel's delivery pages and news lists. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPeriodTest {

    /**
     * Address returned by StubServer.start for this test; page() requires every WebView URL to
     * begin with it followed by "/".
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        base = StubServer.start();
        // supplywayInfoMap is static on VehicleApp, so each test starts it from a new empty map
        // rather than from whatever an earlier test left in it.
        VehicleApp.supplywayInfoMap = new HashMap<>();
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is stopped before the next
        // @Before starts it again.
        StubServer.stop();
    }

    private static Activity myPage() {
        // The page used as the starting point is whatever activity App.start leaves current in its
        // LocalActivityManager after signing in with the first test account.
        return App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
    }

    private static JhqSearchActivity openChannels(Activity my) {
        my.findViewById(R.id.ll_jhqcx_search).performClick();
        JhqSearchActivity channels = App.next(my, JhqSearchActivity.class);
        // The wait covers both the second channel's name and a non-empty VMS_SN, so the steps that
        // follow do not run before VMS_SN is set.
        App.waitFor(() -> shown(channels).contains("宝鸡工厂") && !VehicleApp.VMS_SN.isEmpty());
        return channels;
    }

    private static String shown(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    private static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // populateItems has the Robolectric shadow create the adapter's rows; without it
        // getChildAt finds no children, and it counts from the first laid-out row.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * position is passed as both the position and the id, so a listener reading either sees the
     * row index.
     */
    private static void tapRow(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(row(a, listId, position), position, position);
    }

    /** What the stand-in serves at the address a WebView was given. */
    private String page(WebView view) throws Exception {
        // Only the most recent loadUrl on that WebView is returned, so the check sees the last
        // page the activity loaded into it.
        String url = shadowOf(view).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure shows the address that was
        // actually loaded.
        assertTrue(url, url.startsWith(base + "/"));
        // The page is fetched again over HTTP and decoded as UTF-8 so its Chinese text can be
        // matched; this checks what the server serves, not what the WebView rendered.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JhqSubSearchActivity openChannel(JhqSearchActivity channels) {
        // Row 0 is the first channel listed, which the next test expects to open the 合肥工厂 page.
        tapRow(channels, R.id.list_view, 0);
        JhqSubSearchActivity channel = App.next(channels, JhqSubSearchActivity.class);
        App.waitFor(() -> shown(channel).contains("电动叉车"));
        return channel;
    }

    @Test
    public void listsTheSupplyChannelsWithTheirNewsBadgeAndClearsTheNewsDot() {
        Activity my = myPage();
        View dot = my.findViewById(R.id.img_yuandian);
        // The dot must first become visible; only then does opening the channels prove it is the
        // step that hides it.
        App.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        JhqSearchActivity channels = openChannels(my);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // Opening the channels must also add today's date, as TTStringUtil.getCurrentDate gives
        // it, to the HASNEWSINFO string set.
        assertTrue(my.getSharedPreferences("HASNEWSINFO", Context.MODE_PRIVATE)
                .getStringSet("HASNEWSINFO", null).contains(TTStringUtil.getCurrentDate()));
        assertTrue(shown(channels).startsWith("交货期查询\n合肥工厂\n宝鸡工厂"));
        // The first row's badge must be VISIBLE and the second's INVISIBLE.
        assertEquals(View.VISIBLE, row(channels, R.id.list_view, 0).findViewById(R.id.img_isnew).getVisibility());
        assertEquals(View.INVISIBLE, row(channels, R.id.list_view, 1).findViewById(R.id.img_isnew).getVisibility());
    }

    @Test
    public void showsAChannelsDeliveryPagesAndNewsAndOpensAnItem() throws Exception {
        JhqSubSearchActivity channel = openChannel(openChannels(myPage()));
        // The rendered text is passed as the message so the whole screen appears on failure.
        assertTrue(shown(channel), shown(channel).startsWith("合肥工厂\n交货期\n内燃叉车\n电动叉车"));
        assertTrue(page((WebView) channel.findViewById(R.id.webView)).contains("合肥工厂交货期"));
        assertTrue(page((WebView) channel.findViewById(R.id.wb_lstd)).contains("DP20261101 CPCD30 已排产"));

        // After tv_pj is clicked, the text must show a news row's title, department and date on
        // consecutive lines.
        channel.findViewById(R.id.tv_pj).performClick();
        App.waitFor(() -> shown(channel).contains("本月内燃叉车交货期\n计划部\n2026-12-01"));
        tapRow(channel, R.id.list_view_fg, 0);
        JhqWebViewActivity item = App.next(channel, JhqWebViewActivity.class);
        assertTrue(page((WebView) item.findViewById(R.id.webView)).contains("CPCD30-CPCD50 交货期 15天"));
        // Opening the item must add "1" to the string set stored under key "1000" in the
        // preferences file of the same name.
        assertTrue(item.getSharedPreferences("1000", Context.MODE_PRIVATE).getStringSet("1000", null).contains("1"));

        // lisi's pages: the green channel of his VMS code, and his news of 宝鸡工厂.
        JhqSearchActivity channels = openChannels(App.start("lisi", "654321").getLocalActivityManager().getCurrentActivity());
        // A second account signs in, and row 1, the second channel, is opened to check that pages
        // and news differ by account and channel.
        tapRow(channels, R.id.list_view, 1);
        JhqSubSearchActivity baoji = App.next(channels, JhqSubSearchActivity.class);
        App.waitFor(() -> shown(baoji).contains("电动叉车"));
        assertTrue(page((WebView) baoji.findViewById(R.id.wb_lstd)).contains("DP20261202002 CPCD25"));
        baoji.findViewById(R.id.tv_pj).performClick();
        App.waitFor(() -> shown(baoji).contains("本月内燃叉车交货期\n计划部\n2026-12-01"));
        tapRow(baoji, R.id.list_view_fg, 0);
        JhqWebViewActivity news = App.next(baoji, JhqWebViewActivity.class);
        assertTrue(page((WebView) news.findViewById(R.id.webView)).contains("宝鸡工厂 CPCD50 交货期 45天"));
    }

    @Test
    public void readingAllOfAChannelsNewsTakesTheBadgesOff() {
        Activity my = myPage();
        JhqSubSearchActivity channel = openChannel(openChannels(my));
        channel.findViewById(R.id.tv_pj).performClick();
        App.waitFor(() -> shown(channel).contains("本月内燃叉车交货期"));
        assertEquals(View.VISIBLE, row(channel, R.id.list_view_fg, 0).findViewById(R.id.img_jhqisnew).getVisibility());
        // Tapping the news row is the read that the rest of this test expects to clear both
        // badges.
        tapRow(channel, R.id.list_view_fg, 0);

        // tv_zc and then tv_pj are clicked so the news list is shown again after the item was
        // opened; the wait then expects the first row's badge to be GONE.
        channel.findViewById(R.id.tv_zc).performClick();
        channel.findViewById(R.id.tv_pj).performClick();
        App.waitFor(() -> row(channel, R.id.list_view_fg, 0).findViewById(R.id.img_jhqisnew).getVisibility() == View.GONE);
        JhqSearchActivity again = openChannels(my);
        // After reading, the channel's badge is GONE, which differs from the INVISIBLE state the
        // first test expects for a channel without news.
        assertEquals(View.GONE, row(again, R.id.list_view, 0).findViewById(R.id.img_isnew).getVisibility());
    }
}
