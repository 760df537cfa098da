// Stand-in for Facebook Audience Network (audience-network-sdk, not served by Maven Central): the one
// place that decides whether a load fills. Offline, as here, every load reports "No Fill" on the main
// thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    private static boolean fill;

    // Only a test calls this: with fill on, loads succeed with ads that carry no content.
    public static void setFillForTesting(boolean on) {
        fill = on;
    }

    static void deliver(Ad ad, AdListener listener) {
        if (listener == null) {
            return;
        }
        // Answers on the main looper without any network request, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
