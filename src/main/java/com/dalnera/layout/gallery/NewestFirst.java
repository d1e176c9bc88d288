/*
 * Compares media files by date so the larger date sorts first; b before a reverses the order.
 */
package com.dalnera.layout.gallery;

import java.util.Comparator;

/**
 * Orders photos newest first.
 */
final class NewestFirst implements Comparator<MediaFile> {
    @Override
    public int compare(final MediaFile a, final MediaFile b) {
        return Long.compare(b.date, a.date);
    }
}
