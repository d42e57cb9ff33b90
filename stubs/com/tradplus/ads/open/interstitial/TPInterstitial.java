// Stand-in for the TradPlus ads SDK (com.tradplus.ads); see open/TPAdUnit.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPAdUnit;

public class TPInterstitial extends TPAdUnit<InterstitialAdListener> {
    public TPInterstitial(Activity activity, String unitId) {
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

    /** The blank interstitial is a static one: it fires no video events. */
    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = take();
        listener.onAdImpression(info);
        listener.onAdClosed(info);
    }
}
