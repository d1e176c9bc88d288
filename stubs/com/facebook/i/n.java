// Stand-in for the spring library's spring system (obfuscated name kept); own code. It steps its
// moving springs on Choreographer frames of the main thread.
package com.facebook.i;

import android.view.Choreographer;

import java.util.concurrent.CopyOnWriteArraySet;

public final class n implements Choreographer.FrameCallback {
    private final CopyOnWriteArraySet<j> moving = new CopyOnWriteArraySet<>();
    private long lastFrameNanos = -1;

    /** Makes a new system driven by main-thread frames. */
    public static n b() {
        return new n();
    }

    /** Makes a spring in this system. */
    public j a() {
        return new j(this);
    }

    void activate(j spring) {
        if (moving.isEmpty()) {
            lastFrameNanos = -1;
            Choreographer.getInstance().postFrameCallback(this);
        }
        moving.add(spring);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        double seconds = lastFrameNanos < 0 ? 1 / 60.0 : (frameTimeNanos - lastFrameNanos) / 1e9;
        lastFrameNanos = frameTimeNanos;
        for (j spring : moving) {
            if (spring.step(Math.min(Math.max(seconds, 0.001), 0.064))) {
                moving.remove(spring);
            }
        }
        if (!moving.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
