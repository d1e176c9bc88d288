package com.dalnera.layout.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square photo thumbnail, grey until its bitmap arrives.
 */
public class PhotoView extends ImageView {
    private MediaFile media;
    private GalleryMode mode;
    private boolean drawPressStateImmediate;

    public PhotoView(final Context context) {
        this(context, null);
    }

    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffbdbdbd);
    }

    public final void setMedia(final MediaFile media, final GalleryMode mode) {
        this.media = media;
        this.mode = mode;
        setImageDrawable(null);
    }

    public final MediaFile getMedia() {
        return media;
    }

    public final void setBitmap(final Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Whether a press darkens the photo at once. */
    public final void setDrawPressStateImmediate(final boolean immediate) {
        drawPressStateImmediate = immediate;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mode == GalleryMode.FOLDER_PICKER) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (drawPressStateImmediate && isPressed()) {
            canvas.drawColor(0x40000000);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
