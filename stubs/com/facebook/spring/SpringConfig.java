// Stand-in for the spring library's config; own code.
package com.facebook.spring;

public final class SpringConfig {
    final double tension;
    final double friction;

    private SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** The default config: critically damped enough to settle in well under a second. */
    public static SpringConfig defaults() {
        return new SpringConfig(200, 20);
    }

    public static SpringConfig of(double tension, double friction) {
        return new SpringConfig(tension, friction);
    }
}
