/*
 * Sets an activity window's status bar either to fully transparent, so content draws beneath it,
 * or to a solid colour darkened by an alpha amount. Both methods change the window only on API 21
 * and later.
 */
package com.security.hi.antivirus.cleanboost.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of a screen. */
public class StatusBarStyler {

    // Lets the screen draw under a see-through status bar.
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, so it
            // is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The system paints the status bar with the colour from setStatusBarColor only while
            // this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Sets the status bar to the colour darkened by alpha (0-255).
    public static void setColor(Activity activity, int color, int alpha) {
        float a = 1 - alpha / 255f;
        // Each channel is scaled by a and the 0.5 rounds it to the nearest integer. Alpha 0 leaves
        // the colour unchanged, and 255 gives black. For alpha 128 and red 200: a = 127/255 ≈
        // 0.498, and 200 × 0.498 + 0.5 ≈ 100.1, which becomes 100. The result is always fully
        // opaque.
        int shaded = Color.argb(255, (int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5));
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(shaded);
        }
    }
}
