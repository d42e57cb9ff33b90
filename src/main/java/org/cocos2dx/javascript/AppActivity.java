/*
 * Hands each lifecycle step of the engine's activity on to SDKWrapper, each time after the
 * engine's own handling has run.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the engine's activity, which starts every part through SDKWrapper.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the store, ads, push and analytics parts, and keeps this activity as the one
        // later calls act on.
        SDKWrapper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not from the text entry screen go on to the platform part.
        SDKWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
