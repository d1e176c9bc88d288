/*
 * Forwards a tap on the shoot button to the panel, where startCapture ignores it while a burst is
 * running.
 */
package com.dalnera.layout.camera;

import android.view.View;

/**
 * Starts a capture.
 */
final class ShootClickListener implements View.OnClickListener {
    private final CameraPanel panel;

    ShootClickListener(final CameraPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final View view) {
        panel.startCapture();
    }
}
