/*
 * Switches the mode store to the editor, passing a LayoutSelection of the tapped view.
 */
package com.dalnera.layout.chooser;

import android.view.View;

import com.dalnera.layout.LayoutSelection;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

/**
 * Opens the editor on the tapped layout.
 */
final class LayoutClickListener implements View.OnClickListener {
    private final ModeStore<LayoutMode> modeStore;

    LayoutClickListener(final ModeStore<LayoutMode> modeStore) {
        this.modeStore = modeStore;
    }

    @Override
    public void onClick(final View view) {
        // The cast holds because LayoutChooser sets this listener only on the LayoutView instances
        // it creates.
        modeStore.setMode(LayoutMode.EDIT_MODE, new LayoutSelection((LayoutView) view));
    }
}
