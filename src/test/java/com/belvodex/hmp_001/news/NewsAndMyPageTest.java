/*
 * Drives the main screen through Robolectric as a signed-in user and checks the news tab and its
 * badge, the More menu, the head-portrait picker and the delivery-period dot on the my-page tab.
 * Each test starts the app with App.start, while the rule's server runs around the test. The
 * helper myPage settles pending work and then takes the tab host's current child activity. Screens
 * opened by clicks are reached through App.next or the shadow's next started intent, and
 * asynchronous loads are awaited with App.waitFor. The head-portrait test registers a gallery
 * handler and a PNG stream before the app starts.
 */
package com.belvodex.hmp_001.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.HitsRankingActivity;
import com.belvodex.hmp_001.activity.JhqSearchActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_setting.activity.MoreActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** News and its badge, the More page, the head portrait, the delivery-period dot. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndMyPageTest {

    /**
     * JUnit starts this ExternalResource before each test and stops it after, even when the test
     * fails, so every test gets its own server run.
     */
    @Rule
    public final ExternalResource server = App.server();

    /**
     * settle runs before the current activity is read so the tab host has finished switching. The
     * cast holds only while the my-page tab is the one shown after start.
     */
    private static MyHeliMainActivity myPage(MainActivityNew main) {
        App.settle();
        return (MyHeliMainActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void newsTabListsNewsAndTheBadgeCountsWhatIsUnread() {
        MainActivityNew main = App.start("zhangsan", "123456");
        RadioButton newsBtn = (RadioButton) main.findViewById(R.id.newsBtn);
        // The button's text carries the unread count: "2" before the tab is opened, and empty
        // while the tab is selected, as the next check shows.
        assertEquals("2", newsBtn.getText().toString());

        main.radioGroup.check(R.id.newsBtn);
        assertEquals("", newsBtn.getText().toString());
        NewsActivity list = (NewsActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView news = (ListView) list.findViewById(com.belvodex.hmp_news.R.id.lv_news);
        // The list fills asynchronously, so the test polls until three rows are present rather
        // than reading the adapter at once.
        App.waitFor(() -> news.getAdapter().getCount() == 3);
        // A click on row 0 starts another NewsActivity for the detail, which App.next takes from
        // the list's started intent.
        news.performItemClick(null, 0, 0);
        NewsActivity page = App.next(list, NewsActivity.class);
        TextView content = (TextView) page.findViewById(com.belvodex.hmp_news.R.id.tv_content);
        App.waitFor(() -> content.getText().length() > 0);
        assertTrue(App.text(page.getWindow().getDecorView()).contains("新款电动叉车上市"));
        assertTrue(content.getText().toString().contains("续航提升30%"));

        // After one of the two unread items was opened, leaving the tab brings the badge back as
        // "1". waitFor is needed because the text does not change at once.
        main.radioGroup.check(R.id.myBtn);
        App.waitFor(() -> "1".equals(newsBtn.getText().toString()));
    }

    @Test
    public void moreButtonOpensTheMoreMenuWithItsEntriesAndAboutUs() {
        MainActivityNew main = App.start("zhangsan", "123456");
        main.findViewById(R.id.rigthBtn).performClick();
        MoreActivity more = App.next(main, MoreActivity.class);
        String text = App.text(more.getWindow().getDecorView());
        assertTrue(text, text.contains("我的日程") && text.contains("积分排行") && text.contains("关于我们"));

        ListView entries = (ListView) more.findViewById(com.belvodex.hmp_setting.R.id.lv_more);
        // Position 2 of the menu list is expected to start HitsRankingActivity. The last position
        // shows an alert instead of starting a screen.
        entries.performItemClick(null, 2, 0);
        assertEquals(HitsRankingActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        entries.performItemClick(null, entries.getAdapter().getCount() - 1, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("订单创建与审批"));
    }

    @Test
    public void headPortraitTakesThePictureFromTheGalleryAndKeepsIt() throws Exception {
        // Robolectric's package manager resolves no intent unless told to, so a ResolveInfo is
        // added for this ACTION_PICK intent and the page can find a gallery to start.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 by 48 RGB image is encoded as PNG in memory. The supplier hands out a new
        // stream over the same bytes each time the URI is opened, so repeated reads all start at
        // byte zero.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));

        MyHeliMainActivity my = myPage(App.start("zhangsan", "123456"));
        my.findViewById(R.id.user_photo).performClick();
        // The choice dialog appears asynchronously. clickText then finds its option by exact text
        // anywhere in the dialog's view tree.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent started = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, started.getAction());
        // The picked URI is handed back as a RESULT_OK result, the way a gallery would return it.
        shadowOf(my).receiveResult(started, Activity.RESULT_OK, new Intent().setData(photo));

        // The photo no longer comes from ic_launcher, and a file named after the user is written
        // under getFilesDir. A fresh start then shows the kept picture again.
        assertTrue(shadowOf(((ImageView) my.findViewById(R.id.user_photo)).getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        assertTrue(new File(my.getFilesDir(), "head_zhangsan.png").exists());
        MyHeliMainActivity again = myPage(App.start("zhangsan", "123456"));
        assertTrue(shadowOf(((ImageView) again.findViewById(R.id.user_photo)).getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
    }

    @Test
    public void deliveryPeriodDotShowsNewInfoUntilTheQueryIsOpenedToday() {
        MyHeliMainActivity my = myPage(App.start("zhangsan", "123456"));
        View dot = my.findViewById(R.id.img_yuandian);
        // The dot is visible at first and is hidden once the query row starts JhqSearchActivity.
        // The test expects it to stay hidden after a restart, and also for a different account.
        assertEquals(View.VISIBLE, dot.getVisibility());
        my.findViewById(R.id.ll_jhqcx_search).performClick();
        assertEquals(JhqSearchActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(View.INVISIBLE, myPage(App.start("zhangsan", "123456")).findViewById(R.id.img_yuandian).getVisibility());
        assertEquals(View.INVISIBLE, myPage(App.start("lisi", "654321")).findViewById(R.id.img_yuandian).getVisibility());
    }

    /**
     * Searches depth first and clicks every TextView whose whole text equals the given text. It
     * does not stop at the first match, and views that are neither a match nor a ViewGroup are
     * skipped.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
