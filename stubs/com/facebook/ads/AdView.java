// Stand-in for Facebook Audience Network's banner view (audience-network-sdk is not served). It shows
// nothing: a load reports "No Fill" unless a test switched fills on (AdSettings.setFillForTesting).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        // Size ignored and nothing drawn, unlike the SDK's banner, which takes that size and shows
        // the ad.
        super(context);
        this.placementId = placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdSettings.deliver(this, config.listener);
    }

    public static class AdViewLoadConfig {
        private AdListener listener;
    }

    public static class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
