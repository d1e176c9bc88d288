/*
 * Saves and loads one user layout's cell rects under a single SharedPreferences key, as text. Each
 * rect becomes four floats separated by spaces and ended by a semicolon. load parses that text
 * back into a UserLayout.
 */
package com.dalnera.layout.layout;

import android.content.SharedPreferences;
import android.graphics.RectF;

import com.dalnera.layout.LayoutApplication;

/**
 * Keeps the one user layout in SharedPreferences, as "left top right bottom" per cell.
 */
public final class UserLayoutStore {
    private static final String KEY = "user_layout";

    private UserLayoutStore() {
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return LayoutApplication.getInstance().getSharedPreferences("user_layouts", 0);
    }

    public static void save(final UserLayout layout) {
        final StringBuilder text = new StringBuilder();
        for (RectF rect : layout.rects) {
            // A left half-width cell appends "0.0 0.0 0.5 1.0;".
            text.append(rect.left).append(' ').append(rect.top).append(' ')
                .append(rect.right).append(' ').append(rect.bottom).append(';');
        }
        // apply writes asynchronously. Each save replaces any earlier layout under the same key.
        prefs().edit().putString(KEY, text.toString()).apply();
    }

    public static boolean hasUserLayout() {
        return prefs().contains(KEY);
    }

    /** The saved layout, or null when there is none. */
    public static UserLayout load() {
        final String text = prefs().getString(KEY, null);
        if (text == null) {
            return null;
        }
        // split drops the trailing empty string after the last semicolon, so each cell string
        // yields one rect.
        final String[] cells = text.split(";");
        final RectF[] rects = new RectF[cells.length];
        for (int i = 0; i < cells.length; i++) {
            final String[] v = cells[i].split(" ");
            rects[i] = new RectF(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
                Float.parseFloat(v[2]), Float.parseFloat(v[3]));
        }
        // UserLayout's constructor does not use its layout argument, so null is passed.
        return new UserLayout(null, rects);
    }
}
