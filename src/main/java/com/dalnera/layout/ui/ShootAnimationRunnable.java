package com.dalnera.layout.ui;

import android.os.SystemClock;

/**
 * Turns the shoot button's flower and fills its segments as the press time passes, re-posting
 * itself until the press duration is over.
 */
public final class ShootAnimationRunnable implements Runnable {
    /** Segments of the ring: one shot each. */
    public static final int SEGMENTS = 4;

    private final CameraShootButton button;

    ShootAnimationRunnable(final CameraShootButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        final long elapsed = SystemClock.uptimeMillis() - button.pressStartTime;
        // Max(1, ...) keeps a zero duration from dividing by zero, and min() clamps the last frame
        // to exactly 1 so rotation and segments end on their full values.
        final float fraction = Math.min(1f, elapsed / (float) Math.max(1, button.pressDuration));
        // Starts at 270 degrees and adds one full turn, ending at 630.
        button.rotation = 270 + 360 * fraction;
        // Rounds down: a fraction of 0.6 fills 2 of 4 segments, and all 4 fill only once the
        // fraction reaches 1.
        button.setSegments((int) (fraction * SEGMENTS), SEGMENTS);
        if (fraction < 1) {
            // Stops re-posting on the first frame at fraction 1, so the final state is drawn once
            // and then left.
            button.postOnAnimation(this);
        }
    }
}
