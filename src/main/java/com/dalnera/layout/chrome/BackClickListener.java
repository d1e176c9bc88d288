/*
 * Calls onBackPressed on the activity given at construction, so the button and the hardware key
 * share one handling path.
 */
package com.dalnera.layout.chrome;

import android.app.Activity;
import android.view.View;

/**
 * Does what the back key does.
 */
final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
