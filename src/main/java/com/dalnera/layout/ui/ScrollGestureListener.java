package com.dalnera.layout.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.dalnera.layout.transition.ScrollDirection;
import com.dalnera.layout.transition.TouchDirectionDetector;

final class ScrollGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    final PagerLayout scrollView;

    ScrollGestureListener(final PagerLayout scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            float distanceX, final float distanceY) {
        // Take the touch slop out of the first scroll
        if (!scrollView.scrollHandled) {

            // A move shorter than the slop scrolls nothing, never the other way.
            if (distanceX < 0) {
                distanceX = Math.min(0, distanceX + scrollView.touchSlop);
            } else {
                distanceX = Math.max(0, distanceX - scrollView.touchSlop);
            }
            scrollView.onScrollStarted();

        }

        // If the swipe is horizontal, don't let our parent
        // intercept the touch events
        final ScrollDirection direction = 
                TouchDirectionDetector.getSwipeDirection(e1,
                        e2);

        if (direction == ScrollDirection.X) {
            scrollView.onSwipeHorizontal();

            // Don't allow our parent to intercept touches
            final ViewParent parent = scrollView.getParent();
            if (parent != null) {
                // Stops an enclosing scroller from taking over a horizontal swipe.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        // We've implemented a manual rubber band on the side of the layout
        float currentScroll = scrollView.getScroll();
        // Past either end, each step is damped by how far past the edge the scroll already is.
        if (currentScroll < 0) {
            distanceX *= rubberBandFactor(Math.abs(currentScroll));
        } else if (currentScroll > scrollView.getMaxScroll()) {
            distanceX *= rubberBandFactor(
                    currentScroll - scrollView.getMaxScroll());
        }

        // Apply distanceX to the spring on top of the current scroll.
        final float value = currentScroll + distanceX;
        scrollView.scrollSpring.setValue(value);
        return true;
    }

    /**
     * (1 - offset/width)^4. For example, 1/4 of the width past the edge gives 0.75^4 ≈ 0.32. The
     * factor reaches 0 when offset equals the width.
     */
    private float rubberBandFactor(final float offset) {
        // Damp the movement the further it goes past the edge
        return (float) Math.pow(
                1 - Math.abs(offset) / scrollView.getWidth(), 4);
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        // The sign is negated to match scroll distance, which runs opposite to finger velocity.
        scrollView.flingVelocity = -velocityX;
        return true;
    }

}
