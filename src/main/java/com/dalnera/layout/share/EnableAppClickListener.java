/*
 * A dialog button handler that opens the system app-details settings screen for one package.
 */
package com.dalnera.layout.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the settings page of a disabled app, where it can be enabled.
 */
final class EnableAppClickListener implements DialogInterface.OnClickListener {
    private final String packageName;
    private final Context context;

    EnableAppClickListener(final String packageName, final Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // For packageName org.sample.app the data URI is package:org.sample.app. The context must
        // be able to start activities, as an Activity can.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + packageName)));
    }
}
