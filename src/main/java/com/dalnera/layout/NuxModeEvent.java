package com.dalnera.layout;

/**
 * Asks to go back to the first-run intro.
 */
public final class NuxModeEvent {
}
