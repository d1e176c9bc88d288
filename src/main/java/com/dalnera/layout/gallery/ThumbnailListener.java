/*
 * Receives a decoded bitmap for one MediaFile and passes it to its ThumbnailCallback only if that
 * callback is still bound to the same media.
 */
package com.dalnera.layout.gallery;

import android.graphics.Bitmap;

import com.dalnera.common.image.decode.DecodeListener;
import com.dalnera.common.image.decode.ImageRequest;

/**
 * Hands a decoded thumbnail on, only while its callback is still bound to that photo.
 */
final class ThumbnailListener implements DecodeListener {
    private final ThumbnailLoader loader;
    private final MediaFile media;
    private final ThumbnailCallback callback;

    ThumbnailListener(final ThumbnailLoader loader, final MediaFile media, final ThumbnailCallback callback) {
        this.loader = loader;
        this.media = media;
        this.callback = callback;
    }

    @Override
    public void onDecoded(final ImageRequest request, final Bitmap b) {
        // Leaving the loader's pending set first lets this listener be collected once its decode
        // finishes, even when the bitmap is dropped.
        loader.pending.remove(this);
        // A null bitmap is ignored, and so is a row that was rebound to another photo, so a
        // recycled view does not get a stale thumbnail.
        if (b != null && callback.isBoundTo(media)) {
            callback.setThumbnail(media, b);
        }
    }
}
