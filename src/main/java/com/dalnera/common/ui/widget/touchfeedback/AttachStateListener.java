/*
 * Keeps the owner registered as a spring listener only while its view is attached to a window,
 * adding it on attach and removing it on detach.
 */
package com.dalnera.common.ui.widget.touchfeedback;

import android.view.View;

final class AttachStateListener implements View.OnAttachStateChangeListener {
	final ScaleTouchListener owner;
	
	AttachStateListener(ScaleTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onViewAttachedToWindow(View view) {
		owner.spring.addListener(owner);
	}

	@Override
	public final void onViewDetachedFromWindow(View view) {
		owner.spring.removeListener(owner);
	}
}
