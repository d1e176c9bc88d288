package com.facebook;

/**
 * Short names for the app's view ids.
 */
public final class q {
    public static final int instagram_button = R.id.instagram_button;
    public static final int facebook_button = R.id.facebook_button;
    public static final int more_button = R.id.more_button;
    public static final int editor_layout_view = R.id.editor_layout_view;
    public static final int editor_action_bar = R.id.editor_action_bar;
    public static final int replace_mode_panel = R.id.replace_mode_panel;
    public static final int replace_gallery_view = R.id.replace_gallery_view;

    private q() {
    }
}
