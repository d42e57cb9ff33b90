/*
 * Connects a JS game layer to Google Sign-In, Facebook login and sharing, and Google Play Billing,
 * sending each outcome back through SDKWrapper.n7calltojs as an event name plus a comma-separated
 * string that starts with a status code. One shared instance holds the Activity context, the
 * billing client and the state of the current purchase, so vinit must run before the static entry
 * points, which dereference mInstace directly. A purchase runs pay/subs, then pullUpPay, then the
 * SKU details query, then onSkuDetailsResponse launching the flow, then onPurchasesUpdated, then
 * consumePurchase. refreshPurchasesAsync rebuilds the owned-purchase data that query, stuckOrder
 * and repairOrder use, and billing disconnects are retried with a doubling delay.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dream.homes.design.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.JLog;

import org.json.JSONObject;

public class JGooglePlay implements pf_interface, BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * First reconnect delay, one second.
     */
    private final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * Upper bound for the reconnect delay: 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes.
     */
    private final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L;
    /**
     * When true, msgbox shows a Toast instead of writing to the log; nothing in this class assigns
     * it.
     */
    private static boolean _GM_ = false;
    /**
     * Bound to the main looper, so the delayed reconnect attempts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay for the next reconnect attempt; it doubles after each scheduled retry and goes back to
     * the start value once setup succeeds.
     */
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;

    /**
     * For different testing subscription.
     */
    public boolean test_subs = false;
    /**
     * Purchase time of the matching subscription, with 0 meaning none was found; it is written
     * only while still 0, so the first match wins, and query reports it.
     */
    public long subsTime = 0;
    /**
     * SKUs of verified, owned in-app purchases from the latest refresh, grown by one copied array
     * per entry; stuckOrder reports this list.
     */
    public String[] SKU_GAS = new String[0];
    /**
     * Purchases parallel to SKU_GAS, one entry per SKU, so a purchase carrying two SKUs is listed
     * twice; repairOrder consumes every entry.
     */
    public Purchase[] repaireOrderList = new Purchase[0];
    /**
     * Counts successful repair consumptions; the "sdk_gp.repairOrdered" success event fires when
     * it equals repaireOrderList.length.
     */
    public int repairLen = 0;
    /**
     * Subscription product ids; refreshPurchasesAsync and pullUpPay pick between them with
     * test_subs.
     */
    private String subTestId = "subcribe_test";
    private String subFormalId = "subcribe_4.99";
    /**
     * Request code used to launch the sign-in intent; onActivityResult matches it to recognise the
     * Google result.
     */
    private static int RC_SIGN_IN = 10000;
    private GoogleSignInClient mGoogleSignInClient = null;
    /**
     * SKU of the pay or subs request in progress; used to pick the SkuDetails to launch and the
     * owned purchase to consume.
     */
    private String _productId = "";
    /**
     * Raw "isf" value from the pay JSON; consumePurchase parses it as a float to set the
     * isFirstPay event field.
     */
    private String _ISF_;
    /**
     * Type of the request in progress, either _subsed or _payed, which decides how
     * onPurchasesUpdated treats a completed purchase.
     */
    private String _fname = "";
    private BillingClient mBillingClient;
    /**
     * Tags passed as fname through the purchase methods to choose which JS event reports the
     * result.
     */
    private final String _subsed = "subsed";
    private final String _payed = "payed";
    private final String _repairOrder = "repairOrder";
    private final String _stuckOrder = "stuckOrder";
    /**
     * Shared instance; the static entry points read it without calling getInstance, so it must
     * already exist.
     */
    public static JGooglePlay mInstace;
    /**
     * Created in intifbshare and used by share.
     */
    public static ShareDialog shareDialog;
    public Context context = null;
    /**
     * Shared by Facebook login and share registration; onActivityResult forwards results to it.
     */
    public CallbackManager mFBCallback = null;
    private ProfileTracker mProfileTracker;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static JGooglePlay getInstance() {
        if (mInstace == null) {
            mInstace = new JGooglePlay();
        }
        return mInstace;
    }

    /**
     * google signin, facebook, billing 初始化
     */
    private void onCreate(Context _context) {
        // The context is later cast to Activity for intents, dialogs and Toasts, so it has to be
        // an Activity.
        context = _context;
        msgbox("onCreate");

        // requestId and requestProfile make the account id and display name available to
        // __Account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestProfile().build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        /**
         *@Introduction FB対応：
         * */
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    }
                }
        );
        // initfbLogin must run before intifbshare, because the share dialog registers on
        // mFBCallback, which initfbLogin creates.
        initBillingClient();
        initfbLogin();
        intifbshare();
    }

    @Override
    public void vinit(Context _context) {
        onCreate(_context);
    }

    private void initBillingClient() {
        // This object receives purchase updates; startConnection is asynchronous and reports
        // through onBillingSetupFinished.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(this);
    }

    private void initfbLogin() {
        /*facebook auth get callbackManager ////////////*/
        mFBCallback = CallbackManager.Factory.create();
        // Every login outcome goes through fbloginResult, whose msg argument is sent to JS only
        // when no valid access token exists.
        LoginManager.getInstance().registerCallback(mFBCallback, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbloginResult("1,success but error");
            }

            @Override
            public void onCancel() {
                fbloginResult("10,user cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                String msg = exception.getMessage();
                SDKWrapper.n7jlog("FBLogin error:" + msg);
                // The exception text decides the result: "Login attempt failed." becomes code 12,
                // a different-user message logs out and retries, and anything else is sent as
                // "11,<message>".
                if (msg.equals("Login attempt failed.")) {
                    fbloginResult("12,app not installed");
                } else if (msg.equals("User logged in as different Facebook user.")) {
                    msgbox("FBLogin logout");
                    // Logging out clears the old session so the fblogin call right after starts a
                    // fresh login as the current user.
                    LoginManager.getInstance().logOut();
                    fblogin();
                } else {
                    SDKWrapper.n7calltojs("sdk_gp.logined", "11," + msg);
                }
            }
        });
    }

    public void intifbshare() {

        // Results come back through mFBCallback, which receives them when onActivityResult
        // forwards them.
        shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(mFBCallback, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                msgbox("FBShare success");
                // Success sends "0,success" and an error sends "1,<exception>"; a cancel is only
                // logged and sends nothing to JS.
                SDKWrapper.n7calltojs("sdk_gp.shareed", "0,success");

            }

            @Override
            public void onCancel() {
                msgbox("FBShare cancel");
            }

            @Override
            public void onError(FacebookException e) {
                msgbox("FBShare onError");
                SDKWrapper.n7calltojs("sdk_gp.shareed", "1," + e);
            }
        });
    }

    /**
     * Verifies the purchase signature with the Google Play public key.
     */
    private boolean isSignatureValid(Purchase purchase) {
        // Checks the original JSON and signature against the gp_publickey string resource; every
        // caller skips a purchase that fails this check.
        return Security.verifyPurchase(context.getResources().getString(R.string.gp_publickey), purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * A missing or expired token sends msg unchanged, for example "10,user cancel"; a valid token
     * leads to the user id and profile name being reported.
     */
    private void fbloginResult(String msg) {

        /**
         * @Introduction logined 之前，首先判断AccessToken存在
         * */
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        SDKWrapper.n7jlog("FBLogin Result:" + isLoggedIn);
        if (!isLoggedIn) {
            SDKWrapper.n7jlog("FBLogin Result error:" + msg);
            SDKWrapper.n7calltojs("sdk_gp.logined", msg);
            return;
        }
        final String uid = accessToken.getUserId();

        Profile profile = Profile.getCurrentProfile();
        if (null == profile) {
            // If the profile has not loaded yet, this tracker waits for it to change, reports the
            // new name with the saved uid, then stops tracking.
            mInstace.mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    msgbox("facebook - profile" + currentProfile.getName());
                    loginfbCb(currentProfile.getName(), uid);
                    //stop listening
                    mProfileTracker.stopTracking();
                }
            };
        } else {
            loginfbCb(profile.getName(), uid);
        }
    }

    private void loginfbCb(String pname, String uid) {
        // An empty or null name becomes "quick", so JS receives "0,<name>,<uid>", for example
        // "0,quick,123".
        if (null == pname || pname.length() < 1) {
            pname = "quick";
        }
        msgbox("facebook - name: " + pname);
        SDKWrapper.n7jlog("FBLogin Result:" + pname + "  id:" + uid);
        //java call to js
        SDKWrapper.n7calltojs("sdk_gp.logined", "0," + pname + "," + uid);
    }

    /**
     * Only "fb" and "gp" are handled; any other platform string gets no response.
     */
    public static void login(String platform) {
        SDKWrapper.n7jlog("FBLogin:" + platform);
        if (platform.equals("fb")) {
            getInstance().fblogin();
        } else if (platform.equals("gp")) {
            getInstance().googleLogin();
        }
    }

    //////////////////////Google login///////////////////////////

    private void googleLogin() {
        // A cached account is reported at once without UI; otherwise the sign-in intent starts and
        // the result arrives in onActivityResult with RC_SIGN_IN.
        GoogleSignInAccount signin = GoogleSignIn.getLastSignedInAccount(context);
        if (null != signin) {
            __Account(signin);
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The photo URL is only logged; when the account has none, the resulting exception is caught
     * and "1" is logged in its place.
     */
    private void __Account(GoogleSignInAccount account) {
        String name = account.getDisplayName();
        String id = account.getId();
        String photoUrl;
        try {
            Uri pu = account.getPhotoUrl();
            photoUrl = pu.toString();
        } catch (Exception e) {
            SDKWrapper.n7jlog("Exception:" + e.getMessage());
            photoUrl = "1";
        }
        SDKWrapper.n7jlog("google play:" + id + "-" + name + "-" + photoUrl);
        SDKWrapper.n7calltojs("sdk_gp.logined", "0," + name + "," + id);
    }

    /**
     * err_10:fb login cancel
     * err_11:FBlogin - network error
     * err_12:fb app not install
     */
    private void fblogin() {
        // NATIVE_ONLY login needs the Facebook app; the onError handler turns "Login attempt
        // failed." into code 12.
        Activity act = (Activity) getInstance().context;
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile"));
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection only when the client exists and is ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onActivityResult(Context main, int requestCode, int resultCode, Intent data) {
        SDKWrapper.n7jlog("JGooglePlay:onActivityResult:" + requestCode + "," + resultCode);
        // FB onActivityResult
        if (mFBCallback != null) {
            // Every result goes to the Facebook callback manager first, whatever the request code;
            // Google sign-in is handled only for RC_SIGN_IN.
            mFBCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which sends control to the catch
            // block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            __Account(account);
        } catch (ApiException e) {
            String msg = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
            // An internal error additionally shows a toast. Every failure is still sent to JS as
            // "<code>,<status text>".
            if (e.getStatusCode() == GoogleSignInStatusCodes.INTERNAL_ERROR) {
                Toast.makeText(context, "Please check google play sevices", Toast.LENGTH_LONG).show();
            }
            SDKWrapper.n7jlog("signInResult:failed code=" + e.getStatusCode() + "," + msg);
            SDKWrapper.n7calltojs("sdk_gp.logined", e.getStatusCode() + "," + msg);

        }
    }

    /**
     * Resets SKU_GAS and repaireOrderList synchronously, then starts two asynchronous queries
     * whose callbacks can arrive later and in either order. fname picks the follow-up: _payed
     * consumes the owned item matching _productId, _stuckOrder reports the SKU list, and other
     * values only refresh data.
     */
    public void refreshPurchasesAsync(final String fname) {

        SKU_GAS = new String[0];
        repaireOrderList = new Purchase[0];
        msgbox("refreshPurchases._fname_: " + fname);
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                // When the query fails, only a log line is written; for _stuckOrder no
                // sdk_gp.stuckOrdered event is sent.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    msgbox("refreshPurchases.Problem.purchases: " + billingResult.getDebugMessage());
                } else {
                    for (Purchase purchase : purchaseList) {
                        for (String purchaseSku : purchase.getSkus()) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!isSignatureValid(purchase)) {
                                    msgbox("Invalid signature on purchase. Check to make sure your public key is correct.");
                                    continue;
                                }
                                // Arrays grow by one per verified SKU, so two owned items leave
                                // SKU_GAS and repaireOrderList at length 2.
                                SKU_GAS = Arrays.copyOf(SKU_GAS, SKU_GAS.length + 1);
                                SKU_GAS[SKU_GAS.length - 1] = purchaseSku;
                                msgbox("refreshPurchases.productId: " + _productId + " purchaseSku: " + purchaseSku);
                                repaireOrderList = Arrays.copyOf(repaireOrderList, repaireOrderList.length + 1);
                                repaireOrderList[repaireOrderList.length - 1] = purchase;
                                // Only the product of the current pay request is consumed; this is
                                // the path taken when onPurchasesUpdated sees ITEM_ALREADY_OWNED.
                                if (fname.equals(_payed) && _productId.equals(purchaseSku) && !fname.equals("")) {
                                    consumePurchase(purchase, fname);
                                }
                            }
                        }
                    }
                    // Sends "0,skuA,skuB," with a trailing comma when SKUs were found, or "1,"
                    // when none were.
                    if (fname.equals(_stuckOrder)) {
                        if (mInstace.SKU_GAS.length > 0) {
                            String outStr = "0,";
                            for (String outSKU : mInstace.SKU_GAS) {
                                outStr += outSKU + ",";
                            }
                            SDKWrapper.n7calltojs("sdk_gp.stuckOrdered", outStr);
                        } else {
                            SDKWrapper.n7calltojs("sdk_gp.stuckOrdered", "1,");
                        }
                    }
                }
            }
        });
        // The subscription query only sets subsTime and sends nothing to JS.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    msgbox("refreshPurchases.Problem.subscriptions: " + result.getDebugMessage());
                } else {
                    for (Purchase purchase : purchases) {
                        for (String purchaseSku : purchase.getSkus()) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!isSignatureValid(purchase)) {
                                    msgbox("Invalid signature on purchase. Check to make sure your public key is correct.");
                                    continue;
                                }
                                // Matches the test or the live subscription id, depending on
                                // test_subs.
                                if (purchaseSku.equals(test_subs ? subTestId : subFormalId)) {
                                    if (mInstace.subsTime == 0) {
                                        mInstace.subsTime = purchase.getPurchaseTime();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Logged right after the queries start, before their results arrive.
        msgbox("Refreshing purchases started.");
    }

    /**
     * Ignores its argument and reports subsTime as it stands now: "0,<purchase time ms>" or "1,"
     * when it is 0.
     */
    public static void query(String json) {
        msgbox("auth_ok:" + mInstace.subsTime);

        if (mInstace.subsTime != 0) {
            String to_methodActivity = "0," + mInstace.subsTime;
            msgbox("auth_ok_MethodActivity:" + to_methodActivity);
            SDKWrapper.n7calltojs("sdk_gp.queryed", to_methodActivity);
        } else {
            SDKWrapper.n7calltojs("sdk_gp.queryed", "1,");
        }
    }

    public static void stuckOrder(String json) {
        // The answer arrives later as "sdk_gp.stuckOrdered" from the in-app query callback.
        mInstace.refreshPurchasesAsync(mInstace._stuckOrder);
    }

    public static void repairOrder(String json) {
        // Consumes what the last refresh collected; with an empty list nothing is consumed and no
        // event is sent.
        for (Purchase purchase : mInstace.repaireOrderList) {
            mInstace.consumePurchase(purchase, mInstace._repairOrder);
        }
    }
    /////////////////////////google Pay/////////////////////////////
    /*google subs*/
    public static void subs(String json) {
        // Starts a subscription purchase through pullUpPay tagged _subsed.
        pullUpPay(mInstace._subsed, json);
    }

    /*google pay*/
    public static void pay(String json) {
        // Starts an in-app purchase through pullUpPay tagged _payed.
        pullUpPay(mInstace._payed, json);
    }

    /* subs / pay：
       * @param ftype "subsed" 订阅  "payed" 支付
       * */
    public static void pullUpPay(String ftype, String json) {
        // Expects JSON with "sku", and also "isf" for pay. A parse failure or missing key sends
        // "-1,<message>" to the matching event, and in test mode a subscription's sku is swapped
        // for the test id.
        try {
            JSONObject data = new JSONObject(json);
            String orderId = data.getString("sku");
            if (ftype.equals(mInstace._subsed) && mInstace.test_subs) {
                orderId = mInstace.subTestId;
            }
            JLog.onGAEvent("iap_sku_click", new String[]{"product_id", orderId});

            mInstace._productId = orderId;
            mInstace._fname = ftype;
            List<String> skuList = new ArrayList<>();
            skuList.add(orderId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            if (ftype.equals(mInstace._payed)) {
                mInstace._ISF_ = data.getString("isf");
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            } else if (ftype.equals(mInstace._subsed)) {
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            }
            // This object is the listener, so the details arrive in onSkuDetailsResponse.
            mInstace.mBillingClient.querySkuDetailsAsync(params.build(), mInstace);
        } catch (Exception e) {
            msgbox("PayMethodActivity:pay:ERROR:" + json);
            if (ftype.equals(mInstace._payed)) {
                //java call to js
                SDKWrapper.n7calltojs("sdk_gp.payed", "-1," + e.getMessage());
            } else if (ftype.equals(mInstace._subsed)) {
                SDKWrapper.n7calltojs("sdk_gp.subsed", "-1," + e.getMessage());
            }
        }
    }

    /**
     * When the billing client is missing or not ready, nothing is consumed and no event is sent.
     */
    private void consumePurchase(final Purchase purchase, final String fname) {

        if (mBillingClient != null && mBillingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult,
                                              String purchaseToken) {
                    msgbox("consumePurchase: " + billingResult.getResponseCode() + " state: " + purchase.getPurchaseState());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (fname.equals(_payed)) {
                            int isFirstPay = 0;
                            // An isf of "0" gives isFirstPay 1 because 0 is not greater than 0,
                            // "2" gives 0, and a null _ISF_ leaves 0.
                            if (_ISF_ != null && !(Float.parseFloat(_ISF_) > 0)) {
                                isFirstPay = 1;
                            }
                            JLog.onGAEvent("iap_pay_success", new String[]{
                                    "product_id",
                                    _productId,
                                    "state",
                                    purchase.getPurchaseState() + "",
                                    "isFirstPay",
                                    isFirstPay + ""
                            });
                            // Sends "0,<orderId>,<purchaseToken>,<first SKU>".
                            String to_subsOrPay = "0," + purchase.getOrderId() + "," + purchase.getPurchaseToken() + "," + purchase.getSkus().get(0);
                            msgbox("PayMethodActivity:Problem setting up In-app Billing:" + to_subsOrPay);
                            SDKWrapper.n7calltojs("sdk_gp.payed", to_subsOrPay);
                        } else if (fname.equals(_repairOrder)) {
                            repairLen++;
                            msgbox("repairOrder:" + repairLen + " repaireOrderList.len:" + repaireOrderList.length);
                            // With three entries in repaireOrderList, only the third successful
                            // consumption sends "0,".
                            if (repairLen == repaireOrderList.length) {
                                SDKWrapper.n7calltojs("sdk_gp.repairOrdered", "0,");
                            }
                        }
                    } else {
                        // A failed consumption sends "-2,<debug>" for pay and "1,<debug>" for
                        // repair.
                        if (fname.equals(_payed)) {
                            SDKWrapper.n7calltojs("sdk_gp.payed", "-2," + billingResult.getDebugMessage());
                        } else if (fname.equals(_repairOrder)) {
                            SDKWrapper.n7calltojs("sdk_gp.repairOrdered", "1," + billingResult.getDebugMessage());
                        }
                    }
                    msgbox("End consumption flow.");
                }
            });
        }
    }

    /**
     * 调试模式下弹出 Toast，否则写入日志
     */
    private static void msgbox(String m) {
        // Every message gets the "JP:" prefix before it is shown or logged.
        final String mgs = "JP:" + m;
         if ( _GM_ ){
             final Activity act = (Activity) getInstance().context;
             // The Toast is posted to the UI thread because msgbox can be called from billing
             // callbacks.
             act.runOnUiThread(new Runnable() {
                 public void run() {
                     Toast.makeText(act, mgs, Toast.LENGTH_SHORT).show();
                 }
             });
         }else {
             SDKWrapper.n7jlog( mgs );
         }
    }

    /**
     * 评价本应用
     */
    public static void evaluateApp( String json )
    {
        // Opens the store page of this app's own package, with no name or code.
        final Context context = getInstance().context;
        final Activity act = (Activity) context;
        String pkName = act.getPackageName();
        _evaluateApp(pkName,"","");
    }

    /**
     * pkName|name|respondcode
     * @param json
     */
    public static void jumpApp( String json )
    {
        // Splits on a literal pipe, so "a.b|Game|7" gives package a.b, name Game and code 7;
        // missing parts become "".
        String[] params = json.split("\\|");
        msgbox("jumpapp.json:" + params );
        String pkName = params[0];
        String name = params.length >= 2 ? params[1]:"";
        String code = params.length >= 3 ? params[2]:"";
        _evaluateApp( pkName,name,code );

    }

    /**
     * 用浏览器打开链接 url|...
     *
     * @param json
     */
    public static void jumpUrl(String json) {
        try {
            // Only the first pipe-separated part is used as the URL; a failure, such as no
            // activity to handle it, is only logged.
            String[] params = json.split("\\|");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(params[0]));
            final Context context = getInstance().context;
            final Activity act = (Activity) context;
            act.startActivity(browserIntent);
        } catch (Exception e) {
            SDKWrapper.n7jlog("jumpUrl Intent not found");
        }
    }

    /**
     * 评价游戏
     */
    public static void _evaluateApp( String pkName,String name,String code ) {
        msgbox("jumpapp:" + pkName + name );
        final Context context = getInstance().context;
        final Activity act = (Activity) context;
        try {
            // First tries a market URI aimed at the Play Store app; if nothing resolves it, it
            // falls back to the https store page in a browser, and if neither resolves, nothing
            // opens.
            Uri uri = Uri.parse( "market://details?id=" + pkName );
            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri);
            goToMarket.setPackage("com.android.vending");
            goToMarket.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            if ( goToMarket.resolveActivity(act.getPackageManager()) != null ){
                act.startActivity(goToMarket);
            } else {
                Intent browserIntent = new Intent( Intent.ACTION_VIEW );

                JLog.onGAEvent("eaginrad_", new String[]{
                        "name ",
                        name,
	                    "respondcode","0" });

                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkName ));
                if ( browserIntent.resolveActivity(act.getPackageManager()) != null ){
                    act.startActivity(browserIntent);
                }
            }
        } catch (Exception e) {
            SDKWrapper.n7jlog("GoogleMarket Intent not found");
        }
    }

    /////////////////////////////////facebook share///////////////////////////////
    /**
     * FB 分享
     */
    public static void share( String json ) {
        // Needs ShareDialog.canShow; otherwise nothing is shown or reported. "url" holds a package
        // id added to the store URL, any "from" key adds a referrer query, "img" replaces the
        // content URL, and "text" becomes the quote.
        SDKWrapper.n7jlog("share:param:" + json);
        try {
            JSONObject data = new JSONObject(json);
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder params = new ShareLinkContent.Builder();
                String img = "";
                if ( data.has("img") ) img = data.getString("img");
                String from = "";
                if ( data.has("from") ) from = "&referrer=network%3Dnote7g%26campaign%3Dshare";
                if ( data.has("url") ) {
                    String url = "https://play.google.com/store/apps/details?id=" + data.getString("url") + from;
                    SDKWrapper.n7jlog("share:url:" + url);
                    if ( img.equals("") ) {
                        params.setContentUrl(Uri.parse(url));
                    } else {
                        params.setContentUrl(Uri.parse(img));
                    }
                    // The hashtag is set to the whole store URL built above.
                    params.setShareHashtag(new ShareHashtag.Builder().setHashtag(url).build());

                }
                if ( data.has("text")) {
                    String text = data.getString("text");
                    params.setQuote(text);
                }
                shareDialog.show(params.build());
            }
        } catch (Exception e) {
            // JSON or build errors send "3,<message>".
            SDKWrapper.n7calltojs("sdk_gp.shareed", "3," + e.getMessage());
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A non-OK setup schedules a retry; OK resets the delay to one second.
        int responseCode = billingResult.getResponseCode();
        msgbox("startConnection.BillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            retryBillingServiceConnectionWithExponentialBackoff();
        } else {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A lost service connection also goes through the backoff retry.
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    /**
     * Reconnects to the billing service, doubling the delay each time up to the maximum.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        // The retry uses the current delay, then the delay doubles: 1 s, 2 s, 4 s and so on until
        // 1024 s would pass the cap and it stays at 900 s.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mBillingClient.startConnection(JGooglePlay.this);
                    }
                },
                reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        // On OK, launches the billing flow for the detail whose SKU equals _productId. The listed
        // error codes log an event and send "-2,<debug>" on "sdk_gp.payed"; user cancel and other
        // codes are only logged.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                msgbox("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    msgbox("onSkuDetailsResponse: "
                            + "Found null or empty SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                } else {
                    // Process the result.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        if (_productId.equals(sku)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            // The outcome of the flow arrives in onPurchasesUpdated.
                            mBillingClient.launchBillingFlow((Activity) mInstace.context, flowParams);
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                msgbox("onSkuDetailsResponse.error: " + responseCode + " " + debugMessage);
                JLog.onGAEvent("iap_pay_fail", new String[]{
                        "product_name",_productId,
                        "respondcode",  debugMessage });
                SDKWrapper.n7calltojs("sdk_gp.payed", "-2," + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                msgbox("onSkuDetailsResponse.user_cancled: " + responseCode + " " + debugMessage);
                break;
            // These response codes are not expected.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            default:
                msgbox("onSkuDetailsResponse.default: " + responseCode + " " + debugMessage);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Skips purchases that are not PURCHASED, such as pending ones, and purchases with bad
        // signatures. A subscription is reported as "0,<orderId>,<token>" without consuming; any
        // other purchase is consumed with _fname.
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        msgbox("onPurchasesUpdated.success: " + purchase);
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            msgbox("onPurchasesUpdated: purchase state " + purchase.getPurchaseState());
                            continue;
                        }
                        if (!isSignatureValid(purchase)) {
                            msgbox("Invalid signature on purchase. Check to make sure your public key is correct.");
                            continue;
                        }
                        if (_fname.equals(_subsed)) {
                            SDKWrapper.n7calltojs("sdk_gp.subsed", "0," + purchase.getOrderId() + ","+purchase.getPurchaseToken() );
                        } else {
                            consumePurchase(purchase, _fname);
                        }
                    }
                } else {
                    msgbox("Null Purchase List Returned from OK response!");
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                msgbox("onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // For in-app items, a refresh with _fname (normally _payed) finds the owned item
                // matching _productId and consumes it.
                if (!_fname.equals(_subsed)) {
                    refreshPurchasesAsync( mInstace._fname );
                }
                msgbox("onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                msgbox("onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started,"
                        + " make sure you have configured the application correctly in the Google Play Console."
                        + " The SKU product ID must match and the APK you are using must be signed with release keys."
                );
                // Developer errors are sent to JS only for subscriptions; for pay they are just
                // logged.
                if (_fname.equals(_subsed)) {
                    SDKWrapper.n7calltojs("sdk_gp.subsed", "-2," + billingResult.getDebugMessage());
                }
                break;
            default:
                msgbox("BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
        }
    }

    /**
     * 谷歌和FB登出方式不一致，暂时不做处理
     */
    public static void logout(String json) {
    }
}
