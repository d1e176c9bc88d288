/*
 * Builds one equal-width text tab per pager page, each of which moves the pager to its page on a
 * tap. A page change listener colours the tab of the current page.
 */
package com.dalnera.layout.chrome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

/**
 * One tab per gallery page; a tap shows that page, whose tab is marked in blue.
 */
public final class CustomTabStrip extends LinearLayout {
    public CustomTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xffffffff);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        // The pager must already have its adapter, since the tabs copy its page count and titles.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new TabClickListener(pager, i));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // setOnPageChangeListener replaces any listener the pager already had.
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        // Marks the starting page, since no page-selected event fires for it.
        markTab(pager.getCurrentItem());
    }

    void markTab(final int position) {
        // The cast assumes every child is one of the tabs added above.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position
                ? getResources().getColor(R.color.highlight_blue) : 0xff212121);
        }
    }
}
