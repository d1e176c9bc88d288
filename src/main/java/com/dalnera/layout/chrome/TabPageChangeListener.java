package com.dalnera.layout.chrome;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the pager shows.
 */
final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CustomTabStrip strip;

    TabPageChangeListener(final CustomTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageSelected(final int position) {
        // Keeps the mark right for swipes as well as for tab taps.
        strip.markTab(position);
    }
}
