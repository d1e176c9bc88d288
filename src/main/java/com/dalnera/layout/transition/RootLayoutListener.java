package com.dalnera.layout.transition;

import android.view.ViewTreeObserver;

/**
 * Re-applies the current transition progress once layout gave the root a new size, since the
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
        if (controller.rootView.getWidth() != width || controller.rootView.getHeight() != height) {
            width = controller.rootView.getWidth();
            height = controller.rootView.getHeight();
            controller.applyTransitionProgress((float) controller.spring.d.a);
        }
    }
}
