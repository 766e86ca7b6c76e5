/*
 * The whole check runs in the constructor, so callers create an anonymous subclass that overrides
 * promptUser to get the decision. Without network, or on WiFi or Ethernet, promptUser runs during
 * construction, before any fields declared in the subclass are initialized. On mobile data it runs
 * later, from whichever dialog button is pressed.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 流量提醒: 连着 WiFi 时直接放行; 用移动网络时先询问是否继续 action (观看、下载); 没有网络时提示并拒绝.
 * 结果交给 promptUser
 */
public class WifiUtil {

    public WifiUtil(Context context, String action) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null info covers both a missing ConnectivityManager and having no active network.
        if (info == null || !info.isConnected()) {
            ToastUtils.makeText("网络未连接，请检查网络", context);
            promptUser(false);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET
                || !(context instanceof Activity)) {
            // Ethernet is treated like WiFi. A context that is not an Activity cannot show the
            // dialog, so the action goes ahead without asking.
            promptUser(true);
        } else {
            // The action text is put into the question. The cast holds because the branch above
            // already took every non-Activity context.
            DialogUtil.show("提示", "当前为非WiFi网络，继续" + action + "将消耗流量，是否继续？", "继续", "取消",
                    (Activity) context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            promptUser(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            promptUser(false);
                        }
                    });
        }
    }

    /**
     * 是否继续
     */
    public void promptUser(boolean isGoOn) {
    }
}
