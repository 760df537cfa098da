// Stand-in for Facebook Audience Network's NativeAd (audience-network-sdk is not served).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }
}
