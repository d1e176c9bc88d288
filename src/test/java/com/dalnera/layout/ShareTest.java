/*
 * Walks the share panel's Instagram button through the routes it takes as the target package
 * changes state, then checks the More button's chooser and how the tools enable and disable events
 * affect the buttons. One ShadowPackageManager is built up step by step, so each click sees
 * everything added before it. With nothing installed the button goes to the store, and a disabled
 * app leads to a settings dialog. An enabled app with a launcher entry is opened, and one with an
 * image send target receives the saved photo. The steps therefore depend on their order.
 */
package com.dalnera.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.facebook.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every intent checked below is addressed to this package.
     */
    private static final String PACKAGE = "com.dalnera.android";

    /**
     * Registers the package with Robolectric's package manager; enabled false gives an installed
     * app the user has turned off.
     */
    private static void install(ShadowPackageManager pm, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.enabled = enabled;
        pm.installPackage(info);
    }

    /**
     * Builds a resolve result naming an activity in the package, paired with an intent further
     * down.
     */
    private static ResolveInfo activityIn(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PACKAGE;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void instagramButtonTakesTheFirstRouteThatWorks() {
        LayoutActivity activity = App.start();
        File photo = new File(activity.getFilesDir(), "saved.jpg");
        // The saved-photo path is set before any click because the share routes attach it as the
        // stream.
        LayoutPrefs.setLastSavedPhotoPath(photo.getPath());
        View instagram = activity.findViewById(R.id.instagram_button);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());

        // With nothing installed, the click opens the store listing carrying a referrer parameter.
        instagram.performClick();
        assertEquals("market://details?id=" + PACKAGE + "&referrer=utm_source%3Dig_layout_share",
            shadowOf(activity).getNextStartedActivity().getDataString());

        install(pm, false);
        // Installed but disabled: a dialog asks the user to enable the app, and its positive
        // button opens the app's details settings page once App.run(50) has let it through.
        instagram.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getText(R.string.enable_app_instructions), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.run(50);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PACKAGE, settings.getDataString());

        install(pm, true);
        // Once enabled with a launcher entry, the click starts an activity in the package.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(PACKAGE), activityIn("Main"));
        instagram.performClick();
        assertEquals(PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Adding an image send target turns the click into a direct share: ACTION_SEND with the
        // photo as stream and autoCenterCrop set.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(PACKAGE),
            activityIn("Share"));
        instagram.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(PACKAGE, share.getPackage());
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getBooleanExtra("autoCenterCrop", false));

        // More wraps a send of the same photo in a system chooser.
        activity.findViewById(R.id.more_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photo), inner.getParcelableExtra(Intent.EXTRA_STREAM));

        // The disable event turns off both Instagram and More, enable turns Instagram back on, and
        // the Facebook button stays gone.
        App.component(activity).getEventBus().post(new ToolsDisableEvent());
        assertFalse(instagram.isEnabled());
        assertFalse(activity.findViewById(R.id.more_button).isEnabled());
        App.component(activity).getEventBus().post(new ToolsEnableEvent());
        assertTrue(instagram.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.facebook_button).getVisibility());
    }
}
