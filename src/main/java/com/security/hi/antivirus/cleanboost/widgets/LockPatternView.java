/*
 * Turns one-finger touches into an ordered list of grid cells and draws it. Touch handling updates
 * pattern and the selected grid together, so a cell appears at most once; onDraw reads both, the
 * finger position and the display mode. Listeners receive copies of the pattern, so what they keep
 * does not change with later touches. The view measures itself square on its smaller side, so
 * cells come out square when the layout allows.
 */
package com.security.hi.antivirus.cleanboost.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws a pattern with one finger. Each cell the finger passes over
 * is added once; lifting the finger reports the pattern to the listener.
 */
public class LockPatternView extends View {

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /** One cell of the grid, row and column 0..2. */
    public static class PatternCell {
        public final int row;
        public final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            // The same 0-8 index LockPatternUtils uses, e.g. row 1, column 2 gives 5, so distinct
            // cells get distinct hashes.
            return row * 3 + column;
        }
    }

    public enum PatternDisplayMode {
        /**
         * Only Wrong changes the drawing, red instead of blue; Correct and Animate look the same.
         */
        Correct, Animate, Wrong
    }

    /**
     * pattern keeps drawing order and selected answers membership at once; both are always changed
     * together.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    /**
     * Off by default; cells trigger haptic feedback only after setTactileFeedbackEnabled(true).
     */
    private boolean tactileFeedback = false;
    /**
     * -1 means no finger down; onDraw draws the trailing line only when fingerX >= 0.
     */
    private float fingerX = -1;
    private float fingerY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    /**
     * clearPattern resets the mode to Correct, so Wrong lasts until the next touch begins.
     */
    public void setDisplayMode(PatternDisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = PatternDisplayMode.Correct;
        fingerX = fingerY = -1;
        invalidate();
    }

    private float cellWidth() {
        // Cells share the padded area evenly, e.g. width 330 with 15 px padding each side gives
        // 100 px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose inner circle (70% of the cell) holds the point, or null. */
    private PatternCell cellAt(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout both sizes are zero, so no cell is found.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // The cast truncates toward zero, so a point half a cell left of the content gives column
        // 0 and is rejected only by the circle test below.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return null;
        }
        // The hit circle is 35% of the smaller cell side, e.g. 35 px for 100 px cells, so a finger
        // between cells selects nothing.
        float radius = Math.min(w, h) * 0.35f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        return new PatternCell(row, column);
    }

    private void addCellAt(float x, float y) {
        PatternCell cell = cellAt(x, y);
        // A chosen cell is ignored when crossed again, so it keeps its first position.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        // onPatternStart fires with the first cell, which may come on a move rather than the down
        // if the finger starts between cells.
        if (pattern.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled lets the touch reach the views behind.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before clearPattern empties the list, so onPatternCleared fires only when
                // there was something to clear.
                boolean hadPattern = !pattern.isEmpty();
                clearPattern();
                if (hadPattern && listener != null) {
                    listener.onPatternCleared();
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this event are tested too, so fast swipes keep the cells
                // passed between events; a cell no sample lands in is not filled in, e.g. a line
                // from 0 to 2 can leave out 1.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                fingerX = event.getX();
                fingerY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                // The pattern stays on screen after the finger lifts; only the trailing line goes.
                fingerX = fingerY = -1;
                // Lifting without having touched any cell reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        invalidate();
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn circles use 30% of the cell, slightly inside the 35% hit circle.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        int lineColor = displayMode == PatternDisplayMode.Wrong ? Color.rgb(229, 57, 53) : Color.rgb(66, 165, 245);
        paint.setStrokeWidth(radius * 0.25f);
        paint.setColor(lineColor);
        // Lines are drawn before the circles, so each circle is painted over the line ends at its
        // centre.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (!pattern.isEmpty() && fingerX >= 0) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.1f);
                paint.setColor(selected[row][column] ? lineColor : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
                if (selected[row][column]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), radius * 0.35f, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square on the smaller side; when one side measures 0, e.g. an unspecified height, the
        // larger is used so the view does not collapse.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }
}
