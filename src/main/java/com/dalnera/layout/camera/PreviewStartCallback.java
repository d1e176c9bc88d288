package com.dalnera.layout.camera;

import com.facebook.optic.StartCallback;
import com.dalnera.common.errorreporting.ErrorLogger;

/**
 * Fades the cover out once the preview started; logs a failed start.
 */
public final class PreviewStartCallback implements StartCallback {
    private final CameraPanel panel;

    public PreviewStartCallback(final CameraPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStarted() {
        // Reveals the preview over 300 ms.
        panel.coverView.animate().alpha(0).setDuration(300).start();
    }

    @Override
    public void onFailed(final Throwable error) {
        // The cover is not faded, so the panel stays black.
        ErrorLogger.report("camera_preview_start", error);
    }
}
