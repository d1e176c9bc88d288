// Stand-in for the spring library's config (obfuscated name kept); own code.
package com.facebook.i;

public final class k {
    final double tension;
    final double friction;

    private k(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** The default config: critically damped enough to settle in well under a second. */
    public static k a() {
        return new k(200, 20);
    }

    public static k a(double tension, double friction) {
        return new k(tension, friction);
    }
}
