/*
 * Snapshots a LayoutView into an ARGB bitmap on the calling thread, then compresses it to a JPEG
 * file on a new background thread. The result is posted to the main thread through
 * FileCallbackRunnable. run depends on execute having set the bitmap first.
 */
package com.dalnera.layout.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.dalnera.common.errorreporting.ErrorLogger;
import com.dalnera.layout.layout.LayoutView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a layout view on the main thread, then writes it as a JPEG file off it and calls back on
 * the main thread.
 */
public final class FileSaveTask implements Runnable {
    final FileCallback callback;
    private final File file;
    private Bitmap bitmap;

    public FileSaveTask(final File file, final FileCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    public void execute(final LayoutView view) {
        // Math.max keeps a view that is not yet laid out from asking for a zero-sized bitmap,
        // which createBitmap rejects.
        bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
            Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new Thread(this, "file-save").start();
    }

    @Override
    public void run() {
        boolean success = false;
        // Creates the target folder when needed. If that fails, the failure shows up as the
        // IOException from opening the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 of 100. success stays false if compression fails or the stream cannot be
            // opened.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            ErrorLogger.report("file_save", e);
        }
        // The callback always runs on the main thread, with success false after any IOException.
        new Handler(Looper.getMainLooper()).post(new FileCallbackRunnable(this, success, file));
    }
}
