/*
 * Shows one MediaFile as a thumbnail and keeps its selected state matched to the chrome state's
 * selected paths. It draws a press tint and a selection frame over the image. setMedia clears the
 * old image and recomputes selection, and setBitmap later supplies the decoded image. While
 * attached, the view is registered on the event bus, so a SelectedAlbumsChangedEvent makes it read
 * the selection again.
 */
package com.dalnera.layout.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.facebook.R;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.SelectedAlbumsChangedEvent;

/**
 * A square photo thumbnail, grey until its bitmap arrives. In the chooser gallery a selected photo
 * is framed in blue.
 */
public class PhotoView extends ImageView {
    private MediaFile media;
    private GalleryMode mode;
    private boolean drawPressStateImmediate;
    private final Paint framePaint = new Paint();

    public PhotoView(final Context context) {
        this(context, null);
    }

    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffbdbdbd);
        framePaint.setStyle(Paint.Style.STROKE);
        // The frame is 6 dp wide, converted to pixels by screen density. A stroke is centred on
        // the rect's edges, so only its inner half shows inside the view.
        framePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(context.getResources().getColor(R.color.highlight_blue));
    }

    public final void setMedia(final MediaFile media, final GalleryMode mode) {
        this.media = media;
        this.mode = mode;
        // Clears the previous photo's bitmap, so a reused view shows its grey background until
        // setBitmap brings the new image.
        setImageDrawable(null);
        showSelection();
    }

    @Subscribe
    public final void onEvent(final SelectedAlbumsChangedEvent event) {
        showSelection();
    }

    private void showSelection() {
        // Only the chooser gallery marks selection. A null media, as after release, always reads
        // as unselected.
        setSelected(mode == GalleryMode.CHOOSER_GALLERY && media != null
            && LayoutComponent.from(this).getChromeState().selectedPaths.contains(media.path));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits selection events to views that
        // are in a window.
        LayoutComponent.from(this).getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LayoutComponent.from(this).getEventBus().unregister(this);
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
            // Passing the width spec as the height makes every mode except the folder picker
            // square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // 0x40000000 is black at about a quarter alpha, which darkens the photo while it is
        // pressed.
        if (drawPressStateImmediate && isPressed()) {
            canvas.drawColor(0x40000000);
        }
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw reads isPressed and isSelected, so any change in drawable state must redraw.
        invalidate();
    }
}
