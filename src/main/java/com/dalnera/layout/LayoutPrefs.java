/*
 * Reads and writes two settings in a private preferences file through the static application
 * instance, so it works only after LayoutApplication.onCreate has run.
 */
package com.dalnera.layout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public final class LayoutPrefs {
    private LayoutPrefs() {
    }

    private static SharedPreferences prefs() {
        return LayoutApplication.getInstance().getSharedPreferences("layout", Context.MODE_PRIVATE);
    }

    public static String getLastSavedPhotoPath() {
        // null until a photo path was saved.
        return prefs().getString("last_saved_photo_path", null);
    }

    public static void setLastSavedPhotoPath(final String path) {
        prefs().edit().putString("last_saved_photo_path", path).apply();
    }

    public static boolean isNuxCompleted() {
        return prefs().getBoolean("nux_completed", false);
    }

    public static void setNuxCompleted() {
        // apply() updates memory at once and writes the file in the background.
        prefs().edit().putBoolean("nux_completed", true).apply();
    }
}
