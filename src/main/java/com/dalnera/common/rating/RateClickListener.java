package com.dalnera.common.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener for the rate button: opens the store page and dismisses the dialog.
 */
public final class RateClickListener implements View.OnClickListener {

    final RatingPrompt owner;
    final Dialog dialog;

    public RateClickListener(final RatingPrompt owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The store link uses this app's package name as the id.
        final Uri marketUri = Uri.parse(String.format("market://details?id=%s", owner.context.getPackageName()));
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        try {
            owner.context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device; the prompt is still closed for good.
        }

        // The prompt is saved as rated before the dialog closes.
        this.owner.rated = true;

        this.owner.save();

        this.dialog.dismiss();
    }
}
