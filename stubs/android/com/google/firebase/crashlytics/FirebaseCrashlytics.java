// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), which no
// registry serves here: only the members the app calls; logs and exceptions go to the Android log,
// nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public void setCustomKey(String key, String value) {
    }

    public void setCustomKey(String key, int value) {
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setUserId(String identifier) {
    }
}
