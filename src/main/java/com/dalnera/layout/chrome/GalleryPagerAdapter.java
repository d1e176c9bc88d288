/*
 * Serves three pager pages, each a new GalleryGrid inside a ScrollView, bound to one of the
 * gallery manager's adapters. The page titles come from string resources.
 */
package com.dalnera.layout.chrome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.facebook.R;
import com.dalnera.layout.gallery.GalleryAdapter;
import com.dalnera.layout.gallery.GalleryManager;

/**
 * The gallery pages: the chosen folder's photos, the selected photos and the photos with faces.
 */
public final class GalleryPagerAdapter extends PagerAdapter {
    /**
     * Indexes line up with the adapters array: position 0 is the chooser adapter, 1 the selected
     * adapter and 2 the media adapter.
     */
    private static final int[] TITLES = {R.string.tab_photos, R.string.tab_selected, R.string.tab_faces};
    private final GalleryAdapter[] adapters;
    private final GalleryManager manager;

    public GalleryPagerAdapter(final GalleryManager manager) {
        this.manager = manager;
        adapters = new GalleryAdapter[] {manager.chooserAdapter, manager.selectedAdapter, manager.mediaAdapter};
    }

    @Override
    public int getCount() {
        return adapters.length;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return manager.getContext().getString(TITLES[position]);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A fresh grid is built each time a page is instantiated, while the adapter is shared and
        // outlives it.
        final GalleryGrid grid = new GalleryGrid(container.getContext());
        grid.setAdapter(adapters[position]);
        final ScrollView page = new ScrollView(container.getContext());
        page.addView(grid);
        container.addView(page);
        // The page view is its own key, which is why isViewFromObject compares by identity and
        // destroyItem removes the object directly.
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
