/*
 * Stores itself in a static field as the process-wide instance, logs a Base64 SHA digest of each
 * signing certificate of its own package, and then initializes AJLog with itself as context.
 * getInstance returns null until onCreate has run.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.multidex.MultiDexApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.AJLog;

public class DDApplication extends MultiDexApplication {
    private static DDApplication application;

    public static DDApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        String packageName = getPackageName();
        // Lookup or digest failures are caught and ignored, so the hash logging never stops
        // startup and AJLog is still initialized.
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKWrapper.n7jlog("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        AJLog.instance(this);
    }
}
