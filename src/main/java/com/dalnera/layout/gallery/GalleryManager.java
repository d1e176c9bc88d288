/*
 * Owns the gallery's path-indexed media map and four GalleryAdapters, refilling them in answer to
 * event-bus events. Scanned files are indexed by path into mediaByPath and passed to the shared
 * ChromeState, and afterwards a fixed folder id is selected through FolderStore. A
 * FolderSelectEvent rebuilds the chooser and replace adapters from one album's files behind a
 * header row. A SelectedAlbumsChangedEvent rebuilds the selected adapter from ChromeState's
 * selected paths. The constructor registers with the event bus and for local face_detected
 * broadcasts, and unregister undoes both.
 */
package com.dalnera.layout.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnera.layout.ContextProvider;
import com.dalnera.layout.FolderSelectEvent;
import com.dalnera.layout.LayoutActivity;
import com.dalnera.layout.LayoutApplication;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.MediaScannedEvent;
import com.dalnera.layout.SelectedAlbumsChangedEvent;
import com.dalnera.layout.chrome.ChromeState;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GalleryManager implements ContextProvider {
    final ChromeState chromeState;
    public final List<MediaFile> mediaList;
    public final Map<String, MediaFile> mediaByPath;
    public final Map<Uri, MediaFile> mediaByUri;
    public final GalleryAdapter chooserAdapter;
    public final GalleryAdapter mediaAdapter;
    public final GalleryAdapter selectedAdapter;
    public final GalleryAdapter replaceAdapter;
    public final LayoutActivity activity;

    private final Context context;
    private final ThumbnailLoader loader;
    private final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(LayoutApplication.getInstance());
    private final BroadcastReceiver mediaReceiver;
    private final LayoutEventBus eventBus;
    private final FolderStore folderStore;

    public GalleryManager(Context context, ThumbnailLoader loader) {
        this.context = context;

        // This object is handed to LayoutComponent.from as a ContextProvider, so context is
        // assigned on the line above to be set by then.
        LayoutComponent c = LayoutComponent.from(this);
        this.eventBus = c.getEventBus();
        this.folderStore = c.getFolderStore();
        this.chromeState = c.getChromeState();
        this.activity = (LayoutActivity) c.activity;

        this.mediaList = new ArrayList<>();
        // A LinkedHashMap keeps paths in first-insertion order.
        this.mediaByPath = new LinkedHashMap<>();
        this.mediaByUri = new HashMap<>();
        this.loader = loader;
        this.chooserAdapter = new GalleryAdapter(loader, GalleryMode.CHOOSER_GALLERY);
        this.mediaAdapter = new GalleryAdapter(loader, GalleryMode.CHOOSER_GALLERY);
        // This adapter is unsorted, so it keeps the order of the list given to replaceItems.
        this.selectedAdapter = new GalleryAdapter(loader, GalleryMode.CHOOSER_GALLERY, false);
        this.replaceAdapter = new GalleryAdapter(loader, GalleryMode.REPLACE_GALLERY);

        // The receiver holds the media adapter and mediaList for handling face_detected
        // broadcasts.
        this.mediaReceiver = new MediaReceiver(mediaAdapter, mediaList);
        broadcastManager.registerReceiver(mediaReceiver, new IntentFilter("face_detected"));

        // Registering last means events reach this object only after every field is set.
        eventBus.register(this);
    }

    public final void unregister() {
        eventBus.unregister(this);
        broadcastManager.unregisterReceiver(mediaReceiver);
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    public final void showFolder(int id) {
        final List<GalleryItem> items = new ArrayList<>();
        // An id with no entry in albumsById falls back to allAlbum, so folder is never null below.
        Album folder = folderStore.albumsById.get(id);
        if (folder == null) {
            folder = folderStore.allAlbum;
        }

        // A header row (type -1) first, then one photo row (type 0) per file
        items.add(new GalleryItem(-1, null));
        for (MediaFile f : folder.getMediaFiles()) {
            items.add(new GalleryItem(0, f));
        }

        chooserAdapter.replaceItems(items);
        // headerCount is set after replaceItems has already refreshed, so a second
        // notifyDataSetChanged follows.
        chooserAdapter.headerCount = 1;
        chooserAdapter.notifyDataSetChanged();
        // The same list feeds both adapters. Each one copies the items into its own SortedList.
        replaceAdapter.replaceItems(items);
    }

    public final void showSelectedFolders() {
        final List<GalleryItem> items = new ArrayList<>();

        // Selected paths with no indexed file are skipped.
        for (String path : chromeState.selectedPaths) {
            MediaFile f = mediaByPath.get(path);
            if (f == null) {
                continue;
            }
            items.add(new GalleryItem(0, f));
        }
        // The list is reversed so the most recently listed path comes first, and the unsorted
        // selectedAdapter keeps that order. For example, selected paths [a, b, c] show as c, b, a.
        Collections.reverse(items);
        selectedAdapter.replaceItems(items);
        selectedAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public final void onEvent(FolderSelectEvent event) {
        showFolder(event.folder.id);
    }

    @Subscribe
    public final void onEvent(SelectedAlbumsChangedEvent event) {
        showSelectedFolders();
    }

    /**
     * Indexes the scanned files by path and refreshes the gallery.
     */
    @Subscribe
    public final void onEvent(MediaScannedEvent event) {
        final List<File> files = event.files;

        // ChromeState is reset before the loop, so afterwards it reflects only the files from this
        // scan.
        chromeState.reset();
        for (File file : files) {
            // Null entries in the scanned list are skipped.
            if (file == null || file.getAbsolutePath() == null) {
                continue;
            }

            MediaFile newMedia = MediaFile.fromFile(file);
            // A path that is already indexed keeps its first MediaFile, but the new one is still
            // passed to chromeState.update.
            if (!mediaByPath.containsKey(newMedia.path)) {
                mediaByPath.put(newMedia.path, newMedia);
            }
            chromeState.update(true, newMedia);
        }

        chooserAdapter.notifyDataSetChanged();

        // This runs only after every scanned file has been indexed and passed to chromeState.
        folderStore.selectFolder(-2147483646, true);
    }
}
