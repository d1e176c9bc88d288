package com.dalnera.layout.transition;

/**
 * A mode change, with the payload that came with it.
 */
public final class ModeChangedEvent<T> {
    public final T previous;
    public final T current;
    /**
     * payload is whatever setMode was given, null included.
     */
    public final Object payload;

    public ModeChangedEvent(final T previous, final T current, final Object payload) {
        this.previous = previous;
        this.current = current;
        this.payload = payload;
    }
}
