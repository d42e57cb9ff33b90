// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook.applinks;

import android.content.Context;

/** No deferred app link is ever found. */
public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
