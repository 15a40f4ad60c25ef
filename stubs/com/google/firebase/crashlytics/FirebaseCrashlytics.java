/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which needs the
 * Google services set-up that a local build does not have. It keeps the calls the app makes and
 * only writes them to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "user id [" + identifier + "]");
    }
}
