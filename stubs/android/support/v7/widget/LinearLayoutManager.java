// Stand-in for the support library's LinearLayoutManager; reads visible positions off the RecyclerView's rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView host;

    public LinearLayoutManager(Context context) {
    }

    /** -1 without rows; 0 before the first layout pass. */
    public int findFirstVisibleItemPosition() {
        if (host == null || host.getChildCount() == 0) {
            return -1;
        }
        if (!host.isLaidOut()) {
            return 0;
        }
        int top = host.getScrollY();
        for (int i = 0; i < host.getChildCount(); i++) {
            if (host.getChildAt(i).getBottom() > top) {
                return i;
            }
        }
        return host.getChildCount() - 1;
    }

    /** -1 without rows; the last row before the first layout pass. */
    public int findLastVisibleItemPosition() {
        if (host == null || host.getChildCount() == 0) {
            return -1;
        }
        if (!host.isLaidOut()) {
            return host.getChildCount() - 1;
        }
        int bottom = host.getScrollY() + host.getHeight();
        for (int i = host.getChildCount() - 1; i >= 0; i--) {
            if (host.getChildAt(i).getTop() < bottom) {
                return i;
            }
        }
        return 0;
    }
}
