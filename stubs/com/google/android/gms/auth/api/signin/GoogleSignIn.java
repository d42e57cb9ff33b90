// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): no Play services here.
// The sign-in screen is the intent of GoogleSignInClient.getSignInIntent(); its result carries the
// account ("id", "displayName", "photoUrl") or a failure ("status"), and no result means the user
// backed out. An account signed in stays the last signed-in one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedIn = null;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        if (!data.hasExtra("id")) {
            return Task.forException(new ApiException(data.getIntExtra("status", GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        }
        String photo = data.getStringExtra("photoUrl");
        lastSignedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"), photo == null ? null : Uri.parse(photo));
        return Task.forResult(lastSignedIn);
    }
}
