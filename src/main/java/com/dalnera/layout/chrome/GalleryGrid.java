/*
 * A RecyclerView with the two constructors needed for creating it in code, as GalleryPagerAdapter
 * does, and for inflating it from XML.
 */
package com.dalnera.layout.chrome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list of gallery rows.
 */
public final class GalleryGrid extends RecyclerView {
    public GalleryGrid(final Context context) {
        super(context);
    }

    public GalleryGrid(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
