/*
 * Drives JLog's static calls with payloads split on '!' and checks the lines that each analytics
 * library logs under its own tag. Adjust, Firebase and FacebookAppEvents are read separately, and
 * SDKWrapper lines show which Adjust key was looked up. One long test walks every entry point
 * once. The others pin down key lookup, short or missing payloads, the default currency and the
 * mission timer.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;

import java.util.List;

public class AnalyticsTest extends AppTestBase {

    /**
     * Each given line must appear somewhere among the tag's messages, in any order. Extra lines
     * are allowed, and the failure names the first one missing.
     */
    private static void assertLogged(String tag, String... lines) {
        List<String> logged = logs(tag);
        for (String line : lines) {
            assertTrue(tag + " lacks: " + line, logged.contains(line));
        }
    }

    @Test
    public void eachCallReachesAdjustFirebaseAndFacebook() throws Exception {
        // The first field becomes the user id and the third the level. With five fields the
        // expected isPayUser is 1, while the three-field login further down gives 0.
        JLog.onLogin("u1!Ann!3!x!1");
        JLog.onLevelUp("7");
        // 10 is the amount added and 110 the new total. The third field is split at its underscore
        // into the currency name and the location.
        JLog.onReward("10!110!diamond_daily");
        JLog.onEvent("loading_complete!{\"a\":\"b\"}");
        JLog.onItemUse("hammer!2!shop");
        // The expected purchase line records an amount of 1 and takes 5 as the price, not as a
        // count.
        JLog.onPurchase("hammer!5");
        JLog.onMissionBegin("5");
        JLog.onMissionCompleted("5");
        JLog.onMissionFailed("6!moves_0");
        JLog.onChargeRequest("o1!pack!500!4.99!gp");
        JLog.onChargeCheckOut("{\"sku\":\"pack\",\"attach\":\"a\",\"isf\":\"0\",\"price\":\"4.99\"}");
        JLog.onChargeSuccess("o1!pack!500!4.99!gp");
        JLog.ads_revenue("tp", 0.01, "main");
        JLog.onGAEvent("ads_RV_show");
        // Passing an attribution to Adjust is expected to log adjust_conversion in Firebase with
        // that network and campaign.
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "net";
        attribution.campaign = "camp";
        Adjust.attributionChanged(attribution);
        JLog.onEvent("LoginOk!{\"NU\":\"1\"}");
        JLog.onPause();

        // Only three of the calls are checked against Adjust tokens; for the rest it is enough
        // that they reach the other two tags.
        assertLogged("Adjust", "trackEvent rn8dh2", "trackEvent akob2j", "trackEvent qfhhmu");
        assertLogged("Firebase",
                "setUserId u1",
                "setUserProperty isPayUser=1",
                "logEvent login Bundle[{level=3}]",
                "logEvent level_up Bundle[{level=7}]",
                "logEvent currency_change Bundle[{current_amount=110, currency_amount=10, currency_name=diamond, location=daily}]",
                "logEvent prop_consum Bundle[{prop_way=shop, prop_name=hammer, prop_amount=1}]",
                "logEvent currency_change Bundle[{prop_name=hammer, prop_amount=1, price=5}]",
                "logEvent level_enter Bundle[{level_id=5}]",
                "logEvent level_win Bundle[{level_id=5}]",
                "logEvent finish_tutorial Bundle[{c=1}]",
                "logEvent level_fail Bundle[{level_id=6, why=moves, goal=, add_status=0}]",
                "logEvent iap_pay_success Bundle[{price=4.99, currency=o1, product_name=pack.gp, currency_type=USD, location=main_7}]",
                "logEvent ads_revenue Bundle[{Revenue=0.01, name=tp, PlacementName=main}]",
                "logEvent ads_RV_show Bundle[{c=1}]",
                "logEvent adjust_conversion Bundle[{campaign=camp, network=net}]",
                "logEvent firstOpenFirstExit_location Bundle[{location=main}]");
        assertLogged("FacebookAppEvents",
                "logEvent EVENT_USER_LOGIN Bundle[{pid=u1, level=3}]",
                "logEvent fb_mobile_level_achieved Bundle[{fb_level=7}]",
                "logEvent EVENT_GAME_REWARD Bundle[{diamond_cu=110, diamond_add=10, diamond_why=daily}]",
                "logEvent EVENT_GAME_CUSTOM Bundle[{a=b}]",
                "logEvent EVENT_GAME_USEITEM_shop Bundle[{item_count=2, use_num=1, item_id=hammer}]",
                "logEvent EVENT_BATTLE_START5",
                "logEvent EVENT_BATTLE_COMPLETED5",
                "logEvent EVENT_BATTLE_FAILED6 Bundle[{why=moves_0}]",
                "logEvent fb_mobile_initiated_checkout 4.99 Bundle[{fb_content=pack, fb_content_type=0, fb_currency=USD,"
                        + " fb_num_items=1, fb_content_id=a, fb_payment_info_available=1}]",
                "logPurchase 4.99 USD Bundle[{orderid=o1, product_name=pack, revenue=4.99, currency_type=USD}]");
        // onGAEvent is expected to reach Firebase only.
        assertFalse(logs("FacebookAppEvents").stream().anyMatch(line -> line.contains("ads_RV_show")));
        // dump is expected to join the model, the value 35, the OS release and the manufacturer
        // with pipes.
        assertEquals(Build.MODEL + "|35|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER, JLog.dump());
    }

    @Test
    public void adjustKeysMapToTheirTokens() throws Exception {
        JLog.onLevelUp("25");
        // Level 25 is looked up under the key game_end_25, and the key is logged next to its
        // token.
        assertLogged("SDKWrapper", "AJLog:adjustToken:game_end_25,3purq6");
        JLog.onEvent("AD_frequency!{\"c1\":\"3\",\"c2\":\"4\"}");
        assertLogged("Adjust", "trackEvent 1ktpmt", "trackEvent x7nreg");
        clearLogs();
        // With only c2 set to 20, rv_show_alltime20 must be the one key looked up. distinct allows
        // it to be logged more than once.
        JLog.onEvent("AD_frequency!{\"c2\":\"20\"}");
        assertEquals(List.of("AJLog:adjustToken:rv_show_alltime20,r6bwrp"),
                logs("SDKWrapper").stream().filter(line -> line.startsWith("AJLog:")).distinct().toList());
        // These three payloads are expected to give the five tracked events below between them.
        JLog.onEvent("purchase_redvenues!{\"c1\":\"4.99\",\"c2\":\"3\"}");
        JLog.onEvent("jonlinetm!{\"all\":\"10\",\"day\":\"15\"}");
        JLog.onEvent("login_day!{\"day\":\"2\"}");
        assertLogged("Adjust", "trackEvent v9km8r", "trackEvent y5z472", "trackEvent s7oxaq", "trackEvent mwuq98",
                "trackEvent 85hyd7");
    }

    @Test
    public void payloadsAreSplitOnBangAndShortOnesDropped() throws Exception {
        // A bare name and a name with an empty second part are both dropped before reaching Adjust
        // or Facebook.
        JLog.onEvent("loading_complete");
        JLog.onEvent("loading_complete!");
        JLog.onLogin(null);
        assertTrue(logs("Adjust").stream().noneMatch(line -> line.startsWith("trackEvent")));
        assertTrue(logs("FacebookAppEvents").isEmpty());
        // A null login logs an error instead of throwing.
        assertLogged("SDKWrapper", "error:TDLog:onLogin Missing parameters str = null");

        JLog.onLogin("u2!Bea!4");
        assertLogged("Firebase", "setUserProperty isPayUser=0", "setUserProperty current_level_id=4");
        // The third field is the amount of gold. If it is not a number, NumberFormatException must
        // leave onChargeRequest, and a normal return fails the test.
        try {
            JLog.onChargeRequest("o2!pack!many!4.99!gp");
        } catch (NumberFormatException expected) {
            return;
        }
        throw new AssertionError("a charge without a number of gold went through");
    }

    @Test
    public void missionTimeAndRewardType() throws Exception {
        // A third field that starts with an underscore is expected to stay whole as the location,
        // and the currency falls back to gold.
        JLog.onReward("5!50!_daily");
        assertLogged("Firebase", "logEvent currency_change Bundle[{current_amount=50, currency_amount=5, currency_name=gold, location=_daily}]");
        assertLogged("FacebookAppEvents", "logEvent EVENT_GAME_REWARD Bundle[{gold_cu=50, gold_add=5, gold_why=_daily}]");

        JLog.onMissionBegin("8");
        // After 600 ms the first completion carries level_useTime=1. The second completion, with
        // no new begin, carries no time.
        Thread.sleep(600);
        JLog.onMissionCompleted("8");
        JLog.onMissionCompleted("8");
        assertLogged("Firebase", "logEvent level_win Bundle[{level_id=8, level_useTime=1}]", "logEvent level_win Bundle[{level_id=8}]");
    }
}
