package com.dalnera.common.ui.widget.touchfeedback;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.i.j;
import com.facebook.i.k;
import com.facebook.i.l;
import com.facebook.i.n;

public final class ScaleTouchListener implements View.OnTouchListener, l {
	final j spring;
	public boolean animateOnPress;
	public boolean disabled;
	private static final k sSpringConfig = k.a();
	private final ClickHandler clickHandler;
	private final Rect bounds;
	private final View view;
	private float pressedScale;
	private final TouchRunnable pressRunnable;
	private boolean springOnRelease;
	private boolean released;
	private boolean releasePending;

	public static ScaleTouchListener create(View holder, ClickHandler clickHandler) {
		return new ScaleTouchListener(holder, clickHandler, true, true, n.b(), sSpringConfig, 0.95F);
	}

	public static ScaleTouchListener createSubtle(View holder, ClickHandler clickHandler) {
		return new ScaleTouchListener(holder, clickHandler, false, false, n.b(), sSpringConfig, 0.9F);
	}

	private ScaleTouchListener(View view, ClickHandler clickHandler, boolean animateOnPress, boolean springOnRelease, n system, k springConfig, float pressedScale) {
		this.pressedScale = pressedScale;
		this.view = view;
		this.clickHandler = clickHandler;
		this.animateOnPress = animateOnPress;
		this.bounds = new Rect();
		this.pressRunnable = new TouchRunnable(this.view, this);
		this.springOnRelease = springOnRelease;
		j tmp = system.a().a(springConfig);
		// Two 0.01 tolerances on the spring before it starts at rest at scale 1.
		tmp.j = 0.01D;
		tmp.k_3 = 0.01D;
		this.spring = tmp.a(1.0D).b();
		// If the view is already attached, the attach callback will not fire, so register here.
		if (this.view.getWindowToken() != null) {
			this.spring.a(this);
		}

		this.view.addOnAttachStateChangeListener(new AttachStateListener(this));
		this.view.setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled;
		if (this.disabled) {
			handled = false;
		} else {
			int action = event.getAction() & 255;
			// With animateOnPress the press is delayed 150 ms, so a tap that starts a scroll can
			// be cancelled before any feedback.
			if(action == 0 && !this.pressRunnable.ran) {
				// A copy: the system recycles the event once it is dispatched.
				this.pressRunnable.event = MotionEvent.obtain(event);
				this.view.removeCallbacks(this.pressRunnable);
				if(this.animateOnPress) {
					this.view.postOnAnimationDelayed(this.pressRunnable, 150L);
				} else {
					this.pressRunnable.run();
				}
			}

			boolean dispatched;
			if(this.pressRunnable.ran) {
				handled = this.handleEvent(event);
				dispatched = true;
			} else {
				dispatched = false;
				// Touches are consumed while the delayed press is pending.
				handled = true;
			}

			if(action == 3) {
				this.view.removeCallbacks(this.pressRunnable);
				this.pressRunnable.ran = false;
			} else if(action == 1) {
				this.view.removeCallbacks(this.pressRunnable);
				this.pressRunnable.ran = false;
				// a quick tap ends before the delayed press ran, so replay it here
				if(!dispatched) {
					handled = this.handleEvent(event);
					this.released = true;
					this.animatePress();
				}
			}
		}

		return handled;
	}

	private boolean handleEvent(MotionEvent event) {
		boolean handled = true;
		this.view.getGlobalVisibleRect(this.bounds);
		boolean touchUp = this.bounds.contains((int)event.getRawX(), (int)event.getRawY());
		switch(event.getAction()) {
			case 0:
				this.released = false;
				this.releasePending = false;
				this.animatePress();
				break;
			case 1:
				if(touchUp) {
					if(this.springOnRelease) {
						this.releasePending = true;
						// Click fires at once only if the spring already sits exactly at the
						// pressed scale; otherwise it waits for the spring to settle in b().
						boolean springFinished = this.spring.d.a == (double) this.pressedScale;
						if(springFinished) {
							this.finishRelease();
						} else {
							this.animatePress();
						}
					} else {
						this.animateRelease();
						handled = this.clickHandler.handleClick();
					}
				} else {
					handled = false;
				}
				break;
			case 2:
				if(touchUp) {
					this.animatePress();
				} else {
					this.animateRelease();
					handled = false;
				}
				break;
			case 3:
				this.animateRelease();
				handled = false;
				break;
			default:
				handled = false;
		}

		return handled;
	}

	private void animatePress() {
		this.spring.b = true;
		this.spring.b((double)this.pressedScale);
	}

	private void animateRelease() {
		this.spring.b = false;
		this.spring.b(1.0D);
	}

	/**
	 * Clicks once, clears the pending flag so b() does not click again, then springs back.
	 */
	private void finishRelease() {
		this.clickHandler.handleClick();
		this.releasePending = false;
		this.animateRelease();
	}

	@Override
	public final void b(j source) {
		if(!this.released) {
			// Hardware layer from c() is dropped when the spring settles, unless the release
			// bounce is still due.
			this.view.setLayerType(0, null);
		}

		if(this.releasePending) {
			this.finishRelease();
		}

	}

	@Override
	public final void c(j source) {
		// Layer type 2 is a hardware layer, used while the view is scaling.
		this.view.setLayerType(2, null);
	}

	@Override
	public final void a(j source) {
		float scale = (float)source.d.a;
		this.view.setScaleX(scale);
		this.view.setScaleY(scale);
		// After a quick tap, the spring reverses to 1 as soon as it reaches the pressed scale,
		// showing a full press-and-release.
		if(this.released && (double)scale <= (double)this.pressedScale) {
			this.spring.b(1.0D);
			this.released = false;
		}

	}
}
