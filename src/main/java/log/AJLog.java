/*
 * Sends game analytics to Adjust. init configures the SDK with an app token read from resources,
 * forwards attribution changes to JLog.adjust_conversion, and hooks every activity's resume and
 * pause into Adjust. Game events are turned into text keys, and a lazily built static table maps
 * each key to an Adjust event token; a key without a token sends nothing. onEvent expands compound
 * events by parsing param[1] into the shared _p_ map and joining a prefix with a value read from
 * that map, then also tries param[0] itself as a key. instance() returns null until
 * instance(Context) has created the singleton.
 */
package log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.dream.homes.design.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;

public class AJLog implements LogBase {

    /**
     * Set only by instance(Context); the public constructor builds further objects without storing
     * them here.
     */
    private static AJLog _ins_ = null;
    /**
     * When true, init picks Adjust's sandbox environment; with false, production is used.
     */
    private static boolean istest = false;

    /**
     * Returns null if instance(Context) has never run.
     */
    public static AJLog instance(){
        return _ins_;
    }

    /**
     * The first call builds the object with an empty channel; later calls return that same object
     * and ignore ctx.
     */
    public static AJLog instance(Context ctx){
        if(null==_ins_) {
            _ins_ = new AJLog(ctx,"");
        }
        return _ins_;
    }

    public AJLog(Context ctx,String channel){
        init(ctx,channel);
    }

