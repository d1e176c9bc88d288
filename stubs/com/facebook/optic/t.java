// Stand-in for the camera library's preview start task (obfuscated name kept); own code.
package com.facebook.optic;

import java.util.concurrent.Callable;

public final class t implements Callable<Void> {
    private final v camera;
    private final ak target;

    public t(v camera, ak target) {
        this.camera = camera;
        this.target = target;
    }

    @Override
    public Void call() throws Exception {
        camera.startPreview(target);
        return null;
    }
}
