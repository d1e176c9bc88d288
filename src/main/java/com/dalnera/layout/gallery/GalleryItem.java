package com.dalnera.layout.gallery;

/**
 * A gallery row: the header (type -1) or a photo (type 0).
 */
public final class GalleryItem {
    public final int type;
    public final Object media;

    public GalleryItem(final int type, final Object media) {
        this.type = type;
        this.media = media;
    }

    /**
     * Positive when this ranks above other: the header above photos, newer photos above older.
     */
    public int compareWith(final GalleryItem other) {
        if (type != other.type) {
            // The header ranks above a photo; two other unlike types rank equal.
            return type == -1 ? 1 : other.type == -1 ? -1 : 0;
        }
        if (type == -1) {
            // Two headers rank equal.
            return 0;
        }
        // The newer photo ranks higher, e.g. dates 2000 and 1000 give a positive result.
        return Long.compare(((MediaFile) media).date, ((MediaFile) other.media).date);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GalleryItem)) {
            return false;
        }
        final GalleryItem other = (GalleryItem) o;
        // Photos compare by path through MediaFile.equals.
        return type == other.type && (media == null ? other.media == null : media.equals(other.media));
    }

    @Override
    public int hashCode() {
        return 31 * type + (media == null ? 0 : media.hashCode());
    }
}
