package com.dalnera.layout.transition;

import android.util.Log;

import java.util.Map;

/**
 * Writes the app's analytics events to the log.
 */
public final class Analytics {
    public void logEvent(final String name, final Map<String, Object> data) {
        // With null data only the name is logged. Otherwise the map's toString follows the name.
        Log.i("Analytics", data == null ? name : name + " " + data);
    }
}
