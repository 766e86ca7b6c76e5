// Plain stand-in for the Umeng share SDK: options of the share board (only its dismiss listener is used).
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {

    private PopupWindow.OnDismissListener onDismissListener;

    public ShareBoardConfig() {
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
