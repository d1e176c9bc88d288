/*
 * Drives the logo from a spring. Each update maps the spring value from 0..1 onto scale
 * startScale..1 and translation startY..0, then forwards the update to the delegate. When the
 * spring rests, all its listeners are removed, nuxAnimating is cleared, the delegate is told, and
 * a StoragePermissionGrantedEvent is posted.
 */
package com.dalnera.layout.ui;

import com.facebook.spring.Spring;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringMath;
import com.dalnera.layout.StoragePermissionGrantedEvent;

/**
 * Scales and moves the logo along with a spring, forwarding the
 * spring callbacks to a delegate listener.
 */
public final class LogoSpringListener implements SpringListener {

    final SpringListener delegate;

    final LogoView logoView;
    final float startScale, startY;

    public LogoSpringListener(
        final LogoView logoView,
        final float startScale,
        final float startY,
        final SpringListener delegate) {
        this.logoView = logoView;
        this.startScale = startScale;
        this.startY = startY;
        this.delegate = delegate;
    }

    @Override
    public final void onUpdate(final Spring spring) {

        final double val = spring.state.value;

        final float scale =
                (float) SpringMath.map(
                    val, 0, 1,
                    startScale, 1);

        // The translation Y interpolates from startY to 0.
        final float y =
                (float) SpringMath.map(
                    val, 0, 1,
                    startY, 0);

        logoView.setTranslationY(y);
        logoView.setScaleX(scale);
        logoView.setScaleY(scale);

        delegate.onUpdate(spring);
    }

    @Override
    public final void onRest(final Spring spring) {
        // Clearing the spring's list drops this listener and every other one, so no later updates
        // reach the logo after rest.
        spring.listeners.clear();
        // Clearing the flag re-enables press scaling in LogoView.onUpdate and LogoView's handling
        // of entry into NUX mode.
        logoView.nuxAnimating = false;
        delegate.onRest(spring);
        logoView.bus.post(
                new StoragePermissionGrantedEvent());
    }

    @Override
    public final void onStart(final Spring spring) {
        delegate.onStart(spring);
    }

}
