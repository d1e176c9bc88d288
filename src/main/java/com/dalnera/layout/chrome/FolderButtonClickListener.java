/*
 * On a tap, posts a DimensionsEvent with both values zero to the shared bus; it changes no view
 * itself.
 */
package com.dalnera.layout.chrome;

import android.view.View;

import com.dalnera.layout.DimensionsEvent;
import com.dalnera.layout.LayoutEventBus;

/**
 * Toggles the folder picker.
 */
final class FolderButtonClickListener implements View.OnClickListener {
    private final LayoutEventBus bus;

    FolderButtonClickListener(final LayoutEventBus bus) {
        this.bus = bus;
    }

    @Override
    public void onClick(final View view) {
        bus.post(new DimensionsEvent(0, 0));
    }
}
