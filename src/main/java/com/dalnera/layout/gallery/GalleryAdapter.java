/*
 * Backs a gallery grid with a SortedList of GalleryItem rows, ordered by ItemSortCallback
 * according to the sorted flag. Row type 0 becomes a photo cell that requests its thumbnail
 * through a new ThumbnailRequest on each bind, and type -1 becomes a loading header. replaceItems
 * empties the list, adds each distinct item once (itemSet drops duplicates), and then refreshes
 * everything. Recycled holders have release() called on them.
 */
package com.dalnera.layout.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalnera.common.collections.SortedList;
import com.dalnera.layout.chrome.LoadingView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public final SortedList<GalleryItem> items;
    /**
     * This set mirrors the contents of items. It is used only by replaceItems to skip duplicates,
     * and only replaceItems keeps it in step.
     */
    final Set<GalleryItem> itemSet;
    int headerCount;

    final boolean sorted;
    private final ThumbnailLoader loader;
    private final GalleryMode mode;

    public GalleryAdapter(ThumbnailLoader loader, GalleryMode mode) {
        // Adapters built this way use sorted ordering.
        this(loader, mode, true);
    }

    public GalleryAdapter(ThumbnailLoader loader, GalleryMode mode, boolean sorted) {
        this.loader = loader;
        this.items = new SortedList<>(GalleryItem.class, new ItemSortCallback(this));
        this.itemSet = new HashSet<>();
        this.mode = mode;
        this.sorted = sorted;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int type) {
        // LoadingViewHolder serves as the common type because both branches produce one;
        // PhotoViewHolder is assigned to it.
        LoadingViewHolder v;
        // Type 0 is a photo row, type -1 the header row
        switch (type) {
            case 0:
                v = new PhotoViewHolder(new PhotoView(container.getContext()), mode);
                break;
            case -1:
                v = new LoadingViewHolder(new LoadingView(container.getContext()));
                break;
            default:
                // Any type value from getItemViewType other than 0 or -1 fails here immediately.
                throw new IllegalStateException("Invalid view type");
        }
        return v;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder from onCreateViewHolder is a LoadingViewHolder, so this cast holds.
        LoadingViewHolder h = (LoadingViewHolder) holder;
        super.onViewRecycled(h);
        h.release();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadingViewHolder h = (LoadingViewHolder) holder;
        GalleryItem item = items.get(position);
        h.bind(item);

        // Only photo rows load a thumbnail. Header rows are simply bound.
        if (item.type == 0) {
            final PhotoViewHolder pvh = ((PhotoViewHolder) h);
            final MediaFile media = (MediaFile) item.media;
            ThumbnailRequest request = new ThumbnailRequest(this, pvh);
            loader.loadThumbnail(media, request);
            // The request is also kept on the holder, tying this load to the current binding.
            pvh.request = request;
        }
    }

    public final void replaceItems(List<GalleryItem> items) {
        // Removing index 0 until the size reaches 0 empties the list whatever its length.
        while(this.items.size() > 0) {
            this.items.removeItemAt(0);
        }

        itemSet.clear();
        for (GalleryItem item : items) {
            // Items that are equal in the input keep only their first occurrence. For example, [A,
            // B, A] adds A then B.
            if (!itemSet.contains(item)) {
                itemSet.add(item);
                this.items.add(item);
            }
        }

        // A single full refresh follows the bulk removal and insertion.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        GalleryItem item = items.get(position);
        // The item's type doubles as the view type, which onCreateViewHolder maps to a holder
        // class.
        return item.type;
    }
}
