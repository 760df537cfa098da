// Stand-in for Google Mobile Ads' UnifiedNativeAd (play-services-ads is not served). The only ads this
// stand-in makes carry no content, so every asset is null.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }
}
