package com.dalnera.layout;

import java.io.File;
import java.util.List;

/**
 * Image files found by a scan or taken by the photo booth.
 */
public final class MediaScannedEvent {
    public final List<File> files;

    public MediaScannedEvent(final List<File> files) {
        // The list is kept as passed, not copied.
        this.files = files;
    }
}
