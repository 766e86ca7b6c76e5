/*
 * Callback that reports a long-pressed item's position together with its view.
 */
package com.almevel.utils;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(int position, View view);
}
