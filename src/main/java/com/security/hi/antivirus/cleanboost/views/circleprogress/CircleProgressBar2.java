/*
 * Draws a faint full ring, then a white arc from the top whose sweep follows progress, then the
 * value as text in the middle. All sizes come from the smaller view side, so the ring stays round
 * in views that are not square.
 */
package com.security.hi.antivirus.cleanboost.views.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise from the top by the progress (0-100), with the percent in its middle. */
public class CircleProgressBar2 extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar2(Context context) {
        this(context, null);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0-100, e.g. -5 is stored as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        // The oval is the centred square inset by one stroke width so the stroke fits; with size
        // 140, stroke is 10 and the ring's centreline sits 10 px inside the square.
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // Angle 0 points right, so -90 starts at the top; progress 25 sweeps 90 degrees clockwise
        // to the right side.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, ringPaint);
        textPaint.setTextSize(size / 5);
        // Text is placed by its baseline, so it is moved down by size / 14 to look centred.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + size / 14, textPaint);
    }
}
