/*
 * Callback through which a list passes the clicked item's position and view.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface MyOnItemClickListener {

    void onItemClick(int position, View view);
}
