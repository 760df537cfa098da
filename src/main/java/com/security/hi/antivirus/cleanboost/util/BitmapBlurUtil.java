/*
 * Blurs in two passes over an int ARGB array: rows go into a temporary buffer, then columns go
 * back into the original array, which is written to the bitmap. blurLine keeps running channel
 * sums, so each output pixel costs the same work whatever the radius.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.graphics.Bitmap;

/**
 * A box blur: each pixel becomes the average of the (2 * radius + 1) pixels around it, first along
 * the rows and then along the columns, with the edge pixels repeated beyond the border.
 */
public class BitmapBlurUtil {

    /** Blurs the bitmap itself when canReuseInBitmap (it must be mutable), else a copy of it. */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 leaves the pixels as they are, but a copy is still returned when reuse
        // is off.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, tmp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurLine(int[] in, int[] out, int start, int step, int len, int radius) {
        // The window for index i covers i - radius to i + radius; with radius 2, div is 5.
        int div = radius * 2 + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Prime the sums with the window centred on index 0; indices below 0 clamp to the first
        // pixel, so with radius 2 pixel 0 is counted three times.
        for (int i = -radius; i <= radius; i++) {
            int p = in[start + clamp(i, len) * step];
            // The unsigned shift keeps alpha in 0..255; a signed shift would make alpha above 127
            // negative.
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < len; i++) {
            out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
            // After writing index i, slide the window: drop the pixel at i - radius and add the
            // one at i + radius + 1, both clamped to the line's ends.
            int pOut = in[start + clamp(i - radius, len) * step];
            int pIn = in[start + clamp(i + radius + 1, len) * step];
            a += (pIn >>> 24) - (pOut >>> 24);
            r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
            g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
            b += (pIn & 0xff) - (pOut & 0xff);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
