/*
 * Carries an album and a selected flag, both final and set once when made.
 */
package com.dalnera.layout;

import com.dalnera.layout.gallery.Album;

/**
 * A folder was picked.
 */
public final class FolderSelectEvent {
    public final Album folder;
    public final boolean selected;

    public FolderSelectEvent(final Album folder, final boolean selected) {
        this.folder = folder;
        this.selected = selected;
    }
}
