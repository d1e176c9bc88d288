package com.dalnera.layout;

/**
 * Asks to share the saved photo through the system chooser.
 */
public final class OtherShareEvent {
}
