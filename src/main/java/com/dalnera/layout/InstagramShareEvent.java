package com.dalnera.layout;

/**
 * Asks to share the saved photo to Instagram.
 */
public final class InstagramShareEvent {
}
