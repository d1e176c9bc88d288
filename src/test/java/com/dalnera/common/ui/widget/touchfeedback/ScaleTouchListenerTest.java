/*
 * Exercises ScaleTouchListener on a plain 200 by 100 view, with this test as the click handler: a
 * held press scales to 0.95, a release inside clicks once and scales back, a release outside does
 * not click, a tap with no time between down and up still clicks, and a delayed press still works
 * after its down event has been recycled.
 */
package com.dalnera.common.ui.widget.touchfeedback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleTouchListenerTest implements ClickHandler {
  private int clicks;

  @Override
  public boolean handleClick() {
    clicks++;
    return true;
  }

  private static void touch(View view, int action, float x, float y) {
    // Down time and event time are both the current uptime, which idleFor advances in simulated
    // time.
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // As the system does after each dispatch: the next event may reuse this one.
    event.recycle();
  }

  private static void idle(long millis) {
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void pressScalesReleaseOverClicksOnceOutsideNotAndQuickTapClicks() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = new View(activity);
    activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
    // Lets the activity lay the view out so that its visible rect has a size.
    idle(100);
    ScaleTouchListener.create(view, this);
    Rect rect = new Rect();
    view.getGlobalVisibleRect(rect);

    touch(view, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
    idle(1000);
    assertEquals(0.95f, view.getScaleX(), 1e-6);
    touch(view, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
    idle(2000);
    assertEquals(1, clicks);
    assertEquals(1f, view.getScaleX(), 0.01);

    touch(view, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
    idle(1000);
    // Released 50 px past the view's bottom-right corner: the press ends without a click, so the
    // count stays 1.
    touch(view, MotionEvent.ACTION_UP, rect.right + 50, rect.bottom + 50);
    idle(2000);
    assertEquals(1, clicks);

    touch(view, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
    // No idle between down and up, so the release comes before any delayed press could run, yet it
    // still counts as a click.
    touch(view, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
    idle(2000);
    assertEquals(2, clicks);
    assertEquals(1f, view.getScaleX(), 0.01);

    // The delayed press replays the down, not whatever event reused it meanwhile.
    touch(view, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
    // The move lands outside the view before the delay runs, yet the view still reaches 0.95, so
    // the press uses the down's own data.
    touch(view, MotionEvent.ACTION_MOVE, rect.right + 50, rect.bottom + 50);
    idle(1000);
    assertEquals(0.95f, view.getScaleX(), 1e-6);
  }
}
