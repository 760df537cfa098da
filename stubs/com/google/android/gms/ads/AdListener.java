// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served). A failed load calls
// both failure callbacks, as SDK 19 does.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }

    void failNoFill() {
        LoadAdError error = LoadAdError.noFill();
        onAdFailedToLoad(error.getCode());
        onAdFailedToLoad(error);
    }
}
