// Stand-in for Firebase Installations (com.google.firebase.installations): with no Firebase
// server, a token request fails through its Task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Task.forException(new IOException("Firebase Installations Service is unavailable."));
    }
}
