/*
 * Callback contract invoked when a load-more begins.
 */
package com.almevel.mumuclass.lib_common.view.swipetoloadlayout;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
