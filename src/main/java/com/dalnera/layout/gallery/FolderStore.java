/*
 * Groups scanned files into albums keyed by the hash code of each file's parent folder path. Each
 * file goes into its folder's album and into the all-photos album. The store registers with the
 * bus when built, and selectFolder posts a FolderSelectEvent.
 */
package com.dalnera.layout.gallery;

import com.squareup.otto.Subscribe;
import com.dalnera.layout.FolderSelectEvent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.MediaScannedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo folders: the all-photos album first, then one album per folder of scanned files.
 */
public final class FolderStore {
    public static final int ALL_ALBUM_ID = -2147483645;

    public final List<Album> albums = new ArrayList<>();
    public final Map<Integer, Album> albumsById = new HashMap<>();
    /**
     * Always at index 0 of albums, since it is added before any scan.
     */
    public final Album allAlbum;
    private final LayoutEventBus bus;

    public FolderStore(final LayoutEventBus bus, final String allAlbumName) {
        this.bus = bus;
        allAlbum = new Album(ALL_ALBUM_ID, allAlbumName);
        albums.add(allAlbum);
        albumsById.put(ALL_ALBUM_ID, allAlbum);
        bus.register(this);
    }

    @Subscribe
    public void onEvent(final MediaScannedEvent event) {
        for (File file : event.files) {
            final MediaFile media = MediaFile.fromFile(file);
            final File parent = file.getAbsoluteFile().getParentFile();
            // For /sdcard/DCIM/Layout/booth_1_0.jpg, the key is the hash of /sdcard/DCIM/Layout
            // and the album's name is Layout.
            final int id = parent.getPath().hashCode();
            Album album = albumsById.get(id);
            if (album == null) {
                album = new Album(id, parent.getName());
                // New folders are appended in the order files first name them.
                albums.add(album);
                albumsById.put(id, album);
            }
            add(album, media);
            add(allAlbum, media);
        }
    }

    private static void add(final Album album, final MediaFile media) {
        // MediaFile equality goes by path, so a file already listed is skipped even if its date
        // changed.
        if (!album.mediaFiles.contains(media)) {
            album.mediaFiles.add(media);
            // Re-sorts after each insertion so the list stays in NewestFirst order.
            Collections.sort(album.mediaFiles, new NewestFirst());
        }
    }

    /** Posts the album with this id, or the all-photos album when the id is unknown. */
    public void selectFolder(final int id, final boolean selected) {
        final Album album = albumsById.get(id);
        bus.post(new FolderSelectEvent(album == null ? allAlbum : album, selected));
    }
}
