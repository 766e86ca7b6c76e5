/*
 * Handler singleton that keeps the text of the latest message it receives as the connection state,
 * and logs that text with the message code.
 */
package com.almevel.mumuclass.lib_common.signalr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almevel.mumuclass.lib_common.utils.LogUtil;

/**
 * 在主线程处理课堂连接的状态消息
 */
public class CommClientMsgHandler extends Handler implements CommSignalRConstant {

    private static CommClientMsgHandler instance;
    private String state = "";

    private CommClientMsgHandler(Looper looper) {
        super(looper);
    }

    /**
     * Only the first call's looper is used; later calls return the same handler whatever looper
     * they pass.
     */
    public static synchronized CommClientMsgHandler getInstance(Looper looper) {
        if (instance == null) {
            instance = new CommClientMsgHandler(looper);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without obj stores the text "null"; before any message arrives, the state is
        // empty.
        state = String.valueOf(msg.obj);
        LogUtil.i("signalr", "classroom connection " + msg.what + ": " + state);
    }

    /** 最近一次的连接状态文字 */
    public String getState() {
        return state;
    }
}
