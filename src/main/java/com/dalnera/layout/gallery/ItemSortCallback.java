package com.dalnera.layout.gallery;

import com.dalnera.common.collections.SortedListCallback;

final class ItemSortCallback extends SortedListCallback {
    final GalleryAdapter adapter;

    ItemSortCallback(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        GalleryItem a = (GalleryItem) o1;
        GalleryItem b = (GalleryItem) o2;
        // SortedList asks compare(held, new). An unsorted adapter always answers -1, so each new
        // item is placed after the existing ones, in the order items are added, rather than by
        // content. A sorted adapter uses reversed compareWith order, which puts items in
        // descending order.
        return adapter.sorted ? b.compareWith(a) : -1;
    }

    @Override
    public final boolean areItemsTheSame(Object o1, Object o2) {
        GalleryItem a = (GalleryItem) o1;
        GalleryItem b = (GalleryItem) o2;
        return a.equals(b);
    }

    @Override
    public final boolean areContentsTheSame(Object o1, Object o2) {
        GalleryItem a = (GalleryItem) o1;
        GalleryItem b = (GalleryItem) o2;
        return a.equals(b);
    }
}
