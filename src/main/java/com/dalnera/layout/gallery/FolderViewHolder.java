/*
 * Holds the views of one folder row, along with the FolderStore and Analytics that
 * FolderClickListener reads from it. As the thumbnail callback, it applies a loaded bitmap only
 * when the media equals boundItem, the file the adapter last bound. A row rebound to another album
 * therefore ignores results meant for its earlier album.
 */
package com.dalnera.layout.gallery;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.transition.Analytics;

final class FolderViewHolder extends RecyclerView.ViewHolder implements ThumbnailCallback {
    final View rootView;
    final PhotoView thumbnail;
    final ImageView folderIcon;
    final TextView labelView;
    final TextView countView;
    final FolderStore folderStore;
    final Analytics analytics;
    MediaFile boundItem;

    public FolderViewHolder(View rootView) {
        super(rootView);
        LayoutComponent component = LayoutComponent.from(rootView);
        folderStore = component.getFolderStore();
        analytics = component.getAnalytics();
        this.rootView = rootView;
        thumbnail = (PhotoView) rootView.findViewById(R.id.thumbnail);
        thumbnail.setDrawPressStateImmediate(true);
        folderIcon = (ImageView) rootView.findViewById(R.id.special_folder_icon);
        labelView = (TextView) rootView.findViewById(R.id.label);
        // With a null transformation method, the label and count show their text exactly as set,
        // with no transformation such as all-caps.
        labelView.setTransformationMethod(null);
        countView = (TextView) rootView.findViewById(R.id.count);
        countView.setTransformationMethod(null);
    }

    @Override
    public final void setThumbnail(MediaFile
        media, Bitmap bitmap) {
        // The call is made on media, so media must be non-null. A null boundItem just makes the
        // check false.
        if (media.equals(boundItem)) {
            thumbnail.setMedia(media, GalleryMode.FOLDER_PICKER);
            thumbnail.setBitmap(bitmap);
        }
    }

    @Override
    public final boolean isBoundTo(MediaFile media) {
        // Loaders can ask this to see whether a result is still wanted before they deliver it.
        return media.equals(boundItem);
    }
}
