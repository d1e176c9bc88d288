// Stand-in for the camera library's camera (obfuscated names kept); own code. A device cannot be
// had here: opening takes a moment like a real one, and a picture is a plain solid frame.
package com.facebook.optic;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.FutureTask;

public final class v {
    /** How long opening the stand-in device takes. */
    static final long OPEN_MILLIS = 100;
    private static v instance;

    /** The pending or last preview start. */
    public FutureTask<Void> o;
    private ak target;

    public static synchronized v a() {
        if (instance == null) {
            instance = new v();
        }
        return instance;
    }

    void startPreview(ak target) throws InterruptedException {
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
