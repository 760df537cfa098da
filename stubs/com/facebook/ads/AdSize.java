// Stand-in for Facebook Audience Network's banner AdSize (audience-network-sdk is not served).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
