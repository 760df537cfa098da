// Stand-in for Facebook Audience Network's NativeAdListener (audience-network-sdk is not served).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
