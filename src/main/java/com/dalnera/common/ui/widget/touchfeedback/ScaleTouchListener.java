/*
 * Gives a view press feedback by springing its scale toward a pressed value and back to 1.0, and
 * calls the click handler on an UP inside the view. onTouch can defer the press by 150 ms through
 * TouchRunnable, which replays a copied DOWN into onTouch. Later events reach handleEvent only
 * after that replay, except an UP that arrives first. Spring callbacks apply the scale, switch a
 * hardware layer, and deliver a click that waited for the spring to settle.
 */
package com.dalnera.common.ui.widget.touchfeedback;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.spring.Spring;
import com.facebook.spring.SpringConfig;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringSystem;

public final class ScaleTouchListener implements View.OnTouchListener, SpringListener {
	final Spring spring;
	public boolean animateOnPress;
	public boolean disabled;
	private static final SpringConfig sSpringConfig = SpringConfig.defaults();
	private final ClickHandler clickHandler;
	private final Rect bounds;
	private final View view;
	private float pressedScale;
	private final TouchRunnable pressRunnable;
	private boolean springOnRelease;
	/**
	 * Set for an UP that came before the deferred press ran; onUpdate then reverses the spring
	 * once it reaches the pressed scale.
	 */
	private boolean released;
	/**
	 * A click is owed; finishRelease fires it once, either at once or from onRest.
	 */
	private boolean releasePending;

	/**
	 * Delayed press, click after the spring settles, scale 0.95. The subtle variant presses at
	 * once, clicks on UP and uses scale 0.9.
	 */
	public static ScaleTouchListener create(View holder, ClickHandler clickHandler) {
		return new ScaleTouchListener(holder, clickHandler, true, true, SpringSystem.create(), sSpringConfig, 0.95F);
	}

	public static ScaleTouchListener createSubtle(View holder, ClickHandler clickHandler) {
		return new ScaleTouchListener(holder, clickHandler, false, false, SpringSystem.create(), sSpringConfig, 0.9F);
	}

	private ScaleTouchListener(View view, ClickHandler clickHandler, boolean animateOnPress, boolean springOnRelease, SpringSystem system, SpringConfig springConfig, float pressedScale) {
		this.pressedScale = pressedScale;
		this.view = view;
		this.clickHandler = clickHandler;
		this.animateOnPress = animateOnPress;
		this.bounds = new Rect();
		this.pressRunnable = new TouchRunnable(this.view, this);
		this.springOnRelease = springOnRelease;
		Spring tmp = system.createSpring().setConfig(springConfig);
		tmp.restSpeed = 0.01D;
		tmp.restDistance = 0.01D;
		this.spring = tmp.setValue(1.0D).stop();
		// Attach events only arrive later, so a view already in a window registers here.
		if (this.view.getWindowToken() != null) {
			this.spring.addListener(this);
		}

		this.view.addOnAttachStateChangeListener(new AttachStateListener(this));
		this.view.setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled;
		if (this.disabled) {
			// Returning false lets the view handle the touch itself.
			handled = false;
		} else {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			if(action == MotionEvent.ACTION_DOWN && !this.pressRunnable.ran) {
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
			// Before the deferred DOWN is replayed, events are consumed but not handled, which
			// keeps this listener in the gesture.
			if(this.pressRunnable.ran) {
				handled = this.handleEvent(event);
				dispatched = true;
			} else {
				dispatched = false;
				handled = true;
			}

			if(action == MotionEvent.ACTION_CANCEL) {
				this.view.removeCallbacks(this.pressRunnable);
				this.pressRunnable.ran = false;
			} else if(action == MotionEvent.ACTION_UP) {
				this.view.removeCallbacks(this.pressRunnable);
				this.pressRunnable.ran = false;
				// a quick tap ends before the delayed press ran, so replay it here
				if(!dispatched) {
					handled = this.handleEvent(event);
					// No press was animated yet, so this shrinks the view, and released makes
					// onUpdate turn it back to 1.0 at the pressed scale.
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
		// True whenever the raw screen point lies inside the view's visible rectangle, whatever
		// the action.
		boolean touchUp = this.bounds.contains((int)event.getRawX(), (int)event.getRawY());
		// The action is unmasked here, so multi-pointer actions carrying a pointer index fall to
		// default.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.released = false;
				this.releasePending = false;
				this.animatePress();
				break;
			case MotionEvent.ACTION_UP:
				if(touchUp) {
					if(this.springOnRelease) {
						this.releasePending = true;
						// Click fires at once only if the spring already sits exactly at the
						// pressed scale; otherwise it waits for the spring to settle in onRest().
						boolean springFinished = this.spring.state.value == this.pressedScale;
						if(springFinished) {
							this.finishRelease();
						} else {
							this.animatePress();
						}
					} else {
						// The subtle variant springs back and clicks at once, returning the
						// handler's result.
						this.animateRelease();
						handled = this.clickHandler.handleClick();
					}
				} else {
					handled = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchUp) {
					this.animatePress();
				} else {
					this.animateRelease();
					handled = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.animateRelease();
				handled = false;
				break;
			default:
				handled = false;
		}

		return handled;
	}

	/**
	 * Clamping stops the spring at the pressed scale, while release allows overshoot and so
	 * bounces past 1.0.
	 */
	private void animatePress() {
		this.spring.clampOvershoot = true;
		this.spring.animateTo(this.pressedScale);
	}

	private void animateRelease() {
		this.spring.clampOvershoot = false;
		this.spring.animateTo(1.0D);
	}

	/**
	 * Clicks once, clears the pending flag so onRest() does not click again, then springs back.
	 */
	private void finishRelease() {
		this.clickHandler.handleClick();
		this.releasePending = false;
		this.animateRelease();
	}

	@Override
	public final void onRest(Spring source) {
		if(!this.released) {
			// Hardware layer from onStart() is dropped when the spring settles, unless the release
			// bounce is still due.
			this.view.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		if(this.releasePending) {
			this.finishRelease();
		}

	}

	@Override
	public final void onStart(Spring source) {
		// A hardware layer while the view is scaling.
		this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public final void onUpdate(Spring source) {
		float scale = (float)source.state.value;
		this.view.setScaleX(scale);
		this.view.setScaleY(scale);
		// Turns a replayed quick tap around at the bottom, once.
		if(this.released && scale <= this.pressedScale) {
			this.spring.animateTo(1.0D);
			this.released = false;
		}

	}
}
