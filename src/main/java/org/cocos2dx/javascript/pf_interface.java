package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;

/**
 * A platform part (store, sign-in, share) that AppActivity starts and keeps informed.
 */
public interface pf_interface {
    void vinit(Context context);

    void onDestroy();

    void onActivityResult(Context main, int requestCode, int resultCode, Intent data);
}
