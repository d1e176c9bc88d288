package com.dalnera.layout.gallery;

import android.graphics.Bitmap;

/**
 * Takes a thumbnail while it is still bound to that photo.
 */
interface ThumbnailCallback {
    void setThumbnail(MediaFile media, Bitmap bitmap);

    /**
     * This is checked before setThumbnail, so a decode that finishes after the row was rebound is
     * dropped.
     */
    boolean isBoundTo(MediaFile media);
}
