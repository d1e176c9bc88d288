/*
 * Click handler for the panel's more button: posts an OtherShareEvent on the panel's bus, then
 * logs a "shared_other" analytics event with no parameters.
 */
package com.dalnera.layout.share;

import android.view.View;

import com.dalnera.layout.OtherShareEvent;

final class OtherShareClickListener implements View.OnClickListener {

    final ShareToolsPanel panel;

    OtherShareClickListener(final ShareToolsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(final View v) {
        panel.bus.post(new OtherShareEvent());
        panel.analytics.logEvent("shared_other", null);
    }

}
