/*
 * Deferred delivery of a copied DOWN. run marks ran so ScaleTouchListener routes events to
 * handleEvent, then feeds the copy back through onTouch.
 */
package com.dalnera.common.ui.widget.touchfeedback;

import android.view.MotionEvent;
import android.view.View;

final class TouchRunnable implements Runnable {
	MotionEvent event;
	boolean ran;
	private final View view;
	private final ScaleTouchListener touchListener;

	public TouchRunnable(View view, ScaleTouchListener listener) {
		this.view = view;
		this.touchListener = listener;
	}

	@Override
	public final void run() {
		ran = true;
		this.touchListener.onTouch(this.view, this.event);
	}
}
