package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Play services' interstitial ad, which no registry here serves: it loads at
 * once, and showing it shows nothing but uses it up, as a shown ad is.
 */
public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
