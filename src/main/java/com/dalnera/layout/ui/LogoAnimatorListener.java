/*
 * Finishes the logo's animation to the header; only the end callback does anything.
 */
package com.dalnera.layout.ui;

import android.animation.Animator;

import com.dalnera.layout.ShareEvent;

final class LogoAnimatorListener implements Animator.AnimatorListener {

    final LogoView logoView;

    LogoAnimatorListener(final LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public final void onAnimationStart(final Animator animation) { }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Detaching the listener and clearing returnAnimating lets a later animateToHeader start
        // again and lets spring scaling resume. The logo is then hidden and a ShareEvent posted.
        logoView.animate().setListener(null);
        logoView.returnAnimating = false;
        logoView.setAlpha(0f);
        logoView.bus.post(new ShareEvent());
    }

    @Override
    public final void onAnimationCancel(final Animator animation) { }

    @Override
    public final void onAnimationRepeat(final Animator animation) { }

}
