package com.dalnera.layout.gallery;

import java.io.File;

/**
 * A photo on the device; equal by path.
 */
public final class MediaFile {
    public final String path;
    /** When it was last changed, for sorting. */
    public final long date;

    /**
     * Package-private; other code makes one through fromFile.
     */
    MediaFile(final String path, final long date) {
        this.path = path;
        this.date = date;
    }

    public static MediaFile fromFile(final File file) {
        // The date is 0 when the file does not exist.
        return new MediaFile(file.getAbsolutePath(), file.lastModified());
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof MediaFile && ((MediaFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
