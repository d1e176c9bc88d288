/*
 * Hands one save result to the owning task's callback when run, reading the callback from the
 * owner at run time: onFileSaved with the file on success, onError otherwise.
 */
package com.dalnera.layout.transition;

import java.io.File;

final class FileCallbackRunnable implements Runnable {
    final boolean success;
    final File file;
    final FileSaveTask owner;

    FileCallbackRunnable(FileSaveTask owner, boolean success, File file) {
        this.owner = owner;
        this.success = success;
        this.file = file;
    }

    @Override
    public void run() {
        if (success) {
            owner.callback.onFileSaved(file);
        } else {
            owner.callback.onError();
        }
    }
}
