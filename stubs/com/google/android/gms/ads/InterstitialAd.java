/*
 * Stand-in for Google Mobile Ads' full-screen ad (no ad service here): loadAd makes it loaded at
 * once, and show uses the loaded ad up and tells the listener it closed, as a user closing it
 * would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "Ads";
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(TAG, "interstitial ad shown: " + adUnitId);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
