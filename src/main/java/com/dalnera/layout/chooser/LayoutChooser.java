/*
 * Rebuilds the chooser's pages from the selection each time it is attached and on every
 * SelectedAlbumsChangedEvent, and is registered with the bus only while attached. Each page is a
 * LayoutView showing the same photos in a different layout. Each page gets a LayoutClickListener
 * that hands the tapped view to the mode store.
 */
package com.dalnera.layout.chooser;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.otto.Subscribe;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.SelectedAlbumsChangedEvent;
import com.dalnera.layout.chrome.ChromeState;
import com.dalnera.layout.layout.Layout;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.layout.UserLayout;
import com.dalnera.layout.layout.UserLayoutStore;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;
import com.dalnera.layout.ui.PagerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout view per layout for the latest selected photos, up to four: the saved user layout
 * first, then the photos in columns and in rows. A tap opens the editor.
 */
public final class LayoutChooser extends PagerLayout {
    private static final int MAX_PHOTOS = 4;

    private final LayoutEventBus bus;
    private final ChromeState chromeState;
    private final ModeStore<LayoutMode> modeStore;
    private LayoutView userLayoutView;

    public LayoutChooser(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutComponent component = LayoutComponent.from(this);
        bus = component.getEventBus();
        chromeState = component.getChromeState();
        modeStore = component.getModeStore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bus.register(this);
        // Catches selection changes made while the view was detached, when no events reached it.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Subscribe
    public void onEvent(final SelectedAlbumsChangedEvent event) {
        refresh();
    }

    /** Makes the layout views anew from the selection and the saved user layout. */
    public void refresh() {
        // Clears the old pages and the user-layout reference together, so the getter never returns
        // a removed view.
        removeAllViews();
        userLayoutView = null;
        final List<String> selected = chromeState.selectedPaths;
        final List<String> photos = new ArrayList<>();
        // Walks back from the end of the oldest-to-newest list, so the newest photos come first:
        // with a selection of a to f, photos becomes f, e, d, c.
        for (int i = selected.size() - 1; i >= 0 && photos.size() < MAX_PHOTOS; i--) {
            photos.add(selected.get(i));
        }
        if (photos.isEmpty()) {
            return;
        }
        final UserLayout userLayout = UserLayoutStore.load();
        // The saved layout is offered only when it has exactly one rectangle per photo.
        if (userLayout != null && userLayout.rects.length == photos.size()) {
            userLayoutView = addLayout(userLayout, photos);
        }
        addLayout(Layout.strips(photos.size(), false), photos);
        // With a single photo, only the strips layout built with false is added.
        if (photos.size() > 1) {
            addLayout(Layout.strips(photos.size(), true), photos);
        }
    }

    private LayoutView addLayout(final Layout layout, final List<String> photos) {
        final LayoutView view = new LayoutView(getContext());
        view.setLayout(layout, photos);
        view.setOnClickListener(new LayoutClickListener(modeStore));
        addView(view);
        return view;
    }

    /** The view of the saved user layout, or null when none is shown. */
    public LayoutView getUserModifiedLayoutView() {
        return userLayoutView;
    }
}
