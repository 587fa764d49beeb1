/*
 * Stand-in for Google Mobile Ads' ad request (no ad service here): an empty request that the
 * Builder makes.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
