/*
 * Stand-in for Google Mobile Ads' banner view (no ad service here): a View that layouts can hold.
 * loadAd logs the request; no ad ever arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "Ads";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner ad requested");
    }
}
