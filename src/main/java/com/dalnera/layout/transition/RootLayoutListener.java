package com.dalnera.layout.transition;

import android.view.ViewTreeObserver;

/**
 * Once layout gave the root a new size: measures again, since the share panel's height is made
 * from the root's laid-out width, and re-applies the current transition progress, since the
 * offsets are made from the views' sizes.
 */
final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LayoutTransitionController controller;
    private int width;
    private int height;

    RootLayoutListener(final LayoutTransitionController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every pass. Acting only on a size change keeps the forced
        // relayout from repeating. The fields start at 0, so the first non-empty size always
        // counts.
        if (controller.rootView.getWidth() != width || controller.rootView.getHeight() != height) {
            width = controller.rootView.getWidth();
            height = controller.rootView.getHeight();
            for (int i = 0; i < controller.rootView.getChildCount(); i++) {
                // forceLayout makes each child measure again even when its measure spec has not
                // changed.
                controller.rootView.getChildAt(i).forceLayout();
            }
            controller.rootView.requestLayout();
            controller.applyTransitionProgress((float) controller.spring.state.value);
        }
    }
}
