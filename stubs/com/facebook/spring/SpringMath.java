// Stand-in for the spring library's math helpers; own code.
package com.facebook.spring;

public final class SpringMath {
    private SpringMath() {
    }

    /** Maps value linearly from [fromLow, fromHigh] to [toLow, toHigh]. */
    public static double map(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    /** Clamps value to [low, high]. */
    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }
}
