package com.dalnera.layout;

/**
 * Saving ended: the share tools are on.
 */
public final class ToolsEnableEvent {
}
