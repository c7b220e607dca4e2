package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.0's RefreshLayout (library not served): the layout as its listeners see it. */
public interface RefreshLayout {
    /**
     * Only a few of the library's methods.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean isRefreshing();

    boolean isLoading();
}
