// Stand-in for the support library's ViewPager: one page shown at a time, a horizontal swipe turns the page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;
    private OnTouchListener touchListener;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Instantiates every page of the adapter at once and shows page 0. */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < pages.length; i++) {
                adapter.destroyItem(this, i, pages[i]);
            }
        }
        adapter = newAdapter;
        current = 0;
        pages = new Object[newAdapter == null ? 0 : newAdapter.getCount()];
        // The support ViewPager keeps only the current page and one page each side
        // (setOffscreenPageLimit) instantiated, destroying the rest as the user moves.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = newAdapter.instantiateItem(this, i);
        }
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page (clamped to the adapter's range) and tells the listeners when it changed. */
    public void setCurrentItem(int item) {
        if (pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        // The page switches at once by visibility; the support ViewPager scrolls to it, animated
        // once laid out, and reports onPageScrolled all along the way rather than once with a zero
        // offset.
        showCurrent();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(item);
            l.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    private void showCurrent() {
        Object page = current < pages.length ? pages[current] : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent(); // fragment views arrive after instantiation
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        touchListener = l;
    }

    /** Children's touches are not taken over while the pager's own OnTouchListener consumes the event. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            dragging = false;
            return false;
        }
        return track(ev);
    }

    /** Reached only when no OnTouchListener consumed the event (normal View dispatch). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** A horizontal drag past the touch slop that ends a quarter width away (or within 300 ms) turns the page. */
    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                        // Only states 1 (dragging) and 0 (idle) are reported here; the support
                        // ViewPager also reports 2, settling, while a released page slides into
                        // place.
                        l.onPageScrollStateChanged(1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && (Math.abs(dx) > getWidth() / 4 || ev.getEventTime() - ev.getDownTime() < 300)) {
                    setCurrentItem(current + (dx < 0 ? 1 : -1));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                        l.onPageScrollStateChanged(0);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }
}
