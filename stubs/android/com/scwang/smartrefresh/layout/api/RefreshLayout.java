// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the layout's interface, members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    /** Ends the current refresh after {@code delayed} ms, unless it has ended before. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    /** Ends the current load-more after {@code delayed} ms, unless it has ended before. */
    RefreshLayout finishLoadMore(int delayed);
}
