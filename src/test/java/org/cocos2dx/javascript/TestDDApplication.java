package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * DDApplication as Android starts it: Robolectric collects no package signatures, which Android
 * always gives, so they are set here before the app reads them.
 */
public class TestDDApplication extends DDApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        super.onCreate();
    }
}
