// Stand-in for Facebook Audience Network's NativeBannerAdView template (audience-network-sdk is not
// served): renders a loaded ad, which has no content here, as an empty view of the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        // Ad ignored; the SDK's template draws its content.
        return NativeAdView.emptyView(context, type.heightDp);
    }
}
