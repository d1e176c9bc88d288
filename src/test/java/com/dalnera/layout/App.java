package com.dalnera.layout;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.dalnera.common.image.decode.TestImages;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.ModeChangedEvent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** Starts the app as its host does, drives it, and records what its bus carries. */
public final class App {
    /**
     * Register one instance on the bus; it keeps every event, and each mode change also lands in
     * modes.
     */
    public final List<Object> events = new ArrayList<>();
    public final List<LayoutMode> modes = new ArrayList<>();

    /**
     * Otto delivers events to handlers of their supertypes, so an Object handler receives
     * everything posted.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
        if (event instanceof ModeChangedEvent) {
            modes.add((LayoutMode) ((ModeChangedEvent<?>) event).current);
        }
    }

    public static LayoutActivity start() {
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        // Three seconds let the startup transitions settle before the test acts.
        run(3000);
        // The permission request is not what a test looks for.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    public static LayoutComponent component(LayoutActivity activity) {
        return LayoutComponent.from(activity);
    }

    public static LayoutMode mode(LayoutActivity activity) {
        return component(activity).getModeStore().current;
    }

    public static void setMode(LayoutActivity activity, LayoutMode mode, Object payload) {
        component(activity).getModeStore().setMode(mode, payload);
        // Two seconds cover the transition into the new mode.
        run(2000);
    }

    /** Lets simulated time pass on the main thread and real time on the background threads. */
    public static void run(long millis) {
        // Simulated time moves in 50 ms slices with 2 ms of real sleep after each: run(3000) is 60
        // slices and at least 120 ms of real sleep.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes a photo under DCIM or Pictures with the given age order. */
    public static File photo(String dir, String folder, String name, long modified) throws IOException {
        File file = TestImages.write(new File(new File(Environment.getExternalStoragePublicDirectory(dir), folder), name),
            TestImages.jpeg(40, 30, false));
        // The modification time sets the photos' age order; the result is not checked.
        file.setLastModified(modified);
        return file;
    }

    /** Writes a photo of one solid colour under DCIM or Pictures with the given age order. */
    public static File photo(String dir, String folder, String name, long modified, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(dir), folder), name);
        file.getParentFile().mkdirs();
        // Written directly with ImageIO so the whole image is one colour.
        ImageIO.write(image, "jpeg", file);
        file.setLastModified(modified);
        return file;
    }

    /** The colour that view draws at (x, y), each channel cut to its top two bits, as JPEG keeps colours only about. */
    public static int colourAt(View view, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Drops alpha and keeps the top two bits of each channel: 0xff0000 and a JPEG's 0xfd0302
        // both become 0xc00000.
        return bitmap.getPixel((int) x, (int) y) & 0xc0c0c0;
    }

    /** A tap: down and up at one point of view. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // No time passes between down and up.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Unlike ScaleTouchListenerTest, the event is not recycled.
        view.dispatchTouchEvent(event);
    }

    /** Drags across view from (x0, y0) to (x1, y1) in steps, then lets go. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten moves 16 ms apart in simulated time: from 100 to 300, the fifth lands at 200.
        for (int i = 1; i <= 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }
}
