package com.facebook;

/**
 * Short names for the app's string ids.
 */
public final class u {
    public static final int enable_app_instructions = R.string.enable_app_instructions;
    public static final int enable_app_button = R.string.enable_app_button;
    public static final int chooser_title = R.string.chooser_title;

    private u() {
    }
}
