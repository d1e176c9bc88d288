package com.dalnera.layout.layout;

import android.graphics.RectF;

/**
 * An arrangement of photo cells; each cell's rect is in 0..1 of the layout's width and height.
 */
public class Layout {
    public final boolean custom;
    public final RectF[] rects;

    public Layout(final boolean custom, final RectF[] rects) {
        this.custom = custom;
        this.rects = rects;
    }

    /** count cells side by side, or stacked when rows is set. */
    public static Layout strips(final int count, final boolean rows) {
        // With count 3 and rows false, the cells span x from 0 to 1/3, 1/3 to 2/3, and 2/3 to 1. A
        // count of 0 gives no cells.
        final RectF[] rects = new RectF[count];
        for (int i = 0; i < count; i++) {
            final float start = i / (float) count;
            final float end = (i + 1) / (float) count;
            rects[i] = rows ? new RectF(0, start, 1, end) : new RectF(start, 0, end, 1);
        }
        return new Layout(false, rects);
    }
}
