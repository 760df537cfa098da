/*
 * Draws the two diagonals of the square's middle half, from 25% to 75% of size, which is 8 to 24
 * for size 32, using the caller's stroke paint.
 */
package com.security.hi.antivirus.cleanboost.widgets.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An "X". */
public class CloseAction extends ActionView.Action {

    @Override
    public void draw(Canvas canvas, Paint paint, float size) {
        float a = size * 0.25f;
        float b = size * 0.75f;
        canvas.drawLine(a, a, b, b, paint);
        canvas.drawLine(a, b, b, a, paint);
    }
}
