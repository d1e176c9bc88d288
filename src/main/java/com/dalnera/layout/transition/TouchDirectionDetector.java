/*
 * Classifies the movement between two motion events as horizontal, vertical or neither, using the
 * platform touch slop as the minimum travel.
 */
package com.dalnera.layout.transition;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.R;
import com.dalnera.layout.LayoutApplication;

public class TouchDirectionDetector {
    private static final Class<?> TAG = TouchDirectionDetector.class;

    public static ScrollDirection getSwipeDirection(
            MotionEvent firstEvent, MotionEvent secondEvent) {
        Context context = LayoutApplication.getInstance();
        // A missing event or a missing application instance gives NONE.
        if (firstEvent == null || secondEvent == null || context == null) {
            return ScrollDirection.NONE;
        }

        float scaledTouchSlop;
        try {
            // If the slop lookup throws, a warning is logged and a dimension resource is used
            // instead.
            scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        } catch (Exception ex) {
            Log.w(TAG.getSimpleName(), "failed to read touch slop from ViewConfiguration: falling back", ex);
            scaledTouchSlop = context.getResources().getDimensionPixelOffset(R.dimen.fallback_touch_slop);
        }

        float deltaX = Math.abs(firstEvent.getRawX() - secondEvent.getRawX());
        float deltaY = Math.abs(firstEvent.getRawY() - secondEvent.getRawY());
        float delta = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        // Angle from the horizontal via asin(dy / distance): dx 30 and dy 40 give a distance of 50
        // and about 53 degrees, so Y. With no movement the angle is NaN, but the slop test still
        // returns NONE.
        float angle = (float) Math.toDegrees(Math.asin(deltaY / delta));
        if (delta > scaledTouchSlop) {
            // Exactly 45 degrees counts as X.
            return (angle > 45) ? ScrollDirection.Y : ScrollDirection.X;
        } else {
            return ScrollDirection.NONE;
        }
    }
}
