/*
 * Frame layout that runs the normal measure pass, then forces the editor view square. It sizes the
 * replace-mode panel and the gallery from the width plus the action bar height.
 */
package com.dalnera.layout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.R;

public class LayoutLayout extends FrameLayout {

    public LayoutLayout(final Context context) {
        this(context, null);
    }

    public LayoutLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutLayout(
            final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(
            final int widthMeasureSpec, final int heightMeasureSpec) {

        // The action bar height read below is only valid after this pass has measured the
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Force the editor to be square
        findViewById(R.id.editor_layout_view)
            .measure(widthMeasureSpec, widthMeasureSpec);

        final int yOffset =
            findViewById(R.id.editor_action_bar)
                .getMeasuredHeight();
        final View replaceModePanel =
                findViewById(R.id.replace_mode_panel);

        // +width because the view is square
        final int height =
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(widthMeasureSpec) + yOffset,
                View.MeasureSpec.EXACTLY);

        // Example: a 1080px width with a 144px action bar gives the panel an exact 1224px height
        // and the gallery the same top padding, so the gallery's content begins below the square
        // editor.
        replaceModePanel.measure(widthMeasureSpec, height);

        findViewById(R.id.replace_gallery_view)
            .setPadding(0, yOffset + View.MeasureSpec.getSize(widthMeasureSpec), 0, 0);
    }

}
