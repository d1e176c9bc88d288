/*
 * Moves from the editor to sharing and from sharing to the chooser when the next button is tapped,
 * based on the mode store's current mode. In any other mode a tap does nothing.
 */
package com.dalnera.layout.chrome;

import android.os.Environment;
import android.view.View;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.ToolsDisableEvent;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.transition.FileSaveTask;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

import java.io.File;

/**
 * In the editor: saves the picture and opens the share tools. In sharing: back to the chooser.
 */
final class NextClickListener implements View.OnClickListener {
    private final LayoutComponent component;

    NextClickListener(final LayoutComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(final View view) {
        final ModeStore<LayoutMode> modeStore = component.getModeStore();
        if (modeStore.current == LayoutMode.EDIT_MODE) {
            // Disables the tools before the save starts; SaveCallback posts the enable event once
            // the file is written.
            component.getEventBus().post(new ToolsDisableEvent());
            // The file name carries the current time in milliseconds, so each save gets a new file
            // under Pictures/Layout.
            final File file = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Layout"), "layout_" + System.currentTimeMillis() + ".jpg");
            // Saves the view found by the id editor_layout_view in the activity.
            new FileSaveTask(file, new SaveCallback(component.getEventBus()))
                .execute((LayoutView) component.activity.findViewById(R.id.editor_layout_view));
            // The mode changes right away, without waiting for the save to finish.
            modeStore.setMode(LayoutMode.SHARE_MODE, null);
        } else if (modeStore.current == LayoutMode.SHARE_MODE) {
            modeStore.setMode(LayoutMode.LAYOUT_CHOOSER_MODE, null);
        }
    }
}
