/*
 * Sends game analytics to Facebook app events through a single AppEventsLogger created in init,
 * which the constructor calls. Each callback reads fixed positions of its String[] argument or
 * JSON fields, then builds a Bundle of parameters. Some calls use Facebook's standard event names
 * (level, tutorial, subscribe, rating, checkout, purchase), and others build custom names by
 * joining a prefix with an argument. onEvent always logs a generic custom event first, then at
 * most one standard event chosen by the prefix of param[0].
 */
package log;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLog implements LogBase {

    /**
     * Every logging method uses this field, so init must run first.
     */
    private AppEventsLogger logger;

    public FBLog(Context ctx,String channel){
        init(ctx,channel);
    }

    @Override
    public void init(Context ctx, String channel) {
        logger = AppEventsLogger.newLogger(ctx);
        SDKWrapper.n7jlog("facebook log init");
        // Turns on SDK debug output and app-event logging behaviour.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public void onLogin(String[] param) {
        // param[0] is stored as pid and param[2] is parsed as an int, so a non-numeric level
        // throws NumberFormatException; param[1] is not read.
        Bundle parameters = new Bundle();
        parameters.putString("pid",param[0]);
        parameters.putInt("level",Integer.parseInt(param[2]));
        logger.logEvent("EVENT_USER_LOGIN",parameters);
    }

    @Override
    public void onLevelUp(String level) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_level", level);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
    }

    @Override
    public void onReward(String[] param) {
        Bundle parameters = new Bundle();
        String csv = param[2];
        String type;
        // "<type>_<reason>"; without a type prefix the reward is gold
        int cp = csv.indexOf("_");
        if(cp>0){
            type = csv.substring(0,cp);
            csv = csv.substring(cp+1);
        }else{
            type = "gold";
        }
        parameters.putString(type+"_add",param[0]);
        parameters.putString(type+"_cu",param[1]);
        parameters.putString(type+"_why",csv);
        logger.logEvent("EVENT_GAME_REWARD",parameters);
    }



    @Override
    public void onEvent(String[] param) {
        Bundle parameters = new Bundle();
        // Copies every key of the param[1] JSON as a string. If parsing fails, the Bundle stays
        // empty but the custom event is still logged.
        try {
            JSONObject json = new JSONObject(param[1]);
            Iterator<String> it = json.keys();
            while( it.hasNext() ){
                String k = it.next();
                parameters.putString(k,json.getString(k));
            }
        }catch(Exception e){
        }
        logger.logEvent("EVENT_GAME_CUSTOM",parameters);

        final String code = param[0];

        // indexOf(...)==0 is a prefix test, so "GUIDE_FINISH_3" also matches. Each branch returns,
        // so at most one standard event follows.
        if(code.indexOf("GUIDE_FINISH")==0){
            try {
                JSONObject jo = new JSONObject(param[1]);
                Bundle parameters1 = new Bundle();
                // Needs an "id" key; without it a JSONException is caught and no tutorial event is
                // sent.
                parameters1.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, jo.getString("id"));
                parameters1.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,parameters1);
            }catch(org.json.JSONException e){

            }

            return;
        }

        if(code.indexOf("subs_ok")==0){
            try {
                JSONObject jo = new JSONObject(param[1]);
                Bundle parameters1 = new Bundle();
                // The "price" string becomes the value to sum. Only JSONException is caught, so a
                // price that doesn't parse as a number propagates to the caller.
                logger.logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE,Double.parseDouble(jo.getString("price")),parameters1);
            }catch(org.json.JSONException e){

            }

            return;
        }

        if (code.indexOf("5_star")==0){
            Bundle parameters1 = new Bundle();
            // Always reports a rating value of 5.0.
            logger.logEvent(AppEventsConstants.EVENT_NAME_RATED,5.0,parameters1);
            return ;
        }


    }

    @Override
    public void onItemUse(String[] param) {
        String propId = param[0];
        String leftCount = param[1];
        String srcType = param[2];
        Bundle parameters = new Bundle();
        parameters.putString("item_id",propId);
        parameters.putInt("use_num",1);
        parameters.putString("item_count",leftCount);
        // The event name ends with param[2]; for example, "shop" gives EVENT_GAME_USEITEM_shop.
        // use_num is always 1.
        logger.logEvent("EVENT_GAME_USEITEM_"+srcType,parameters);
    }

    @Override
    public void onMissionBegin(String[] param) {
        // No separator is added: param[0] "3" gives EVENT_BATTLE_START3.
        logger.logEvent("EVENT_BATTLE_START"+param[0]);
    }

    @Override
    public void onMissionCompleted(String[] param) {
        logger.logEvent("EVENT_BATTLE_COMPLETED"+param[0]);
    }

    @Override
    public void onMissionFailed(String[] param) {
        Bundle parameters = new Bundle();
        parameters.putString("why",param[1]);
        logger.logEvent("EVENT_BATTLE_FAILED"+param[0],parameters);
    }

    @Override
    public void onChargeCheckOut(String param) {
        try {
            // All four keys are required. A missing one throws JSONException before any event is
            // logged; the exception is caught and printed.
            JSONObject jObject = new JSONObject(param);

            String sku = jObject.getString("sku");
            String attach = jObject.getString("attach");
            String isf = jObject.getString("isf");
            String price = jObject.getString("price");

            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,sku);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,attach);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,isf);
            parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS,1);
            parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,1);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"USD");
            // The price string becomes the value to sum, and the currency is always USD.
            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,Double.parseDouble(price),parameters);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChargeSuccess(String[] param) {
        String order = param[0];
        // long store order ids are shortened to their last 20 characters
        if(order.length()>30){
            order = "GP-"+order.substring(order.length()-20);
        }
        SDKWrapper.n7jlog("ShuShuLog:onChargeSuccess:"+order);
        Bundle parameters = new Bundle();
        parameters.putString("product_name",param[1]);
        // param[3] is parsed as a float for both revenue and the purchase amount; param[2] is not
        // read.
        parameters.putFloat("revenue",Float.parseFloat(param[3]));
        parameters.putString("orderid",order);
        parameters.putString("currency_type","USD");
        logger.logPurchase(new BigDecimal(Float.parseFloat(param[3])),Currency.getInstance("USD"),parameters);
    }

    /**
     * In this class, purchases reach Facebook only through onChargeCheckOut and onChargeSuccess.
     */
    @Override
    public void onPurchase(String[] param) {

    }

    @Override
    public void adjust_conversion(String network,String campaign,String adgroup,String creative){

    }

    @Override
    public void ads_revenue(String ad_network,double revenue,String placement_name){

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
    public void onChargeRequest(JLog.PAY_DATA pd) {

    }
}
