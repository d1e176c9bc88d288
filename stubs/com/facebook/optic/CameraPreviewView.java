// Stand-in for the camera library's preview view; own code. It draws a plain grey frame while the
// stand-in camera previews into it, and black otherwise.
package com.facebook.optic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CameraPreviewView extends View {
    static final int FRAME_COLOR = 0xff808080;
    /** The preview target. */
    public final PreviewTarget target = new PreviewTarget(this);

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(target.isShowing() ? FRAME_COLOR : 0xff000000);
    }
}
