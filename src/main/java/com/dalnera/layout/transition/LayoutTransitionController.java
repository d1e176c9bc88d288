/*
 * Drives every screen-to-screen animation of the layout app from one spring. A mode-change event
 * on the bus records the previous and current mode, computes any zoom geometry, and restarts the
 * spring from 0 to 1. Each spring update calls applyTransitionProgress, which picks a branch by
 * the current/previous mode pair and moves, scales and fades the chooser chrome, editor chrome,
 * share and replace panels, camera panel and nux view for that progress. The start/end scale and
 * center fields are the state shared between the event handler and the per-frame code, so they are
 * set before the spring starts. Other bus events set the dirty flag and shift, toggle or hide the
 * folder picker.
 */
package com.dalnera.layout.transition;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.optic.Camera;
import com.facebook.optic.CameraPreviewView;
import com.facebook.optic.Futures;
import com.facebook.optic.PreviewTarget;
import com.facebook.optic.StartPreviewTask;
import com.facebook.spring.Spring;
import com.facebook.spring.SpringListener;
import com.facebook.spring.SpringMath;
import com.facebook.spring.SpringSystem;
import com.dalnera.common.rating.LaterClickListener;
import com.dalnera.common.rating.NeverClickListener;
import com.dalnera.common.rating.RateClickListener;
import com.dalnera.common.rating.RatingPrompt;
import com.dalnera.layout.ContextProvider;
import com.dalnera.layout.DimensionsEvent;
import com.dalnera.layout.FolderSelectEvent;
import com.dalnera.layout.LayoutActivity;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.LayoutSelection;
import com.dalnera.layout.NuxStateEvent;
import com.dalnera.layout.OffsetEvent;
import com.dalnera.layout.ToolsDisableEvent;
import com.dalnera.layout.ToolsEnableEvent;
import com.dalnera.layout.camera.CameraPanel;
import com.dalnera.layout.camera.PreviewStartCallback;
import com.dalnera.layout.chooser.LayoutChooser;
import com.dalnera.layout.chooser.LayoutChooserPanel;
import com.dalnera.layout.chrome.ChromeState;
import com.dalnera.layout.chrome.CustomTabStrip;
import com.dalnera.layout.chrome.EditorActionBar;
import com.dalnera.layout.chrome.GalleryGrid;
import com.dalnera.layout.chrome.LayoutChooserActionBar;
import com.dalnera.layout.editor.EditorToolsPanel;
import com.dalnera.layout.gallery.FolderPicker;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.layout.UserLayout;
import com.dalnera.layout.layout.UserLayoutStore;
import com.dalnera.layout.nux.NuxView;
import com.dalnera.layout.share.ShareToolsPanel;
import com.dalnera.layout.ui.LogoView;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.concurrent.FutureTask;

