package com.dalnera.layout;

import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

/**
 * Sets the first mode: the intro, skipped when it was completed before.
 */
final class StartModeRunnable implements Runnable {
    private final ModeStore<LayoutMode> modeStore;

    StartModeRunnable(final ModeStore<LayoutMode> modeStore) {
        this.modeStore = modeStore;
    }

    @Override
    public void run() {
        // This always enters NUX_MODE; the NuxStateEvent payload is what makes the intro skip
        // itself.
        modeStore.setMode(LayoutMode.NUX_MODE, LayoutPrefs.isNuxCompleted() ? new NuxStateEvent() : null);
    }
}
