/*
 * Holds the selection as a list of paths and posts SelectedAlbumsChangedEvent only when the list
 * really changes.
 */
package com.dalnera.layout.chrome;

import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.SelectedAlbumsChangedEvent;
import com.dalnera.layout.gallery.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected photos, oldest to newest; each change is posted.
 */
public final class ChromeState {
    /**
     * Public and mutable; changes made directly on this list post no event.
     */
    public final List<String> selectedPaths = new ArrayList<>();
    private final LayoutEventBus bus;

    public ChromeState(final LayoutEventBus bus) {
        this.bus = bus;
    }

    public void reset() {
        if (!selectedPaths.isEmpty()) {
            selectedPaths.clear();
            bus.post(new SelectedAlbumsChangedEvent());
        }
    }

    public void update(final boolean selected, final MediaFile media) {
        // Checking contains before adding keeps each path unique, so remove takes out its only
        // copy.
        final boolean held = selectedPaths.contains(media.path);
        if (selected && !held) {
            selectedPaths.add(media.path);
        } else if (!selected && held) {
            selectedPaths.remove(media.path);
        } else {
            // Selecting a path already held, or deselecting one that is missing, changes nothing
            // and posts nothing.
            return;
        }
        bus.post(new SelectedAlbumsChangedEvent());
    }

    /** How many photos are selected. */
    public int getActiveCount() {
        return selectedPaths.size();
    }
}
