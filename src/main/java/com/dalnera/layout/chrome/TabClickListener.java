/*
 * Each tab holds its own page index, fixed when CustomTabStrip builds the tabs, and moves the
 * pager to that page.
 */
package com.dalnera.layout.chrome;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the tab's page.
 */
final class TabClickListener implements View.OnClickListener {
    private final ViewPager pager;
    private final int page;

    TabClickListener(final ViewPager pager, final int page) {
        this.pager = pager;
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        pager.setCurrentItem(page);
    }
}
