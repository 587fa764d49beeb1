/*
 * Stand-in for Google Mobile Ads' listener (no ad service here): told when an ad is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
