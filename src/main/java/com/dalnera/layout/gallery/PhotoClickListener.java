package com.dalnera.layout.gallery;

import android.view.View;

import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.chrome.ChromeState;

/**
 * A tap on a chooser gallery photo selects or unselects it.
 */
final class PhotoClickListener implements View.OnClickListener {
    private final PhotoViewHolder holder;
    private final GalleryMode mode;

    PhotoClickListener(final PhotoViewHolder holder, final GalleryMode mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(final View view) {
        if (holder.item == null) {
            return;
        }
        final MediaFile media = (MediaFile) holder.item.media;
        final LayoutComponent component = LayoutComponent.from(view);
        if (mode == GalleryMode.CHOOSER_GALLERY) {
            final ChromeState chromeState = component.getChromeState();
            chromeState.update(!chromeState.selectedPaths.contains(media.path), media);
        }
    }
}
