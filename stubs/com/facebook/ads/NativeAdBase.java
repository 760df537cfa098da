// Stand-in for Facebook Audience Network's NativeAdBase (audience-network-sdk is not served): a load
// reports "No Fill" unless a test switched fills on (AdSettings.setFillForTesting).
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    private final String placementId;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdSettings.deliver(this, config.listener);
    }

    public static class NativeLoadAdConfig {
        private NativeAdListener listener;
        private MediaCacheFlag mediaCacheFlag = MediaCacheFlag.NONE;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            // The flag is stored but never read and onMediaDownloaded is never called, unlike the
            // SDK, which caches media per flag.
            config.mediaCacheFlag = flag;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
