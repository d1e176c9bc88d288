/*
 * Wraps an AlertDialog.Builder for a dialog with a message and one positive button: each setter
 * forwards to the wrapped builder and returns this so calls chain, and create returns the dialog
 * that builder makes.
 */
package com.dalnera.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a message dialog with one button.
 */
public final class DialogBuilder {
    public final Context context;
    private final AlertDialog.Builder builder;

    public DialogBuilder(final Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setMessage(final CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(final int text, final DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog create() {
        return builder.create();
    }
}
