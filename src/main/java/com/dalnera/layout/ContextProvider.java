package com.dalnera.layout;

import android.content.Context;

/**
 * Something that belongs to an activity's context.
 */
public interface ContextProvider {
    /**
     * LayoutComponent.from unwraps this context to its activity.
     */
    Context getContext();
}
