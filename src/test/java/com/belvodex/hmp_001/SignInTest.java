/*
 * Robolectric tests of signing in and of the main screen that follows it, run against the server
 * that App.server() provides as a JUnit rule around each test. App.signIn leaves the login screen
 * open for the checks, and App.start signs in and returns the main activity. The tests read their
 * results from the toasts shown, from the activities started and from the text App.text collects
 * from a view tree.
 */
package com.belvodex.hmp_001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.ProductCenterListActivtiy;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_login.activity.LoginActivity;
import com.belvodex.hmp_news.activity.NewsActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * An ExternalResource rule, so the server is set up before each test and torn down after it.
     */
    @Rule
    public final ExternalResource server = App.server();

    @Test
    public void wrongPasswordKeepsTheSignInScreenWithTheServersMessage() {
        // The message shown comes from the server's reply to the bad password.
        LoginActivity login = App.signIn("zhangsan", "bad");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed sign-in must not start any other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // Both empty-field toasts are raised before any request is sent.
        LoginActivity login = App.signIn("", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Only the first login activity is checked for finishing; the result of the second call is
        // not kept.
        App.signIn("zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theMyPageShowsOnlyTheRowsTheUsersRightsAllow() {
        // lisi's rights allow only stock and own-order queries, so the rows for customers,
        // shipping and order creation must be absent from the page text.
        String text = App.text(App.start("lisi", "654321").getWindow().getDecorView());
        assertTrue(text, text.contains("李四"));
        assertTrue(text, text.contains("库存查询"));
        assertTrue(text, text.contains("我的订单查询"));
        assertFalse(text, text.contains("我的客户"));
        assertFalse(text, text.contains("销售发运"));
        assertFalse(text, text.contains("创建订单"));
    }

    @Test
    public void switchingTabsEmbedsTheTabsScreen() {
        MainActivityNew main = App.start("zhangsan", "123456");
        // Checking a radio button swaps the activity that the main screen embeds through its
        // LocalActivityManager.
        main.radioGroup.check(R.id.newsBtn);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof NewsActivity);
        main.radioGroup.check(R.id.productBtn);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ProductCenterListActivtiy);
        // The title bar follows the tab that is shown.
        assertEquals("产品中心", ((android.widget.TextView) main.findViewById(R.id.titleName)).getText().toString());
    }
}
