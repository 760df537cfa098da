/*
 * Draws an Action's icon centred in the view's padded square and rotated by the current turn
 * angle. setAction swaps the Action at once and runs a 300 ms animator from ±180 degrees to 0.
 * Each frame's value is stored in turn and redrawn, so the new icon spins into place. The Paint is
 * shared with the Action, which gets white, round-capped strokes whose width is recomputed on
 * every draw.
 */
package com.security.hi.antivirus.cleanboost.widgets.actionview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small icon button that draws its Action (a close "X" or a "more" mark). setAction turns the
 * icon half a turn while it changes to the new Action. In a layout, android:tag="more" starts
 * it as a MoreAction; otherwise it starts as a CloseAction.
 */
public class ActionView extends View {

    /** What the view draws, inside a square of the given size. */
    public abstract static class Action {
        public abstract void draw(Canvas canvas, Paint paint, float size);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action;
    /**
     * Rotation in degrees applied around the icon's centre; it ends at 0 when the animation
     * finishes.
     */
    private float turn;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        action = "more".equals(getTag()) ? new MoreAction() : new CloseAction();
        setClickable(true);
    }

    // rotation 1 turns the icon clockwise into the new Action, any other value counter-clockwise.
    public void setAction(Action newAction, int rotation) {
        action = newAction;
        ValueAnimator animator = ValueAnimator.ofFloat(rotation == 1 ? -180 : 180, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turn = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Side of the drawn square, taken from the smaller padded dimension. A 48×40 view with 4
        // px padding on every side gives 40 and 32, so size is 32.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Before layout, or when padding leaves no room, nothing is drawn.
        if (size <= 0) {
            return;
        }
        canvas.save();
        // Centres the square in the whole view: (48 − 32) / 2 = 8 across and (40 − 32) / 2 = 4
        // down in the example above.
        canvas.translate((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.rotate(turn, size / 2, size / 2);
        // The stroke is a twelfth of the side, about 2.67 px for size 32.
        paint.setStrokeWidth(size / 12);
        action.draw(canvas, paint, size);
        canvas.restore();
    }
}
