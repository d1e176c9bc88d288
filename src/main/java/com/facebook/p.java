package com.facebook;

/**
 * Short names for the app's drawable ids.
 */
public final class p {
    public static final int nux_logo = R.drawable.nux_logo;

    private p() {
    }
}
