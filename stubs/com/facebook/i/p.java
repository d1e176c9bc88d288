// Stand-in for the spring library's math helpers (obfuscated name kept); own code.
package com.facebook.i;

public final class p {
    private p() {
    }

    /** Maps value linearly from [fromLow, fromHigh] to [toLow, toHigh]. */
    public static double a(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    /** Clamps value to [low, high]. */
    public static double a(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }
}
