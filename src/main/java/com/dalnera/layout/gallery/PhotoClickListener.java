package com.dalnera.layout.gallery;

import android.view.View;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.chrome.ChromeState;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.transition.LayoutMode;

/**
 * A tap on a chooser gallery photo selects or unselects it; on a replace gallery photo it puts the
 * photo into the editor's tapped cell and goes back to the editor.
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
        // A released holder has no item until its next bind, so a tap on it does nothing.
        if (holder.item == null) {
            return;
        }
        final MediaFile media = (MediaFile) holder.item.media;
        final LayoutComponent component = LayoutComponent.from(view);
        if (mode == GalleryMode.REPLACE_GALLERY) {
            ((LayoutView) component.activity.findViewById(R.id.editor_layout_view)).replaceTappedPhoto(media.path);
            // The photo goes into the tapped cell before the mode change back to EDIT_MODE is
            // posted.
            component.getModeStore().setMode(LayoutMode.EDIT_MODE, null);
        } else if (mode == GalleryMode.CHOOSER_GALLERY) {
            final ChromeState chromeState = component.getChromeState();
            // The flag is true when the path is not yet selected, so each tap toggles the photo's
            // selection.
            chromeState.update(!chromeState.selectedPaths.contains(media.path), media);
        }
    }
}
