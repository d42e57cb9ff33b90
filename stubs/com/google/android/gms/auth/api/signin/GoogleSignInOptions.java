// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

/**
 * Holds no settings; the builder drops requests the real one records.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
