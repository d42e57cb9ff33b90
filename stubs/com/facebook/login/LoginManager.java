// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The login screen is the Facebook app's ("access_token", "user_id" and "name" come back); the
 * profile arrives on the main looper after the login succeeded.
 */
public class LoginManager {
    public static final String FACEBOOK_APP = "com.facebook.katana";
    public static final String ACTION_LOGIN = "com.facebook.katana.LOGIN";
    public static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager instance = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
        callbackManager.register(REQUEST_CODE, loginCallback, data -> {
            String userId = data.getStringExtra("user_id");
            String name = data.getStringExtra("name");
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), userId);
            AccessToken.setCurrentAccessToken(token);
            if (name != null) {
                // The profile is set only when the screen sent a name; the SDK fetches it from its
                // server.
                new Handler(Looper.getMainLooper()).post(() -> Profile.setCurrentProfile(new Profile(userId, name)));
            }
            return new LoginResult(token);
        });
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        if (loginBehavior == LoginBehavior.NATIVE_ONLY) {
            try {
                activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            } catch (PackageManager.NameNotFoundException e) {
                callback.onError(new FacebookException("Login attempt failed."));
                return;
            }
            intent.setPackage(FACEBOOK_APP);
        }
        // With NATIVE_WITH_FALLBACK the intent names no package, so any app answering ACTION_LOGIN
        // may take it; the SDK falls back to a web login instead.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
