package com.dalnera.layout.ui;

import android.animation.Animator;

import com.facebook.spring.Spring;
import com.facebook.spring.SpringSystem;

/**
 * At the end of the intro, springs the logo from the header into place; at rest the photos may
 * be read.
 */
final class LogoIntroAnimatorListener implements Animator.AnimatorListener {

    final LogoView logoView;

    LogoIntroAnimatorListener(final LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public final void onAnimationStart(final Animator animation) { }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // The listener is cleared so later animate() calls on the logo do not run this end step
        // again.
        logoView.animate().setListener(null);
        logoView.nuxAnimating = true;
        final Spring spring = SpringSystem.create().createSpring();
        spring.addListener(new LogoSpringListener(
            logoView, logoView.getShrunkScale(), logoView.getCenteredY(), logoView));
        // The spring starts at 0 and animates to 1.
        spring.setValue(0).animateTo(1);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) { }

    @Override
    public final void onAnimationRepeat(final Animator animation) { }

}
