/*
 * Sets fragment.offset back to 0 before starting the task, so the next scroll pages on from the
 * top again. The page size of 20 matches the one PageScrollListener uses.
 */
package net.ralvaza.yinxun;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the public list: reloads from offset 0 unless a load is running, whose
 * onLoadFinished then stops the spinner.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WebAudioFragment fragment;

    RefreshListener(WebAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.offset = 0;
            fragment.new LoadWebAudioTask().execute(String.valueOf(0), String.valueOf(20));
        }
    }
}
