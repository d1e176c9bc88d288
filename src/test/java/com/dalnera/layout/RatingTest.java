/*
 * Checks the rating prompt: it appears on the fifth return from share mode to the chooser, and
 * "later" restarts that count. "Rate" stops it even when no store app can take the intent, and
 * "never" stops it for good, even after a fresh start. returnsUntilPrompt is the shared driver: it
 * round-trips through share mode and compares ShadowDialog's latest dialog before and after each
 * round.
 */
package com.dalnera.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.layout.transition.LayoutMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /** Returns from sharing to the chooser until the prompt shows; the count it took. */
    private static int returnsUntilPrompt(LayoutActivity activity, int most) {
        // Counting from 1 makes the result the number of round trips; no prompt within most rounds
        // gives -1.
        for (int i = 1; i <= most; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            App.setMode(activity, LayoutMode.SHARE_MODE, null);
            App.setMode(activity, LayoutMode.LAYOUT_CHOOSER_MODE, null);
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a new, showing dialog counts; comparing with before keeps a dialog from an
            // earlier round or call from matching again.
            if (latest != null && latest != before && latest.isShowing()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void promptShowsWhenDueLaterRestartsTheCountAndRateOpensTheStore() {
        LayoutActivity activity = App.start();
        // With a limit of 6 the prompt must show on exactly the fifth return.
        assertEquals(5, returnsUntilPrompt(activity, 6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate Layout", ((TextView) dialog.findViewById(R.id.appirater_title_area)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.appirater_message_area)).getText().toString().contains("Layout"));
        // Later closes the dialog, and the next call finds the count starting over at five.
        dialog.findViewById(R.id.appirater_rate_later_button).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(5, returnsUntilPrompt(activity, 6));
        // Rate opens the store page for the app's package, and afterwards six more returns bring
        // no prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.appirater_rate_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dalnera.layout", store.getDataString());
        assertEquals(-1, returnsUntilPrompt(activity, 6));
    }

    @Test
    public void rateWithNoStoreAppStillClosesAndStopsThePrompt() {
        LayoutActivity activity = App.start();
        assertEquals(5, returnsUntilPrompt(activity, 5));
        // With checkActivities(true), Robolectric fails startActivity for intents no activity
        // resolves, so the store intent has nowhere to go; the rate click must still close the
        // dialog and stop the prompt.
        shadowOf(activity.getApplication()).checkActivities(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.appirater_rate_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, returnsUntilPrompt(activity, 6));
    }

    @Test
    public void neverStopsThePromptForGoodAcrossARestart() {
        LayoutActivity activity = App.start();
        assertEquals(5, returnsUntilPrompt(activity, 5));
        // Never starts no activity; after it neither this activity nor a newly started one prompts
        // again, so the choice outlives the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.appirater_cancel_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, returnsUntilPrompt(activity, 6));
        activity.finish();

        LayoutActivity restarted = App.start();
        assertEquals(-1, returnsUntilPrompt(restarted, 6));
    }
}