public final class LayoutTransitionController
        implements SpringListener, ContextProvider {
    final ViewGroup rootView;

    private final Context context;

    public final ChromeState chromeState;
    public final LayoutEventBus eventBus;
    public final ModeStore<LayoutMode> modeHolder;
    final Spring spring;
    public final LayoutActivity activity;
    public final Analytics analytics;

    public boolean layoutDirty;

    private final LogoView logoView;
    private final NuxView nuxView;
    private final ViewPager galleryPager;
    private final CameraPanel cameraPanel;
    private final CustomTabStrip tabStrip;
    private final LayoutChooserActionBar chooserActionBar;
    private final LayoutChooserPanel chooserPanel;
    private final LayoutChooser chooser;
    private final EditorActionBar editorActionBar;
    private final LayoutView editorLayoutView;
    private final EditorToolsPanel editorToolsPanel;
    private final ShareToolsPanel shareToolsPanel;
    private final GalleryGrid galleryGrid;
    private final View replaceModePanel;
    public final FolderPicker folderPicker;

    /**
     * currentMode is replaced from the mode store in the constructor; after that both modes change
     * only in onEvent(ModeChangedEvent), and applyTransitionProgress reads them to pick a branch.
     */
    private LayoutMode currentMode = LayoutMode.INIT;

    private LayoutMode previousMode = LayoutMode.INIT;
    /**
     * chooserLayoutView is the thumbnail taken from the LayoutSelection payload on
     * chooser-to-edit; editedLayoutView is the chooser slot that receives a saved edit. Each is
     * hidden during a zoom so that only the editor copy is seen moving.
     */
    private LayoutView chooserLayoutView;
    private LayoutView editedLayoutView;
    /**
     * Zoom endpoints for the editor layout view in root-view pixels: scale relative to the
     * editor's height, centers used to derive translations. They are set in
     * onEvent(ModeChangedEvent) and read on every frame by applyTransitionProgress and
     * applyLayoutChooserProgress.
     */
    private double startScale;
    private double startCenterX;
    private double startCenterY;
    private double endScale;
    private double endCenterX;
    private double endCenterY;
    /**
     * Extra data from the last mode change: a LayoutSelection when entering edit from the chooser;
     * a NuxStateEvent makes the change jump straight to its end.
     */
    private Object payload;

    public LayoutTransitionController(ViewGroup rootView) {
        // Must be assigned before LayoutComponent.from(this), which receives this object as a
        // ContextProvider whose getContext returns this field.
        context = rootView.getContext();
        LayoutComponent layoutComponent = LayoutComponent.from(this);
        eventBus = layoutComponent.getEventBus();
        modeHolder = layoutComponent.getModeStore();
        chromeState = layoutComponent.getChromeState();
        analytics = layoutComponent.getAnalytics();
        activity = (LayoutActivity) layoutComponent.activity;
        // The starting mode comes from the shared mode store, so the first frames use whatever
        // mode the store already holds.
        currentMode = modeHolder.current;
        // Progress callbacks come back through onUpdate(), which reads the spring's current value as
        // progress from 0 to 1.
        spring = SpringSystem.create().createSpring().addListener(this);

        this.rootView = rootView;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));

        logoView = (LogoView) rootView.findViewById(R.id.icon_square);
        nuxView = (NuxView) rootView.findViewById(R.id.nux_view);

        cameraPanel = (CameraPanel) rootView.findViewById(R.id.camera_panel);
        galleryPager = (ViewPager) rootView.findViewById(R.id.gallery_pager);
        tabStrip = (CustomTabStrip) rootView.findViewById(R.id.custom_tab_strip);
        chooserActionBar = (LayoutChooserActionBar) rootView.findViewById(
                R.id.layout_chooser_action_bar);
        chooserPanel = (LayoutChooserPanel) rootView.findViewById(R.id.layout_chooser_panel);
        chooser = (LayoutChooser) chooserPanel.findViewById(R.id.layout_pager);

        editorActionBar = (EditorActionBar) rootView.findViewById(R.id.editor_action_bar);
        editorLayoutView = (LayoutView) rootView.findViewById(R.id.editor_layout_view);
        editorToolsPanel = (EditorToolsPanel) rootView.findViewById(
                R.id.editor_tools_panel);
        shareToolsPanel = (ShareToolsPanel) rootView.findViewById(R.id.share_tools_panel);
        galleryGrid = (GalleryGrid) rootView.findViewById(R.id.replace_gallery_view);
        replaceModePanel = rootView.findViewById(R.id.replace_mode_panel);

        folderPicker = (FolderPicker) rootView.findViewById(R.id.folder_picker);

        // Registered last so that every view field is assigned before any @Subscribe handler can
        // run.
        eventBus.register(this);
    }

    /**
     * Positions every animated view for one frame. progress is the spring value, 0 at the start of
     * a transition and 1 at its end; it can pass 1 when overshoot is not clamped. The outer switch
     * picks the destination mode and the inner one, where present, the mode being left. A pair
     * with no case leaves the views untouched.
     */
    final void applyTransitionProgress(float progress) {
        switch (currentMode) {
            case INIT:
                break;
            case NUX_MODE:
                switch (previousMode) {
                    case INIT:
                        // Every animated branch sets overshoot clamping on; only photo booth mode sets
                        // it to false, so it depends on which mode is active.
                        spring.clampOvershoot = true;
                        setHorizontalOffset(0);
                        nuxView.setVisibility(View.GONE);
                        setEditorOffset(rootView.getWidth());
                        setPhotoBoothOffset(rootView.getHeight());
                        shareToolsPanel.setTranslationY(shareToolsPanel.getHeight());
                        // First entry from INIT puts all chrome in its resting state before the
                        // nux fades in: editor off to the right, camera below, share tools hidden.
                        // The logo is placed once: redone on later frames, its header move would
                        // replace the intro animation that LogoView starts.
                        if (progress == 0) {
                            logoView.setTranslationY(logoView.getCenteredY());
                            float scale = logoView.getShrunkScale();
                            logoView.setScaleX(scale);
                            logoView.setScaleY(scale);
                            logoView.animateToHeader(0);
                        }
                        // fall through: the nux view fades in as well
                    case LAYOUT_CHOOSER_MODE:
                        // Alpha follows progress; the view is GONE only at exactly 0.
                        nuxView.setAlpha(progress);
                        if (progress == 0) {
                            nuxView.setVisibility(View.GONE);
                        } else {
                            nuxView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            case SHARE_MODE: {
                float reverseProgress = 1 - progress;
                switch (previousMode) {
                    case EDIT_MODE:
                        spring.clampOvershoot = true;
                        // Shrinks the editor layout from 1 to 0.9 about its vertical center; at
                        // progress 0.5 the scale is 0.95.
                        float scale = (float) SpringMath.map(progress, 0.0, 1.0, 1.0, 0.9);
                        editorLayoutView.setPivotY(editorLayoutView.getHeight() / 2f);
                        editorLayoutView.setScaleX(scale);
                        editorLayoutView.setScaleY(scale);
                        // Clamped so that an overshooting spring cannot push alpha outside 0..1.
                        float opacity = (float) SpringMath.clamp(reverseProgress, 0.0, 1.0);
                        editorToolsPanel.setAlpha(opacity);
                        // Share tools rise from one panel height below their place to 0 as
                        // progress reaches 1.
                        shareToolsPanel.setTranslationY(shareToolsPanel.getHeight() * reverseProgress);
                }
                break;
            }
            case EDIT_MODE:
                switch (previousMode) {
                    case LAYOUT_CHOOSER_MODE:
                        spring.clampOvershoot = true;
                        // Chooser chrome slides left by the full root width while editor chrome
                        // enters from the right: at progress 0.25 on a 1080-pixel root, chooser
                        // chrome sits at -270 and editor chrome at 810.
                        setHorizontalOffset(-progress * rootView.getWidth());
                        float reverseProgress = (1 - progress);
                        editorActionBar.setTranslationX(reverseProgress * rootView.getWidth());
                        editorToolsPanel.setTranslationX(reverseProgress * rootView.getWidth());
                        shareToolsPanel.setTranslationX(reverseProgress * rootView.getWidth());
                        editorToolsPanel.setAlpha(1);
                        shareToolsPanel.setTranslationY(shareToolsPanel.getHeight());
                        // Zooms from the chooser thumbnail to full size using endpoints set in
                        // onEvent. The translation is the interpolated center minus half the
                        // view's size because the pivot is the view's center. At progress 1, with
                        // the end centers equal to half the width and height, the translation is
                        // 0.
                        float scale = (float) SpringMath.map(progress, 0.0, 1.0, startScale, endScale);
                        float centerX = (float) SpringMath.map(progress, 0.0, 1.0, startCenterX, endCenterX) -
                                editorLayoutView.getWidth() / 2f;
                        float centerY = (float) SpringMath.map(progress, 0.0, 1.0, startCenterY, endCenterY) -
                                editorLayoutView.getHeight() / 2f;
                        editorLayoutView.setPivotX(editorLayoutView.getWidth() / 2f);
                        editorLayoutView.setPivotY(editorLayoutView.getHeight() / 2f);
                        editorLayoutView.setScaleX(scale);
                        editorLayoutView.setScaleY(scale);
                        editorLayoutView.setTranslationX(centerX);
                        editorLayoutView.setTranslationY(centerY);

                        // The chooser pager fades out, and the chosen thumbnail stays invisible
                        // until progress reaches 1.
                        float opacity = (float) SpringMath.map(progress, 0.0, 1.0, 1.0, 0.0);
                        chooser.setAlpha(opacity);
                        if (progress < 1) {
                            chooserLayoutView.setVisibility(View.INVISIBLE);
                        } else {
                            chooserLayoutView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case SHARE_MODE:
                        spring.clampOvershoot = true;
                        // scale and reverseProgress reuse the variables declared in the
                        // LAYOUT_CHOOSER_MODE case, because all cases of this inner switch share
                        // one scope; moving or removing that case breaks these assignments.
                        scale = (float) SpringMath.map(progress, 0.0, 1.0, 0.9, 1.0);
                        editorLayoutView.setScaleX(scale);
                        editorLayoutView.setScaleY(scale);
                        editorToolsPanel.setAlpha((float) SpringMath.clamp(progress, 0.0, 1.0));
                        // Reverse of the share entry: at progress 1 the share tools sit one panel
                        // height down, out of view.
                        shareToolsPanel.setTranslationY(shareToolsPanel.getHeight() * progress);
                        break;
                    case REPLACE_MODE:
                        // Scales back up about the top edge while applyReplaceProgress fades the
                        // replace gallery out and the editor tools in.
                        scale = (float) SpringMath.map(progress, 0.0, 1.0, 0.9, 1.0);
                        editorLayoutView.setPivotY(0);
                        editorLayoutView.setScaleX(scale);
                        editorLayoutView.setScaleY(scale);
                        applyReplaceProgress(progress);
                        break;
                }
                break;
            case LAYOUT_CHOOSER_MODE: {
                float reverseProgress = 1 - progress;
                switch (previousMode) {
                    case EDIT_MODE:
                        spring.clampOvershoot = true;
                        // Chooser chrome slides back from -width to 0 while
                        // applyLayoutChooserProgress replays the zoom with the endpoints swapped
                        // in onEvent.
                        setHorizontalOffset(reverseProgress * -rootView.getWidth());
                        applyLayoutChooserProgress(progress);
                        break;
                    case INIT:
                        // Resets all chrome to its resting position on every frame: the same setup
                        // as the nux entry, without the logo animation.
                        spring.clampOvershoot = true;
                        setHorizontalOffset(0);
                        nuxView.setVisibility(View.GONE);
                        setEditorOffset(rootView.getWidth());
                        setPhotoBoothOffset(rootView.getHeight());
                        shareToolsPanel.setTranslationY(shareToolsPanel.getHeight());
                        break;
                    case SHARE_MODE:
                        spring.clampOvershoot = true;
                        setHorizontalOffset(reverseProgress * -rootView.getWidth());
                        // Editor chrome leaves to the right by the full width as the chooser
                        // returns.
                        setEditorOffset(progress * rootView.getWidth());
                        // Runs only on a frame whose progress is exactly 1, at the end of a return
                        // from share.
                        if (progress == 1) {
                            // count this use of the app version and ask for a rating once it is due
                            RatingPrompt ratingPrompt = new RatingPrompt(context);
                            // A tracking version of -1 is replaced with 2000, so it then takes the
                            // matching branch below.
                            if (ratingPrompt.trackingVersion == -1) {
                                ratingPrompt.trackingVersion = 2000;
                            }
                            // Same version: the first-use date is stamped once and this use is
                            // counted. Any other version: every counter, flag and date is reset,
                            // and this counts as the first use.
                            if (ratingPrompt.trackingVersion == 2000) {
                                if (ratingPrompt.firstUseDate == null) {
                                    ratingPrompt.firstUseDate = new Date();
                                }
                                ratingPrompt.useCount++;
                            } else {
                                ratingPrompt.trackingVersion = 2000;
                                ratingPrompt.firstUseDate = null;
                                ratingPrompt.eventCount = 0;
                                ratingPrompt.useCount = 1;
                                ratingPrompt.rated = false;
                                ratingPrompt.declined = false;
                                ratingPrompt.reminderDate = null;
                            }
                            // Saved before the prompt check, so the updated count is stored
                            // whether or not the dialog appears.
                            ratingPrompt.save();
                            // Prompts only after enough uses, and only if the user has neither
                            // rated nor declined. For example, with usesUntilPrompt at 5, the
                            // fifth counted use and every later one show the dialog until one of
                            // those flags is set.
                            boolean shouldPrompt = ratingPrompt.eventCount >= 0
                                    && ratingPrompt.useCount >= ratingPrompt.usesUntilPrompt
                                    && !ratingPrompt.declined
                                    && !ratingPrompt.rated;
                            if (shouldPrompt) {
                                Dialog dialog = new Dialog(ratingPrompt.context, R.style.IgDialog);
                                Resources resources = ratingPrompt.context.getResources();
                                // Fallback label used when the package manager cannot find this
                                // package's info.
                                CharSequence appName = "unknown";
                                try {
                                    appName = ratingPrompt.context.getPackageManager()
                                            .getApplicationLabel(ratingPrompt.context.getPackageManager()
                                            .getApplicationInfo(ratingPrompt.context.getPackageName(), 0));
                                } catch (PackageManager.NameNotFoundException e) {
                                    // keep the fallback label
                                }
                                // Title, message and rate-button text are format strings filled in
                                // with the app label.
                                dialog.setContentView(R.layout.appirater);
                                ((TextView) dialog.findViewById(R.id.appirater_title_area))
                                        .setText(resources.getString(R.string.APPIRATER_MESSAGE_TITLE,
                                        appName));
                                ((TextView) dialog.findViewById(R.id.appirater_message_area))
                                        .setText(String.format(resources.getString(R.string.APPIRATER_MESSAGE),
                                        appName));
                                TextView rateButton = (TextView) dialog.findViewById(R.id.appirater_rate_button);
                                rateButton.setText(String.format(resources.getString(R.string.APPIRATER_RATE_BUTTON),
                                        appName));
                                View rateLaterButton = dialog.findViewById(R.id.appirater_rate_later_button);
                                View cancelButton = dialog.findViewById(R.id.appirater_cancel_button);
                                // The rate, later and cancel buttons each get a listener that
                                // holds the prompt and the dialog.
                                rateButton.setOnClickListener(new RateClickListener(ratingPrompt, dialog));
                                rateLaterButton.setOnClickListener(new LaterClickListener(ratingPrompt, dialog));
                                cancelButton.setOnClickListener(new NeverClickListener(ratingPrompt, dialog));
                                dialog.show();
                            }
                        }
                        break;
                    case NUX_MODE:
                        spring.clampOvershoot = true;
                        // The nux fades out as progress rises and is set GONE once fully
                        // transparent.
                        nuxView.setAlpha(reverseProgress);
                        if (reverseProgress == 0) {
                            nuxView.setVisibility(View.GONE);
                        } else {
                            nuxView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PHOTO_BOOTH_MODE:
                        spring.clampOvershoot = true;
                        // The camera panel slides down from 0 to the root height; at the end it is
                        // hidden and the camera is released.
                        setPhotoBoothOffset(progress * rootView.getHeight());
                        if (progress == 1) {
                            cameraPanel.setVisibility(View.INVISIBLE);
                            CameraPanel.releaseCamera();
                        }
                        break;
                    case REPLACE_MODE:
                        // Returning from replace combines the chooser return zoom with fading the
                        // replace gallery back out.
                        setHorizontalOffset(reverseProgress * -rootView.getWidth());
                        applyLayoutChooserProgress(progress);
                        applyReplaceProgress(progress);
                        break;
                }
                break;
            }
            case REPLACE_MODE: {
                // From any mode into replace, the editor layout shrinks about its top edge to 0.9
                // while applyReplaceProgress(1 - progress) fades the editor tools out and the
                // gallery in.
                float scale = (float) SpringMath.map(progress, 0.0, 1.0, 1.0, 0.9);
                editorLayoutView.setPivotY(0);
                editorLayoutView.setScaleX(scale);
                editorLayoutView.setScaleY(scale);
                applyReplaceProgress(1 - progress);
                break;
            }
            case PHOTO_BOOTH_MODE: {
                float reverseProgress = 1 - progress;
                // Left unclamped so the camera panel can travel past its resting place.
                spring.clampOvershoot = false;
                // Re-adds the preview at index 0, behind the panel's other children, when it has
                // been detached.
                if (cameraPanel.previewView.getParent() == null) {
                    cameraPanel.addView(cameraPanel.previewView, 0);
                }
                cameraPanel.setVisibility(View.VISIBLE);
                // Slides up from one root height below to 0.
                setPhotoBoothOffset(reverseProgress * rootView.getHeight());
                break;
            }
        }
    }

    /**
     * Cross-fades the editor tools (alpha = progress, clamped to 0..1) against the replace gallery
     * (alpha = 1 minus that). The gallery and replace panel stay VISIBLE while the gallery's alpha
     * is above 0 and become GONE at 0; for example, progress 1 hides them.
     */
    private void applyReplaceProgress(float progress) {
        float opacity = (float) SpringMath.clamp(progress, 0.0, 1.0);
        editorToolsPanel.setAlpha(opacity);
        opacity = 1 - opacity;
        galleryGrid.setAlpha(opacity);
        if (opacity > 0) {
            galleryGrid.setVisibility(View.VISIBLE);
            replaceModePanel.setVisibility(View.VISIBLE);
        } else {
            galleryGrid.setVisibility(View.GONE);
            replaceModePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any capture in progress each time the camera panel is moved, then applies the
     * vertical offset.
     */
    private void setPhotoBoothOffset(float offset) {
        if (cameraPanel.capturing) {
            cameraPanel.cancelCapture();
        }
        cameraPanel.setTranslationY(offset);
    }

    /**
     * Moves all chooser-screen views together by the same horizontal offset.
     */
    private void setHorizontalOffset(float offset) {
        galleryPager.setTranslationX(offset);
        tabStrip.setTranslationX(offset);
        chooserActionBar.setTranslationX(offset);
        chooserPanel.setTranslationX(offset);
        logoView.setTranslationX(offset);
        folderPicker.setTranslationX(offset);
    }

    /**
     * Moves the editor chrome and the editor layout view together horizontally.
     */
    private void setEditorOffset(float offset) {
        editorActionBar.setTranslationX(offset);
        editorToolsPanel.setTranslationX(offset);
        shareToolsPanel.setTranslationX(offset);
        editorLayoutView.setTranslationX(offset);
    }

    /**
     * Return zoom from editor to chooser. Editor chrome slides right by progress times the width,
     * the layout view interpolates scale and center between the endpoints swapped in onEvent, and
     * the chooser fades in.
     */
    private void applyLayoutChooserProgress(float progress) {
        float offset = progress * rootView.getWidth();
        editorActionBar.setTranslationX(offset);
        editorToolsPanel.setTranslationX(offset);
        shareToolsPanel.setTranslationX(offset);
        editorLayoutView.setTranslationX(-offset);

        // Same interpolation as the chooser-to-edit zoom, with start and end already swapped in
        // onEvent.
        float scale = (float) SpringMath.map(progress, 0.0, 1.0, startScale, endScale);
        float centerX = (float) SpringMath.map(progress, 0.0, 1.0, startCenterX, endCenterX) -
                editorLayoutView.getWidth() / 2f;
        float centerY = (float) SpringMath.map(progress, 0.0, 1.0, startCenterY, endCenterY) -
                editorLayoutView.getHeight() / 2f;
        editorLayoutView.setPivotX(editorLayoutView.getWidth() / 2f);
        editorLayoutView.setPivotY(editorLayoutView.getHeight() / 2f);
        editorLayoutView.setScaleX(scale);
        editorLayoutView.setScaleY(scale);
        editorLayoutView.setTranslationX(centerX);
        editorLayoutView.setTranslationY(centerY);

        float opacity = (float) SpringMath.clamp(progress, 0.0, 1.0);
        chooser.setAlpha(opacity);
        // While moving, hides the thumbnail the editor view lands on: the edited slot when the
        // layout was modified, otherwise the chosen one. Whichever was hidden is shown again once
        // progress reaches 1.
        if (progress < 1) {
            if (editorLayoutView.isModified()) {
                editedLayoutView.setVisibility(View.INVISIBLE);
            } else {
                chooserLayoutView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (editorLayoutView.isModified()) {
                editedLayoutView.setVisibility(View.VISIBLE);
            } else {
                chooserLayoutView.setVisibility(View.VISIBLE);
            }
            // At the end, the editor layout view is pushed one root width to the right, off screen
            // with the rest of the editor chrome.
            editorLayoutView.setTranslationX(offset);
        }
    }

    @Subscribe
    public final void onEvent(ToolsDisableEvent event) {
        layoutDirty = true;
    }

    @Subscribe
    public final void onEvent(ToolsEnableEvent event) {
        layoutDirty = false;
    }

    @Subscribe
    public final void onEvent(ModeChangedEvent<LayoutMode> event) {
        // Modes and payload are stored first, because the geometry below and every animation frame
        // read them.
        previousMode = event.previous;
        currentMode = event.current;
        payload = event.payload;

        // Entering photo booth prepares the panel, shows its cover at 0.85 alpha and attaches
        // PreviewStartCallback to the camera's preview-start future.
        if (currentMode == LayoutMode.PHOTO_BOOTH_MODE) {
            cameraPanel.prepare();
            cameraPanel.coverView.setAlpha(0.85F);
            cameraPanel.coverView.setVisibility(View.VISIBLE);
            CameraPreviewView previewView = cameraPanel.previewView;
            PreviewStartCallback callback = new PreviewStartCallback(cameraPanel);
            Camera camera = Camera.getInstance();
            PreviewTarget previewTarget = previewView.target;
            // reuse a pending camera start, otherwise start a new one
            if (camera.previewStart != null && !camera.previewStart.isDone()) {
                Futures.addCallback(camera.previewStart, callback);
            } else {
                // The new FutureTask wraps StartPreviewTask and is stored on the camera, so a
                // later entry can attach to it while it is pending.
                camera.previewStart = new FutureTask<>(new StartPreviewTask(camera, previewTarget));
                Futures.start(camera.previewStart, callback);
            }
        }

        if (previousMode == LayoutMode.LAYOUT_CHOOSER_MODE &&
                currentMode == LayoutMode.EDIT_MODE) {
            // The payload must be a LayoutSelection here. The editor view copies the chosen layout
            // before the zoom geometry is measured.
            chooserLayoutView = ((LayoutSelection) payload).layoutView;
            editorLayoutView.copyFrom(chooserLayoutView, null, false);

            Rect chooserViewRect = new Rect();
            // The visible rect is in screen coordinates and covers only the on-screen part of the
            // thumbnail.
            chooserLayoutView.getGlobalVisibleRect(chooserViewRect);
            // A rect narrower than it is tall is widened to a square of its height, kept against
            // the visible side: left 0, right 300, top 100, bottom 500 becomes left -100, right
            // 300.
            if (chooserViewRect.width() < chooserViewRect.height()) {
                if (chooserViewRect.left == 0) {
                    chooserViewRect.left = chooserViewRect.right - chooserViewRect.height();
                } else {
                    chooserViewRect.right = chooserViewRect.left + chooserViewRect.height();
                }
            }
            int hiddenChromeHeight = rootView.getHeight();
            int fullHeight = rootView.getResources().getDisplayMetrics().heightPixels;
            // Converts from screen to root coordinates by the height the root lacks compared with
            // the display; for example, a display of 1920 and a root of 1845 move the rect up 75
            // pixels.
            chooserViewRect.offset(0, -(fullHeight - hiddenChromeHeight));
            // The start scale is thumbnail height over editor height, e.g. 400 / 1000 = 0.4. The
            // start center Y subtracts the editor's top-offset dimension.
            startScale = (float) chooserViewRect.height() / editorLayoutView.getHeight();
            startCenterY = chooserViewRect.centerY() - editorLayoutView.getResources().
                    getDimensionPixelOffset(R.dimen.editor_layout_view_offset_top);
            startCenterX = chooserViewRect.centerX();
            // The end center is the editor's own center at scale 1, which gives zero translation
            // at progress 1.
            endCenterX = editorLayoutView.getWidth() / 2f;
            endCenterY = editorLayoutView.getHeight() / 2f;
            endScale = 1;
        }

        if (previousMode == LayoutMode.EDIT_MODE &&
                currentMode == LayoutMode.LAYOUT_CHOOSER_MODE) {
            // A modified layout is saved, the chooser refreshed, and the edit copied into the
            // chooser's user-modified slot, which applyLayoutChooserProgress hides until the zoom
            // ends.
            if (editorLayoutView.isModified()) {
                UserLayoutStore.save(new UserLayout(editorLayoutView.getLayout(),
                        editorLayoutView.getModifiedRects()));
                chooser.refresh();
                editedLayoutView = chooser.getUserModifiedLayoutView();
                editedLayoutView.copyFrom(editorLayoutView, null, false);
            }
            Rect chooserViewRect = new Rect();
            chooserLayoutView.getGlobalVisibleRect(chooserViewRect);
            // The end scale comes from the chosen thumbnail's visible height, and the start and
            // end centers are swapped so that the zoom retraces the chooser-to-edit path.
            endScale = (float) chooserViewRect.height() / editorLayoutView.getHeight();
            startScale = 1;
            double previousEndCenterX = endCenterX;
            endCenterX = startCenterX;
            startCenterX = previousEndCenterX;
            double previousEndCenterY = endCenterY;
            endCenterY = startCenterY;
            startCenterY = previousEndCenterY;
            // For a non-custom layout that was edited while a user layout is stored, the landing X
            // moves left by one thumbnail width plus the chooser spacing.
            if (!chooserLayoutView.getLayout().custom && editorLayoutView.isModified() &&
                UserLayoutStore.hasUserLayout()) {
                endCenterX -= chooserLayoutView.getWidth();
                endCenterX -= editorLayoutView.getResources().
                        getDimensionPixelOffset(R.dimen.layout_chooser_spacing);
            }
        }

        // A NuxStateEvent payload puts the spring straight at 1 with no animation. Any other
        // change restarts it from 0 and animates it to 1, which drives applyTransitionProgress
        // through onUpdate.
        if (payload instanceof NuxStateEvent) {
            spring.setValue(1.0);
        } else {
            spring.setValue(0.0);
            spring.animateTo(1.0);
        }
    }

    @Subscribe
    public final void onEvent(OffsetEvent event) {
        // Rounds the offset, shifts the folder list down by it, and grows the list's bottom
        // padding by the same amount.
        final int offset = Math.round(event.dx);
        folderPicker.folderList.setPadding(0, 0, 0, folderPicker.bottomPadding + offset);
        folderPicker.folderList.setTranslationY(offset);
    }

    @Subscribe
    public final void onEvent(FolderSelectEvent event) {
        if (event.selected) {
            folderPicker.hide();
        }
    }

    @Subscribe
    public final void onEvent(DimensionsEvent event) {
        // A zero width and height toggles the picker spring: an end value of 1.0 animates to 0,
        // and anything else animates to 1 and scrolls the list to its first item. Any other size
        // hides the picker.
        if (event.height == 0 && event.width == 0) {
            final int target = (folderPicker.spring.endValue == 1.0) ? 0 : 1;
            folderPicker.spring.animateTo(target);
            if (target == 1) {
                folderPicker.folderList.scrollToItem(0);
            }
        } else {
            folderPicker.hide();
        }
    }

    @Override
    public final void onUpdate(Spring spring) {
        // Each spring tick becomes one applyTransitionProgress frame; the value is narrowed to
        // float and is not clamped here.
        applyTransitionProgress((float) spring.state.value);
    }

    @Override
    public final void onRest(Spring spring) {
    }

    @Override
    public final void onStart(Spring spring) {
    }

    @Override
    public final Context getContext() {
        return context;
    }
}
