/*
 * Stand-in for Firebase Analytics (no analytics service here): setCurrentScreen logs the screen
 * name.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * setCurrentScreen only logs the screen name, unlike Firebase, which records a screen view for
 * analytics.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen: " + screenName);
    }
}
