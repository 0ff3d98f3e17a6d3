// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which no
// registry here serves.
package com.google.firebase.iid;

/**
 * Holds this device's push token. The push transport that issues tokens is not rebuilt here, so
 * the token is null until one is set (a test or a local push stand-in sets it).
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The current token, or null when none has been issued yet. */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
