// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook;

public final class Profile {
    private static Profile current = null;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Trackers hear of every set, even an unchanged profile, unlike the SDK.
        ProfileTracker.changed(old, profile);
    }

    public String getName() {
        return name;
    }
}
