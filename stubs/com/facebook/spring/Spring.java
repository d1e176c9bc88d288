// Stand-in for the spring library's spring; own code: plain damped-spring physics, stepped by its
// SpringSystem.
package com.facebook.spring;

import java.util.concurrent.CopyOnWriteArraySet;

public final class Spring {
    /** Position and velocity of the spring. */
    public static final class State {
        public double value;
        double velocity;
    }

    private final SpringSystem system;
    private SpringConfig config = SpringConfig.defaults();
    private boolean atRest = true;

    /** Overshoot clamping: stop at the end value instead of bouncing past it. */
    public boolean clampOvershoot;
    public final State state = new State();
    public double endValue;
    public double restSpeed = 0.005;
    public double restDistance = 0.005;
    public final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();

    Spring(SpringSystem system) {
        this.system = system;
    }

    public Spring setConfig(SpringConfig config) {
        this.config = config;
        return this;
    }

    public Spring addListener(SpringListener listener) {
        listeners.add(listener);
        return this;
    }

    public Spring removeListener(SpringListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Sets value and end value at rest; listeners get one update. */
    public Spring setValue(double value) {
        state.value = value;
        endValue = value;
        stop();
        for (SpringListener listener : listeners) {
            listener.onUpdate(this);
        }
        return this;
    }

    /** Stops the spring where it is. */
    public Spring stop() {
        state.velocity = 0;
        atRest = true;
        return this;
    }

    /** Animates towards a new end value. */
    public Spring animateTo(double end) {
        endValue = end;
        if (atRest && state.value != end) {
            atRest = false;
            for (SpringListener listener : listeners) {
                listener.onStart(this);
            }
            system.activate(this);
        }
        return this;
    }

    /** Advances by the given seconds; true once at rest. */
    boolean step(double seconds) {
        if (atRest) {
            return true;
        }
        double start = state.value;
        int substeps = (int) Math.ceil(seconds / 0.001);
        double dt = seconds / substeps;
        for (int i = 0; i < substeps; i++) {
            double acceleration = config.tension * (endValue - state.value) - config.friction * state.velocity;
            state.velocity += acceleration * dt;
            state.value += state.velocity * dt;
        }
        boolean overshot = (start < endValue && state.value >= endValue) || (start > endValue && state.value <= endValue);
        boolean settled = Math.abs(state.velocity) <= restSpeed && Math.abs(endValue - state.value) <= restDistance;
        if ((clampOvershoot && overshot) || settled) {
            state.value = endValue;
            stop();
        }
        for (SpringListener listener : listeners) {
            listener.onUpdate(this);
        }
        if (atRest) {
            for (SpringListener listener : listeners) {
                listener.onRest(this);
            }
        }
        return atRest;
    }
}
