/*
 * Exercises JGooglePlay's static entry points and Security.verifyPurchase. It covers Facebook and
 * Google login, paying and subscribing, order queries, billing reconnection timing, sharing and
 * store links. Each reply reaches the game as an sdk_gp script whose string starts with a code and
 * a comma, read back through game(). Screens opened for a result are taken with screen(), answered
 * with answer(), and their result handling is drained from the main looper before the assertions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

public class StoreTest extends AppTestBase {

    private ShadowActivity.IntentForResult screen() {
        // Gives null when nothing more was started for a result, which shows that no screen
        // opened.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult screen, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        // Runs the main-looper work that the result posted, so the reply is in game() before the
        // test reads it.
        idle(0);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers a viewer activity for this intent so it resolves; without it the intent has no
     * handler.
     */
    private void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void facebookLoginNeedsTheAppThenAnswersItsResult() {
        JGooglePlay.login("fb");
        // Without the Facebook app installed, login answers at once with code 12 and opens no
        // screen.
        assertEquals("sdk_gp.logined(\"12,app not installed\")", game().get(0));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = LoginManager.FACEBOOK_APP;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        JGooglePlay.login("fb");
        ShadowActivity.IntentForResult login = screen();
        assertEquals(LoginManager.FACEBOOK_APP, login.intent.getPackage());
        answer(login, Activity.RESULT_CANCELED, null);
        // A cancelled login screen answers 10.
        assertEquals("sdk_gp.logined(\"10,user cancel\")", game().get(1));

        JGooglePlay.login("fb");
        answer(screen(), Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "token").putExtra("user_id", "42").putExtra("name", "Ann"));
        // A successful login answers code 0, then the name, then the user id.
        assertEquals("sdk_gp.logined(\"0,Ann,42\")", game().get(2));
    }

    @Test
    public void googleLoginShowsTheScreenUntilAnAccountIsKept() {
        JGooglePlay.login("gp");
        ShadowActivity.IntentForResult signIn = screen();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        // A cancelled Google sign-in passes the status 12501 on as the code.
        answer(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("status", 12501));
        assertEquals("sdk_gp.logined(\"12501,Sign in action cancelled\")", game().get(0));

        JGooglePlay.login("gp");
        answer(screen(), Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("displayName", "Bob"));
        assertEquals("sdk_gp.logined(\"0,Bob,g1\")", game().get(1));

        // Once an account is kept, login opens no screen and answers again with the stored
        // account.
        JGooglePlay.login("gp");
        assertNull(screen());
        assertEquals("sdk_gp.logined(\"0,Bob,g1\")", game().get(2));
    }

    @Test
    public void payAndSubscribeRunTheBillingFlowWhichAnswersUnpaid() {
        // With isf 0 the sku is queried as an in-app product and the billing flow is launched. The
        // billing double answers that the user cancelled, which is only logged.
        JGooglePlay.pay("{\"sku\":\"gems_1\",\"isf\":\"0\"}");
        assertTrue(logs("Billing").contains("querySkuDetails inapp [gems_1]"));
        assertTrue(logs("Billing").contains("launchBillingFlow gems_1"));
        assertTrue(logs("SDKWrapper").contains("JP:onPurchasesUpdated: User canceled the purchase"));

        JGooglePlay.subs("{\"sku\":\"vip\"}");
        assertTrue(logs("Billing").contains("querySkuDetails subs [vip]"));
        assertTrue(logs("Billing").contains("launchBillingFlow vip"));
        // Neither the cancelled pay nor the subscription sends anything to the game.
        assertTrue(game().isEmpty());

        JGooglePlay.pay("{\"sku\":\"gems_1\"}");
        // Without isf the reply is -1, followed by the JSON exception's message.
        assertEquals("sdk_gp.payed(\"-1,No value for isf\")", game().get(0));
        JGooglePlay.pay("not json");
        assertTrue(game().get(1).startsWith("sdk_gp.payed(\"-1,"));
    }

    @Test
    public void ordersReplyAndAHeldPurchaseStopsAtTheSignatureCheck() throws Exception {
        // With no held purchases, both calls answer 1 with an empty text.
        JGooglePlay.stuckOrder("");
        JGooglePlay.query("");
        assertEquals("sdk_gp.stuckOrdered(\"1,\")", game().get(0));
        assertEquals("sdk_gp.queryed(\"1,\")", game().get(1));

        // Holds an in-app purchase whose signature is expected to fail the check against the app's
        // key.
        BillingClient.hold(BillingClient.SkuType.INAPP, new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"gems_1\",\"purchaseToken\":\"tok\"}", "c2ln"));
        JGooglePlay.stuckOrder("");
        JGooglePlay.repairOrder("");
        assertTrue(logs("SDKWrapper").contains("JP:Invalid signature on purchase. Check to make sure your public key is correct."));
        assertEquals("sdk_gp.stuckOrdered(\"1,\")", game().get(2));
        // The failed check stops the purchase: stuckOrder still answers, repairOrder sends
        // nothing, and the token is never consumed.
        assertEquals(3, game().size());
        assertTrue(logs("Billing").contains("queryPurchases inapp 1"));
        assertFalse(logs("Billing").contains("consumed tok"));
    }

    @Test
    public void billingReconnectsWithADoublingDelayThatSuccessResets() {
        JGooglePlay store = JGooglePlay.getInstance();
        BillingResult failed = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE).build();
        // Clears the launch's Billing lines so that only reconnection attempts are counted.
        clearLogs();
        store.onBillingServiceDisconnected();
        store.onBillingSetupFinished(failed);
        store.onBillingSetupFinished(failed);

        // Attempts appear at 1000, 2000 and 4000 ms of looper time and never earlier, one Billing
        // line each.
        idle(999);
        assertEquals(0, logs("Billing").size());
        idle(1);
        assertEquals(1, logs("Billing").size());
        idle(1000);
        assertEquals(2, logs("Billing").size());
        idle(1999);
        assertEquals(2, logs("Billing").size());
        idle(1);
        assertEquals(3, logs("Billing").size());

        // A later disconnect retries after 1000 ms again, since the successful connection reset
        // the delay.
        store.onBillingServiceDisconnected();
        idle(1000);
        assertEquals(4, logs("Billing").size());
    }

    @Test
    public void shareOpensTheShareScreenWithTheStoreLink() {
        // The url field is a package name. It becomes a store link with a referrer, sent as both
        // link and hashtag, while text becomes the quote.
        JGooglePlay.share("{\"url\":\"com.dream.homes.design\",\"text\":\"Come\",\"from\":\"fb\"}");
        ShadowActivity.IntentForResult share = screen();
        String link = "https://play.google.com/store/apps/details?id=com.dream.homes.design"
                + "&referrer=network%3Dnote7g%26campaign%3Dshare";
        assertEquals(ShareDialog.ACTION_SHARE, share.intent.getAction());
        assertEquals(link, share.intent.getStringExtra("link"));
        assertEquals(link, share.intent.getStringExtra("hashtag"));
        assertEquals("Come", share.intent.getStringExtra("quote"));
        answer(share, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        // A result that carries a post id answers 0,success.
        assertEquals("sdk_gp.shareed(\"0,success\")", game().get(0));

        JGooglePlay.share("{\"url\":\"com.dream.homes.design\",\"img\":\"https://cdn.example.com/a.png\"}");
        // With img set, the image URL is used as the link.
        assertEquals("https://cdn.example.com/a.png", screen().intent.getStringExtra("link"));

        JGooglePlay.share("not json");
        // Text that is not JSON answers code 3.
        assertTrue(game().get(1).startsWith("sdk_gp.shareed(\"3,"));
    }

    @Test
    public void storeLinksOpenTheStoreAppElseTheBrowser() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dream.homes.design"))
                .setPackage("com.android.vending");
        resolves(market);
        // evaluateApp opens this app's market link in the store app when that intent resolves.
        JGooglePlay.evaluateApp("");
        assertEquals(market.getData(), nextStarted().getData());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.other"));
        JGooglePlay.jumpApp("com.other|Other|1");
        // With no handler for the web store page, jumpApp starts nothing.
        assertNull(nextStarted());
        resolves(page);
        JGooglePlay.jumpApp("com.other|Other|1");
        assertEquals(page.getData(), nextStarted().getData());
        // The Firebase event carries the name from the second '|' field.
        assertTrue(logs("Firebase").contains("logEvent eaginrad_ Bundle[{name =Other, respondcode=0}]"));

        // jumpUrl opens only the text before the first '|'.
        JGooglePlay.jumpUrl("https://example.com/news|ignored");
        assertEquals(Uri.parse("https://example.com/news"), nextStarted().getData());
    }

    @Test
    public void purchaseSignatureMustMatchTheKey() throws Exception {
        // A key pair made during the run gives a signature that is known to be good.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String data = "{\"orderId\":\"GPA.1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // The same signature fails for other data, for the key stored in the app's resources, and
        // when empty, which the empty-input check turns down.
        assertFalse(Security.verifyPurchase(key, "{\"orderId\":\"GPA.2\"}", signature));
        assertFalse(Security.verifyPurchase(activity.getString(com.dream.homes.design.R.string.gp_publickey), data, signature));
        assertFalse(Security.verifyPurchase(key, data, ""));
    }
}
