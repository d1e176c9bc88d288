/*
 * Starts LayoutActivity from cold twice. The first start, with nothing saved, plays the intro and
 * moves into the chooser, leaving the logo at rest in the header and the intro view gone; the
 * second goes to the chooser with the logo hidden, its first bus event carrying a NuxStateEvent
 * payload. The second test shows that a short logo press scales it without a mode change, while a
 * press held for a second switches to the intro, which again ends in the chooser.
 */
package com.dalnera.layout;

import static com.dalnera.layout.App.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.R;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.ui.LogoView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstRunPlaysTheIntroAndLaterRunsGoStraightThroughWithTheLogoHidden() {
        // Registering after create but before start lets the App recorder see the intro's first
        // mode change.
        ActivityController<LayoutActivity> first = Robolectric.buildActivity(LayoutActivity.class).create();
        App app = new App();
        App.component(first.get()).getEventBus().register(app);
        first.start().resume().visible();
        run(3000);
        assertEquals(Arrays.asList(LayoutMode.NUX_MODE, LayoutMode.LAYOUT_CHOOSER_MODE), app.modes);
        // The spring after the intro ends with the logo in the header at full size.
        View logo = first.get().findViewById(R.id.icon_square);
        assertEquals(0f, logo.getTranslationY(), 0.01);
        assertEquals(1f, logo.getScaleX(), 0.01);
        assertEquals(1f, logo.getAlpha(), 0.01);
        // Completing the intro is stored, and the second start reads it.
        assertTrue(LayoutPrefs.isNuxCompleted());
        assertEquals(View.GONE, first.get().findViewById(R.id.nux_view).getVisibility());
        // The first activity is fully taken down before the second one is built.
        first.pause().stop().destroy();

        ActivityController<LayoutActivity> later = Robolectric.buildActivity(LayoutActivity.class).create();
        App again = new App();
        App.component(later.get()).getEventBus().register(again);
        later.start().resume().visible();
        run(3000);
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(later.get()));
        assertTrue(again.events.get(0).toString(), again.events.get(0) instanceof com.dalnera.layout.transition.ModeChangedEvent);
        assertTrue(((com.dalnera.layout.transition.ModeChangedEvent<?>) again.events.get(0)).payload instanceof NuxStateEvent);
        assertEquals(0f, later.get().findViewById(R.id.icon_square).getAlpha(), 0.01);
    }

    @Test
    public void logoPressScalesAndLongPressGoesBackToTheIntro() {
        LayoutActivity activity = App.start();
        App app = new App();
        App.component(activity).getEventBus().register(app);
        LogoView logo = (LogoView) activity.findViewById(R.id.icon_square);

        App.touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        // One 50 ms slice is enough for the pressed scale of 0.85.
        run(50);
        assertEquals(0.85f, logo.getScaleX(), 0.01);
        App.touch(logo, MotionEvent.ACTION_UP, 10, 10);
        run(1500);
        assertEquals(1f, logo.getScaleX(), 0.01);
        // A short press changes no mode, so the bus records none.
        assertTrue(app.modes.isEmpty());

        App.touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        // Held for a second, the press switches to the intro before the finger is lifted.
        run(1000);
        assertEquals(LayoutMode.NUX_MODE, app.modes.get(0));
        App.touch(logo, MotionEvent.ACTION_UP, 10, 10);
        run(3000);
        // The intro plays again and ends in the chooser.
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(activity));
    }
}
