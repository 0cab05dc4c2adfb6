/*
 * Checks the parts of the app that work without a screen, against a stub server held by a JUnit
 * rule. The notification tests either start a service or call the helper directly, then read by id
 * what Robolectric's notification manager shadow recorded. The trace test saves a record and then
 * reads the stub server's own table through reflection. The reminder test starts the My page three
 * times. Between runs it drains Robolectric's queues of started and stopped services, so each
 * check sees only what the latest start did.
 */
package com.belvodex.hmp_001.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.service.impl.RepairCommonService;
import com.belvodex.hmp_001.util.NoticeHelpUtil;
import com.belvodex.hmp_001.util.PollingService;
import com.belvodex.hmp_001.util.UserTraceRecord;
import com.belvodex.hmp_daily_record.activity.DialyRecordSetingActivity;
import com.belvodex.hmp_daily_record.config.DialyRecordSharedPreferences;
import com.belvodex.stub.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The parts that run without a screen: notifications, the user's trace, the daily-record reminder. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    /**
     * The reminder service is recognised by the action of its intent, which is matched against
     * this string.
     */
    private static final String DAILY = "com.belvodex.hmp_daily_record.service.DailyRecodNotificationService";
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final ExternalResource server = App.server();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification n) {
        // Joins the title and the text with a slash, for example "mytitle/mycontent". A missing
        // extra shows as "null".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void pollingServicePostsItsNotificationOnEachStart() {
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(PollingService.class, new Intent(PollingService.ACTION)).create().startCommand(0, 1);
        // The service's notification is looked up under id 0.
        App.waitFor(() -> notifications().getNotification(0) != null);
        assertEquals("mytitle/mycontent", title(notifications().getNotification(0)));
    }

    @Test
    public void noticeHelpUtilPostsAnOngoingNoticeUnderItsId() {
        // SendNotice returns true, and the notice is posted under the id passed in, 7.
        assertTrue(new NoticeHelpUtil(app).SendNotice(7, "订单审批", "订单DP0001待审批", "2024-05-06"));
        Notification n = notifications().getNotification(7);
        assertEquals("订单审批/订单DP0001待审批", title(n));
        // The ongoing flag is tested as a bit because other flags may be set beside it.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUsersTraceIsSavedThroughTheStandIn() {
        App.signIn("zhangsan", "123456");
        // The record passed in is empty, so the user name, real name and app id found in the saved
        // row come from the signed-in session.
        assertEquals("1", new RepairCommonService(app).SaveUserTraceRecord(new UserTraceRecord()).getTag());
        // The stub server keeps its tables in a private static map, which is read here by
        // reflection.
        JsonArray saved = ((Map<String, JsonArray>) ReflectionHelpers.getStaticField(StubServer.class, "tables")).get("user_traces");
        JsonObject row = saved.get(0).getAsJsonObject();
        assertEquals("zhangsan", row.get("Username").getAsString());
        assertEquals("张三", row.get("Realname").getAsString());
        assertEquals("HMP_001", row.get("Appid").getAsString());
    }

    private static boolean dailyService(Intent intent) {
        return intent != null && DAILY.equals(intent.getAction());
    }

    @Test
    public void theMyPageStartsTheDailyRecordReminderOnlyWithTheRightAndTheSettingOn() {
        App.start("zhangsan", "123456");
        // With the reminder setting not yet touched, the manager's sign-in starts the reminder.
        assertTrue(startedDaily());

        // After the setting is switched off, the next start of the My page stops the reminder and
        // does not start it.
        DialyRecordSharedPreferences.getInstance(app).setDialyRecordSharedPreferences(
                DialyRecordSetingActivity.DIALYRECORDISOPEN, DialyRecordSetingActivity.CLOSE);
        App.start("zhangsan", "123456");
        assertTrue(stoppedDaily());

        // Turning the setting on again is not enough for a user without the right: the second
        // user's start still stops it.
        DialyRecordSharedPreferences.getInstance(app).setDialyRecordSharedPreferences(
                DialyRecordSetingActivity.DIALYRECORDISOPEN, DialyRecordSetingActivity.OPEN);
        App.start("lisi", "654321");
        assertTrue(stoppedDaily());
    }

    private boolean startedDaily() {
        boolean found = false;
        // Drains the queue of started services, so a later check sees only newer starts. Any
        // matching intent makes the result true.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found |= dailyService(i);
        }
        return found;
    }

    private boolean stoppedDaily() {
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped |= dailyService(i);
        }
        // A stop counts only if no start of the reminder is queued as well. Calling startedDaily
        // here also drains the started queue.
        return stopped && !startedDaily();
    }
}
