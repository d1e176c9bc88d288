package com.dalnera.common.rating;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the later button: resets the counter and dismisses the dialog.
 */
public final class LaterClickListener implements View.OnClickListener {

    final RatingPrompt owner;
    final Dialog dialog;

    public LaterClickListener(final RatingPrompt owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Zeroing the count restarts the launch count the prompt is based on.
        this.owner.useCount = 0;

        this.owner.save();

        this.dialog.dismiss();

    }
}
