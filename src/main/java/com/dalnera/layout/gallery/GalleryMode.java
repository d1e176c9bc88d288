package com.dalnera.layout.gallery;

/**
 * Where a gallery's photos are shown.
 */
public enum GalleryMode {
    FOLDER_PICKER,
    CHOOSER_GALLERY,
    REPLACE_GALLERY
}
