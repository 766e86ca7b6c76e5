/*
 * Callback that reports a clicked item's position together with its view.
 */
package com.almevel.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
