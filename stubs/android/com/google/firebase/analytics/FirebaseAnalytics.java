// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which no registry
// serves here: only the members the app calls; events go to the Android log, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void setUserId(String id) {
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    public static class Event {
        public static final String LOGIN = "login";
    }

    public static class Param {
        public static final String METHOD = "method";
        public static final String SUCCESS = "success";
    }
}
