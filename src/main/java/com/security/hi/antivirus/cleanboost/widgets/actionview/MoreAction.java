/*
 * Fills three dots of radius size/14 on the vertical centre line, at a quarter, half and three
 * quarters of size. It switches the shared paint to FILL and restores the previous style
 * afterwards, so later stroke drawing is unaffected.
 */
package com.security.hi.antivirus.cleanboost.widgets.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Three dots in a column (the "more" menu mark). */
public class MoreAction extends ActionView.Action {

    @Override
    public void draw(Canvas canvas, Paint paint, float size) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(size / 2, size * i / 4, size / 14, paint);
        }
        paint.setStyle(style);
    }
}
