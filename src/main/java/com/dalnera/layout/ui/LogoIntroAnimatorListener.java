package com.dalnera.layout.ui;

import android.animation.Animator;

import com.facebook.i.j;
import com.facebook.i.n;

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
        logoView.animate().setListener(null);
        logoView.nuxAnimating = true;
        final j spring = n.b().a();
        spring.a(new LogoSpringListener(
            logoView, logoView.getShrunkScale(), logoView.getCenteredY(), logoView));
        spring.a(0).b(1);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) { }

    @Override
    public final void onAnimationRepeat(final Animator animation) { }

}
