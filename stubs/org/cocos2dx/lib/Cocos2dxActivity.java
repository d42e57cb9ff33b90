// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): no renderer here, the engine's
// thread is the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
