// Stand-in for the spring library's spring (obfuscated names kept); own code: plain damped-spring
// physics, stepped by its system n.
package com.facebook.i;

import java.util.concurrent.CopyOnWriteArraySet;

public final class j {
    /** Position and velocity of the spring. */
    public static final class State {
        public double a;
        double velocity;
    }

    private final n system;
    private k config = k.a();
    private boolean atRest = true;

    /** Overshoot clamping: stop at the end value instead of bouncing past it. */
    public boolean b;
    public final State d = new State();
    /** End value. */
    public double h;
    /** Rest speed threshold. */
    public double j = 0.005;
    /** Rest distance threshold. */
    public double k_3 = 0.005;
    public final CopyOnWriteArraySet<l> l = new CopyOnWriteArraySet<>();

    j(n system) {
        this.system = system;
    }

    public j a(k config) {
        this.config = config;
        return this;
    }

    public j a(l listener) {
        l.add(listener);
        return this;
    }

    public j b(l listener) {
        l.remove(listener);
        return this;
    }

    /** Sets value and end value at rest; listeners get one update. */
    public j a(double value) {
        d.a = value;
        h = value;
        b();
        for (l listener : l) {
            listener.a(this);
        }
        return this;
    }

    /** Stops the spring where it is. */
    public j b() {
        d.velocity = 0;
        atRest = true;
        return this;
    }

    /** Animates towards a new end value. */
    public j b(double end) {
        h = end;
        if (atRest && d.a != end) {
            atRest = false;
            for (l listener : l) {
                listener.c(this);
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
        double start = d.a;
        int substeps = (int) Math.ceil(seconds / 0.001);
        double dt = seconds / substeps;
        for (int i = 0; i < substeps; i++) {
            double acceleration = config.tension * (h - d.a) - config.friction * d.velocity;
            d.velocity += acceleration * dt;
            d.a += d.velocity * dt;
        }
        boolean overshot = (start < h && d.a >= h) || (start > h && d.a <= h);
        boolean settled = Math.abs(d.velocity) <= j && Math.abs(h - d.a) <= k_3;
        if ((b && overshot) || settled) {
            d.a = h;
            b();
        }
        for (l listener : l) {
            listener.a(this);
        }
        if (atRest) {
            for (l listener : l) {
                listener.b(this);
            }
        }
        return atRest;
    }
}
