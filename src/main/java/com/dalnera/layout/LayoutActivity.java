/*
 * Builds the single screen. It makes the per-activity LayoutComponent before inflating views,
 * wires the gallery pager, tab strip and replace grid to a GalleryManager, and subscribes itself
 * to the component's event bus. It asks for the photo-reading permission and queues the first mode
 * for after layout. Bus events move the ModeStore between modes and start a media scan. Back steps
 * modes toward the layout chooser before leaving, and onDestroy undoes the registration and
 * releases the camera.
 */
package com.dalnera.layout;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.facebook.R;
import com.dalnera.layout.camera.CameraPanel;
import com.dalnera.layout.chrome.CustomTabStrip;
import com.dalnera.layout.chrome.GalleryGrid;
import com.dalnera.layout.chrome.GalleryPagerAdapter;
import com.dalnera.layout.gallery.GalleryManager;
import com.dalnera.layout.gallery.ThumbnailLoader;
import com.dalnera.layout.share.ShareAppLauncher;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.transition.LayoutTransitionController;
import com.dalnera.layout.transition.ModeStore;

/**
 * The app's one screen: joins the views, the controller, the gallery and the share launcher.
 */
public final class LayoutActivity extends Activity {
    private LayoutComponent component;
    public GalleryManager galleryManager;
    public LayoutTransitionController controller;
    public ShareAppLauncher shareAppLauncher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before setContentView so that views calling LayoutComponent.from during inflation
        // find it.
        component = new LayoutComponent(this);
        setContentView(R.layout.layout_layout);
        final ViewGroup root = (ViewGroup) findViewById(R.id.root);
        controller = new LayoutTransitionController(root);

        galleryManager = new GalleryManager(this, new ThumbnailLoader());
        final ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new GalleryPagerAdapter(galleryManager));
        ((CustomTabStrip) findViewById(R.id.custom_tab_strip)).setViewPager(pager);
        ((GalleryGrid) findViewById(R.id.replace_gallery_view)).setAdapter(galleryManager.replaceAdapter);

        shareAppLauncher = new ShareAppLauncher(this);
        component.getEventBus().register(this);

        // From API 33, images are read under READ_MEDIA_IMAGES; older levels use
        // READ_EXTERNAL_STORAGE.
        final String permission = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {permission}, 1);
        }
        // The logo and the share panel register once attached, so the first mode waits for that.
        root.post(new StartModeRunnable(component.getModeStore()));
    }

    @Subscribe
    public void onEvent(final StoragePermissionGrantedEvent event) {
        // Marks the intro done so StartModeRunnable skips it on later launches, then scans media
        // on a plain thread whose result comes back on the main thread.
        LayoutPrefs.setNuxCompleted();
        component.getModeStore().setMode(LayoutMode.LAYOUT_CHOOSER_MODE, null);
        new Thread(new MediaScanRunnable(component.getEventBus()), "media-scan").start();
    }

    @Subscribe
    public void onEvent(final NuxModeEvent event) {
        component.getModeStore().setMode(LayoutMode.NUX_MODE, null);
    }

    @Override
    public void onBackPressed() {
        final ModeStore<LayoutMode> modes = component.getModeStore();
        // Share and replace fall back to edit, edit and photo booth to the chooser; any other mode
        // leaves the activity as usual.
        switch (modes.current) {
            case SHARE_MODE:
            case REPLACE_MODE:
                modes.setMode(LayoutMode.EDIT_MODE, null);
                break;
            case EDIT_MODE:
            case PHOTO_BOOTH_MODE:
                modes.setMode(LayoutMode.LAYOUT_CHOOSER_MODE, null);
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no bus event reaches this activity while its gallery and camera
        // are torn down.
        component.getEventBus().unregister(this);
        galleryManager.unregister();
        CameraPanel.releaseCamera();
        super.onDestroy();
    }
}
