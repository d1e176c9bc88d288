/*
 * Stores itself statically for code with no Context, such as LayoutPrefs, and makes the image
 * loader once at start.
 */
package com.dalnera.layout;

import android.app.Application;

import com.dalnera.common.image.decode.ImageLoader;

/**
 * The app: makes the shared image loader.
 */
public final class LayoutApplication extends Application {
    private static LayoutApplication instance;

    public static LayoutApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new ImageLoader(this, "images");
    }
}
