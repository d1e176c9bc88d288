package com.dalnera.layout.layout;

import android.graphics.RectF;

/**
 * A layout that the user made by moving cell edges in the editor.
 */
public final class UserLayout extends Layout {
    public UserLayout(final Layout layout, final RectF[] rects) {
        // custom is always true for this type.
        super(true, rects);
    }
}
