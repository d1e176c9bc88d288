/*
 * The screen modes held by ModeStore. EDIT_MODE and REPLACE_MODE drive LayoutView's tap handling.
 */
package com.dalnera.layout.transition;

/**
 * The app's screens.
 */
public enum LayoutMode {
    INIT,
    NUX_MODE,
    LAYOUT_CHOOSER_MODE,
    EDIT_MODE,
    SHARE_MODE,
    REPLACE_MODE,
    PHOTO_BOOTH_MODE
}
