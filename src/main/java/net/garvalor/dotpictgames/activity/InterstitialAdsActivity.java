/*
 * Base activity that keeps one interstitial ad loading: onCreate creates the ad and requests it,
 * and each close requests the next one before passing the close on to a listener a subclass may
 * set. Callers check interstitialAdsIsLoaded before showInterstitialAds.
 */
package net.garvalor.dotpictgames.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdsActivity extends AdActivity {
    private InterstitialAd interstitialAds;
    /**
     * Optional and read only when the ad closes, so it may be set after onCreate.
     */
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // コンテンツの広告
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
    }

    public boolean interstitialAdsIsLoaded() {
        return interstitialAds.isLoaded();
    }

    /**
     * Uses the ad created in onCreate, so call it only after onCreate has run.
     */
    public void showInterstitialAds() {
        interstitialAds.show();
    }
}
