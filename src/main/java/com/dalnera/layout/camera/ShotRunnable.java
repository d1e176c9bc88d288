package com.dalnera.layout.camera;

/**
 * Takes the next shot of a capture.
 */
final class ShotRunnable implements Runnable {
    /**
     * One instance per panel, so removeCallbacks can cancel the pending shot.
     */
    private final CameraPanel panel;

    ShotRunnable(final CameraPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.takeShot();
    }
}
