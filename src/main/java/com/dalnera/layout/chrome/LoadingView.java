/*
 * A centred header row with fixed text on a grey background.
 */
package com.dalnera.layout.chrome;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.R;

/**
 * The header row of a gallery grid.
 */
public final class LoadingView extends TextView {
    public LoadingView(final Context context) {
        super(context);
        setText(R.string.gallery_header);
        setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the 16 above and below do not scale with screen density.
        setPadding(0, 16, 0, 16);
        setTextColor(0xff424242);
        setBackgroundColor(0xffe0e0e0);
    }
}
