/*
 * Declares the calls one analytics back end must take: an init with a context and a channel, game
 * events mostly as string arrays, the charge steps, attribution and ad revenue, and the pause and
 * resume of the activity.
 */
package log;

import android.content.Context;

/**
 * One analytics back end that JLog fans its calls out to.
 */
public interface LogBase {
    void init(Context ctx, String channel);

    void onLogin(String[] param);

    void onLevelUp(String level);

    void onReward(String[] param);

    void onEvent(String[] param);

    void onItemUse(String[] param);

    void onPurchase(String[] param);

    void onMissionBegin(String[] param);

    void onMissionCompleted(String[] param);

    void onMissionFailed(String[] param);

    void onChargeRequest(JLog.PAY_DATA pd);

    void onChargeCheckOut(String param);

    void onChargeSuccess(String[] param);

    void adjust_conversion(String network, String campaign, String adgroup, String creative);

    void ads_revenue(String ad_network, double revenue, String placement_name);

    void onPause();

    void onResume();

    void onPayOK_java(Object param);
}
