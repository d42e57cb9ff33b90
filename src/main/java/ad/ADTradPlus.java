/*
 * Wraps the TradPlus SDK's rewarded and interstitial ads behind n7ad_interface and reports
 * rewarded outcomes through the n7ad_callback given to the constructor. The constructor
 * initialises the SDK if needed, then creates each ad unit and starts its first load. A rewarded
 * show runs through the SDK listener: onAdReward sets mRewarded and reports finish, and onAdClosed
 * reports an error if no reward came, clears the flag and loads again. The context is cast to
 * Activity whenever a unit is built or shown. The interstitial path only logs and reloads, so it
 * sends nothing to the callback.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import log.JLog;

import org.cocos2dx.javascript.SDKWrapper;

public class ADTradPlus implements n7ad_interface{

    /**
     * Prefixes each message so that this class's lines can be told apart in the log that
     * SDKWrapper.n7jlog writes.
     */
    private void logMsg(String msg){
        SDKWrapper.n7jlog("ADTradPlus:" + msg);
    }

    /**
     * The app id goes to TradPlusSdk.initSdk, and each unit id binds one of the two ad objects
     * built below.
     */
    private static final  String APP_ID = "YOUR_TRADPLUS_APP_ID";
    private static final  String REAWARD_ID = "YOUR_TRADPLUS_REWARD_UNIT_ID";
    private static final  String INTERSTITIAL_ID = "YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID";

