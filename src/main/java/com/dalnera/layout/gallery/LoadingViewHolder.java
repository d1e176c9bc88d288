package com.dalnera.layout.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds a gallery row and the item it shows.
 */
class LoadingViewHolder extends RecyclerView.ViewHolder {
    GalleryItem item;

    LoadingViewHolder(final View view) {
        super(view);
    }

    void bind(final GalleryItem item) {
        this.item = item;
    }

    /**
     * Clears the item so the holder no longer keeps it.
     */
    void release() {
        this.item = null;
    }
}
