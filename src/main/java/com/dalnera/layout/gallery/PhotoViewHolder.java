/*
 * Binds a PhotoView to a gallery item and mode, and wires taps to a PhotoClickListener. release
 * drops the thumbnail request and empties the view, so a reused row starts blank.
 */
package com.dalnera.layout.gallery;

/**
 * Holds a photo row; request is the thumbnail load of its latest bind.
 */
final class PhotoViewHolder extends LoadingViewHolder {
    final PhotoView photoView;
    private final GalleryMode mode;
    ThumbnailRequest request;

    PhotoViewHolder(final PhotoView photoView, final GalleryMode mode) {
        super(photoView);
        this.photoView = photoView;
        this.mode = mode;
        photoView.setOnClickListener(new PhotoClickListener(this, mode));
    }

    @Override
    void bind(final GalleryItem item) {
        super.bind(item);
        photoView.setMedia((MediaFile) item.media, mode);
    }

    @Override
    void release() {
        super.release();
        // Clearing request leaves no thumbnail load tied to a released row.
        request = null;
        photoView.setMedia(null, mode);
    }
}
