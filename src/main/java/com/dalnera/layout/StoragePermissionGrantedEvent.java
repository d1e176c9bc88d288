package com.dalnera.layout;

/**
 * The intro is over and the photos may be read.
 */
public final class StoragePermissionGrantedEvent {
}
