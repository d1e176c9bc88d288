/*
 * Drives the camera panel through the activity under Robolectric and checks what the user sees.
 * The action bar's camera button starts the preview and slides the panel in. The shoot button
 * captures one file per segment and hands the files to the layout chooser. Back stops a capture
 * and parks the panel below the screen with the camera released, and the shoot button's drawing
 * lands on known pixels. Each test starts its own activity with App.start and reads panel state
 * through public fields such as coverView, capturing and shootButton; the camera tests call
 * waitForPreview before pressing shoot.
 */
package com.dalnera.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.R;
import com.facebook.optic.Camera;
import com.dalnera.layout.camera.CameraPanel;
import com.dalnera.layout.chrome.LayoutChooserActionBar;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.ui.CameraShootButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoBoothTest {
    /**
     * Polls until the cover view over the preview is fully transparent, calling App.run(50)
     * between checks; the 100-round cap ends the wait on a preview that never fades, leaving the
     * assertions that follow to fail.
     */
    private static void waitForPreview(CameraPanel panel) {
        for (int i = 0; i < 100 && panel.coverView.getAlpha() > 0; i++) {
            App.run(50);
        }
    }

    @Test
    public void cameraButtonSlidesThePanelUpAndReusesAPendingStart() {
        LayoutActivity activity = App.start();
        CameraPanel panel = (CameraPanel) activity.findViewById(R.id.camera_panel);
        ((LayoutChooserActionBar) activity.findViewById(R.id.layout_chooser_action_bar)).cameraButton.performClick();
        // The preview-start task is taken right after the click and must not be done yet, so the
        // mode flip below happens while the start is still outstanding.
        FutureTask<Void> start = Camera.getInstance().previewStart;
        assertFalse(start.isDone());
        // While the start is pending, the cover sits at 0.85 alpha over the panel.
        assertEquals(0.85f, panel.coverView.getAlpha(), 0.01);
        // Leaving photo booth mode and coming straight back must keep the same pending task rather
        // than start the camera a second time, which assertSame checks.
        App.component(activity).getModeStore().setMode(LayoutMode.LAYOUT_CHOOSER_MODE, null);
        App.component(activity).getModeStore().setMode(LayoutMode.PHOTO_BOOTH_MODE, null);
        assertSame(start, Camera.getInstance().previewStart);
        waitForPreview(panel);
        // Once the cover has faded and a further 2000 has run, the preview is live, the cover
        // clear and the panel fully in at translation zero.
        App.run(2000);
        assertTrue(Camera.getInstance().isPreviewing());
        assertEquals(0f, panel.coverView.getAlpha(), 0.01);
        assertEquals(0f, panel.getTranslationY(), 0.5);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void shootTakesOneShotPerSegmentAndTheChooserUsesThem() {
        LayoutActivity activity = App.start();
        // This App instance records posted events in app.events once registered, and the loop
        // below scans them for MediaScannedEvent.
        App app = new App();
        App.component(activity).getEventBus().register(app);
        CameraPanel panel = (CameraPanel) activity.findViewById(R.id.camera_panel);
        App.setMode(activity, LayoutMode.PHOTO_BOOTH_MODE, null);
        waitForPreview(panel);
        panel.shootButton.performClick();
        // capturing is set at once on click; after 700 the shoot button has turned past 270.
        assertTrue(panel.capturing);
        App.run(700);
        assertTrue(panel.shootButton.rotation > 270);
        // After 3000 more the capture has finished and the mode has moved on to the chooser.
        App.run(3000);
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(activity));
        List<String> shots = new ArrayList<>();
        // Gathers every file path from all MediaScannedEvents, checking that each file was written
        // with content.
        for (Object event : app.events) {
            if (event instanceof MediaScannedEvent) {
                for (File file : ((MediaScannedEvent) event).files) {
                    assertTrue(file.length() > 0);
                    shots.add(file.getPath());
                }
            }
        }
        // Four shots in all, in the same order as the chrome state's selected paths, and the
        // chooser's first layout has four rects, one per shot.
        assertEquals(4, shots.size());
        assertEquals(shots, App.component(activity).getChromeState().selectedPaths);
        View chooser = activity.findViewById(R.id.layout_pager);
        assertEquals(4, ((com.dalnera.layout.layout.LayoutView) ((android.view.ViewGroup) chooser).getChildAt(0)).getLayout().rects.length);
    }

    @Test
    public void leavingCancelsTheCaptureAndBackReleasesTheCameraOffScreen() {
        LayoutActivity activity = App.start();
        CameraPanel panel = (CameraPanel) activity.findViewById(R.id.camera_panel);
        App.setMode(activity, LayoutMode.PHOTO_BOOTH_MODE, null);
        waitForPreview(panel);
        panel.shootButton.performClick();
        assertTrue(panel.capturing);
        // Back during a capture stops it at once: capturing clears and the button's rotation snaps
        // back to 270.
        activity.onBackPressed();
        assertFalse(panel.capturing);
        assertEquals(270f, panel.shootButton.rotation, 0.01);
        // After the transition settles, the panel is invisible and translated down by its own
        // height, so it sits below the screen, and the preview has stopped.
        App.run(3000);
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(activity));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(panel.getHeight(), panel.getTranslationY(), 0.5);
        assertFalse(Camera.getInstance().isPreviewing());
    }

    @Test
    public void shootButtonDrawsPillRingSegmentsAndFlower() {
        LayoutActivity activity = App.start();
        // A standalone button laid out at 100 by 112 with 2 of 4 segments set is drawn into a
        // bitmap of the same size, so single pixels can be checked.
        CameraShootButton button = new CameraShootButton(activity);
        button.layout(0, 0, 100, 112);
        button.setSegments(2, 4);
        Bitmap bitmap = Bitmap.createBitmap(100, 112, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        int blue = activity.getResources().getColor(R.color.highlight_blue);
        // Pill on top; the ring's centre is (56, 62), radius 48; the inner circle's radius is 42.
        assertEquals(0xffffffff, bitmap.getPixel(50, 2));
        // (90,28) and (22,96) both lie 34 across and 34 up or down from the centre, about 48 out,
        // so they are on the ring; the upper-right one is blue and the lower-left one white.
        // (56,92) and (56,42) are 30 and 20 from the centre, inside the inner circle.
        assertEquals(blue, bitmap.getPixel(90, 28));
        assertEquals(0xffffffff, bitmap.getPixel(22, 96));
        assertEquals(blue, bitmap.getPixel(56, 92));
        assertEquals(0xffffffff, bitmap.getPixel(56, 42));
        // The bottom-left corner lies outside both pill and ring and stays fully transparent.
        assertEquals(0, bitmap.getPixel(2, 110));
    }
}