    @Override
    public void init(Context ctx, String channel) {
        // The app token comes from the string resource, so the build's resources decide which
        // Adjust app receives the events.
        String adjust_token = ctx.getResources().getString(R.string.adjust_app_token);
        SDKWrapper.n7jlog("Adjust log init："+ adjust_token);

        String env = istest ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(ctx, adjust_token, env);
        config.setLogLevel(LogLevel.VERBOSE);
        // Each attribution update is handed on field by field to JLog.adjust_conversion, so the
        // rest of the logging layer sees network, campaign, adgroup and creative.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                SDKWrapper.n7jlog("Adjust onAttributionChanged");
                JLog.adjust_conversion(attribution.network,attribution.campaign,attribution.adgroup,attribution.creative);
            }
        });
        // Adjust.onCreate starts the SDK before any tracking. The cast on the next line requires
        // ctx to be the Application; any other Context throws ClassCastException.
        Adjust.onCreate(config);
        ((Application)ctx).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

    }

    @Override
    public void onLevelUp(String level) {
        // Only some levels have their own key. For example, level "7" finds game_end_7, while
        // level "25" has no entry and falls back to game_end_xx.
        String token = _key2token("game_end_"+level);
        if(null==token){
            // levels without their own token fall back to the generic one
            token = _key2token("game_end_xx");
        }
        // Tracked directly because the fallback key is in the table, so token is never null here.
        Adjust.trackEvent(new AdjustEvent(token));
        SDKWrapper.n7jlog("AJLog:adjustToken:game_end_"+level+","+token);
    }

    @Override
    public void onEvent(String[] param) {
        // param[0] selects how the event expands, and a null name makes the switch throw
        // NullPointerException. Each case reads param[1] as a parameter string.
        String name = param[0];
        switch ( name ){
            case "purchase_redvenues":
                // Parses param[1] into _p_. For example, c1 "4.99" builds purchase_redvenue_4.99.
                // The next call reads c2 from that same map, so these two calls must stay in this
                // order.
                str_to_event("c1","purchase_redvenue_",param[1]);
                str_to_event("c2","purchase_success_");
                break;
            case "AD_frequency":
                // For example, c1 "12" sends rv_show_12. If c2 is "3", rv_show_alltime3 has no
                // token and nothing is sent, but 3*30 gives lifetime_ads_day_90, which has a
                // token. If c2 is "1", both keys are missing. A c2 that isn't an integer is caught
                // and nothing more is sent.
                str_to_event("c1","rv_show_",param[1]);
                String c = str_to_event("c2","rv_show_alltime");
                if(null!=c){
                    try {
                        int vc = Integer.parseInt(c);
                        int tag_num = vc * 30;
                        trySendEventToAdjust("lifetime_ads_day_"+tag_num);
                    }catch (Exception e){
                    }
                }
                break;
            case "login_day":
                // The day value is appended directly: "2" becomes d_retention2.
                str_to_event("day","d_retention",param[1]);
                break;
            case "jonlinetm" :
                // Both keys come from one parsed map. For example, all "10" and day "15" give
                // online_mins10 and online_day_mins15.
                str_to_event("all","online_mins",param[1]);
                str_to_event("day","online_day_mins");
                break;
        }

        // Runs for every event, so plain names such as loading_complete map straight to a token.
        // The four switch names have no token of their own, so for them this line sends nothing.
        trySendEventToAdjust(param[0]);
    }

    @Override
    public void onChargeSuccess(String[] param) {
        // Every successful charge sends the same single event; param is not read.
        trySendEventToAdjust("purchase_success_user");
    }

    // parameters of the last event, parsed by the three-argument str_to_event
    private static Map<String,Object> _p_;
    /**
     * Reads whatever _p_ holds from the last three-argument call. It returns the raw value even
     * when prefix plus value has no token, and returns null when _p_ is unset or lacks k. The
     * value is cast to String, so any other type throws ClassCastException.
     */
    private static String str_to_event(String k,String prefix){
        if(null!=_p_ && _p_.containsKey(k)){
            String vs = (String) _p_.get(k);
            trySendEventToAdjust(prefix+vs);
            return vs;
        }
        return null;
    }
    /**
     * Replaces the shared _p_ before reading it, so later two-argument calls see this map until
     * the next three-argument call.
     */
    private static String str_to_event(String k,String prefix,String p){
        _p_ = JLog.strToMap(p);
        return str_to_event(k,prefix);
    }

    /**
     * Static and filled on the first lookup, so all instances share one table.
     */
    private static HashMap<String,String > token_map = new HashMap<>();
    private static String _key2token(String k){
        // The empty check makes the table fill only once. Keys hold counts and prices as text, so
        // a lookup must match exactly: "purchase_redvenue_4.99" matches, "purchase_redvenue_4.990"
        // does not.
        if(token_map.isEmpty()) {
            token_map.put("online_mins10","s7oxaq");
            token_map.put("online_mins15","cdlmop");
            token_map.put("online_mins20","l2uixy");
            token_map.put("online_mins30","hwls77");
            token_map.put("online_mins40","olvt6c");
            token_map.put("online_mins50","nwu4p2");
            token_map.put("online_mins60","7bohg2");

            token_map.put("online_day_mins10","m5hjxc");
            token_map.put("online_day_mins15","mwuq98");
            token_map.put("online_day_mins20","7sl3ta");
            token_map.put("online_day_mins25","bkebfz");
            token_map.put("online_day_mins30","i3b1x4");
            token_map.put("online_day_mins35","pbphoh");
            token_map.put("online_day_mins40","j8uzvv");
            token_map.put("online_day_mins50","nkbdx9");
            token_map.put("online_day_mins60","c21aka");

            token_map.put("purchase_success_1","5u0622");
            token_map.put("purchase_success_2","lwdh8c");
            token_map.put("purchase_success_3","y5z472");
            token_map.put("purchase_success_4","p3ikal");
            token_map.put("purchase_success_5","wvrfbh");
            token_map.put("purchase_success_6","sb68an");
            token_map.put("purchase_success_7","c94mpa");
            token_map.put("purchase_success_8","bflt1i");
            token_map.put("purchase_success_9","wfwsb1");
            token_map.put("purchase_success_10","g11zfq");


            token_map.put("purchase_redvenue_1.99","wlap3h");
            token_map.put("purchase_redvenue_2.99","hws9sh");
            token_map.put("purchase_redvenue_4.99","v9km8r");
            token_map.put("purchase_redvenue_7.99","q02036");
            token_map.put("purchase_redvenue_9.99","1v90ws");
            token_map.put("purchase_redvenue_14.99","txxr5v");
            token_map.put("purchase_redvenue_16.99","c4f10e");
            token_map.put("purchase_redvenue_19.99","iq7ocx");
            token_map.put("purchase_redvenue_29.99","uq7evx");
            token_map.put("purchase_redvenue_39.99","mg8nk8");
            token_map.put("purchase_redvenue_49.99","il7537");
            token_map.put("purchase_redvenue_54.99","4hl16v");
            token_map.put("purchase_redvenue_79.99","ncs9yb");
            token_map.put("purchase_redvenue_99.99","k8zjkb");


            token_map.put("purchase_success_user","qfhhmu");

            token_map.put("purchase_3","wv8vy8");
            token_map.put("purchase_4","fys94g");
            token_map.put("purchase_5","je6xlc");
            token_map.put("purchase_6","nqfj7n");
            token_map.put("purchase_7","hzfufi");
            token_map.put("purchase_8","h4qd06");
            token_map.put("purchase_9","ygs131");
            token_map.put("purchase_10","udcdyu");

            token_map.put("d_retention2","85hyd7");
            token_map.put("d_retention3","s6cho4");
            token_map.put("d_retention4","aeyaud");
            token_map.put("d_retention5","cx8ltl");
            token_map.put("d_retention6","e18j2q");
            token_map.put("d_retention7","g6vt79");
            token_map.put("d_retention8","hn24dn");

            token_map.put("lifetime_ads_day_90","wqotm6");
            token_map.put("lifetime_ads_day_120","x7nreg");
            token_map.put("lifetime_ads_day_150","4i41jc");
            token_map.put("lifetime_ads_day_180","tuh0lg");
            token_map.put("lifetime_ads_day_210","uhgcau");
            token_map.put("lifetime_ads_day_240","m2xmcb");
            token_map.put("lifetime_ads_day_270","t00ffh");

            token_map.put("game_end_1","935r3n");
            token_map.put("game_end_2","hr8c6y");
            token_map.put("game_end_3","ntg512");
            token_map.put("game_end_4","nv5pa3");
            token_map.put("game_end_5","wtioek");
            token_map.put("game_end_6","kk8ara");
            token_map.put("game_end_7","rn8dh2");
            token_map.put("game_end_8","vnc4l3");
            token_map.put("game_end_9","69kxtm");
            token_map.put("game_end_10","uvyuj3");

            token_map.put("game_end_11","k5kvvz");
            token_map.put("game_end_12","j6sf0a");
            token_map.put("game_end_13","f4nw9a");
            token_map.put("game_end_14","yydl8l");
            token_map.put("game_end_15","qt9k5o");
            token_map.put("game_end_16","438ep9");
            token_map.put("game_end_17","84m9k4");
            token_map.put("game_end_18","jbcrpc");
            token_map.put("game_end_19","rlvjqj");
            token_map.put("game_end_20","7xu49j");
            token_map.put("game_end_30","yrx689");
            token_map.put("game_end_50","pp1deq");
            token_map.put("game_end_80","euu4kj");
            token_map.put("game_end_90","6bayxl");
            token_map.put("game_end_100","azef06");

            token_map.put("game_end_xx","3purq6");

            token_map.put("rv_show_1","w7coeo");
            token_map.put("rv_show_2","eg087e");
            token_map.put("rv_show_3","1ktpmt");
            token_map.put("rv_show_4","q8u6fy");
            token_map.put("rv_show_5","fbt35w");
            token_map.put("rv_show_6","q1gq5u");
            token_map.put("rv_show_7","wl0833");
            token_map.put("rv_show_8","cyif26");
            token_map.put("rv_show_9","ucitxg");
            token_map.put("rv_show_10","kaam9v");

            token_map.put("rv_show_11","gkxq4h");
            token_map.put("rv_show_12","bu5js4");
            token_map.put("rv_show_13","2xcm7m");
            token_map.put("rv_show_14","s04h5m");
            token_map.put("rv_show_15","qrtk6u");
            token_map.put("rv_show_16","7hxp0n");
            token_map.put("rv_show_17","nlyg8n");
            token_map.put("rv_show_18","w100z5");
            token_map.put("rv_show_19","fo8m9e");
            token_map.put("rv_show_20","2h2cjg");

            token_map.put("rv_show_alltime15","bjf6zq");
            token_map.put("rv_show_alltime20","r6bwrp");
            token_map.put("rv_show_alltime25","hy71yk");
            token_map.put("rv_show_alltime30","w9x51v");
            token_map.put("rv_show_alltime35","g6s55c");

            token_map.put("loading_complete","akob2j");
            token_map.put("purchased_warmhelp","7j9vdc");
            token_map.put("invite_successful","nw1xju");
            token_map.put("click_invite","jt6smp");
            token_map.put("create_club","cwd0ss");
            token_map.put("browse_player_rankings","kedp17");
            token_map.put("browse_guild_rankings","at6bpv");

            token_map.put("guild_join","pyfgmi");
            token_map.put("adwall1","crjkhq");
            token_map.put("adwall2","fjhxir");
            token_map.put("adwall3","f80nkm");
            token_map.put("click_help","8bqck1");
            token_map.put("play_championship","d6mj00");

            token_map.put("show_championship","xvrt0m");
            token_map.put("show_climbingtime","thpn53");
            token_map.put("play_climbingtime","x6m8vc");
            token_map.put("click_room","b30d6c");
            token_map.put("browse_room","na2jhk");

        }
        // An unknown key yields null, and callers treat that as "send nothing".
        return token_map.containsKey(k) ? token_map.get(k) : null;
    }

    /**
     * Tracks and logs only when the key has a token; unknown keys are dropped without any log
     * line.
     */
    private static void trySendEventToAdjust(String key){
        String token = _key2token(key);
        if(null!=token) {
            Adjust.trackEvent(new AdjustEvent(token));
            SDKWrapper.n7jlog("AJLog:adjustToken:"+key+","+token);
        }
    }

    public static void ads_revenue(String ad_network, double revenue){

    }


    @Override
    public void ads_revenue(String ad_network,double revenue,String placement_name){

    }

    @Override
    public void onReward(String[] param) {

    }

    @Override
    public void adjust_conversion(String network,String campaign,String adgroup,String creative){
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPayOK_java(Object param) {

    }

    @Override
    public void onChargeRequest(JLog.PAY_DATA pd) { }

    @Override
    public void onChargeCheckOut(String param) { }

    @Override
    public void onLogin(String[] param) {

    }

    @Override
    public void onItemUse(String[] param) {

    }

    @Override
    public void onMissionBegin(String[] param) {

    }

    @Override
    public void onMissionCompleted(String[] param) {

    }

    @Override
    public void onMissionFailed(String[] param) {

    }

    @Override
    public void onPurchase(String[] param) {

    }

    /**
     * Registered by init, so each init call adds another instance. It forwards every activity's
     * resume and pause to Adjust, which lets the SDK track sessions; the other callbacks do
     * nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
        @Override public void onActivityStarted(Activity activity) {
        }
        @Override public void onActivityStopped(Activity activity) {
        }
    }
}
