/*
 * Plain holder of an id, a name and a live list; FolderStore keeps the list in order by re-sorting
 * it after every insertion.
 */
package com.dalnera.layout.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos, newest first.
 */
public final class Album {
    public final int id;
    public final String name;
    public final List<MediaFile> mediaFiles = new ArrayList<>();

    public Album(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }
}
