/*
 * Covers the parts that run behind the game: TradPlus reward and interstitial ads through N7Ad,
 * local pushes through N7Push, AlarmService and LocalPushReceiver, the daily reward channel, and
 * the text entry screen. Replies to the game are read as the scripts in game(). Alarms and
 * notifications are read through Robolectric's shadow managers. Main-looper time is moved on by
 * idle, which is what lets ad loads finish. TPAdUnit.offline and TPReward.userCloses are static
 * flags that the ad tests switch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dream.homes.design.R;
import com.tradplus.ads.open.TPAdUnit;
import com.tradplus.ads.open.reward.TPReward;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import ad.N7Ad;
import push.AlarmService;
import push.LocalPushReceiver;
import push.N7Push;

public class PartsTest extends AppTestBase {

    private ShadowAlarmManager alarms() {
        // The shadow lists the alarms the code scheduled, together with their pending intents.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Seconds from now until the next time of day at that hour and minute. */
    private static int secondsUntil(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        // Only hour and minute are set, so the target keeps now's seconds and the result is a
        // whole number of minutes.
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // A target under a minute away, or already past, moves to tomorrow. At 12:30:10, asking
        // for 12:30 gives 0 ms, so the result becomes 86400. At 12:29:10 the result is 60.
        if (at.getTimeInMillis() - now.getTimeInMillis() < 60_000) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        return (int) ((at.getTimeInMillis() - now.getTimeInMillis()) / 1000);
    }

    @Test
    public void rewardAdPlaysOnceLoadedAndTheNextOneLoads() {
        N7Ad.showRewardAd("1");
        // Before the first load completes, a show answers the game with an error at once.
        assertEquals("n7ads.onerror(\"ad not ready!\")", game().get(0));

        // One second of looper time is expected to be enough for the launch's reward load to
        // finish.
        idle(1000);
        clearLogs();
        N7Ad.showRewardAd("1");
        assertEquals("n7ads.onfinish(\"0\")", game().get(0));
        assertTrue(logs("Firebase").contains("logEvent ads_RV_complete Bundle[{name=}]"));
        // After the reward is finished, the Firebase completion event is logged and a new load of
        // the reward unit starts.
        assertTrue(logs("TradPlus").contains("loadAd YOUR_TRADPLUS_REWARD_UNIT_ID"));
    }

    @Test
    public void rewardAdLoadsAgainAfterAFailedLoadAndAnswersAnEarlyClose() {
        // Going offline for the launch's load makes it fail, which the game hears as onerror. The
        // flag is put back so that the retry can succeed.
        TPAdUnit.offline = true;
        idle(1000);
        TPAdUnit.offline = false;
        assertEquals(List.of("n7ads.onerror(\"fail:-1,network error\")"), game());

        clearLogs();
        // The show right after the failed load still finds nothing ready, but a second later a new
        // load has completed.
        N7Ad.showRewardAd("1");
        idle(1000);
        // With userCloses set, the show ends as "ad closed!" instead of onfinish.
        TPReward.userCloses = true;
        N7Ad.showRewardAd("1");
        assertEquals(List.of("n7ads.onerror(\"ad not ready!\")", "n7ads.onerror(\"ad closed!\")"), game());
    }

    @Test
    public void interstitialShowsOnlyWhenOneIsLoaded() {
        N7Ad.showIntersitialAd("1");
        // With no interstitial loaded, the show is only logged and the ad is not shown.
        assertTrue(logs("SDKWrapper").contains("ADTradPlus:showIntersitialAd:false"));
        assertFalse(logs("TradPlus").contains("showAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID"));

        idle(1000);
        N7Ad.showIntersitialAd("1");
        assertTrue(logs("TradPlus").contains("showAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID"));
        assertTrue(logs("SDKWrapper").contains("ADTradPlus:Interstitial::onAdClosed"));
        // Closing an interstitial is logged but sends nothing to the game.
        assertTrue(game().isEmpty());

        clearLogs();
        // After the close, another second of looper time brings a new interstitial that can be
        // shown.
        idle(1000);
        N7Ad.showIntersitialAd("1");
        assertTrue(logs("TradPlus").contains("showAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID"));
    }

    @Test
    public void localPushIsScheduledShownByTheAlarmAndCancelled() {
        // "tomorrow":9 is expected to schedule a wake-up alarm at 9 o'clock the next day.
        N7Push.set("{\"id\":3,\"title\":\"Come back\",\"text\":\"Your home waits\",\"tomorrow\":9}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        // The alarm's pending intent carries the action. Starting AlarmService with it posts
        // notification 3 with the given title and text, and a tap opens AppActivity.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("LOVE_TIMER_ACTION", fired.getAction());
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
        Notification shown = shadowOf(notifications()).getNotification(3);
        assertEquals("Come back", shadowOf(shown).getContentTitle());
        assertEquals("Your home waits", shadowOf(shown).getContentText());
        assertEquals(AppActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The id arrives as a string, and cancelling it removes the scheduled alarm.
        N7Push.cancel("3");
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void localPushKeepsOutOfTheNight() {
        // An hour of 5 tomorrow is expected to move to 8.
        N7Push.set("{\"id\":4,\"title\":\"Early\",\"tomorrow\":5}");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        N7Push.cancel("4");

        // A time landing at 2:30 schedules nothing.
        N7Push.set("{\"id\":5,\"title\":\"Night\",\"second\":" + secondsUntil(2, 30) + "}");
        assertNull(alarms().getNextScheduledAlarm());
        // Whole hours until 23:30 plus one land in the night. At 10:00 that is 13 + 1 = 14 hours,
        // which is midnight.
        N7Push.set("{\"id\":5,\"title\":\"Night\",\"hour\":" + (secondsUntil(23, 30) / 3600 + 1) + "}");
        assertNull(alarms().getNextScheduledAlarm());
        // JSON without its closing brace schedules nothing and logs a "set push " line.
        N7Push.set("{\"id\":5,\"title\":\"Noon\"");
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(logs("SDKWrapper").stream().anyMatch(line -> line.startsWith("set push ")));

        // The same id with a daytime second offset is kept at the noon hour.
        N7Push.set("{\"id\":5,\"title\":\"Noon\",\"second\":" + secondsUntil(12, 30) + "}");
        at.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void dailyRewardBroadcastShowsOnTheStartChannel() {
        // A "daily" broadcast posts notification 0 on the channel that SDKWrapper created at
        // launch.
        new LocalPushReceiver().onReceive(activity, new Intent("daily").putExtra("data", "1"));
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("Daily Rewards", shadowOf(shown).getContentTitle());
        assertEquals("Apptest.default.channel", shown.getChannelId());
        assertEquals("Daily Rewards", notifications().getNotificationChannel(shown.getChannelId()).getName());
    }

    @Test
    public void textEntryReturnsTheTypedTextToTheGame() {
        // enter opens EnterActivity for a result, with the message as the field's default text.
        SDKWrapper.enter("abc");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, opened.intent).setup().get();
        EditText field = enter.findViewById(R.id.textView);
        assertEquals("abc", field.getText().toString());

        field.setText("my home");
        enter.findViewById(R.id.button).performClick();
        assertTrue(enter.isFinishing());
        // The entry screen's result code and intent are handed back to the launcher, and the typed
        // text reaches the game quoted as a JSON string.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
        assertEquals("n7sdk.entered(\"my home\")", game().get(0));

        // A null default shows an empty field.
        SDKWrapper.enter(null);
        Intent empty = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditText emptyField = Robolectric.buildActivity(EnterActivity.class, empty).setup().get().findViewById(R.id.textView);
        assertEquals("", emptyField.getText().toString());
    }
}
