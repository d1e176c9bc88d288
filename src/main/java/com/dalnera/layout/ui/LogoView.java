/*
 * Image view for the logo that reacts to touches, bus events and two kinds of animation. Touches
 * pass through a GestureDetector: a down press drives a spring that shrinks the logo slightly and
 * release springs it back. A long press animates it to a shrunken header position and posts
 * NuxModeEvent. While attached it subscribes to alpha, offset and mode-change events, and entering
 * NUX mode resets it and then hides it or fades it in. The returnAnimating and nuxAnimating flags,
 * cleared by the listener classes, keep spring scaling off while other animations own the scale.
 */
package com.dalnera.layout.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.spring.Spring;
import com.facebook.spring.SpringConfig;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringMath;
import com.facebook.spring.SpringSystem;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.LogoAlphaEvent;
import com.dalnera.layout.NuxModeEvent;
import com.dalnera.layout.NuxStateEvent;
import com.dalnera.layout.OffsetEvent;
import com.dalnera.layout.StoragePermissionGrantedEvent;
import com.dalnera.layout.chrome.ChromeState;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeChangedEvent;
import com.dalnera.layout.transition.ModeStore;
import com.squareup.otto.Subscribe;

/**
 * The layout logo shown during the NUX.
 */
public class LogoView extends ImageView
    implements GestureDetector.OnGestureListener, SpringListener {

    private final GestureDetector gestureDetector;
    private final Drawable logoDrawable;
    private final ModeStore<LayoutMode> modeState;
    private final ChromeState chromeState;
    private final Spring spring;
    private final float drawableSpacing;
    private final float shrunkWidth;
    private final float expandedWidth;
    /**
     * Cleared by LogoSpringListener when its spring rests; while true, entry into NUX mode and
     * press scaling are ignored.
     */
    public boolean nuxAnimating;
    /**
     * Last offset computed from an OffsetEvent, restored when NUX mode begins.
     */
    private float translationYOffset;

    /**
     * True from the start of animateToHeader until LogoAnimatorListener sees the animation end; it
     * blocks repeat calls and press scaling.
     */
    boolean returnAnimating;
    final LayoutEventBus bus;

    public LogoView(final Context context) {
        this(context, null);
    }

    public LogoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoView(
            final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final LayoutComponent component = LayoutComponent.from(this);
        final Resources res = getResources();
        // 32, 100 and 124 dp converted to pixels for the current display density; at density 2
        // they become 64, 200 and 248 px.
        this.drawableSpacing =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 32,
                        res.getDisplayMetrics());
        this.shrunkWidth =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 100,
                        res.getDisplayMetrics());
        this.expandedWidth =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 124,
                        res.getDisplayMetrics());
        logoDrawable = getResources().getDrawable(R.drawable.nux_logo);

        this.bus = component.getEventBus();
        this.chromeState = component.getChromeState();
        this.modeState = component.getModeStore();
        this.gestureDetector =
                new GestureDetector(context, this);
        // Spring used for the press feedback; its updates arrive in onUpdate() and scale the logo.
        spring = SpringSystem.create().createSpring()
                .setConfig(SpringConfig.of(50, 8))
                .addListener(this);

    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The release runs before the chrome check, so the pressed spring returns to rest even
        // when chrome is active.
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL
                || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Overshoot clamping is off on release and on in onDown before the target changes.
            spring.clampOvershoot = false;
            spring.animateTo(0);
        }

        // Any active chrome keeps the event from the gesture detector, so no press or long press
        // starts.
        if (chromeState.getActiveCount() > 0) {
            return false;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Subscribe
    public void onEvent(final LogoAlphaEvent event) {
        setAlpha(event.alpha);
    }

    @Subscribe
    public void onEvent(final OffsetEvent offsetEvent) {
        // Example: dx 1080 and a 200px-tall view give an offset of 440.
        translationYOffset =
                (offsetEvent.dx - getHeight()) / 2.0f;
        setTranslationY(translationYOffset);
    }

    @Subscribe
    public void onEvent(final ModeChangedEvent<LayoutMode> cm) {
        // Only entry into NUX mode matters, and only while the NUX spring animation is not
        // running.
        if (cm.current != LayoutMode.NUX_MODE || nuxAnimating) {
            return;
        }

        // Resets press scaling and position and stops any running view animation before choosing
        // how to show the logo.
        spring.setValue(0);
        setTranslationY(translationYOffset);

        animate().cancel();

        // A NuxStateEvent payload skips the intro: the logo stays hidden and the permission event
        // is posted at once. Otherwise the logo fades in to its natural position and scale over
        // 800 ms.
        if (cm.payload instanceof NuxStateEvent) {
            setAlpha(0f);
            this.bus.post(new StoragePermissionGrantedEvent());
        } else {
            animate()
                .alpha(1)
                .translationY(0)
                .scaleX(1).scaleY(1).setDuration(800)
                .setListener(new LogoIntroAnimatorListener(this))
                .start();
        }
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        if (!canInteract()) {
            return false;
        }
        spring.clampOvershoot = true;
        spring.animateTo(1);
        // Returning true for the down event keeps the rest of the gesture coming to this view,
        // which the long press needs.
        return true;
    }

    @Override public void onShowPress(final MotionEvent e) { }
    @Override public boolean onSingleTapUp(final MotionEvent e) { return false; }
    @Override public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) { return false; }
    @Override public void onLongPress(final MotionEvent e) {
        if (!canInteract()) {
            return;
        }
        // Moves and shrinks the logo into the header, then posts NuxModeEvent at once without
        // waiting for the animation.
        animateToHeader(800);
        bus.post(new NuxModeEvent());
    }

    private boolean canInteract() {
        // Touches act only when no chrome is active and the current mode is the layout chooser.
        return chromeState.getActiveCount() == 0
            && modeState.current == LayoutMode.LAYOUT_CHOOSER_MODE;
    }

    @Override public boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) { return false; }

    public final void centerLogo() {
        final float y =
                (((View) getParent()).getHeight() / 2.0f) -
                (getHeight() / 2.0f);
        // Scale that makes the logo expandedWidth wide; for example, 248px over a 200px view gives
        // 1.24. The parent must be a View that has already been laid out.
        final float scaleValue = expandedWidth / getWidth();
        setTranslationY(y);
        setScaleX(scaleValue);
        setScaleY(scaleValue);
    }

    public final float getShrunkScale() {
        // For example, 200px of shrunk width over a 200px view gives a scale of 1.0.
        return shrunkWidth / getWidth();
    }

    public final float getCenteredY() {

        final View parent =
            (View) getParent();

        final float height =
            getHeight() +
            drawableSpacing +
            logoDrawable.getIntrinsicHeight();

        // Centres a block made of the logo, the spacing and the drawable's intrinsic height, and
        // returns the block's top. For example, parent 1600, view 200, spacing 64 and drawable 100
        // give a 364px block and a result of 618.
        return (parent.getHeight() / 2.0f) - (height / 2.0f);
    }

    public final void animateToHeader(final long duration) {
        // The flag is set before the animation starts and cleared only by LogoAnimatorListener at
        // its end, so overlapping calls are dropped.
        if (returnAnimating) {
            return;
        }

        final float y = getCenteredY();
        final float scaleValue = getShrunkScale();

        returnAnimating = true;
        animate()
            .translationY(y)
            .setDuration(duration)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .setListener(new LogoAnimatorListener(this))
            .start();
    }

    @Override
    public final void onUpdate(final Spring spring) {
        // Maps the spring's 0..1 range onto a scale going from 1 down to 0.85, so a full press
        // shrinks the logo. Scaling is skipped while either flag shows another animation owns the
        // scale.
        if (!returnAnimating && !nuxAnimating) {
            final float scale = (float) SpringMath.map(
                    spring.state.value, 0, 1, 1, .85);
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    @Override
    public final void onRest(final Spring spring) { }
    @Override
    public final void onStart(final Spring spring) { }

}
