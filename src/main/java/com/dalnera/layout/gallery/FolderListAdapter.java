/*
 * Feeds the folder picker list from the shared FolderStore, taking both the row count and each
 * row's album from folderStore.albums by position. Each bind first resets the reused row, then
 * shows either an icon for the all-albums entry or the file count plus a thumbnail request for the
 * album's first file. The loader field is not set by the constructor, so it has to be assigned
 * before any non-empty album is bound. Each bind attaches a fresh click listener that carries the
 * holder and its album.
 */
package com.dalnera.layout.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;

final class FolderListAdapter extends RecyclerView.Adapter {
    private final FolderStore folderStore;
    private final LayoutInflater inflater;
    ThumbnailLoader loader;

    FolderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        folderStore = LayoutComponent.from(context).getFolderStore();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(inflater.inflate(R.layout.folder_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder h = (FolderViewHolder) holder;
        Album folder = folderStore.albums.get(position);

        h.labelView.setText(folder.name);
        // These resets clear what the previous binding left on this row, because RecyclerView
        // reuses holders across positions.
        h.thumbnail.setMedia(null, GalleryMode.FOLDER_PICKER);
        h.thumbnail.setOnClickListener(null);
        h.thumbnail.setClickable(false);

        switch (folder.id) {
            // Special folder shown with an icon instead of a thumbnail and count
            case FolderStore.ALL_ALBUM_ID: {
                h.countView.setVisibility(View.GONE);
                h.thumbnail.setVisibility(View.GONE);
                h.folderIcon.setVisibility(View.VISIBLE);
                h.folderIcon.setImageResource(0);
                h.folderIcon.setColorFilter(null);
                h.folderIcon.setImageResource(R.drawable.ic_photo_library_24);
                break;
            }
            default: {
                h.countView.setVisibility(View.VISIBLE);
                // The count is the number of files in the album. An empty album shows 0.
                h.countView.setText(String.valueOf(folder.mediaFiles.size()));
                h.folderIcon.setVisibility(View.GONE);
                h.thumbnail.setVisibility(View.VISIBLE);

                // An empty album requests no thumbnail, so its thumbnail view keeps the null media
                // set above.
                if (folder.mediaFiles.size() > 0) {
                    h.boundItem = folder.getMediaFiles().get(0);
                    // The holder itself is the callback. It applies the bitmap only while
                    // boundItem still equals the requested file, so a late result for a reused row
                    // is dropped.
                    loader.loadThumbnail(h.boundItem, h);
                }

                break;
            }
        }

        h.rootView.setOnClickListener(new FolderClickListener(h, folder));
    }

    @Override
    public final int getItemCount() {
        return folderStore.albums.size();
    }
}
