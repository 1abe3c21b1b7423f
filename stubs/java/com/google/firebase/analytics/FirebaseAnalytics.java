// Plain stand-in for Firebase Analytics (not the real SDK): each event is only written to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs "name params" under the tag FirebaseAnalytics.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
