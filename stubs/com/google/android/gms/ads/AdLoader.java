// Stand-in for Google Mobile Ads' native AdLoader (play-services-ads is not served). A load reports
// "no fill" to the AdListener unless a test switched fills on (MobileAds.setFillForTesting); then it
// hands an empty UnifiedNativeAd to the loaded listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaded = builder.nativeListener;
        AdListener listener = builder.adListener;
        MobileAds.deliver(() -> {
            if (loaded != null) {
                loaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.failNoFill();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are stored but never read, and loadAd ignores the request; the SDK
            // applies both when it fetches the ad.
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
