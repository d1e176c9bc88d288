package com.dalnera.layout;

/**
 * Payload of a NUX mode change when the intro was completed before: skips it.
 */
public final class NuxStateEvent {
}
