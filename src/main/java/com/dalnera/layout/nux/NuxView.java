/*
 * A FrameLayout whose only addition is an opaque white background, set in the constructor that XML
 * inflation uses.
 */
package com.dalnera.layout.nux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The first-run intro's backdrop behind the logo.
 */
public final class NuxView extends FrameLayout {
    public NuxView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
    }
}
