/*
 * A horizontal bar of share buttons whose clicks become bus events. The constructor pulls the bus
 * and analytics from the component and inflates the share_tools_panel layout into itself. It wires
 * the Instagram and more buttons to listeners that read those two fields, and hides the Facebook
 * button. While attached to a window it listens for tool disable and enable events that toggle
 * those two buttons. onMeasure fixes its own height from the parent.
 */
package com.dalnera.layout.share;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.R;
import com.squareup.otto.Subscribe;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.ToolsDisableEvent;
import com.dalnera.layout.ToolsEnableEvent;
import com.dalnera.layout.transition.Analytics;

public class ShareToolsPanel extends LinearLayout {

    /**
     * Package-private so the click listeners in this package can post and log through the panel.
     */
    final LayoutEventBus bus;
    final Analytics analytics;

    private final int actionBarHeight;
    private final View moreButton, facebookButton, instagramButton;
    
    public ShareToolsPanel(final Context context) {
        this(context, null);
    }

    public ShareToolsPanel(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareToolsPanel(
            final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final LayoutComponent component = LayoutComponent.from(this);
        bus = component.getEventBus();
        analytics = component.getAnalytics();

        setOrientation(HORIZONTAL);

        final Resources resources = getResources();
        actionBarHeight =
            resources.getDimensionPixelSize(R.dimen.action_bar_height);

        inflate(context, R.layout.share_tools_panel, this);

        instagramButton = findViewById(R.id.instagram_button);
        instagramButton.setOnClickListener(
            new InstagramShareClickListener(this));

        facebookButton = findViewById(R.id.facebook_button);
        // Hidden from the start; it gets no click listener.
        facebookButton.setVisibility(GONE);

        moreButton = findViewById(R.id.more_button);
        moreButton.setOnClickListener(
            new OtherShareClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only between attach and detach, so toggle events posted while the panel is
        // detached do not reach it.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Take up all the space we possibly can given the
            // size of our parent and the size of the action bar.
            final int height = View.MeasureSpec.getSize(heightMeasureSpec)
                    - (actionBarHeight + ((View) getParent()).getWidth());
        // Worked example: a 1920px height spec, a 168px action bar and a 1080px-wide parent give
        // an exact height of 1920 - (168 + 1080) = 672px. The parent must be a View.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.EXACTLY));
    }

    @Subscribe
    public void onEvent(final ToolsDisableEvent event) {
        // The hidden Facebook button is left alone; only the two wired buttons change state.
        instagramButton.setEnabled(false);
        moreButton.setEnabled(false);
    }

    @Subscribe
    public void onEvent(final ToolsEnableEvent event) {
        instagramButton.setEnabled(true);
        moreButton.setEnabled(true);
    }

}
