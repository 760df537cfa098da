/*
 * Draws a wave fill clipped to a circle, then the circle's outline, and redraws on every animation
 * frame because onDraw advances phase and schedules the next frame itself. progress sets the mean
 * water line and phase shifts the sine, so the surface appears to move.
 */
package com.security.hi.antivirus.cleanboost.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A circle filled from the bottom up to the progress (0-100) with a moving wave of the wave colour. */
public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progress;
    private float phase;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setProgressValue(int progress) {
        // Clamped so the level stays inside the circle, e.g. 150 is drawn as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The radius sits 2 px inside half the size so the border stroke is not cut at the view's
        // edges.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - 2;
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle trims the wave shape, which fills its bottom edge straight
        // across, to the round outline.
        canvas.clipPath(circle);
        // The level runs from the circle's bottom at progress 0 to its top at 100; with cy 100 and
        // r 98, progress 50 gives 100, the centre.
        float level = cy + r - 2 * r * progress / 100f;
        wave.reset();
        wave.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            // One full sine period spans the circle's width, and the amplitude is size / 30, e.g.
            // 6 px for a 180 px view; points every 4 px make the curve.
            wave.lineTo(x, level + (float) Math.sin((x - cx) / r * 2 * Math.PI + phase) * size / 30);
        }
        wave.lineTo(cx + r, cy + r);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        borderPaint.setStrokeWidth(size / 60);
        canvas.drawCircle(cx, cy, r, borderPaint);
        // The wave moves a little on every frame.
        phase += 0.1f;
        postInvalidateOnAnimation();
    }
}
