// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): SDK start-up and the
// one place that decides whether a load fills. Offline, as here, every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    // Only a test calls this: with fill on, loads succeed with ads that carry no content.
    public static void setFillForTesting(boolean on) {
        fill = on;
    }

    // Runs onFill or onNoFill on the main thread, as the SDK delivers its callbacks.
    static void deliver(Runnable onFill, Runnable onNoFill) {
        post(fill ? onFill : onNoFill);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
