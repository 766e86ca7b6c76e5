// Replacement for com.zhaojin.myviews.MySwipeRefashLayout, written from the callers: a support SwipeRefreshLayout
// with init() for its colours and a one-method refresh listener.
package com.zhaojin.myviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwipeRefashLayout extends SwipeRefreshLayout {

    private MyOnRefreshListener listener;

    public interface MyOnRefreshListener {
        void onRefresh();
    }

    public MySwipeRefashLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下拉圈的颜色, 下拉时回调监听
     */
    public void init() {
        setColorSchemeColors(0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setListener(MyOnRefreshListener listener) {
        this.listener = listener;
    }
}
