package com.dalnera.layout;

/**
 * Posts an event to the bus when run.
 */
final class PostEventRunnable implements Runnable {
    private final LayoutEventBus bus;
    private final Object event;

    PostEventRunnable(final LayoutEventBus bus, final Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        // This runs on whatever thread runs it, so MediaScanRunnable posts it to the main looper.
        bus.post(event);
    }
}
