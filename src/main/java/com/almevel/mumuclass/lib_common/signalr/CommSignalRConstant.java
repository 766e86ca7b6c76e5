package com.almevel.mumuclass.lib_common.signalr;

/**
 * 课堂连接(与教室 PC 的 SignalR 连接)的消息码, 由 CommSignalRClient 发给 CommClientMsgHandler
 */
public interface CommSignalRConstant {

    int MSG_CONNECTED = 2;
    int MSG_START = 3;
    int MSG_DISCONNECTED = 5;
    int MSG_ERROR = 6;
    int MSG_RECONNECTED = 7;
}
