// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY
}
