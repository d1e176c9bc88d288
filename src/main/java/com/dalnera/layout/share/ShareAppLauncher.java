/*
 * Turns share events from the bus into Android intents. The constructor registers the instance on
 * the component's event bus, so its @Subscribe methods receive InstagramShareEvent,
 * FacebookShareEvent and OtherShareEvent. The first two send the last saved photo to one fixed
 * package, and the third offers a system chooser. shareToPackage picks one of four outcomes by
 * checking whether the target is installed, enabled and able to handle the send intent. It falls
 * back to launching the app, showing an enable dialog, or opening its store page. Both share paths
 * build the same image intent from createShareIntent.
 */
package com.dalnera.layout.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.DeadObjectException;

import com.facebook.R;
import com.squareup.otto.Subscribe;
import com.dalnera.layout.ContextProvider;
import com.dalnera.layout.FacebookShareEvent;
import com.dalnera.layout.InstagramShareEvent;
import com.dalnera.layout.LayoutApplication;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.LayoutPrefs;
import com.dalnera.layout.OtherShareEvent;
import com.dalnera.ui.dialog.DialogBuilder;

import java.io.File;

/**
 * Handles the share and fallback logic for the sharing tool buttons.
 */
public final class ShareAppLauncher implements ContextProvider {

    private final Context context;
    public final LayoutEventBus bus;

    public ShareAppLauncher(final Context context) {
        this.context = context;
        this.bus = LayoutComponent.from(this).getEventBus();
        // Registering here makes the three onEvent handlers receive posted share events for as
        // long as the bus holds this instance.
        this.bus.register(this);
    }

    private void shareToPackage(final String packageName) {
        final Intent shareIntent = createShareIntent();
        shareIntent.setPackage(packageName);
        final boolean installed = isPackageInstalled(packageName);
        // enabled is only checked for installed packages, so a missing package counts as neither
        // installed nor enabled.
        final boolean enabled = installed && isPackageEnabled(packageName);
        // The send intent is restricted to the package, so a non-null resolution means that app
        // has an activity accepting image sends.
        final boolean appHandlersExist = (shareIntent.resolveActivity(
            LayoutApplication.getInstance().getPackageManager()) != null);
        final boolean canUseShare = appHandlersExist && enabled;

        // Choice order, for example an app that is installed and enabled but has no matching
        // activity: canUseShare is false and enabled is true, so the app is simply launched.
        if (canUseShare) {
            if ("com.dalnera.android".equals(packageName)) {
                shareIntent.putExtra("autoCenterCrop", true);
            }
            context.startActivity(shareIntent);
        } else if (enabled) {
            final Intent launchIntent =
                LayoutApplication.getInstance().getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // A package may have no launcher activity, in which case nothing happens.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } else if (installed) {
            // Installed but disabled: a dialog asks the user to enable the app, and
            // EnableAppClickListener handles its button.
            final DialogBuilder builder = new DialogBuilder(context);
            builder
                .setMessage(builder.context.getText(R.string.enable_app_instructions))
                .setPositiveButton(R.string.enable_app_button,
                    new EnableAppClickListener(packageName, context))
                .create().show();
        } else {
            // Open this package in the market
            final String uri = "market://details?id=" + packageName;
            final String referrer = "utm_source%3Dig_layout_share";
            // The referrer is appended as a query parameter of the store details link.
            final Uri marketUri = Uri.parse(uri + "&referrer=" + referrer);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(marketUri);
            try {
                context.startActivity(marketIntent);
            } catch (final ActivityNotFoundException e) {
                // No store app on this device: nothing to open.
            }
        }
    }

    /**
     * Reports false when the package is unknown, or when the package manager's remote process died
     * mid-call (a RuntimeException caused by DeadObjectException). Any other runtime failure is
     * rethrown to the caller.
     */
    private static boolean isPackageEnabled(final String packageName) {
        final PackageManager pm =
            LayoutApplication.getInstance().getPackageManager();
        try {
            final PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return (pi.applicationInfo != null && pi.applicationInfo.enabled);
        } catch (final PackageManager.NameNotFoundException nnfe) {
            return false;
        } catch (final RuntimeException e) {
            if (e.getCause() instanceof DeadObjectException) {
                return false;
            }
            throw e;
        }
    }

    /**
     * Same lookup and failure handling as isPackageEnabled, but it only asks whether the package
     * info exists.
     */
    private static boolean isPackageInstalled(final String packageName) {
        final PackageManager pm =
            LayoutApplication.getInstance().getPackageManager();

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (final PackageManager.NameNotFoundException nnfe) {
            return false;
        } catch (final RuntimeException e) {
            if (e.getCause() instanceof DeadObjectException) {
                return false;
            }
            throw e;
        }
    }

    /**
     * Builds an image send intent whose stream is a file URI for the path stored as the last saved
     * photo. Callers then add a target package or wrap it in a chooser.
     */
    private static Intent createShareIntent() {
        final Intent shareIntent =
                new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(
            Intent.EXTRA_STREAM,
            Uri.fromFile(new File(LayoutPrefs.getLastSavedPhotoPath())));
        return shareIntent;
    }

    @Subscribe
    public final void onEvent(final InstagramShareEvent event) {
        // The Instagram event targets this package, and shareToPackage adds the autoCenterCrop
        // extra only for it.
        shareToPackage("com.dalnera.android");
    }

    @Subscribe
    public final void onEvent(final FacebookShareEvent event) {
        shareToPackage("com.facebook.katana");
    }

    @Subscribe
    public final void onEvent(final OtherShareEvent event) {
        final Intent shareIntent = createShareIntent();
        // No package is set, so every matching app appears in the chooser, which is titled with
        // the chooser_title string.
        context.startActivity(Intent.createChooser(
            shareIntent, context.getResources()
                .getString(R.string.chooser_title)));
    }

    @Override
    public final Context getContext() {
        return context;
    }

}
