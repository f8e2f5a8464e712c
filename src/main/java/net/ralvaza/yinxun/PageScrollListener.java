/*
 * Watches the list scroll for WebAudioFragment and starts the next page load itself. It reads and
 * writes the fragment's offset, reads its loading flag and asks its layoutManager for positions.
 */
package net.ralvaza.yinxun;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of 20 public entries when a downward scroll nears the end of the loaded
 * ones. Skipped while a load runs, so one fetch runs at a time.
 */
class PageScrollListener extends RecyclerView.OnScrollListener {
    final WebAudioFragment fragment;

    PageScrollListener(WebAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 means a downward scroll; scrolling up, or not moving, never loads.
        if (dy > 0 && !fragment.loading) {
            // E.g. offset 0 and last visible position 18: (18 + 2) / 20 * 20 = 20, so offset 20
            // is requested.
            long next = (fragment.layoutManager.findLastVisibleItemPosition() + 2) / 20 * 20;
            // offset only rises here, so scrolling back over rows already loaded never fetches
            // them again. offset is set before the task starts, so the same page is not requested
            // twice.
            if (next > fragment.offset) {
                fragment.offset = next;
                fragment.new LoadWebAudioTask().execute(String.valueOf(next), String.valueOf(20));
            }
        }
    }
}
