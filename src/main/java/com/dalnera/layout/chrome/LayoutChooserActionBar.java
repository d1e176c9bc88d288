/*
 * Lays out a folder button and a camera button at the two ends of a white bar. The folder button
 * posts on the bus and the camera button changes the mode.
 */
package com.dalnera.layout.chrome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;

/**
 * The chooser's bar: the folder button opens the folder picker, the camera button the photo booth.
 */
public final class LayoutChooserActionBar extends LinearLayout {
    public final Button folderButton;
    public final Button cameraButton;

    public LayoutChooserActionBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutComponent component = LayoutComponent.from(this);
        setBackgroundColor(0xffffffff);
        folderButton = new Button(context);
        folderButton.setText(R.string.folders_button);
        // The listener gets only the bus, since posting an event is all it does.
        folderButton.setOnClickListener(new FolderButtonClickListener(component.getEventBus()));
        addView(folderButton);
        // A zero-width spacer of weight 1 that keeps the camera button at the right end.
        addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        cameraButton = new Button(context);
        cameraButton.setText(R.string.camera_button);
        cameraButton.setOnClickListener(new CameraButtonClickListener(component.getModeStore()));
        addView(cameraButton);
    }
}
