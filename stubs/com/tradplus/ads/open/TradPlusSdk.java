// Stand-in for the TradPlus ads SDK (com.tradplus.ads); see open/TPAdUnit.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    private static boolean isInit = false;

    public static boolean getIsInit() {
        return isInit;
    }

    public static void initSdk(Context context, String appId) {
        Log.i(TPAdUnit.TAG, "initSdk " + appId);
        isInit = true;
    }
}
