/*
 * Lays out a back button and a next button at the two ends of a white bar, wiring them to the
 * activity and the layout component.
 */
package com.dalnera.layout.chrome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.R;
import com.dalnera.layout.LayoutComponent;

/**
 * The editor's bar: back, and next (save and share, then back to the chooser).
 */
public final class EditorActionBar extends LinearLayout {
    public final Button backButton;
    public final Button nextButton;

    public EditorActionBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutComponent component = LayoutComponent.from(this);
        setBackgroundColor(0xffffffff);
        backButton = new Button(context);
        backButton.setText(R.string.back_button);
        backButton.setOnClickListener(new BackClickListener(component.activity));
        addView(backButton);
        // A zero-width spacer with weight 1 takes the free space and pushes the next button to the
        // right end.
        addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        nextButton = new Button(context);
        nextButton.setText(R.string.next_button);
        // Gets the whole component because the save path needs the bus, the mode store and the
        // activity.
        nextButton.setOnClickListener(new NextClickListener(component));
        addView(nextButton);
    }
}
