/*
 * Sends game analytics to Firebase Analytics by turning the game's positional string arrays into
 * named events with Bundle parameters. JLog builds an instance through the constructor, which also
 * stores it as the static instance. JLog then calls the LogBase methods with arrays split from
 * "!"-delimited strings. Several fields carry state between calls: adjust_conversion stores
 * attribution that onLogin later writes as user properties, onLogin and onLevelUp keep the player
 * level, onEvent tracks the scene and the first-login flag that onPause consumes, and
 * onMissionBegin starts the timer read when a mission ends. Level and scene feed the location of
 * payment events.
 */
package log;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class FirLog implements LogBase{
    /**
     * Last constructed instance. It is null until the constructor runs, and it is set even when
     * the setup inside the try fails.
     */
    private static FirLog _ins;
    private FirebaseAnalytics  mFirebaseAnalytics;
    private static boolean isDebug=true;
    private Activity _c_=null;
    /**
     * The context must be an Activity; otherwise the cast throws, the catch logs the message, and
     * mFirebaseAnalytics stays null for every later call.
     */
    public FirLog(Context context,String appID){
        try{
            _c_=(Activity)context;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            SDKWrapper.n7jlog("GALog:init");
            __initFirebaseConfig();
        }catch (Exception e){
            SDKWrapper.n7jlog("GALog:init:error:"+e.getMessage());
        }
        _ins=this;
    }
    
    /**
     * Returns null before any FirLog is constructed; JLog.onGAEvent relies on its own catch for
     * that case.
     */
    public static FirLog getInstance(){ return _ins;}
    
    /**
     * Asks for a forced refresh of the installation token and writes it to the log when the
     * asynchronous task completes; it is skipped when isDebug is false. The result arrives on a
     * later callback, so the constructor does not wait for it.
     */
    private  void __initFirebaseConfig(){
        if(!isDebug)
            return;
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            SDKWrapper.n7jlog("GALog:Installation auth token:" + task.getResult().getToken());
                        } else {
                            SDKWrapper.n7jlog("GALog:Unable to get Installation auth token");
                        }
                    }
                });
    }
    
    /**
     * Empty because all setup happens in the constructor.
     */
    @Override
    public void init(Context c, String appID){
        
    }
    
    /**
     * Expects arr as user id, name and level, with a pay flag at index 4; index 3 is not read.
     * Missing trailing entries default to "name", "1" and "0", but arr[0] must exist. The level
     * must parse as an int, and a non-numeric value throws after the user id is set but before any
     * property or the login event. Attribution properties appear only if adjust_conversion ran
     * earlier on this instance.
     */
    @Override
    public void onLogin(String[] arr)  {
        mFirebaseAnalytics.setUserId(arr[0]);
        String  uname=arr.length>1?arr[1]:"name";
        String  plev=arr.length>2?arr[2]:"1";
        String  isPay=arr.length>4?arr[4]:"0";
        _ulev=Integer.parseInt(plev);
        mFirebaseAnalytics.setUserProperty("uname",   uname);
        if(this.uc_network!=null) {
            mFirebaseAnalytics.setUserProperty("source_network",  uc_network);
        }
        if(this.uc_campaign!=null){
            mFirebaseAnalytics.setUserProperty("source_campain",  uc_campaign);
        }
        mFirebaseAnalytics.setUserProperty("isPayUser", isPay);
        mFirebaseAnalytics.setUserProperty("current_level_id",  plev);
        
        Bundle bundle = new Bundle();
        // The level is sent as an int here, while onLevelUp sends it as a string.
        bundle.putInt("level", _ulev);
        mFirebaseAnalytics.logEvent("login", bundle);
        SDKWrapper.n7jlog("GALog:onLogin:"+arr[0]+","+uname+","+isPay);
    }
    
    @Override
    public void onPayOK_java(Object payfect) {}
    @Override
    public void onResume(){}
    
    /**
     * Current player level, starting at 1 and updated by onLogin and onLevelUp.
     */
    private int _ulev=1;
    /**
     * Logs level_up with the raw string, then adds one parameterless milestone event named after
     * the level when the level is one of the listed values; any other level logs only level_up. A
     * non-numeric lev throws from parseInt before anything is logged.
     */
    @Override
    public void onLevelUp(String lev)  {
        _ulev=Integer.parseInt(lev);
        Bundle bundle = new Bundle();
        bundle.putString("level", lev);
        mFirebaseAnalytics.logEvent("level_up", bundle);
        
        if(_ulev==5) {//- list :5 10 11 17 20 45 50 75 100 150 200 250 300 350
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_5", params);
            
        }else if(_ulev==10){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_10", params);
            
        } else if(_ulev==11){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_11", params);
        }else if(_ulev==17){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_17", params);
            
        }else if(_ulev==20){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_20", params);
            
        }else if(_ulev==45){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_45", params);
            
        }else if(_ulev==50){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_50", params);
            
        }else if(_ulev==75){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_75", params);
            
        }else if(_ulev==100){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_100", params);
            
        }else if(_ulev==150){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_150", params);
            
        }else if(_ulev==200){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_200", params);
            
        }else if(_ulev==250){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_250", params);
            
        }else if(_ulev==300){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_300", params);
            
        }else if(_ulev==350){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("level_up_350", params);
        }
        
        
    }
    
    /**
     * Expects str as the amount changed, the current amount, and a location that may carry a
     * currency prefix. The text before the first underscore becomes currency_name and the rest
     * becomes the location, so "abc_def_g" gives currency "abc" and location "def_g". With no
     * underscore, or one at index 0, the currency stays "gold" and the location is unchanged.
     * Amounts are passed on as strings without parsing.
     */
    @Override
    public void onReward(String[] str)  {
        Bundle bundle = new Bundle();
        String loc=str[2];
        
        int idx_first = loc.indexOf("_");
        String refer="gold";
        if(idx_first>0){
            refer=loc.substring(0,idx_first);
            loc=loc.substring(idx_first+1);
        }
        bundle.putString("currency_name", refer);
        bundle.putString("currency_amount", str[0]);
        bundle.putString("current_amount", str[1]);
        bundle.putString("location", loc);
        mFirebaseAnalytics.logEvent("currency_change", bundle);
        SDKWrapper.n7jlog("GALog:onReward:"+loc);
    }
    
    /**
     * Attribution values kept from adjust_conversion for the user properties set in onLogin; each
     * keeps its last non-null value.
     */
    private String uc_network;
    private String uc_campaign;
    @Override
    public void adjust_conversion( String network, String campaign, String adgroup,String creative){
        String str="";
        Bundle bundle = new Bundle();
        if(network!=null) {
            uc_network=network;
            bundle.putString("network", network);
            str+="network="+network+";";
        }
        if(campaign!=null) {
            uc_campaign=campaign;
            bundle.putString("campaign", campaign);
            str+="campaign="+campaign+";";
        }
        if(adgroup!=null) {
            bundle.putString("adgroup", adgroup);
            str+="adgroup="+adgroup+";";
        }
        if(creative!=null) {
            bundle.putString("creative", creative);
            str+="creative="+creative+";";
        }
        SDKWrapper.n7jlog("GALog:_onEvent:adjust_conversion:"+str);
        mFirebaseAnalytics.logEvent("adjust_conversion", bundle);
    }
    
    /**
     * Revenue is sent as its decimal text from String.valueOf, so 0.0125 becomes "0.0125"; any
     * exception is swallowed.
     */
    @Override
    public void ads_revenue(String PlatformName, double Revenue, String PlacementName){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("name", PlatformName);
            bundle.putString("Revenue", String.valueOf(Revenue));
            bundle.putString("PlacementName", PlacementName);
            mFirebaseAnalytics.logEvent("ads_revenue", bundle);
        }catch (Exception e){}
    }
    
    
    
    /**
     * Entry point used by JLog.onGAEvent, where pos_p holds alternating keys and values.
     */
    public void onJavaEvent( String t, String[] pos_p)  {
        _onEvent(t,pos_p);
    }
    
    /**
     * Logs eid with the bundle as given; both _onEvent overloads end here.
     */
    public void onJavaEventBundle( String eid,  Bundle bd)  {
        mFirebaseAnalytics.logEvent(eid, bd);
        SDKWrapper.n7jlog("GALog:onJavaEvent:"+eid);
    }
    /**
     * Pairs pos_p as key, value, key, value, so {"a","1","b","2"} gives a=1 and b=2. An odd length
     * makes the last read run past the end, but the catch keeps the pairs already put and the
     * event is still logged. A null array yields the single parameter c=1.
     */
    private void _onEvent( String _t, String[] pos_p)  {
        Bundle bundle = new Bundle();
        if(pos_p!=null) {
            try {
                for (int i = 0; i < pos_p.length; i+=2)
                    bundle.putString(pos_p[i], pos_p[i+ 1]);
            }catch (Exception ee){
            }
        }
        else
            bundle.putInt("c",1);
        onJavaEventBundle(_t,bundle);
    }
    private void _onEvent( String _t)  {
        _onEvent(_t,null);
    }
    /**
     * Current scene label, "main" or "game", used as the location or part of it in payment and
     * first-exit events.
     */
    private String _scene_="main";
    /**
     * data[0] is matched mostly by prefix (indexOf == 0), and the first matching branch wins, so
     * the order of the tests decides which event fires. Several branches read data[1], and
     * JLog.onEvent only passes arrays with at least two entries. Names with no matching branch log
     * nothing. Branches that parse data[1] as JSON drop the event silently when parsing fails or a
     * required key is missing.
     */
    @Override
    public void onEvent(String[] data)  {
        String event=data[0];
        if(event.indexOf("scene_tile_map")==0) {
            _scene_="main";
            _onEvent("ui_screen_home");
        }else if(event.indexOf("dlg_dialog_gateEntrance")==0 && data[1].indexOf("show")>=0) {
            _onEvent("ui_screen_levelSelect");
        }else if(event.indexOf("scene_game_v2")==0) {
            _scene_="game";
            _onEvent("ui_screen_levelPlay");
        }else if(event.indexOf("dlg_dialog_setup")==0 && data[1].indexOf("show")>=0) {
            _onEvent("ui_screen_setting");
        }else if (event.indexOf("dlg_dialog_shop") == 0) {
            _onEvent("ui_screen_shop");
        }else if (event.indexOf("shop_pack_0") == 0) {
            // The shop pack branches log an event whose name is the price text itself.
            _onEvent("2.99");
        }else if (event.indexOf("shop_pack_1") == 0) {
            _onEvent("4.99");
        }else if (event.indexOf("shop_diamond_22") == 0) {
            _onEvent("1.99");
        } else if (event.indexOf("onAddItem") == 0) {
            _onAddItem(data[1]);
        } else if(event.indexOf("ecoFinishRoom")!=-1) {
            try {
                JSONObject tm = new JSONObject(data[1]);
                Bundle bundle = new Bundle();
                bundle.putString("room", tm.getString("c"));
                mFirebaseAnalytics.logEvent("room_complete", bundle);
                SDKWrapper.n7jlog("GALog:room_complete::" + bundle.toString());
            }catch (Exception ee){}
        } else if(event.indexOf("firstRecharge")==0) {
            try {
                JSONObject tm = new JSONObject(data[1]);
                Bundle bundle = new Bundle();
                if(tm.has("cpoint"))
                    bundle.putString("product_name", tm.getString("cpoint"));
                // The location joins scene and level, so scene "game" at level 12 gives "game_12".
                bundle.putString("location", this._scene_+"_"+this._ulev);
                mFirebaseAnalytics.logEvent("iap_firstPay_success", bundle);
                SDKWrapper.n7jlog("GALog:_onEvent:iap_firstPay_success");
            }catch (Exception ee){}
        }  else if(event.indexOf("LoginOk")==0) {
            try {
                SDKWrapper.n7jlog("GALog:LoginOk:"+data[1]);
                JSONObject tm = new JSONObject(data[1]);
                // A first login holds when NU exists and is not "0"; a missing NU clears the flag.
                _firstlogin_= (tm.has("NU") && !tm.getString("NU").equals("0"));
            }catch (Exception ee){}
        }
    }
    /**
     * All three keys must exist in the JSON; a missing one throws, and the catch drops the event
     * without a log line.
     */
    private void _onAddItem(String json) {
        try {
            JSONObject tm = new JSONObject(json);
            Bundle bundle = new Bundle();
            bundle.putString("prop_name", tm.getString("name"));//道具ID
            bundle.putString("prop_source", tm.getString("why"));//获得途径
            bundle.putString("prop_amount", tm.getString("chg"));//道具数量
            mFirebaseAnalytics.logEvent("prop_obtain", bundle);
            SDKWrapper.n7jlog("GALog:_onAddItem:" + json);
        } catch (Exception ee) {
        }
    }
    

    /**
     * Expects act[0] and act[2]; act[1] is not read, and the amount is fixed at 1.
     */
    @Override
    public void onItemUse(String[] act) {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", act[0]);//道具ID
        bundle.putInt("prop_amount", 1);//道具个数
        bundle.putString("prop_way", act[2]);//使用途径
        mFirebaseAnalytics.logEvent("prop_consum", bundle);
        SDKWrapper.n7jlog("GALog:onItemUse:"+act[0]);
    }
    
    /**
     * act[1] must be an integer price; a decimal such as "1.5" makes parseInt throw before
     * anything is logged.
     */
    @Override
    public void onPurchase(String[] act) {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", act[0]);//道具ID
        bundle.putInt("prop_amount", 1);//道具个数
        bundle.putInt("price", Integer.parseInt(act[1]));//价格
        mFirebaseAnalytics.logEvent("currency_change", bundle);
        SDKWrapper.n7jlog("GALog:onPurchase:"+act[0]);
    }
    
    /**
     * Start time of the running mission in milliseconds; 0 means no mission is being timed.
     */
    private long  	m_InMissionTm=0;
    /**
     * Returns the elapsed time in whole seconds, rounded to nearest: 2600 ms gives (2600 + 500) /
     * 1000 = 3, and 2400 ms gives 2. It resets the start, so a second call, or a call with no
     * onMissionBegin before it, returns 0.
     */
    private long get_mission_tm() {
        if(m_InMissionTm> 0) {
            long tm = System.currentTimeMillis() - m_InMissionTm;
            m_InMissionTm=0;
            return (tm + 500) / 1000;
        }
        return 0;
    }
    
    
    @Override
    public void onMissionBegin(String[] act)  {
        Bundle bundle = new Bundle();
        bundle.putString("level_id", act[0]);
        mFirebaseAnalytics.logEvent("level_enter", bundle);
        SDKWrapper.n7jlog("GALog:onMissionBegin:"+act[0]);
        // The timer starts after the event is logged, and a new begin before an end overwrites the
        // earlier start.
        m_InMissionTm=System.currentTimeMillis();
    }
    
    
    @Override
    public void onMissionCompleted(String[] act)  {
        Bundle bundle = new Bundle();
        bundle.putString("level_id", act[0]);
        long tm=get_mission_tm();
        // A duration that rounds to 0, or no running timer, leaves level_useTime out.
        if(tm>0) {
            bundle.putInt("level_useTime",(int)tm);
        }
        mFirebaseAnalytics.logEvent("level_win", bundle);
        SDKWrapper.n7jlog("GALog:onMissionCompleted:"+act[0]);
        // Completing level 5 also logs finish_tutorial; act[0] must be numeric, or this throws
        // after level_win is already logged.
        if(Integer.parseInt(act[0])==5)
            _onEvent("finish_tutorial");
    }
    
    
    @Override
    public void onMissionFailed(String[] act)  {
        Bundle bundle = new Bundle();
        bundle.putString("level_id", act[0]);
        // act[1] must hold at least two underscore-separated parts, so "time_2" gives why "time"
        // and add_status "2". A third part becomes goal, otherwise goal is empty. With no
        // underscore, reasons[1] throws before the event is logged.
        String[] reasons=act[1].split("_");
        bundle.putString("why", reasons[0]);
        bundle.putString("add_status", reasons[1]);
        bundle.putString("goal", (reasons.length>2?reasons[2]:""));
        long tm=get_mission_tm();
        if(tm>0) {
            bundle.putInt("level_useTime",(int)tm);
        }
        mFirebaseAnalytics.logEvent("level_fail", bundle);
        SDKWrapper.n7jlog("GALog:onMissionFailed:"+act[0]);
    }
    
    /**
     * Set by the LoginOk event in onEvent and consumed by onPause.
     */
    private boolean _firstlogin_=false;
    @Override
    public void onChargeSuccess(String[] arr)  {
        String tran_id=arr[0];
        if(tran_id.length()>30)
            tran_id="GP-"+tran_id.substring(tran_id.length()-20);
        Bundle bundle = new Bundle();
        bundle.putString("product_name", arr[1]+"."+arr[4]);
        bundle.putFloat("price", Float.parseFloat(arr[3]));
        bundle.putString("currency", tran_id);
        bundle.putString("currency_type","USD");
        bundle.putString("location", this._scene_+"_"+this._ulev);
        mFirebaseAnalytics.logEvent("iap_pay_success", bundle);
        SDKWrapper.n7jlog("GALog:onChargeSuccess:"+tran_id);
    }
    
    /**
     * Payment requests and checkouts produce no event here; both overrides do nothing.
     */
    @Override
    public void onChargeRequest(JLog.PAY_DATA pardata)  {
    }
    
    @Override
    public void onChargeCheckOut(String pf)  {

    }
    
    private void onChargeFail(String  orderid)  {
        Bundle bundle = new Bundle();
        bundle.putString("product_name", orderid);
        // Uses the same scene_level location form as the payment success event.
        bundle.putString("location", this._scene_+"_"+this._ulev);
        mFirebaseAnalytics.logEvent("iap_pay_fail", bundle);
        SDKWrapper.n7jlog("GALog:onChargeFail:"+orderid);
    }
    
    @Override
    public void onPause()  {
        // Fires on the first pause after a first login; the flag is cleared once it has fired.
        if(_firstlogin_) {
            _firstlogin_ = false;
            Bundle bundle = new Bundle();
            // Only the scene is sent here, without the level.
            bundle.putString("location",_scene_);
            mFirebaseAnalytics.logEvent("firstOpenFirstExit_location", bundle);
            SDKWrapper.n7jlog("GALog:_onEvent:firstOpenFirstExit_location:" + _scene_);
        }
    }
}
