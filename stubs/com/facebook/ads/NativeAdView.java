// Stand-in for Facebook Audience Network's NativeAdView template (audience-network-sdk is not served):
// renders a loaded ad, which has no content here, as an empty view of the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        // The ad is ignored and the result is an empty view, where the SDK draws the ad's content.
        return emptyView(context, type.heightDp);
    }

    static View emptyView(Context context, int heightDp) {
        View view = new View(context);
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
