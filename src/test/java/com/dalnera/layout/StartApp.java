/*
 * Launches LayoutActivity as the app would start, runs the main looper, then draws the whole
 * window into a PNG, prints the mode reached and requires it to be the layout chooser.
 */
package com.dalnera.layout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnera.layout.transition.LayoutMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: builds LayoutActivity, lets it run, saves target/start.png and
 * prints the mode it reached. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws IOException {
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        // 100 idles of 100 ms give ten seconds of simulated time for startup work and animations
        // to finish before the mode is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        LayoutMode mode = LayoutComponent.from(activity).getModeStore().current;
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the full window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Mode reached: " + mode + "; window saved to " + png.getPath());
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, mode);
        assertTrue(png.length() > 0);
    }
}
