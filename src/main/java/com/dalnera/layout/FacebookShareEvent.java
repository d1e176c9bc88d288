package com.dalnera.layout;

/**
 * Asks to share the saved photo to Facebook.
 */
public final class FacebookShareEvent {
}
