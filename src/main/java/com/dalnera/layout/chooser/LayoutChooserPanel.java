package com.dalnera.layout.chooser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the layout chooser on a plain background.
 */
public final class LayoutChooserPanel extends FrameLayout {
    public LayoutChooserPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Light grey behind the layout views.
        setBackgroundColor(0xfff5f5f5);
    }
}
