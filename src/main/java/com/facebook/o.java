package com.facebook;

/**
 * Short names for the app's dimension ids.
 */
public final class o {
    public static final int action_bar_height = R.dimen.action_bar_height;
    public static final int camera_shoot_button_ring_stroke_width = R.dimen.camera_shoot_button_ring_stroke_width;
    public static final int camera_shoot_button_top_button_width = R.dimen.camera_shoot_button_top_button_width;
    public static final int camera_shoot_button_top_button_height = R.dimen.camera_shoot_button_top_button_height;
    public static final int camera_shoot_button_top_button_spacing = R.dimen.camera_shoot_button_top_button_spacing;
    public static final int camera_shoot_button_inner_circle_padding = R.dimen.camera_shoot_button_inner_circle_padding;
    public static final int camera_shoot_button_size = R.dimen.camera_shoot_button_size;
    public static final int layout_chooser_spacing = R.dimen.layout_chooser_spacing;

    private o() {
    }
}
