/*
 * Builds a fixed-height picker from a list of strings. setItems fills one vertical LinearLayout
 * with 40dp rows and pads it with offset blank rows at each end, so the first and last items can
 * reach the middle row. onMeasure sizes the view to exactly 2 × offset + 1 rows. Every scroll
 * change recolours the rows and restarts a 150 ms timer whose task snaps scrollY to a whole
 * multiple of the row height. setOffset must come before setItems, because the padding and the
 * highlight index use the offset current at that time.
 */
package com.security.hi.antivirus.cleanboost.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical picker: the items scroll under a middle row, with `offset` rows shown above and
 * below it. When scrolling stops the nearest item snaps into the middle row.
 */
public class WheelScroll extends ScrollView {
    private final LinearLayout container;
    private final int itemHeight;
    private int offset = 1;
    private int itemCount = 0;

    public WheelScroll(Context context) {
        this(context, null);
    }

    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Row height in pixels is 40dp; for example, density 2.0 gives 80 px.
        this.itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        addView(this.container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        this.container.removeAllViews();
        this.itemCount = items.size();
        for (int i = 0; i < this.offset; i++) {
            this.container.addView(createRow(""));
        }
        for (String item : items) {
            this.container.addView(createRow(item));
        }
        for (int i = 0; i < this.offset; i++) {
            this.container.addView(createRow(""));
        }
        // Returns to the first item, then recolours, so the highlight matches the new list before
        // any scroll event arrives.
        scrollTo(0, 0);
        highlight();
        requestLayout();
    }

    /** Index in the list given to setItems of the item in the middle row. */
    public int getSeletedIndex() {
        // Scroll 0 puts item 0 in the middle row because of the blank rows above it. With
        // itemHeight 80 and scrollY 130, 1.625 rounds to 2. The clamp keeps the result in
        // 0..itemCount-1, and an empty list gives 0.
        int index = Math.round(getScrollY() / (float) this.itemHeight);
        return Math.max(0, Math.min(index, this.itemCount - 1));
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setText(text);
        return row;
    }

    private void highlight() {
        // Adds offset to turn an item index into a child index, since the first offset children
        // are blank padding.
        int selected = getSeletedIndex() + this.offset;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            ((TextView) this.container.getChildAt(i)).setTextColor(i == selected ? Color.rgb(33, 150, 243) : Color.GRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With offset 1 the view is 3 rows tall, which is 240 px at density 2. The width spec is
        // passed through unchanged.
        int height = this.itemHeight * (this.offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlight();
        // Once the scroll has been still for a moment, the nearest item is snapped to the middle.
        removeCallbacks(this.snapTask);
        postDelayed(this.snapTask, 150L);
    }

    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            int target = getSeletedIndex() * WheelScroll.this.itemHeight;
            // The snap scrolls only when the position is not already aligned, so the scroll events
            // produced by the snap itself end with a run that does nothing.
            if (getScrollY() != target) {
                smoothScrollTo(0, target);
            }
        }
    };
}
