// Stand-in for the support library's RecyclerView: a vertical list with one row per adapter item, rebuilt on every notify; scrolls by touch drag and scrollBy.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Data changed: rows are rebuilt. */
        public final void notifyDataSetChanged() {
            if (host != null) {
                host.rebuild();
            }
        }

        /** Item removed (the data already reflects it): rows are rebuilt. */
        public final void notifyItemRemoved(int position) {
            // Rebuilds every row with no removal animation, unlike the support RecyclerView, which
            // animates and shifts only the affected rows.
            notifyDataSetChanged();
        }
    }

    public abstract static class OnScrollListener {
        /** Scrolled by dx, dy pixels (dy > 0: towards the end of the list). */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private Adapter<?> adapter;
    private int contentHeight;
    private float downY, lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setVerticalScrollBarEnabled(true);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.host = this;
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.host = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.host = this;
        }
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    void rebuild() {
        removeAllViews();
        if (adapter != null) {
            fill(adapter);
        }
    }

    /**
     * Every item gets its own new holder and row on each rebuild; the support RecyclerView creates
     * rows only for what is on screen and recycles holders by view type.
     */
    private <VH extends ViewHolder> void fill(Adapter<VH> a) {
        for (int i = 0; i < a.getItemCount(); i++) {
            VH holder = a.onCreateViewHolder(this, a.getItemViewType(i));
            a.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int rowWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(rowWidth, getChildMeasureSpec(unspecified, 0, child.getLayoutParams().height));
            total += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        contentHeight = y + getPaddingBottom();
        scrollTo(0, getScrollY()); // clamp after the content changed
    }

    /** Scrolls within the content; listeners hear the change. */
    @Override
    public void scrollTo(int x, int y) {
        // Scrolls here by moving the view's own scroll offset; the support RecyclerView ignores
        // scrollTo, logging a warning, and scrolls by offsetting its rows instead.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** A vertical drag past the touch slop scrolls by the finger's movement. */
    private boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollBy(0, Math.round(lastY - y));
                    lastY = y;
                }
                break;
            default:
                // A lift ends the drag without a fling; the support RecyclerView keeps scrolling
                // with the finger's velocity.
                dragging = false;
                break;
        }
        return dragging;
    }
}
