/*
 * Fans game analytics calls out to a static list of LogBase sinks. vinit fills the list; until it
 * runs, every dispatch loop finds no sink and does nothing. Most entry points take one string
 * whose fields are separated by "!", split it, and pass the same array to each sink in list order.
 * Payment data is parsed into one shared PAY_DATA between the request and success calls, and
 * onGAEvent bypasses the list to reach the FirLog instance directly.
 */
package log;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class JLog {
    /**
     * Registration order is dispatch order. Sinks are added only by vinit, so calling it twice
     * registers new sinks a second time.
     */
    private static  LinkedList<LogBase>logs=new LinkedList<>();
    /**
     * Field separator passed to String.split as a regular expression, where "!" has no special
     * meaning.
     */
    private static final String _SP_="!";
    public JLog(){}
    /**
     * Sinks are added one by one, so if a constructor throws, the catch keeps those already added
     * and skips the rest.
     */
    public static void vinit(Context context) {
        try{
            Locale locale = Locale.getDefault();
            SDKWrapper.n7jlog("getLanguage:"+locale.getLanguage());
            SDKWrapper.n7jlog("getCountry:"+locale.getCountry());
            logs.add(AJLog.instance());
            logs.add( new FirLog(context, ""));
            logs.add( new FBLog(context, ""));
        }catch (Exception e){}
    }
    public static void onLogin(String str){
        if(str==null){
            SDKWrapper.n7jlog("error:TDLog:onLogin Missing parameters str = null");
            return;
        }
        String[] data = str.split(_SP_);
        for(LogBase n:logs)
            n.onLogin(data);
    }
    public static void onLevelUp(String level){
        SDKWrapper.n7jlog("TDLog:onLevelUp"+level);
        for(LogBase n:logs)
            n.onLevelUp(level);
    }
    public static void onReward(String p1){
        SDKWrapper.n7jlog("TDLog:onReward"+p1);
        String[] arr = p1.split(_SP_);
        for(LogBase n:logs)
            n.onReward(arr);
    }
    
    /**
     * The split drops trailing empty strings, so "evt!" yields one entry and, like an event with
     * no separator, returns before any sink is called; this guarantees data[1] for the sinks.
     */
    public static void onEvent(String event) throws JSONException {
        SDKWrapper.n7jlog("TDLog:onEvent:" + event);
        SDKWrapper.chk_seal_exit();
        String[] data = event.split(_SP_);
        if (data != null && data.length < 2) {
            return;
        }
        for (LogBase n : logs) {
            n.onEvent(data);
        }
    }
    
    /**
     * Converts a flat JSON object to a map, reading each value as a string with getString. Null
     * input gives an empty map, and invalid JSON logs the text and returns whatever was added
     * before the failure.
     */
    public static Map<String, Object> strToMap(String str){
        Map<String, Object> properties = new HashMap<>();
        if(str == null)
            return properties;
        try {
            JSONObject properties_json = new JSONObject(str);
            Iterator<String> itt = properties_json.keys();
            while(itt.hasNext()){
                String key = itt.next();
                String value = properties_json.getString(key);
                properties.put(key, value);
            }
        }catch (Exception ee){
            SDKWrapper.n7jlog("strToMap:error:"+str);
        }
        return properties;
    }
    
    //GA
    public static void onGAEvent( String t){onGAEvent(t,null);}
    /**
     * Goes only to FirLog, not through the sink list; a null instance or any other exception is
     * swallowed.
     */
    public static void onGAEvent( String t, String[] pos_p){
        try{
            FirLog.getInstance().onJavaEvent(t,pos_p);
        }catch (Exception eee){}
    }
    
    public static void onItemUse( String str){
        SDKWrapper.n7jlog("TDLog:onItemUse"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onItemUse(arr);
    }
    
    public static void onPurchase( String str){
        SDKWrapper.n7jlog("TDLog:onPurchase"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onPurchase(arr);
    }
    public static void onMissionBegin( String str){
        SDKWrapper.n7jlog("TDLog:onMissionBegin"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onMissionBegin(arr);
    }
    
    public static void onMissionCompleted( String str){
        SDKWrapper.n7jlog("TDLog:onMissionCompleted"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onMissionCompleted(arr);
    }
    
    public static void onMissionFailed( String str){
        SDKWrapper.n7jlog("TDLog:onMissionFailed"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onMissionFailed(arr);
    }
    /**
     * Shared payment record: filled by onChargeRequest, read by the sinks, and reset by
     * onChargeSuccess.
     */
    private static PAY_DATA _pardata_=new PAY_DATA();
    
    public static void onChargeRequest(String str) {
        SDKWrapper.n7jlog("TDLog:onChargeRequest" + str);
        String[] arr = str.split(_SP_);
        // set needs five fields; a parse failure throws after the earlier fields are written, and
        // then no sink is called.
        _pardata_.set(arr);
        for (LogBase n : logs)
            n.onChargeRequest(_pardata_);
    }
    
    public static void onChargeCheckOut( String p1){
        for(LogBase n:logs)
            n.onChargeCheckOut(p1);
    }
    
    public static void onChargeSuccess( String str){
        SDKWrapper.n7jlog("TDLog:onChargeSuccess"+str);
        String[] arr = str.split(_SP_);
        for(LogBase n:logs)
            n.onChargeSuccess(arr);
        // Cleared only after every sink has run, so the sinks still see the request data; an
        // exception from a sink skips this step.
        _pardata_.clean();
    }
    
    public static void adjust_conversion( String network, String campaign, String adgroup,String creative){
        for(LogBase n:logs)
            n.adjust_conversion(network,campaign,adgroup,creative);
    }
    
    /**
     * Device summary in the form model|SDK level|release|manufacturer.
     */
    public static String dump() {
        return Build.MODEL+"|" + Build.VERSION.SDK_INT +"|" + Build.VERSION.RELEASE +"|" + Build.MANUFACTURER;
    }

    public static class PAY_DATA{
         String orderid="";
         String cpoint;
         int cu_gold;
         float price;
         String pf;
    
        void set( String[] arr ){
            orderid = arr[0];
            cpoint  = arr[1];
            cu_gold = Integer.parseInt(arr[2]);
            price = Float.parseFloat(arr[3]);
            pf = arr[4];
        }
        /**
         * True only when the stored order id has more than one character; clean makes this false.
         */
        boolean is(){
            return orderid.length()>1;
        }
    
        /**
         * Resets only the order id; the other fields keep the last request's values.
         */
        void clean(){
            orderid="";
        }
    
        /**
         * Copies each field into a new record, so the copy is unaffected by later set or clean
         * calls on the shared one.
         */
        PAY_DATA jclone(){
            PAY_DATA pg = new PAY_DATA();
            pg.orderid = orderid;
            pg.cpoint=cpoint;
            pg.cu_gold=cu_gold;
            pg.price=price;
            pg.pf=pf;
            return pg;
        }
    }
    
    public static void onResume(){
        for (LogBase n : logs)
            n.onResume();
    }
    
    public static void onPause(){
        for (LogBase n : logs)
            n.onPause();
    }
    
    public static void onDestroy() { }
    
    public static void onPayOK( Object json_str)  {
        for(LogBase n:logs)
            n.onPayOK_java(json_str);
    }
    
    
    public static void ads_revenue( String PlatformName, double Revenue, String PlacementName){
        for(LogBase n:logs)
            n.ads_revenue(PlatformName,Revenue,PlacementName);
    }
}
