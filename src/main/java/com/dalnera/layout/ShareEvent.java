package com.dalnera.layout;

/**
 * The logo finished moving to the header.
 */
public final class ShareEvent {
}
