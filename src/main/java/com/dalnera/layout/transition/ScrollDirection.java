package com.dalnera.layout.transition;

/**
 * The main direction of a drag.
 */
public enum ScrollDirection {
    X,
    Y,
    NONE
}
