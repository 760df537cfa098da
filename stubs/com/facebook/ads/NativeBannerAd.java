// Stand-in for Facebook Audience Network's NativeBannerAd (audience-network-sdk is not served).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }
}
