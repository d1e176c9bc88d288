/*
 * Starts one image-loader request per thumbnail. A ThumbnailListener acts as the decode listener
 * and reports back to the caller's ThumbnailCallback.
 */
package com.dalnera.layout.gallery;

import com.dalnera.common.image.decode.DecodeListener;
import com.dalnera.common.image.decode.ImageLoader;
import com.dalnera.common.image.decode.ImageRequest;
import com.dalnera.common.image.decode.ImageRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads photo thumbnails through the image loader.
 */
public final class ThumbnailLoader {
    /** The loader holds listeners weakly: pending ones are kept here. */
    final Set<ThumbnailListener> pending = new HashSet<>();

    /**
     * Each call adds a new listener, compared by identity. Repeated loads of one photo therefore
     * each stay pending until decoded.
     */
    void loadThumbnail(final MediaFile media, final ThumbnailCallback callback) {
        final ThumbnailListener listener = new ThumbnailListener(this, media, callback);
        pending.add(listener);
        final ImageRequestBuilder builder = new ImageRequestBuilder(
            ImageLoader.getInstance().keyFactory.create("file://" + media.path));
        builder.decodeListenerRef = new WeakReference<DecodeListener>(listener);
        new ImageRequest(builder).submit();
    }
}
