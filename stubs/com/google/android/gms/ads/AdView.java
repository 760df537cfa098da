// Stand-in for Google Mobile Ads' banner view (play-services-ads is not served). It shows nothing:
// a load reports "no fill" unless a test switched fills on (MobileAds.setFillForTesting).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Without a listener nothing loads here, while the SDK's banner still loads and shows an
        // ad.
        if (adListener == null) {
            return;
        }
        AdListener listener = adListener;
        MobileAds.deliver(listener::onAdLoaded, listener::failNoFill);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
