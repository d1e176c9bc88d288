/*
 * Exercises the gallery side of the activity with three photos written before start: two in
 * DCIM/Camera, one in Pictures/Screens, each with its own number and colour. It covers the chooser
 * grid's order and header, the selected page, tap-to-toggle selection and the chooser layouts that
 * follow it, and the tab strip. The folder picker's rows, offset handling and folder filtering are
 * checked too, along with the face-detected broadcast and the adapters' duplicate and order rules.
 * Tests read GalleryManager's adapters and chrome state directly; listOf finds the grid bound to
 * an adapter and path reads an item's file path.
 */
package com.dalnera.layout.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.layout.App;
import com.dalnera.layout.LayoutActivity;
import com.dalnera.layout.OffsetEvent;
import com.dalnera.layout.chooser.LayoutChooser;
import com.dalnera.layout.chrome.LayoutChooserActionBar;
import com.dalnera.layout.layout.LayoutView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private File a;
    private File b;
    private File c;
    private LayoutActivity activity;
    private GalleryManager gallery;

    @Before
    public void setUp() throws Exception {
        // The fourth arguments are 1000000, 3000000 and 2000000, and the chooser lists b, c, a,
        // following them from largest to smallest.
        a = App.photo(Environment.DIRECTORY_DCIM, "Camera", "a.jpg", 1000000, 0xff0000);
        b = App.photo(Environment.DIRECTORY_DCIM, "Camera", "b.jpg", 3000000, 0x00ff00);
        c = App.photo(Environment.DIRECTORY_PICTURES, "Screens", "c.jpg", 2000000, 0x0000ff);
        activity = App.start();
        gallery = activity.galleryManager;
    }

    /**
     * Depth-first search for the RecyclerView holding this exact adapter instance; a view that is
     * not a ViewGroup fails the loop condition at once, and null comes back when nothing matches.
     */
    private static RecyclerView listOf(View view, RecyclerView.Adapter adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listOf(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Callers pass only positions of photo items, never the header at position 0.
     */
    private static String path(GalleryAdapter adapter, int position) {
        return ((MediaFile) adapter.items.get(position).media).path;
    }

    @Test
    public void scanFillsTheChooserGridNewestFirstAndTheSelectedPage() {
        // Four items: a header of view type -1 at position 0, then the three photos.
        assertEquals(4, gallery.chooserAdapter.getItemCount());
        assertEquals(-1, gallery.chooserAdapter.getItemViewType(0));
        assertEquals(Arrays.asList(b.getPath(), c.getPath(), a.getPath()),
            Arrays.asList(path(gallery.chooserAdapter, 1), path(gallery.chooserAdapter, 2), path(gallery.chooserAdapter, 3)));
        RecyclerView grid = listOf(activity.findViewById(R.id.gallery_pager), gallery.chooserAdapter);
        // Grid child 1 is the first photo cell, and its thumbnail is decoded 40 pixels wide.
        Bitmap thumbnail = ((android.graphics.drawable.BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(40, thumbnail.getWidth());

        // The selected page holds three items in reverse order of selectedPaths, so the latest
        // pick is at position 0.
        assertEquals(3, gallery.selectedAdapter.getItemCount());
        java.util.List<String> selected = gallery.chromeState.selectedPaths;
        assertEquals(selected.get(2), path(gallery.selectedAdapter, 0));
        assertEquals(selected.get(0), path(gallery.selectedAdapter, 2));
    }

    @Test
    public void aTapFlipsAPhotosSelectionAndTheTabStripMarksTheShownPage() {
        LayoutChooser chooser = (LayoutChooser) activity.findViewById(R.id.layout_pager);
        RecyclerView grid = listOf(activity.findViewById(R.id.gallery_pager), gallery.chooserAdapter);
        // The photo selected first is not first in the chooser's layouts.
        String oldest = gallery.chromeState.selectedPaths.get(0);
        PhotoView photo = null;
        // Starts at 1 to skip the header cell while looking for the cell of the first-selected
        // path.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (((PhotoView) grid.getChildAt(i)).getMedia().path.equals(oldest)) {
                photo = (PhotoView) grid.getChildAt(i);
            }
        }
        // The centre sample gives the photo's own colour; the corner at (2,2) must match the
        // highlight blue masked with 0xc0c0c0 while the photo is selected.
        int colour = App.colourAt(photo, photo.getWidth() / 2f, photo.getHeight() / 2f);
        int blue = activity.getResources().getColor(R.color.highlight_blue) & 0xc0c0c0;
        assertEquals(blue, App.colourAt(photo, 2, 2));

        // The first tap deselects it: the first layout drops to two rects, the selected page to
        // two items, and the corner shows the photo instead of blue.
        photo.performClick();
        App.run(500);
        assertEquals(2, ((LayoutView) chooser.getChildAt(0)).getLayout().rects.length);
        assertEquals(2, gallery.selectedAdapter.getItemCount());
        assertEquals(colour, App.colourAt(photo, 2, 2));

        // The second tap selects it again as the latest pick: three rects, with the photo's colour
        // at one sixth of the first layout's width, and the blue corner back.
        photo.performClick();
        App.run(500);
        LayoutView first = (LayoutView) chooser.getChildAt(0);
        assertEquals(3, first.getLayout().rects.length);
        assertEquals(colour, App.colourAt(first, first.getWidth() / 6f, first.getHeight() / 2f));
        assertEquals(blue, App.colourAt(photo, 2, 2));

        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.custom_tab_strip);
        // Clicking the second tab moves the pager to page 1 and colours that tab highlight blue,
        // unlike the first.
        strip.getChildAt(1).performClick();
        App.run(500);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.gallery_pager)).getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.highlight_blue), ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(((TextView) strip.getChildAt(1)).getCurrentTextColor(), ((TextView) strip.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void folderPickerListsFoldersAndARowClickShowsThatFolder() {
        FolderPicker picker = (FolderPicker) activity.findViewById(R.id.folder_picker);
        View folderButton = ((LayoutChooserActionBar) activity.findViewById(R.id.layout_chooser_action_bar)).folderButton;
        // Opening the picker lists three rows: an all-photos row with its special icon and no
        // count, then Camera with count 2, whose thumbnail is b, the first of that folder in the
        // chooser's order.
        folderButton.performClick();
        App.run(2000);
        assertEquals(1f, picker.getAlpha(), 0.01);
        assertEquals(3, picker.folderList.getChildCount());
        View all = picker.folderList.getChildAt(0);
        assertEquals(View.VISIBLE, all.findViewById(R.id.special_folder_icon).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.count).getVisibility());
        View camera = picker.folderList.getChildAt(1);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.label)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.count)).getText().toString());
        PhotoView thumbnail = (PhotoView) camera.findViewById(R.id.thumbnail);
        assertEquals(b.getPath(), thumbnail.getMedia().path);
        assertNotNull(thumbnail.getDrawable());

        // An offset of 30 moves the list down by 30 and adds the same 30 to its bottom padding on
        // top of bottomPadding.
        App.component(activity).getEventBus().post(new OffsetEvent(30));
        assertEquals(30f, picker.folderList.getTranslationY(), 0.01);
        assertEquals(picker.bottomPadding + 30, picker.folderList.getPaddingBottom());

        // The log is cleared so the analytics line from the row click is the first entry under the
        // Analytics tag.
        ShadowLog.clear();
        camera.performClick();
        App.run(2000);
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("album_selected_layout {album_name=Camera}"));
        // Picking Camera leaves the header plus the two Camera photos, three items, and the picker
        // fades out.
        assertEquals(3, gallery.chooserAdapter.getItemCount());
        assertEquals(0f, picker.getAlpha(), 0.01);

        // Two more clicks open then close the picker; a spring end value of 0 and alpha 0 show the
        // second click closed it.
        folderButton.performClick();
        App.run(2000);
        folderButton.performClick();
        App.run(2000);
        assertEquals(0.0, picker.spring.endValue, 0);
        assertEquals(0f, picker.getAlpha(), 0.01);

        // Selecting folder id 12345 with true brings back all four items.
        App.component(activity).getFolderStore().selectFolder(12345, true);
        assertEquals(4, gallery.chooserAdapter.getItemCount());
    }

    @Test
    public void faceDetectedBroadcastAddsThePhotoToTheFacesPage() {
        // A local face_detected broadcast with a path extra puts that photo on the faces page;
        // App.run(100) gives delivery time.
        LocalBroadcastManager.getInstance(activity.getApplication())
            .sendBroadcast(new Intent("face_detected").putExtra("path", c.getPath()));
        App.run(100);
        assertEquals(1, gallery.mediaAdapter.getItemCount());
        assertEquals(c.getPath(), path(gallery.mediaAdapter, 0));
    }

    @Test
    public void adaptersKeepOneOfEqualItemsAndRowsDropThumbnailsOfOtherPhotos() {
        // The two-argument adapter sorts and keeps one of equal items: four inputs, older twice,
        // give three, header first, then newer. The false form keeps input order.
        MediaFile older = MediaFile.fromFile(a);
        MediaFile newer = MediaFile.fromFile(b);
        GalleryAdapter sorted = new GalleryAdapter(new ThumbnailLoader(), GalleryMode.CHOOSER_GALLERY);
        sorted.replaceItems(Arrays.asList(new GalleryItem(0, older), new GalleryItem(-1, null),
            new GalleryItem(0, newer), new GalleryItem(0, older)));
        assertEquals(3, sorted.getItemCount());
        assertEquals(-1, sorted.items.get(0).type);
        assertEquals(newer, sorted.items.get(1).media);
        GalleryAdapter unsorted = new GalleryAdapter(new ThumbnailLoader(), GalleryMode.CHOOSER_GALLERY, false);
        unsorted.replaceItems(Arrays.asList(new GalleryItem(0, newer), new GalleryItem(0, older)));
        assertEquals(newer, unsorted.items.get(0).media);
        assertEquals(older, unsorted.items.get(1).media);

        // A row bound to newer ignores a thumbnail delivered for older and keeps one for newer, so
        // a late load for another photo never lands on the row.
        FolderViewHolder row = new FolderViewHolder(activity.getLayoutInflater()
            .inflate(R.layout.folder_list_item, (ViewGroup) activity.findViewById(R.id.root), false));
        row.boundItem = newer;
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        row.setThumbnail(older, bitmap);
        assertNull(row.thumbnail.getDrawable());
        row.setThumbnail(newer, bitmap);
        assertNotNull(row.thumbnail.getDrawable());
    }
}
