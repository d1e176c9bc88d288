/*
 * Runs the photo booth's timed burst. A tap reaches startCapture through ShootClickListener, which
 * starts the ring animation and posts the shared ShotRunnable. Each run of that runnable calls
 * takeShot, which reposts it until there is one shot per ring segment. The last shot writes every
 * shot under the public DCIM folder, posts the files in a MediaScannedEvent and switches the mode
 * store to the chooser. The capturing flag and the shots list are the state these steps share, and
 * cancelCapture stops the pending posts and empties both.
 */
package com.dalnera.layout.camera;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.R;
import com.facebook.optic.Camera;
import com.facebook.optic.CameraPreviewView;
import com.dalnera.common.errorreporting.ErrorLogger;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.MediaScannedEvent;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.ui.CameraShootButton;
import com.dalnera.layout.ui.ShootAnimationRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo booth: the camera preview under a cover, and the shoot button. A tap on the button
 * takes one shot per segment of its ring, then selects the shots and goes back to the chooser.
 */
public final class CameraPanel extends FrameLayout {
    /** Time between two shots. */
    static final long SHOT_INTERVAL = 500;

    public final CameraPreviewView previewView;
    public final View coverView;
    public final CameraShootButton shootButton;
    /**
     * Stays true for the whole burst, so a second tap during it does nothing.
     */
    public boolean capturing;
    final List<byte[]> shots = new ArrayList<>();
    /**
     * There is one instance, so removeCallbacks in cancelCapture finds the very runnable that was
     * posted.
     */
    final Runnable shotRunnable = new ShotRunnable(this);
    private final LayoutComponent component;

    public CameraPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        component = LayoutComponent.from(this);
        setBackgroundColor(0xff000000);
        previewView = new CameraPreviewView(context);
        // Children stack in the order they are added: the preview at the bottom, the black cover
        // over it until the preview start callback fades it out, and the button on top.
        addView(previewView);
        coverView = new View(context);
        coverView.setBackgroundColor(0xff000000);
        addView(coverView);
        shootButton = new CameraShootButton(context);
        shootButton.setOnClickListener(new ShootClickListener(this));
        final int size = getResources().getDimensionPixelSize(R.dimen.camera_shoot_button_size);
        final LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the button off the bottom edge by a quarter of its own size, e.g. 20 px for an 80
        // px button.
        params.bottomMargin = size / 4;
        addView(shootButton, params);
        setVisibility(INVISIBLE);
    }

    /** Readies the panel for a new session: no capture, empty segments. */
    public void prepare() {
        cancelCapture();
    }

    void startCapture() {
        // No burst starts while one is already running or while the camera is not previewing.
        if (capturing || !Camera.getInstance().isPreviewing()) {
            return;
        }
        capturing = true;
        shots.clear();
        shootButton.pressStartTime = SystemClock.uptimeMillis();
        // Shot k fires k intervals after the tap, so the last one lands at SEGMENTS times 500 ms,
        // exactly when this press duration ends.
        shootButton.pressDuration = SHOT_INTERVAL * ShootAnimationRunnable.SEGMENTS;
        shootButton.post(shootButton.updateRunnable);
        postDelayed(shotRunnable, SHOT_INTERVAL);
    }

    /** Takes one shot; after the last, saves and selects them and goes back to the chooser. */
    void takeShot() {
        // Math.max keeps both sizes at least 1 when the preview has not been laid out yet and
        // reports 0.
        shots.add(Camera.getInstance().takePicture(Math.max(1, previewView.getWidth()), Math.max(1, previewView.getHeight())));
        if (shots.size() < ShootAnimationRunnable.SEGMENTS) {
            postDelayed(shotRunnable, SHOT_INTERVAL);
            return;
        }
        capturing = false;
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Layout");
        dir.mkdirs();
        final List<File> files = new ArrayList<>();
        final long time = System.currentTimeMillis();
        for (int i = 0; i < shots.size(); i++) {
            final File file = new File(dir, "booth_" + time + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(shots.get(i));
                // Each file's time is the burst time plus its index, so the shots keep their order
                // when sorted by modification date.
                file.setLastModified(time + i);
                files.add(file);
            } catch (IOException e) {
                // A failed write is reported and that file is left out, so the event may carry
                // fewer files than there were shots.
                ErrorLogger.report("photo_booth_save", e);
            }
        }
        // Drops the picture bytes before the next burst.
        shots.clear();
        component.getEventBus().post(new MediaScannedEvent(files));
        component.getModeStore().setMode(LayoutMode.LAYOUT_CHOOSER_MODE, null);
    }

    public void cancelCapture() {
        capturing = false;
        shots.clear();
        removeCallbacks(shotRunnable);
        shootButton.removeCallbacks(shootButton.updateRunnable);
        shootButton.rotation = 270;
        // Empties the ring back to the state a new burst starts from.
        shootButton.setSegments(0, ShootAnimationRunnable.SEGMENTS);
    }

    /**
     * Acts on the shared camera instance, not on this panel's views.
     */
    public static void releaseCamera() {
        Camera.getInstance().release();
    }
}
