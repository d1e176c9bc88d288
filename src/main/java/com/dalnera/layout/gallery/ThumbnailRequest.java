/*
 * Links one PhotoViewHolder to its thumbnail load. It passes the bitmap to the holder's view once
 * the listener confirms the holder still shows that media.
 */
package com.dalnera.layout.gallery;

import android.graphics.Bitmap;

/**
 * The thumbnail load of one gallery row.
 */
final class ThumbnailRequest implements ThumbnailCallback {
    private final GalleryAdapter adapter;
    private final PhotoViewHolder holder;

    ThumbnailRequest(final GalleryAdapter adapter, final PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void setThumbnail(final MediaFile media, final Bitmap bitmap) {
        holder.photoView.setBitmap(bitmap);
    }

    @Override
    public boolean isBoundTo(final MediaFile media) {
        // Bound means three things hold: the holder still has an item, that item's media equals
        // the decoded one, and the adapter's item set still contains the item.
        return holder.item != null && media.equals(holder.item.media) && adapter.itemSet.contains(holder.item);
    }
}
