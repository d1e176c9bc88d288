package com.dalnera.layout.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * On a "face_detected" broadcast, adds the photo at its "path" extra to the list and shows the
 * list in the adapter.
 */
final class MediaReceiver extends BroadcastReceiver {
    private final GalleryAdapter adapter;
    private final List<MediaFile> mediaList;

    MediaReceiver(final GalleryAdapter adapter, final List<MediaFile> mediaList) {
        this.adapter = adapter;
        this.mediaList = mediaList;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String path = intent.getStringExtra("path");
        // A broadcast without a path is ignored.
        if (path == null) {
            return;
        }
        // Added without a check, so each broadcast adds one entry, even for a path already in the
        // list.
        mediaList.add(MediaFile.fromFile(new File(path)));
        final List<GalleryItem> items = new ArrayList<>();
        for (MediaFile media : mediaList) {
            items.add(new GalleryItem(0, media));
        }
        adapter.replaceItems(items);
    }
}
