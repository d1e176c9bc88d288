// Stand-in for the camera library's preview target; own code. The camera is
// a device, so the preview only records that it shows and asks its view to redraw.
package com.facebook.optic;

import android.view.View;

public final class PreviewTarget {
    private final View view;
    volatile boolean showing;

    PreviewTarget(View view) {
        this.view = view;
    }

    public boolean isShowing() {
        return showing;
    }

    void setShowing(boolean showing) {
        this.showing = showing;
        view.postInvalidate();
    }
}
