package com.dalnera.layout.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area under the editor, on a plain background.
 */
public final class EditorToolsPanel extends FrameLayout {
    public EditorToolsPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Light grey; nothing else is added here.
        setBackgroundColor(0xffeeeeee);
    }
}
