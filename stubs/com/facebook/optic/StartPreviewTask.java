// Stand-in for the camera library's preview start task; own code.
package com.facebook.optic;

import java.util.concurrent.Callable;

public final class StartPreviewTask implements Callable<Void> {
    private final Camera camera;
    private final PreviewTarget target;

    public StartPreviewTask(Camera camera, PreviewTarget target) {
        this.camera = camera;
        this.target = target;
    }

    @Override
    public Void call() throws Exception {
        camera.startPreview(target);
        return null;
    }
}
