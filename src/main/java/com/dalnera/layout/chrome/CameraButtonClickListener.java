/*
 * Sets the shared mode store to PHOTO_BOOTH_MODE with a null second argument, the same call the
 * chooser's layout taps make with EDIT_MODE and a selection.
 */
package com.dalnera.layout.chrome;

import android.view.View;

import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

/**
 * Opens the photo booth.
 */
final class CameraButtonClickListener implements View.OnClickListener {
    private final ModeStore<LayoutMode> modeStore;

    CameraButtonClickListener(final ModeStore<LayoutMode> modeStore) {
        this.modeStore = modeStore;
    }

    @Override
    public void onClick(final View view) {
        modeStore.setMode(LayoutMode.PHOTO_BOOTH_MODE, null);
    }
}
