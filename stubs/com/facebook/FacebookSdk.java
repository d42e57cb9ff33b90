// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("FacebookSdk", "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("FacebookSdk", "logging " + behavior);
    }
}
