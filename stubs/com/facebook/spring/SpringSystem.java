// Stand-in for the spring library's spring system; own code. It steps its moving springs on
// Choreographer frames of the main thread.
package com.facebook.spring;

import android.view.Choreographer;

import java.util.concurrent.CopyOnWriteArraySet;

public final class SpringSystem implements Choreographer.FrameCallback {
    private final CopyOnWriteArraySet<Spring> moving = new CopyOnWriteArraySet<>();
    private long lastFrameNanos = -1;

    /** Makes a new system driven by main-thread frames. */
    public static SpringSystem create() {
        return new SpringSystem();
    }

    /** Makes a spring in this system. */
    public Spring createSpring() {
        return new Spring(this);
    }

    void activate(Spring spring) {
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
        for (Spring spring : moving) {
            if (spring.step(Math.min(Math.max(seconds, 0.001), 0.064))) {
                moving.remove(spring);
            }
        }
        if (!moving.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
