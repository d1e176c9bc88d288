package com.facebook;

/**
 * Short names for the app's colour ids.
 */
public final class n {
    public static final int highlight_blue = R.color.highlight_blue;

    private n() {
    }
}
