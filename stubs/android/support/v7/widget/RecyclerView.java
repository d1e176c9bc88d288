// Stand-in for the support library's RecyclerView; own code: a small working vertical list that
// makes and binds one holder per position whenever its adapter's data changes, and scrolls by drag.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which extends ViewGroup and places rows through a
 * LayoutManager, this stub is a vertical LinearLayout that places its rows itself.
 */
public class RecyclerView extends LinearLayout {
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the library's setAdapter accepts null to clear the
        // list.
        adapter.views.add(this);
        rebind();
    }

    public final Adapter getAdapter() {
        return adapter;
    }

    /** Scrolls so that the item at position is at the top. */
    public final void scrollToItem(int position) {
        scrollTo(0, position < getChildCount() ? getChildAt(position).getTop() : 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The top padding is empty space: a touch there goes to the views behind.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < getPaddingTop()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
            && Math.abs(ev.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            int max = Math.max(0, getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() - getHeight());
            scrollTo(0, (int) Math.min(max, Math.max(0, getScrollY() + lastY - ev.getY())));
        }
        lastY = ev.getY();
        return true;
    }

    @SuppressWarnings("unchecked")
    final void rebind() {
        // The library reuses holders by view type and binds only rows in view, while this stub
        // recycles every holder and rebuilds all rows at once.
        for (ViewHolder holder : holders) {
            adapter.onViewRecycled(holder);
        }
        holders.clear();
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** Makes and binds the views of a list. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : views) {
                view.rebind();
            }
        }
    }

    /** One row's views. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
