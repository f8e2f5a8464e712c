/*
 * Pages topic comments in blocks of 20 as the list scrolls. Whenever the visible range crosses
 * into another block and no fetch is running, it starts a FetchTopicsTask with offset page*20.
 */
package net.ralvaza.yinxun;

import android.support.v7.widget.RecyclerView;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    final TopicFragment fragment;

    InfiniteScrollListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        long lastPosition = fragment.layoutManager.findLastVisibleItemPosition();
        if (dy > 0) {
            //向上滑动，加载更多的页面内容

            if (!fragment.loading) {
                // Scrolling toward the end: with page 0 and last visible 18, (18+2)/20 = 1, so
                // page becomes 1 and items 20–39 are requested.
                if ((lastPosition + 2) / 20 >= fragment.page + 1) {//当接近最后20个item时刷新
                    fragment.page = (lastPosition + 2) / 20;
                    fragment.new FetchTopicsTask().execute(String.valueOf(fragment.page * 20), String.valueOf(20));
                }
            }

        } else if (dy < 0) {
            //向下滑动，加载更多的内容

            long firstPosition = fragment.layoutManager.findFirstVisibleItemPosition();

            if (!fragment.loading) {
                // Scrolling back: with page 1 and first visible 1, (1+18)/20 = 0, so page returns
                // to 0 and items 0–19 are fetched.
                if ((firstPosition + 18) / 20 <= fragment.page - 1) {//当接近最前20个item时刷新
                    fragment.page = (firstPosition + 18) / 20;
                    fragment.new FetchTopicsTask().execute(String.valueOf(fragment.page * 20), String.valueOf(20));
                }
            }
        }
    }
}
