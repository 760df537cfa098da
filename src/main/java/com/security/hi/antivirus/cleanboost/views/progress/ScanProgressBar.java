/*
 * Draws a translucent white track over the whole view and a solid white bar whose width is
 * progress / max of the view width.
 */
package com.security.hi.antivirus.cleanboost.views.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat bar filled from the left by progress out of max. */
public class ScanProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public ScanProgressBar(Context context) {
        this(context, null);
    }

    public ScanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max with the current max, e.g. 120 with max 100 becomes 100.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Float division keeps fractions: progress 1 of max 3 on a 300 px view fills 100 px; a max
        // of 0 or less draws no bar.
        canvas.drawRect(0, 0, max > 0 ? getWidth() * progress / (float) max : 0, getHeight(), paint);
    }
}
