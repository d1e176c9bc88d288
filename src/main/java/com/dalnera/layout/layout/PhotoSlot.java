package com.dalnera.layout.layout;

import android.graphics.Bitmap;

import com.dalnera.common.image.decode.DecodeListener;
import com.dalnera.common.image.decode.ImageRequest;

/**
 * Puts a decoded photo into its cell, if the view still shows that photo there.
 */
final class PhotoSlot implements DecodeListener {
    private final LayoutView view;
    private final int index;
    private final String path;

    PhotoSlot(final LayoutView view, final int index, final String path) {
        this.view = view;
        this.index = index;
        this.path = path;
    }

    @Override
    public void onDecoded(final ImageRequest request, final Bitmap b) {
        // A bitmap is stored only if this cell still shows the same path. A null bitmap is stored
        // too, and that cell is drawn grey.
        if (view.isShowing(index, path)) {
            view.bitmaps[index] = b;
            view.invalidate();
        }
    }
}
