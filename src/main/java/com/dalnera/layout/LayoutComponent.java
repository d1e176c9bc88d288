/*
 * Makes and holds the per-activity objects: one event bus, the mode store, chrome state and folder
 * store built on it, and analytics. Views find the component through from(), which unwraps a
 * Context to its Activity and looks that up in a static map. So the component must be constructed
 * before any view asks, or from() returns null.
 */
package com.dalnera.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.dalnera.layout.chrome.ChromeState;
import com.dalnera.layout.gallery.FolderStore;
import com.dalnera.layout.transition.Analytics;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

import java.util.WeakHashMap;

/**
 * The state that the views of one activity share. Made before the activity's content view.
 */
public final class LayoutComponent {
    /**
     * Keyed by activity; a second component made for the same activity replaces the first in the
     * map.
     */
    private static final WeakHashMap<Activity, LayoutComponent> components = new WeakHashMap<>();

    public final Activity activity;
    private final LayoutEventBus eventBus;
    private final ModeStore<LayoutMode> modeStore;
    private final ChromeState chromeState;
    private final FolderStore folderStore;
    private final Analytics analytics;

    public LayoutComponent(final Activity activity) {
        this.activity = activity;
        eventBus = new LayoutEventBus();
        // The store starts in INIT; StartModeRunnable sets the first real mode once the root view
        // runs it.
        modeStore = new ModeStore<>(eventBus, LayoutMode.INIT);
        chromeState = new ChromeState(eventBus);
        folderStore = new FolderStore(eventBus, activity.getString(com.facebook.R.string.all_photos));
        analytics = new Analytics();
        components.put(activity, this);
    }

    public static LayoutComponent from(Context context) {
        // Unwraps ContextWrappers until an Activity or a non-wrapper is reached; a Context with no
        // Activity beneath it gives null from the map.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return components.get(context);
    }

    public static LayoutComponent from(final View view) {
        return from(view.getContext());
    }

    public static LayoutComponent from(final ContextProvider provider) {
        return from(provider.getContext());
    }

    public LayoutEventBus getEventBus() {
        return eventBus;
    }

    public ModeStore<LayoutMode> getModeStore() {
        return modeStore;
    }

    public ChromeState getChromeState() {
        return chromeState;
    }

    public FolderStore getFolderStore() {
        return folderStore;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
