// Stand-in for the Cocos2d-x JavaScript bridge: no JavaScript engine runs here, so each script
// handed to the game is logged (tag "Cocos2dxJS").
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJS", value);
    }
}
