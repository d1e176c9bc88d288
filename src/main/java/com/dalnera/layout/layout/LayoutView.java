/*
 * Draws a list of photos centre-cropped into the cells of a Layout and lets the user resize cells
 * by dragging shared edges. setLayout or copyFrom install cells and paths. load starts one image
 * request per cell, and PhotoSlot writes each decoded bitmap into bitmaps and invalidates. rects
 * is a private copy of the layout's cells, so an edge drag marks the view modified without
 * changing the Layout. Touches either go to the click listener or are tracked from down to up. A
 * tap in the editor stores the cell and switches the mode store to REPLACE_MODE.
 */
package com.dalnera.layout.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalnera.common.image.decode.DecodeListener;
import com.dalnera.common.image.decode.ImageLoader;
import com.dalnera.common.image.decode.ImageRequest;
import com.dalnera.common.image.decode.ImageRequestBuilder;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeStore;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Draws photos cropped into the cells of a layout. Without a click listener, a drag moves the edge
 * between two cells, and in the editor a tap on a cell opens REPLACE_MODE for that cell.
 */
public class LayoutView extends View {
    /** How near an edge a drag must start, and the least size of a cell, in 0..1. */
    private static final float EDGE_TOLERANCE = 0.08f;
    private static final float MIN_CELL = 0.1f;

    /**
     * Bitmap filtering smooths the scaled photos. The same paint also fills empty cells in grey.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * source and target are reused on every onDraw, so drawing allocates no rects.
     */
    private final Rect source = new Rect();
    private final RectF target = new RectF();
    private Layout layout;
    private RectF[] rects = new RectF[0];
    private String[] paths = new String[0];
    /**
     * Package-visible so PhotoSlot can store decoded bitmaps. Index i belongs to cell i.
     */
    Bitmap[] bitmaps = new Bitmap[0];
    /**
     * Strong references to the decode listeners, which the requests hold only weakly. Replacing a
     * slot lets the old listener go.
     */
    private PhotoSlot[] slots = new PhotoSlot[0];
    private boolean modified;
    /**
     * -1 means no edge is being dragged. Otherwise dragA is the cell left of or above the edge,
     * and dragB is the one right of or below it.
     */
    private int dragA = -1;
    private int dragB;
    private boolean dragVertical;
    private float downX;
    private float downY;
    /**
     * Set by a tap in EDIT_MODE and read by replaceTappedPhoto. Until a tap it stays at cell 0.
     */
    private int tappedCell;

    public LayoutView(final Context context) {
        this(context, null);
    }

    public LayoutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the photos at paths in the layout's cells, loading them through the image loader. */
    public final void setLayout(final Layout layout, final List<String> paths) {
        this.layout = layout;
        // Copied so that dragging edges never changes the Layout's own rects.
        this.rects = copy(layout.rects);
        this.paths = paths.toArray(new String[0]);
        // bitmaps and slots are sized by paths, not rects. onDraw copes with fewer bitmaps than
        // cells by drawing grey.
        this.bitmaps = new Bitmap[this.paths.length];
        this.slots = new PhotoSlot[this.paths.length];
        this.modified = false;
        for (int i = 0; i < this.paths.length; i++) {
            load(i);
        }
        invalidate();
    }

    /** Puts the photo at path into the cell last tapped, in place of the one there. */
    public final void replaceTappedPhoto(final String path) {
        // tappedCell must index into paths. A late decode of the photo that was there is refused
        // by isShowing, because the path at this index no longer matches.
        paths[tappedCell] = path;
        bitmaps[tappedCell] = null;
        load(tappedCell);
        invalidate();
    }

    /**
     * Makes a fresh PhotoSlot for cell i and keeps it in slots so the weak listener reference
     * stays alive, then submits a request for the file URI of its path.
     */
    private void load(final int i) {
        slots[i] = new PhotoSlot(this, i, paths[i]);
        final ImageRequestBuilder builder = new ImageRequestBuilder(
            ImageLoader.getInstance().keyFactory.create("file://" + paths[i]));
        builder.decodeListenerRef = new WeakReference<DecodeListener>(slots[i]);
        new ImageRequest(builder).submit();
    }

    /** Copies layout, rects (source's when rects is null) and photos. */
    public final void copyFrom(final LayoutView source, final RectF[] rects, final boolean modified) {
        this.layout = source.layout;
        this.rects = copy(rects == null ? source.rects : rects);
        // Cloning the arrays keeps later replacements here from touching the source. The bitmaps
        // themselves are shared.
        this.paths = source.paths.clone();
        this.bitmaps = source.bitmaps.clone();
        // No loads start here, since the source's bitmaps are reused. A source load that finishes
        // later updates only the source, because its slot points at that view.
        this.slots = new PhotoSlot[paths.length];
        this.modified = modified;
        invalidate();
    }

    final boolean isShowing(final int index, final String path) {
        // The bound check covers a slot that outlives a setLayout with fewer paths.
        return index < paths.length && paths[index].equals(path);
    }

    public final Layout getLayout() {
        return layout;
    }

