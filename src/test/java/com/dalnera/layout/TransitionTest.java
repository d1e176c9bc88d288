/*
 * Steps the activity through its mode transitions and checks where the views end up: NUX and out
 * again, chooser to editor, editor to share and replace and back, and replace straight to the
 * chooser. A second test checks the sizes the root layout measures. The first test writes one
 * photo before App.start so the activity finds it at startup. Some transitions are checked right
 * after setMode with no time run, and others only after App.run(2000).
 */
package com.dalnera.layout;

import static com.dalnera.layout.App.setMode;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.layout.transition.LayoutMode;
import com.dalnera.layout.ui.LogoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    @Test
    public void eachModePairLeavesTheViewsWhereTheControllerPutsThem() throws Exception {
        App.photo(Environment.DIRECTORY_DCIM, "Camera", "a.jpg", 1000);
        LayoutActivity activity = App.start();
        View editor = activity.findViewById(R.id.editor_layout_view);
        View tools = activity.findViewById(R.id.editor_tools_panel);
        View share = activity.findViewById(R.id.share_tools_panel);
        View grid = activity.findViewById(R.id.replace_gallery_view);
        View nux = activity.findViewById(R.id.nux_view);
        ViewGroup chooser = (ViewGroup) activity.findViewById(R.id.layout_pager);

        // NUX <-> chooser, with the logo's own intro held back.
        LogoView logo = (LogoView) activity.findViewById(R.id.icon_square);
        logo.nuxAnimating = true;
        App.component(activity).getEventBus().post(new NuxModeEvent());
        App.run(2000);
        assertEquals(LayoutMode.NUX_MODE, App.mode(activity));
        assertEquals(View.VISIBLE, nux.getVisibility());
        assertEquals(1f, nux.getAlpha(), 0.01);
        // Cleared before the permission event so that the grant can close the NUX, leaving its
        // view gone.
        logo.nuxAnimating = false;
        App.component(activity).getEventBus().post(new StoragePermissionGrantedEvent());
        App.run(2000);
        assertEquals(View.GONE, nux.getVisibility());

        // Clicking the chooser's first layout opens the editor at full scale and position while
        // the chooser fades to zero.
        chooser.getChildAt(0).performClick();
        App.run(2000);
        assertEquals(LayoutMode.EDIT_MODE, App.mode(activity));
        assertEquals(1f, editor.getScaleX(), 0.01);
        assertEquals(0f, editor.getTranslationX(), 0.5);
        assertEquals(0f, chooser.getAlpha(), 0.01);

        // Share mode is checked right after setMode with no time run: editor scaled to 0.9, share
        // panel fully in, tools hidden. Back restores scale 1, opaque tools and a share panel
        // pushed down by its own height.
        setMode(activity, LayoutMode.SHARE_MODE, null);
        assertEquals(0.9f, editor.getScaleX(), 0.01);
        assertEquals(0f, share.getTranslationY(), 0.5);
        assertEquals(0f, tools.getAlpha(), 0.01);
        activity.onBackPressed();
        App.run(2000);
        assertEquals(LayoutMode.EDIT_MODE, App.mode(activity));
        assertEquals(1f, editor.getScaleX(), 0.01);
        assertEquals(1f, tools.getAlpha(), 0.01);
        assertEquals(share.getHeight(), share.getTranslationY(), 0.5);

        // Replace mode also scales the editor to 0.9 but with pivotY 0, so it shrinks toward its
        // top edge while the grid shows.
        setMode(activity, LayoutMode.REPLACE_MODE, null);
        assertEquals(0.9f, editor.getScaleX(), 0.01);
        assertEquals(0f, editor.getPivotY(), 0.01);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1f, grid.getAlpha(), 0.01);
        assertEquals(0f, tools.getAlpha(), 0.01);
        activity.onBackPressed();
        App.run(2000);
        assertEquals(1f, editor.getScaleX(), 0.01);
        assertEquals(View.GONE, grid.getVisibility());

        // Going from replace straight to the chooser must still hide the grid, show the chooser,
        // push the editor action bar right by the editor's width and return the gallery pager to
        // zero.
        setMode(activity, LayoutMode.REPLACE_MODE, null);
        setMode(activity, LayoutMode.LAYOUT_CHOOSER_MODE, null);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(1f, chooser.getAlpha(), 0.01);
        assertEquals(editor.getWidth(), activity.findViewById(R.id.editor_action_bar).getTranslationX(), 0.5);
        assertEquals(0f, activity.findViewById(R.id.gallery_pager).getTranslationX(), 0.5);
    }

    @Test
    public void rootLayoutMakesTheEditorSquareAndSharePanelTakesWhatIsLeft() {
        LayoutActivity activity = App.start();
        View root = activity.findViewById(R.id.root);
        View editor = activity.findViewById(R.id.editor_layout_view);
        // The editor is square on the root's width. The replace panel and the grid's top padding
        // equal that width plus the editor bar, so the grid starts below the editor. The share
        // panel takes what is left: a 480 by 800 root with a 56 action bar gives 800 − (56 + 480)
        // = 264.
        int bar = activity.findViewById(R.id.editor_action_bar).getMeasuredHeight();
        assertEquals(root.getWidth(), editor.getMeasuredHeight());
        assertEquals(root.getWidth() + bar, activity.findViewById(R.id.replace_mode_panel).getMeasuredHeight());
        assertEquals(root.getWidth() + bar, activity.findViewById(R.id.replace_gallery_view).getPaddingTop());
        int actionBar = activity.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        View share = activity.findViewById(R.id.share_tools_panel);
        assertEquals(root.getHeight() - (actionBar + root.getWidth()), share.getMeasuredHeight());
        assertEquals(root.getWidth(), share.getMeasuredWidth());
    }
}
