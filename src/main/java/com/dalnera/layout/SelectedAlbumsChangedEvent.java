package com.dalnera.layout;

/**
 * The selected photos changed.
 */
public final class SelectedAlbumsChangedEvent {
}