    public final boolean isModified() {
        return modified;
    }

    public final RectF[] getModifiedRects() {
        return copy(rects);
    }

    private static RectF[] copy(final RectF[] rects) {
        final RectF[] copy = new RectF[rects.length];
        for (int i = 0; i < rects.length; i++) {
            copy[i] = new RectF(rects[i]);
        }
        return copy;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.drawColor(0xffdddddd);
        for (int i = 0; i < rects.length; i++) {
            // Cells are mapped to pixels and inset by one pixel on each side, which leaves a
            // two-pixel grey seam between neighbours.
            target.set(rects[i].left * getWidth() + 1, rects[i].top * getHeight() + 1,
                rects[i].right * getWidth() - 1, rects[i].bottom * getHeight() - 1);
            final Bitmap bitmap = i < bitmaps.length ? bitmaps[i] : null;
            if (bitmap == null) {
                paint.setColor(0xff9e9e9e);
                canvas.drawRect(target, paint);
                continue;
            }
            // Centre crop: the largest part of the photo with the cell's aspect.
            final float scale = Math.max(target.width() / bitmap.getWidth(), target.height() / bitmap.getHeight());
            // For a 200x100 cell and a 400x400 photo, scale is max(0.5, 0.25) = 0.5, so w = 400
            // and h = 200. The source is then (0, 100, 400, 300), a centred band.
            final int w = Math.round(target.width() / scale);
            final int h = Math.round(target.height() / scale);
            source.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            canvas.drawBitmap(bitmap, source, target, paint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // With a click listener set, the view acts as a plain clickable view, and edges cannot be
        // dragged or cells tapped.
        if (hasOnClickListeners()) {
            return super.onTouchEvent(ev);
        }
        // Touch points are normalised to 0..1 so they compare directly with rects.
        final float x = ev.getX() / getWidth();
        final float y = ev.getY() / getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh. findEdge sets dragA only when the down lands near a
                // shared edge.
                dragA = -1;
                findEdge(x, y);
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A vertical edge follows x and a horizontal edge follows y.
                if (dragA >= 0) {
                    moveEdge(dragVertical ? x : y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down, with no edge drag under way.
                if (dragA < 0 && Math.hypot(ev.getX() - downX, ev.getY() - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    onCellTapped(x, y);
                }
                dragA = -1;
                return true;
            default:
                // Cancel and any other action end the drag without a tap.
                dragA = -1;
                return true;
        }
    }

    private void onCellTapped(final float x, final float y) {
        final ModeStore<LayoutMode> modes = LayoutComponent.from(this).getModeStore();
        // Taps outside the editor are ignored.
        if (modes.current != LayoutMode.EDIT_MODE) {
            return;
        }
        for (int i = 0; i < rects.length; i++) {
            // The first cell that contains the point wins, so on a shared edge the lower index
            // takes the tap.
            if (rects[i].contains(x, y)) {
                tappedCell = i;
                modes.setMode(LayoutMode.REPLACE_MODE, null);
                return;
            }
        }
    }

    /**
     * Scans every ordered pair of cells for a's right edge meeting b's left, or a's bottom meeting
     * b's top, within 1e-4. The touch must be within EDGE_TOLERANCE of that edge and inside the
     * span both cells share. The first match wins, and with none dragA stays -1. Example: two
     * strips split at 0.5 and a down at x 0.55 give dragA 0, dragB 1, vertical.
     */
    private void findEdge(final float x, final float y) {
        for (int a = 0; a < rects.length; a++) {
            for (int b = 0; b < rects.length; b++) {
                final RectF ra = rects[a];
                final RectF rb = rects[b];
                if (Math.abs(ra.right - rb.left) < 1e-4 && Math.abs(x - ra.right) < EDGE_TOLERANCE
                        && y >= Math.max(ra.top, rb.top) && y <= Math.min(ra.bottom, rb.bottom)) {
                    dragA = a;
                    dragB = b;
                    dragVertical = true;
                    return;
                }
                if (Math.abs(ra.bottom - rb.top) < 1e-4 && Math.abs(y - ra.bottom) < EDGE_TOLERANCE
                        && x >= Math.max(ra.left, rb.left) && x <= Math.min(ra.right, rb.right)) {
                    dragA = a;
                    dragB = b;
                    dragVertical = false;
                    return;
                }
            }
        }
    }

    private void moveEdge(final float at) {
        final RectF a = rects[dragA];
        final RectF b = rects[dragB];
        if (dragVertical) {
            // The clamp keeps both cells at least MIN_CELL wide. With a from 0 to 0.5 and b from
            // 0.5 to 1, a drag to 0.95 puts the edge at 0.9.
            a.right = b.left = Math.min(Math.max(at, a.left + MIN_CELL), b.right - MIN_CELL);
        } else {
            a.bottom = b.top = Math.min(Math.max(at, a.top + MIN_CELL), b.bottom - MIN_CELL);
        }
        // isModified reports this flag, and setLayout clears it.
        modified = true;
        invalidate();
    }
}
