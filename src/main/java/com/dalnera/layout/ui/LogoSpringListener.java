package com.dalnera.layout.ui;

import com.facebook.i.l;
import com.facebook.i.p;
import com.dalnera.layout.StoragePermissionGrantedEvent;

/**
 * Scales and moves the logo along with a spring, forwarding the
 * spring callbacks to a delegate listener.
 */
public final class LogoSpringListener implements l {

    final l delegate;

    final LogoView logoView;
    final float startScale, endScale;

    public LogoSpringListener(
        final LogoView logoView,
        final float startScale,
        final float endScale,
        final l delegate) {
        this.logoView = logoView;
        this.startScale = startScale;
        this.endScale = endScale;
        this.delegate = delegate;
    }

    @Override
    public final void a(final com.facebook.i.j spring) {

        // Current spring value, expected to run from 0 to 1.
        final double val = spring.d.a;

        final float scale =
                (float) p.a(
                    val, 0, 1,
                    startScale, 1);

        // endScale is used here as the starting translation Y, not as a scale; it interpolates to
        // 0.
        final float y =
                (float) p.a(
                    val, 0, 1,
                    endScale, 0);

        logoView.setTranslationY(y);
        logoView.setScaleX(scale);
        logoView.setScaleY(scale);

        delegate.a(spring);
    }

    @Override
    public final void b(final com.facebook.i.j spring) {
        spring.l.clear();
        logoView.nuxAnimating = false;
        delegate.b(spring);
        logoView.bus.post(
                new StoragePermissionGrantedEvent());
    }

    @Override
    public final void c(final com.facebook.i.j spring) {
        delegate.c(spring);
    }

}
