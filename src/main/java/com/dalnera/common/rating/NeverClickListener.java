package com.dalnera.common.rating;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the never button: disables the prompt and dismisses the dialog.
 */
public final class NeverClickListener implements View.OnClickListener {

    final RatingPrompt owner;
    final Dialog dialog;

    public NeverClickListener(final RatingPrompt owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Persisted so the choice outlasts this session.
        this.owner.declined = true;

        this.owner.save();

        this.dialog.dismiss();
    }
}
