/*
 * Holds the current mode and posts a ModeChangedEvent with the previous and new modes on each
 * setMode.
 */
package com.dalnera.layout.transition;

import com.dalnera.layout.LayoutEventBus;

/**
 * Holds the current mode and posts each change.
 */
public final class ModeStore<T> {
    private final LayoutEventBus bus;
    public T current;

    public ModeStore(final LayoutEventBus bus, final T initial) {
        this.bus = bus;
        this.current = initial;
    }

    public void setMode(final T mode, final Object payload) {
        final T previous = current;
        // current is updated before posting, so subscribers reading it see the new mode. Setting
        // the same mode again still posts.
        current = mode;
        bus.post(new ModeChangedEvent<T>(previous, mode, payload));
    }
}
