// Stand-in for the camera library's camera; own code. A device cannot be
// had here: opening takes a moment like a real one, and a picture is a plain solid frame.
package com.facebook.optic;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.FutureTask;

public final class Camera {
    /** How long opening the stand-in device takes. */
    static final long OPEN_MILLIS = 100;
    private static Camera instance;

    /** The pending or last preview start. */
    public FutureTask<Void> previewStart;
    private PreviewTarget target;

    public static synchronized Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    void startPreview(PreviewTarget target) throws InterruptedException {
        Thread.sleep(OPEN_MILLIS);
        synchronized (this) {
            this.target = target;
            target.setShowing(true);
        }
    }

    public synchronized boolean isPreviewing() {
        return target != null;
    }

    public synchronized void release() {
        if (target != null) {
            target.setShowing(false);
            target = null;
        }
    }

    /** Takes a picture of the given size as JPEG bytes. */
    public synchronized byte[] takePicture(int width, int height) {
        if (target == null) {
            throw new IllegalStateException("The preview is not started");
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(CameraPreviewView.FRAME_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
