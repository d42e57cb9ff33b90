// Stand-in for the TradPlus ads SDK (com.tradplus.ads): no ad network here. A unit's load completes
// a second later on the main looper, or fails while a test has set offline; a shown ad is a blank one
// played through the listener at once.
// Logs under tag "TradPlus".
package com.tradplus.ads.open;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class TPAdUnit<L> {
    protected static final String TAG = "TradPlus";
    private static final long LOAD_MILLISECONDS = 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by a test: while true, every load fails as with no network. */
    public static boolean offline = false;

    protected final String unitId;
    protected L listener;
    private boolean ready = false;

    protected TPAdUnit(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + unitId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (offline) {
                    Log.i(TAG, "load failed " + unitId);
                    onFailed(new TPAdError(-1, "network error"));
                    return;
                }
                ready = true;
                Log.i(TAG, "loaded " + unitId);
                onLoaded(new TPAdInfo());
            }
        }, LOAD_MILLISECONDS);
    }

    public boolean isReady() {
        return ready;
    }

    /** Takes the loaded ad for a show; the unit is empty until its next load. */
    protected TPAdInfo take() {
        Log.i(TAG, "showAd " + unitId);
        ready = false;
        return new TPAdInfo();
    }

    protected abstract void onLoaded(TPAdInfo info);

    protected abstract void onFailed(TPAdError error);
}
