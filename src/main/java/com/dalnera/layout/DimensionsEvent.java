package com.dalnera.layout;

/**
 * New dimensions; 0 x 0 toggles the folder picker.
 */
public final class DimensionsEvent {
    public final int width;
    public final int height;

    /**
     * Passing 0, 0 toggles the folder picker instead of setting dimensions.
     */
    public DimensionsEvent(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