private static String TEST_DEVID;
    private TPReward mRewardAd = null;
    private TPInterstitial mInterstitial = null;
    /**
     * Set by onAdReward, then read and cleared by onAdClosed, so it covers one showing at a time
     * and decides whether a close counts as finished or as an error.
     */
    private boolean mRewarded = false;
    /**
     * Cast to Activity when units are created and shown, so the constructor needs an Activity and
     * not just any Context, or a ClassCastException is thrown.
     */
    private Context context;
    private n7ad_callback callback = null;
    /**
     * The SDK is initialised before either unit is built, because building a unit also starts its
     * first load.
     */
    public ADTradPlus(Context _ctx,n7ad_callback cb){
        context = _ctx;
        callback = cb;
        _initSdk();
        _initRewardAd();
        _initInterstitial();
    }
    private void _initSdk() {
        // Returns early when the SDK already reports that it is initialised, so building this
        // class again does not init it a second time.
        if(TradPlusSdk.getIsInit()){
            return;
        }
        this.logMsg("_initSdk:" + APP_ID);
        TradPlusSdk.initSdk(context, APP_ID);
    }

    private void _initRewardAd(){
        // The unit and its listener are built only on the first call. Later calls reuse them and
        // only reload.
        if(mRewardAd == null){
            this.logMsg("_initRewardAd:" + REAWARD_ID);

            mRewardAd = new TPReward((Activity) context, REAWARD_ID);

            mRewardAd.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdLoaded");

                }
                @Override
                public void onAdClicked(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdClicked");

                }
                @Override
                public void onAdImpression(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdImpression");

                }
                @Override
                public void onAdFailed(TPAdError errorCode) {

                    String err = "fail:" + errorCode.getErrorCode() + "," + errorCode.getErrorMsg();
                    ADTradPlus.this.logMsg("RewardAd::onAdFailed:" + err);

                    // The SDK code and message go to the caller joined into one string, e.g. code
                    // 3 with message "timeout" gives "fail:3,timeout".
                    ADTradPlus.this.callback.adsError(err);

                }
                @Override
                public void onAdClosed(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdClosed:"+adInfo.rewardName);

                    // an ad closed before its reward gets an error, so the request does not wait
                    if(!ADTradPlus.this.mRewarded){
                        ADTradPlus.this.callback.adsError("ad closed!");
                    }
                    ADTradPlus.this.mRewarded = false;

                    // load the next reward ad once this one is closed
                    ADTradPlus.this._initRewardAd();

                }
                @Override
                public void onAdReward(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdReward");

                    // Set before adsFinish so that the onAdClosed which follows sees the reward
                    // and sends no "ad closed!" error.
                    ADTradPlus.this.mRewarded = true;
                    JLog.onGAEvent("ads_RV_complete", new String[]{"name", adInfo.rewardName});
                    // Reports success with the offer id "0", which N7Ad's callback forwards to the
                    // JS side as n7ads.onfinish.
                    ADTradPlus.this.callback.adsFinish("0");

                }
                @Override
                public void onAdVideoStart(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdVideoStart");

                    // Counted when playback starts, which is separate from the request and click
                    // events sent in showRewardAd.
                    JLog.onGAEvent("ads_RV_show");

                }

                @Override
                public void onAdVideoEnd(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("RewardAd::onAdClicked");

                }

                @Override
                public void onAdVideoError(TPAdInfo adInfo, TPAdError errorCode) {
                    ADTradPlus.this.logMsg("RewardAd::onAdClicked");

                }
            });

        }

        // Runs on every call and not just on creation, so each close, and each show made while no
        // ad is ready, starts a new load.
        mRewardAd.loadAd();
    }

    @Override
    public void showRewardAd(String id) {

        // When no ad is loaded, the caller gets an error at once instead of waiting on a show,
        // and a new load starts in case the last one failed.
        if (mRewardAd != null && mRewardAd.isReady()) {
            // The request event is sent before showAd and the click event after it, and both are
            // sent only when an ad was ready.
            JLog.onGAEvent("ads_RV_request");
            mRewardAd.showAd((Activity) context, "");
            JLog.onGAEvent("ads_RVbutton_click");

        } else {
            callback.adsError("ad not ready!");
            _initRewardAd();
        }

    }

    @Override
    public int[] canAdVideo() {
        return new int[0];
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void shBanners(boolean sh) {

    }

    @Override
    public void centerBanner(String sh) {

    }

    /**
     * Same create-once, load-every-call pattern as the rewarded unit. The next load starts from
     * onAdClosed, which static ads fire too.
     */
    private void _initInterstitial(){
        if(mInterstitial == null){
            // Built the same way as the reward unit, but its listener only logs, so interstitial
            // results never reach the callback.
            mInterstitial = new TPInterstitial((Activity) context, INTERSTITIAL_ID);
            mInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdClicked");

                }

                @Override
                public void onAdFailed(TPAdError errorCode) {
                    ADTradPlus.this.logMsg("Interstitial::onAdFailed");

                }

                @Override
                public void onAdImpression(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdImpression");

                }

                @Override
                public void onAdClicked(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdClicked");

                }

                @Override
                public void onAdClosed(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdClosed");

                    // load the next interstitial once this one is closed
                    ADTradPlus.this._initInterstitial();
                }

                @Override
                public void onAdVideoError(TPAdInfo adInfo,TPAdError code) {

                    ADTradPlus.this.logMsg("Interstitial::onAdVideoError");

                }

                @Override
                public void onAdVideoStart(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdVideoStart");

                }

                @Override
                public void onAdVideoEnd(TPAdInfo adInfo) {
                    ADTradPlus.this.logMsg("Interstitial::onAdVideoEnd");
                }
            });
        }


        // As with the reward unit, each call loads again, whether it comes from the constructor,
        // from a close or from a show made while no ad was ready.
        mInterstitial.loadAd();
    }

    @Override
    public void showIntersitialAd(String id) {
        // The unit is created in the constructor, so it is non-null here. When no ad is ready,
        // nothing is shown, no callback fires and a new load starts in case the last one failed.
        this.logMsg("showIntersitialAd:" + mInterstitial.isReady());

        if(mInterstitial.isReady()){
            mInterstitial.showAd((Activity) context,"");
        } else {
            _initInterstitial();
        }

    }

    @Override
    public void onMainShowed() {
    }

}
