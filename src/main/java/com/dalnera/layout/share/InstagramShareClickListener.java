/*
 * Click handler for the panel's Instagram button: posts an InstagramShareEvent on the panel's bus,
 * then logs a "shared_instagram" analytics event with no parameters.
 */
package com.dalnera.layout.share;

import android.view.View;

import com.dalnera.layout.InstagramShareEvent;

final class InstagramShareClickListener implements View.OnClickListener {

    final ShareToolsPanel panel;

    InstagramShareClickListener(final ShareToolsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(final View v) {
        panel.bus.post(new InstagramShareEvent());
        panel.analytics.logEvent("shared_instagram", null);
    }

}
