package com.dalnera.layout;

import com.dalnera.layout.layout.LayoutView;

/**
 * Payload of the change to edit mode: the chooser's layout view that was tapped.
 */
public final class LayoutSelection {
    public final LayoutView layoutView;

    /**
     * This holds the view itself, not a copy.
     */
    public LayoutSelection(final LayoutView layoutView) {
        this.layoutView = layoutView;
    }
}
