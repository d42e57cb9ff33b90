// Stand-in for the Adjust SDK (com.adjust.sdk): no Adjust server here, so each tracked event token
// and session resume/pause is logged (tag "Adjust"). Attribution reaches the config's listener only
// through attributionChanged(), a test's own call standing in for Adjust's server.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate " + adjustConfig.appToken + " " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    /** The test's door: Adjust's server reports the install's attribution. */
    public static void attributionChanged(AdjustAttribution attribution) {
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionChanged(attribution);
        }
    }
}
