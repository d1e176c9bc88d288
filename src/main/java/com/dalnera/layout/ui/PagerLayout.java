/*
 * Lays out children as squares side by side and scrolls them horizontally with a spring whose
 * value is the scroll offset in pixels. A ScrollGestureListener fed by the gesture detector moves
 * the spring during drags, and onUpdate applies each value with scrollTo. Touches are intercepted
 * only once the drag from the saved down event turns out horizontal, so children still get taps
 * and vertical drags. On up or cancel, the spring animates to a target shifted by flingVelocity
 * and clamped to 0..getMaxScroll.
 */
package com.dalnera.layout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.facebook.R;
import com.facebook.spring.Spring;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringSystem;
import com.dalnera.layout.transition.ScrollDirection;
import com.dalnera.layout.transition.TouchDirectionDetector;

/**
 * A horizontal strip of square children, scrolled by a spring. A drag past either end is damped,
 * and on release the strip settles inside its range.
 */
public class PagerLayout extends ViewGroup implements SpringListener {
    final Spring scrollSpring;
    final float touchSlop;
    /**
     * Set when a drag starts scrolling and reset on up or cancel.
     */
    boolean scrollHandled;
    /** Fling speed against the finger, in pixels a second; picks where the strip settles. */
    float flingVelocity;
    private final GestureDetector gestureDetector;
    private final int spacing;
    /**
     * A copy of the last down event, which later moves are compared against to find the swipe
     * direction.
     */
    private MotionEvent downEvent;

    public PagerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spacing = getResources().getDimensionPixelOffset(R.dimen.layout_chooser_spacing);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
        scrollSpring = SpringSystem.create().createSpring().addListener(this);
    }

    final float getScroll() {
        return (float) scrollSpring.state.value;
    }

    final float getMaxScroll() {
        int count = getChildCount();
        final int size = getHeight() - getPaddingTop() - getPaddingBottom();
        // The strip width minus the inner visible width. With 5 children of 300 px, 20 px spacing,
        // an 800 px width and no padding, the max is 5*320 - 20 - 800 = 780.
        return Math.max(0, count * (size + spacing) - spacing - getWidth() + getPaddingLeft() + getPaddingRight());
    }

    /** The first scroll of a drag: the strip follows the finger from where it is. */
    final void onScrollStarted() {
        scrollHandled = true;
        // Puts the spring back at the current offset so the drag carries on from where the strip
        // is.
        scrollSpring.setValue(getScroll());
    }

    /** A horizontal drag: the children's presses are cancelled. */
    final void onSwipeHorizontal() {
        for (int i = 0; i < getChildCount(); i++) {
            // Clears press highlights and pending long presses, so a swipe does not fire them.
            getChildAt(i).setPressed(false);
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The detector also sees the down, so its scroll and fling tracking start from here.
            downEvent = MotionEvent.obtain(ev);
            gestureDetector.onTouchEvent(ev);
            return false;
        }
        // Once a move from the down reads as X, this group takes over the gesture from its
        // children.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
            && TouchDirectionDetector.getSwipeDirection(downEvent, ev) == ScrollDirection.X;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getActionMasked();
        // The down event already reached onInterceptTouchEvent, which this group always asks first.
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE
                || TouchDirectionDetector.getSwipeDirection(downEvent, ev) != ScrollDirection.Y) {
            gestureDetector.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // flingVelocity / 10 projects the settle point. At scroll 0 with velocity 2000 the
            // target is 200, which is then clamped to 0..max.
            final float target = getScroll() + flingVelocity / 10;
            scrollSpring.animateTo(Math.min(Math.max(target, 0), getMaxScroll()));
            // Reset so the next gesture starts with no fling.
            flingVelocity = 0;
            scrollHandled = false;
        }
        return true;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is an exact square as tall as the inner height.
        final int square = MeasureSpec.makeMeasureSpec(
            Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(square, square);
        }
        // Takes the full width and height offered, whatever the children's total width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int size = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i starts at left padding plus i times size plus spacing. Scrolling moves the
            // children, not layout.
            final int left = getPaddingLeft() + i * (size + spacing);
            getChildAt(i).layout(left, getPaddingTop(), left + size, getPaddingTop() + size);
        }
    }

    @Override
    public final void onUpdate(final Spring spring) {
        // Rounds the spring value to whole pixels for scrollTo.
        scrollTo(Math.round(getScroll()), 0);
    }

    @Override
    public final void onRest(final Spring spring) { }

    @Override
    public final void onStart(final Spring spring) { }
}
