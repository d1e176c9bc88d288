package com.dalnera.layout;

/**
 * Moves the logo and the folder list down by dx.
 */
public final class OffsetEvent {
    public final float dx;

    /**
     * The value is stored as given; a negative dx is not rejected here.
     */
    public OffsetEvent(final float dx) {
        this.dx = dx;
    }
}
