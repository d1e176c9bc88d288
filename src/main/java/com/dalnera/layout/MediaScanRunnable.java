/*
 * Walks the public DCIM and Pictures folders recursively on the thread that runs it, keeping .jpg,
 * .jpeg and .png files by name. It then posts one MediaScannedEvent through the main looper, so
 * subscribers run on the UI thread.
 */
package com.dalnera.layout;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the images under DCIM and Pictures off the main thread and posts them on it.
 */
final class MediaScanRunnable implements Runnable {
    private final LayoutEventBus bus;

    MediaScanRunnable(final LayoutEventBus bus) {
        this.bus = bus;
    }

    @Override
    public void run() {
        final List<File> files = new ArrayList<>();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        // The bus holds no lock, so the event is posted from the main thread rather than this one.
        new Handler(Looper.getMainLooper()).post(new PostEventRunnable(bus, new MediaScannedEvent(files)));
    }

    private static void scan(final File dir, final List<File> files) {
        // listFiles gives null for a missing or unreadable folder, which ends that branch.
        final File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            final String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                scan(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }
}
