// Stand-in for the TradPlus ads SDK (com.tradplus.ads); see open/TPAdUnit.
package com.tradplus.ads.open.reward;

import android.app.Activity;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPAdUnit;

public class TPReward extends TPAdUnit<RewardAdListener> {
    /** Set by a test: the user closes the next shown ad before its reward. */
    public static boolean userCloses = false;

    public TPReward(Activity activity, String unitId) {
        super(unitId);
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info);
    }

    @Override
    protected void onFailed(TPAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = take();
        listener.onAdImpression(info);
        listener.onAdVideoStart(info);
        if (userCloses) {
            userCloses = false;
        } else {
            listener.onAdVideoEnd(info);
            listener.onAdReward(info);
        }
        listener.onAdClosed(info);
    }
}
