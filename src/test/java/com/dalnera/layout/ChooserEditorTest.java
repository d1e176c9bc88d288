/*
 * Drives the layout flow on photos written to external storage before the app starts: the
 * chooser's layouts and its sideways-only scrolling with a springy edge, opening the editor from a
 * thumbnail, saving a dragged divider as a user layout that survives a restart, replacing a cell's
 * photo from the replace gallery, and saving and sharing the finished picture. Waits use App.run,
 * which advances the main looper in 50 ms slices with a short real sleep for background work.
 */
package com.dalnera.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.layout.chooser.LayoutChooser;
import com.dalnera.layout.chrome.EditorActionBar;
import com.dalnera.layout.layout.LayoutView;
import com.dalnera.layout.layout.UserLayoutStore;
import com.dalnera.layout.transition.LayoutMode;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ChooserEditorTest {
    /**
     * Photo i gets modification time 1000000 * (i + 1) ms, so later files are newer; for five
     * photos that is 1 to 5 million, which fits in an int.
     */
    private static LayoutActivity startWith(int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            App.photo(Environment.DIRECTORY_DCIM, "Camera", i + ".jpg", 1000000 * (i + 1));
        }
        return App.start();
    }

    @Test
    public void chooserShowsLayoutsOfTheLatestFourPhotosAndScrollsOnlySideways() throws Exception {
        LayoutActivity activity = startWith(5);
        LayoutChooser chooser = (LayoutChooser) activity.findViewById(R.id.layout_pager);
        assertEquals(2, chooser.getChildCount());
        LayoutView columns = (LayoutView) chooser.getChildAt(0);
        // Four cells, the first ending at a quarter of the width, make the first child a row of
        // columns; the second child, whose first cell ends at a quarter of the height, stacks
        // rows.
        assertEquals(4, columns.getLayout().rects.length);
        assertEquals(0.25f, columns.getLayout().rects[0].right, 1e-6);
        assertEquals(0.25f, ((LayoutView) chooser.getChildAt(1)).getLayout().rects[0].bottom, 1e-6);

        App.touch(chooser, android.view.MotionEvent.ACTION_DOWN, 100, 50);
        // Ten 10 px moves, 16 ms apart, pull the strip 100 px right from its start.
        for (int i = 1; i <= 10; i++) {
            App.run(16);
            App.touch(chooser, android.view.MotionEvent.ACTION_MOVE, 100 + 10 * i, 50);
        }
        // Past the start: the strip follows the finger less than the 100 px it moved.
        assertTrue(chooser.getScrollX() < 0 && chooser.getScrollX() > -100 + 20);
        App.touch(chooser, android.view.MotionEvent.ACTION_UP, 200, 50);
        App.run(2000);
        assertEquals(0, chooser.getScrollX());

        // A vertical drag of 290 px leaves the horizontal scroll untouched.
        App.drag(chooser, 100, 10, 100, 300);
        assertEquals(0, chooser.getScrollX());
        // A sideways first scroll shorter than the slop does not push the strip against the finger.
        int slop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop();
        App.touch(chooser, android.view.MotionEvent.ACTION_DOWN, 100, 50);
        // One pixel less than the slop sideways and half the slop down, sent twice: scrollX must
        // not turn positive, which would move the strip against the rightward finger.
        App.touch(chooser, android.view.MotionEvent.ACTION_MOVE, 100 + slop - 1, 50 + slop / 2);
        App.touch(chooser, android.view.MotionEvent.ACTION_MOVE, 100 + slop - 1, 50 + slop / 2);
        assertTrue(chooser.getScrollX() <= 0);
        App.touch(chooser, android.view.MotionEvent.ACTION_UP, 100 + slop - 1, 50 + slop / 2);
        App.run(500);
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(activity));
    }

    @Test
    public void tapOpensTheEditorFromTheThumbnailAndADragSavesAUserLayout() throws Exception {
        LayoutActivity activity = startWith(2);
        ViewGroup chooser = (ViewGroup) activity.findViewById(R.id.layout_pager);
        LayoutView editor = (LayoutView) activity.findViewById(R.id.editor_layout_view);
        View thumbnail = chooser.getChildAt(0);
        thumbnail.performClick();
        // The editor starts at the thumbnail's height as a fraction of its own, e.g. 200 px over
        // 800 px gives 0.25, then grows to full size while the chooser fades out.
        assertEquals(thumbnail.getHeight() / (float) editor.getHeight(), editor.getScaleX(), 0.01);
        App.run(2000);
        assertEquals(1f, editor.getScaleX(), 0.01);
        assertEquals(0f, chooser.getAlpha(), 0.01);

        activity.onBackPressed();
        App.run(2000);
        // Backing out of an unchanged editor saves no user layout.
        assertFalse(UserLayoutStore.hasUserLayout());

        chooser.getChildAt(0).performClick();
        App.run(2000);
        // Dragging from the middle at y = 50 to 70% of the width moves the divider between the two
        // cells, so the first cell's right edge ends near 0.7.
        App.drag(editor, editor.getWidth() / 2f, 50, editor.getWidth() * 0.7f, 50);
        assertTrue(editor.isModified());
        assertEquals(0.7f, editor.getModifiedRects()[0].right, 0.02);
        activity.onBackPressed();
        App.run(2000);
        LayoutView first = (LayoutView) chooser.getChildAt(0);
        assertTrue(UserLayoutStore.load().custom);
        // The chooser's first child now shows the custom layout, whose second cell starts at 0.7,
        // and the chooser grows from two layouts to three.
        assertEquals(0.7f, first.getModifiedRects()[1].left, 0.02);
        assertEquals(3, chooser.getChildCount());

        // A fresh start still lists the custom layout first, so it was written to storage.
        LayoutActivity restarted = App.start();
        assertTrue(((LayoutView) ((ViewGroup) restarted.findViewById(R.id.layout_pager)).getChildAt(0)).getLayout().custom);
    }

    @Test
    public void aTapOnACellPutsTheReplaceGallerysTappedPhotoThere() throws Exception {
        App.photo(Environment.DIRECTORY_DCIM, "Camera", "red.jpg", 1000000, 0xff0000);
        App.photo(Environment.DIRECTORY_PICTURES, "Shots", "green.jpg", 2000000, 0x00ff00);
        LayoutActivity activity = App.start();
        ((ViewGroup) activity.findViewById(R.id.layout_pager)).getChildAt(0).performClick();
        App.run(2000);
        LayoutView editor = (LayoutView) activity.findViewById(R.id.editor_layout_view);
        // x = width / 4 lies in the first cell, whose right edge sits at the middle, as the
        // divider drag in the previous test shows.
        float x = editor.getWidth() / 4f;
        float y = editor.getHeight() / 2f;
        // colourAt keeps the top two bits of each channel so small JPEG colour shifts compare
        // equal; pure red reads 0xc00000.
        int before = App.colourAt(editor, x, y);
        App.tap(editor, x, y);
        App.run(2000);
        assertEquals(LayoutMode.REPLACE_MODE, App.mode(activity));
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.replace_gallery_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View other = null;
        // Starts at child 1 and keeps the last child whose colour differs from the cell's, a photo
        // other than the one shown.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (App.colourAt(grid.getChildAt(i), 20, 20) != before) {
                other = grid.getChildAt(i);
            }
        }
        int colour = App.colourAt(other, 20, 20);
        other.performClick();
        App.run(2000);
        assertEquals(LayoutMode.EDIT_MODE, App.mode(activity));

        ((EditorActionBar) activity.findViewById(R.id.editor_action_bar)).nextButton.performClick();
        // Waits up to 100 slices of 50 ms for the share button to be enabled, which marks the
        // saved file as ready.
        for (int i = 0; i < 100 && !activity.findViewById(R.id.instagram_button).isEnabled(); i++) {
            App.run(50);
        }
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(LayoutPrefs.getLastSavedPhotoPath()).toPath());
        android.graphics.Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Read at the tapped editor point, the saved picture must show the chosen tile's colour.
        assertEquals(colour, saved.getPixel((int) x, (int) y) & 0xc0c0c0);
    }

    @Test
    public void nextSavesThePictureForSharingThenReturnsToTheChooser() throws Exception {
        LayoutActivity activity = startWith(2);
        ((ViewGroup) activity.findViewById(R.id.layout_pager)).getChildAt(0).performClick();
        App.run(2000);
        View instagram = activity.findViewById(R.id.instagram_button);
        EditorActionBar bar = (EditorActionBar) activity.findViewById(R.id.editor_action_bar);
        bar.nextButton.performClick();
        // Next switches to sharing at once and keeps the share button disabled until the picture
        // is saved.
        assertEquals(LayoutMode.SHARE_MODE, App.mode(activity));
        assertFalse(instagram.isEnabled());
        for (int i = 0; i < 100 && !instagram.isEnabled(); i++) {
            App.run(50);
        }
        assertTrue(instagram.isEnabled());
        File saved = new File(LayoutPrefs.getLastSavedPhotoPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals("image/jpeg", size.outMimeType);
        // The saved file decodes as a JPEG exactly as wide as the editor view.
        assertEquals(activity.findViewById(R.id.editor_layout_view).getWidth(), size.outWidth);

        // Installs a package and a resolver for an image send intent aimed at it, so the share
        // button finds a target and starts an activity that the shadow records.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.dalnera.android";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.enabled = true;
        pm.installPackage(info);
        android.content.pm.ResolveInfo share = new android.content.pm.ResolveInfo();
        share.activityInfo = new android.content.pm.ActivityInfo();
        share.activityInfo.packageName = "com.dalnera.android";
        share.activityInfo.name = "Share";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.dalnera.android"), share);
        instagram.performClick();
        // The started intent carries the saved file's Uri as its stream extra.
        assertEquals(Uri.fromFile(saved), shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        bar.nextButton.performClick();
        App.run(2000);
        assertEquals(LayoutMode.LAYOUT_CHOOSER_MODE, App.mode(activity));
        assertNotNull(saved);
    }
}
