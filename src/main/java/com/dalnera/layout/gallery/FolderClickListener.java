/*
 * Handles a tap on a folder row: it logs an album-selection event, then asks the shared
 * FolderStore to select that album by its id.
 */
package com.dalnera.layout.gallery;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class FolderClickListener implements View.OnClickListener {
    final FolderViewHolder holder;
    final Album album;

    FolderClickListener(FolderViewHolder holder, Album album) {
        this.holder = holder;
        this.album = album;
    }

    @Override
    public final void onClick(View view) {
        Map<String, Object> logData = new HashMap<>();
        // A null album name is left out of the map rather than stored as a null value, so the
        // event may carry an empty map.
        if (album.name != null) {
            logData.put("album_name", album.name);
        }
        holder.analytics.logEvent("album_selected_layout", logData);
        holder.folderStore.selectFolder(album.id, true);
    }
}
