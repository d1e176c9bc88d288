package com.dalnera.layout.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.squareup.otto.Subscribe;
import com.facebook.i.j;
import com.facebook.i.n;
import com.dalnera.layout.LayoutComponent;
import com.dalnera.layout.LayoutEventBus;
import com.dalnera.layout.MediaScannedEvent;

/**
 * The list of photo folders, shown by a spring: 0 hidden, 1 shown.
 */
public final class FolderPicker extends FrameLayout implements com.facebook.i.l {
    public final j spring;
    public final RecyclerView folderList;
    public final int bottomPadding;
    private final LayoutEventBus bus;

    public FolderPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bus = LayoutComponent.from(this).getEventBus();
        setBackgroundColor(0xfffafafa);
        folderList = new RecyclerView(context);
        final FolderListAdapter adapter = new FolderListAdapter(context, (byte) 0);
        adapter.loader = new ThumbnailLoader();
        folderList.setAdapter(adapter);
        bottomPadding = folderList.getPaddingBottom();
        final ScrollView scroller = new ScrollView(context);
        scroller.addView(folderList);
        addView(scroller);
        spring = n.b().a().a(this);
        spring.a(0);
    }

    public void hide() {
        spring.b(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Subscribe
    public void onEvent(final MediaScannedEvent event) {
        folderList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void a(final j s) {
        final float shown = (float) s.d.a;
        setAlpha(shown);
        setTranslationY(-(1 - shown) * getHeight());
        setVisibility(shown > 0.001f ? VISIBLE : INVISIBLE);
    }

    @Override
    public void b(final j s) { }

    @Override
    public void c(final j s) { }
}
