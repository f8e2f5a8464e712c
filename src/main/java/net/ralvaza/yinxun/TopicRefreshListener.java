/*
 * Pull-to-refresh handler; unless a fetch is already running, it resets TopicFragment to page 0
 * and fetches the first 20 comments again.
 */
package net.ralvaza.yinxun;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TopicFragment fragment;

    TopicRefreshListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.page = 0;
            fragment.new FetchTopicsTask().execute(String.valueOf(0), String.valueOf(20));
        }
    }
}
