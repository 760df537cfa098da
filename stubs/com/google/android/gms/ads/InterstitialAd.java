// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served). isLoaded() stays
// false after a load, as with no fill, unless a test switched fills on (MobileAds.setFillForTesting).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // The request is ignored and nothing goes over the network.
        MobileAds.deliver(() -> loaded = true, () -> loaded = false);
    }

    public boolean isLoaded() {
        return loaded;
    }

    // The ad has no content: showing it only uses it up.
    public void show() {
        Log.i("Ads", "Interstitial shown: " + adUnitId);
        loaded = false;
    }
}
