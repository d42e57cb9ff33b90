/*
 * Checks that one launch of AppActivity starts each part: a key hash line, Adjust, the billing
 * connection, both TradPlus loads and the daily channel. It also checks that a level-up reaches
 * all three analytics tags. After pause, stop and destroy, Adjust is paused, billing is
 * disconnected, and a late JLog event is stopped by SDKWrapper's seal.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;

import log.JLog;

public class StartTest extends AppTestBase {

    @Test
    public void launchStartsEveryPart() throws Exception {
        assertTrue(logs("SDKWrapper").stream().anyMatch(line -> line.startsWith("KeyHash:")));
        assertTrue(logs("Adjust").contains("onCreate YOUR_ADJUST_APP_TOKEN production"));
        assertTrue(logs("Billing").contains("startConnection"));
        // Billing setup is expected to finish with response code 0 during launch.
        assertTrue(logs("SDKWrapper").contains("JP:startConnection.BillingSetupFinished: 0 "));
        assertTrue(logs("TradPlus").contains("loadAd YOUR_TRADPLUS_REWARD_UNIT_ID"));
        assertTrue(logs("TradPlus").contains("loadAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("Apptest.default.channel"));

        JLog.onLevelUp("5");
        assertTrue(logs("Adjust").contains("trackEvent wtioek"));
        assertTrue(logs("Firebase").contains("logEvent level_up Bundle[{level=5}]"));
        assertTrue(logs("FacebookAppEvents").contains("logEvent fb_mobile_level_achieved Bundle[{fb_level=5}]"));

        controller.pause().stop().destroy();
        assertTrue(logs("Adjust").contains("onPause"));
        assertTrue(logs("Billing").contains("endConnection"));
        // Any event after destroy is expected to pass through chk_seal_exit, which logs before it
        // ends the process.
        JLog.onEvent("late!{}");
        assertTrue(logs("SDKWrapper").contains("sealed: exit"));
    }
}
