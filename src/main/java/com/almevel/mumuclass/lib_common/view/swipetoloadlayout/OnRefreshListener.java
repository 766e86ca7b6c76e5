/*
 * Callback contract that SwipeToLoadLayout adapts into its parent's refresh listener.
 */
package com.almevel.mumuclass.lib_common.view.swipetoloadlayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
