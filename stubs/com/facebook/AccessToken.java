// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook;

public final class AccessToken {
    private static final long LIFETIME_MILLISECONDS = 60L * 24 * 3600 * 1000;
    private static AccessToken current = null;

    private final String token;
    private final String userId;
    private final long expiresAt;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
        // Always 60 days from creation, where the SDK's token carries the expiry its server gave.
        this.expiresAt = System.currentTimeMillis() + LIFETIME_MILLISECONDS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
