package com.dalnera.layout;

/**
 * Saving started: the share tools are off.
 */
public final class ToolsDisableEvent {
}
