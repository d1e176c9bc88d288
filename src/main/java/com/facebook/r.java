package com.facebook;

/**
 * Short names for the app's layout ids.
 */
public final class r {
    public static final int share_tools_panel = R.layout.share_tools_panel;

    private r() {
    }
}
