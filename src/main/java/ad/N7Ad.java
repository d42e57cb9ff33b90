/*
 * Static bridge between the JS game layer and the ad backend. vinit2 must run first to build
 * ADTradPlus with the shared callback. Until then the backend is null, and every forwarding method
 * checks for that and does nothing. Show and banner calls are posted to the app activity's UI
 * thread, while lifecycle calls run on the caller's thread. The callback turns each ad event into
 * a log line and a call into JS.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.content.Context;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class N7Ad {
    /**
     * The single backend, null until vinit2 runs. Each forwarding method skips its work while it
     * is null.
     */
    private static n7ad_interface __interface = null;
    /**
     * Compile-time switch: when false, vinit2 builds nothing and every forwarding method skips its
     * body.
     */
    private static final boolean _OPEN_ = true;
    public static void vinit2(Context c){

        if(_OPEN_){

            // Passes the static callback field. Static initialisers run when the class is loaded,
            // before any static method, so it is already set here.
            __interface = new ADTradPlus(c,callback);

        }
    }


    public static void vinit(Context c,JSONObject adconf){

    }

    public static  void canAdVideo(){

    }

    public static void mainshowed(String ad_config){
        if(_OPEN_){

            if(__interface != null) {
                __interface.onMainShowed();
            }
        }

    }

    public static void onResume(){
        if(_OPEN_){

            if(__interface != null) {
                __interface.onResume();
            }
        }


    }

    public static void onPause() {
        if (_OPEN_) {

            if (__interface != null) {
                __interface.onPause();
            }
        }
    }

    public static void onDestroy() {
        if (_OPEN_) {

            if (__interface != null) {
                __interface.onDestroy();
            }
        }
    }

    public static  void shBanners(String ad_config){
    }

    public static void showIntersitialAd(final String id){
        if(_OPEN_){
            if(__interface != null){
                // Posted to the UI thread because the backend shows ads on the Activity. The
                // parameter is final so that the Runnable can capture it.
                SDKWrapper.getAppActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        __interface.showIntersitialAd(id);
                    }

                });

            }

        }
    }
    public static void showRewardAd(final String id){
        if(_OPEN_){
            if(__interface != null){
                SDKWrapper.getAppActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        __interface.showRewardAd(id);
                    }

                });

            }

        }
    }

    public static void centerBanner(final String id)
    {
        if(_OPEN_){

            if(__interface != null)
            {
                SDKWrapper.getAppActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        __interface.centerBanner(id);
                    }

                });

            }
        }
    }

    /**
     * Each event is logged and then passed to the JS function of the matching name, with the same
     * string as its argument. For example, adsError("ad not ready!") calls n7ads.onerror with that
     * text.
     */
    private static n7ad_callback callback = new n7ad_callback() {
        @Override
        public void adsStart(String path) {
            SDKWrapper.n7jlog("ads_start:" + path);

            SDKWrapper.n7calltojs("n7ads.onstart",path);
        }

        @Override
        public void adsFinish(String offer_id) {
            SDKWrapper.n7jlog("ads_finish:" + offer_id);
            SDKWrapper.n7calltojs("n7ads.onfinish",offer_id);
        }

        @Override
        public void adsError(String errmsg) {
            SDKWrapper.n7jlog("ads_error:" + errmsg);

            SDKWrapper.n7calltojs("n7ads.onerror",errmsg);
        }

        @Override
        public void adsClick(String offer_id) {
            SDKWrapper.n7jlog("ads_click:" + offer_id);
            SDKWrapper.n7calltojs("n7ads.onclick",offer_id);
        }
    };

}
