/*
 * Shows the folder list in a scroll view and moves itself with a spring whose value drives alpha,
 * offset and visibility together in onUpdate. It refreshes the list on each MediaScannedEvent, but
 * is registered on the bus only while attached.
 */
package com.dalnera.layout.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.squareup.otto.Subscribe;
import com.facebook.spring.Spring;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringSystem;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.MediaScannedEvent;

/**
 * The list of photo folders, shown by a spring: 0 hidden, 1 shown.
 */
public final class FolderPicker extends FrameLayout implements SpringListener {
    public final Spring spring;
    public final RecyclerView folderList;
    public final int bottomPadding;
    private final LayoutEventBus bus;

    public FolderPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bus = LayoutComponent.from(this).getEventBus();
        setBackgroundColor(0xfffafafa);
        folderList = new RecyclerView(context);
        final FolderListAdapter adapter = new FolderListAdapter(context);
        adapter.loader = new ThumbnailLoader();
        folderList.setAdapter(adapter);
        // Keeps the list's bottom padding as it was at construction.
        bottomPadding = folderList.getPaddingBottom();
        final ScrollView scroller = new ScrollView(context);
        scroller.addView(folderList);
        addView(scroller);
        spring = SpringSystem.create().createSpring().addListener(this);
        // Starts the spring at 0, so the picker begins hidden.
        spring.setValue(0);
    }

    public void hide() {
        spring.animateTo(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Subscribe
    public void onEvent(final MediaScannedEvent event) {
        folderList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUpdate(final Spring s) {
        final float shown = (float) s.state.value;
        setAlpha(shown);
        // At a value of 0.5 on an 800 px tall view, alpha is 0.5 and the view sits 400 px higher;
        // at 1 it sits in place.
        setTranslationY(-(1 - shown) * getHeight());
        // Below 0.001 the view is made invisible, so a nearly faded picker neither draws nor takes
        // touches.
        setVisibility(shown > 0.001f ? VISIBLE : INVISIBLE);
    }

    /**
     * Nothing happens at rest or at start; onUpdate alone drives the view.
     */
    @Override
    public void onRest(final Spring s) { }

    @Override
    public void onStart(final Spring s) { }
}
