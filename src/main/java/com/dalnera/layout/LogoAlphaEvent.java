package com.dalnera.layout;

/**
 * Sets the logo's opacity.
 */
public final class LogoAlphaEvent {
    public final float alpha;

    /**
     * The value is stored as given; it is not limited to 0..1 here.
     */
    public LogoAlphaEvent(final float alpha) {
        this.alpha = alpha;
    }
}
