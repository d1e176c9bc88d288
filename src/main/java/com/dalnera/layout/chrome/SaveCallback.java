/*
 * Receives the outcome of a FileSaveTask started by the next button. A saved file's path goes to
 * LayoutPrefs and a ToolsEnableEvent is posted.
 */
package com.dalnera.layout.chrome;

import com.dalnera.common.errorreporting.ErrorLogger;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.LayoutPrefs;
import com.dalnera.layout.ToolsEnableEvent;
import com.dalnera.layout.transition.FileCallback;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the saved photo's path for sharing and turns the share tools back on.
 */
final class SaveCallback implements FileCallback {
    private final LayoutEventBus bus;

    SaveCallback(final LayoutEventBus bus) {
        this.bus = bus;
    }

    @Override
    public void onFileSaved(final File file) {
        LayoutPrefs.setLastSavedPhotoPath(file.getPath());
        bus.post(new ToolsEnableEvent());
    }

    @Override
    public void onError() {
        // Wraps a fixed message in an IOException, since this callback receives no exception of
        // its own.
        ErrorLogger.report("layout_save", new IOException("The layout was not saved"));
    }
}
