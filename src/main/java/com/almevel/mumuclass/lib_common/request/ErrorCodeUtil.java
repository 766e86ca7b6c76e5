/*
 * Turns a response error code and message into user feedback: nothing, a fixed toast, the server's
 * own message as a toast, or a logout.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.event.ClassCancelLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 对接口返回的各个错误码做额外处理
 */
public class ErrorCodeUtil {

    public static void toastError(Context context, int code, String msg) {
        switch (code) {
            // Code 2000 is ignored silently.
            case 2000:
                break;
            case 1000:
            case 1001:
            case 1002:
                Toast.makeText(context, "请求过期，请确认您的手机时间和北京时间一致", Toast.LENGTH_LONG).show();
                break;
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                Toast.makeText(context, "非法请求", Toast.LENGTH_LONG).show();
                break;
            case 1007:
            case 1008:
                // The user is cleared and ClassCancelLoginEvent posted only while someone is
                // logged in, so repeated 1007/1008 codes post the event once.
                if (GlobalVariable.getInstance().user != null) {
                    GlobalVariable.getInstance().setUser(null);
                    EventBus.getDefault().post(new ClassCancelLoginEvent());
                }
                break;
            default:
                // Any other code shows the server message; an empty message is replaced with a
                // fixed text, a message about an unmet pass condition returns silently, and a
                // message mentioning a token (令牌) shows no toast.
                if (TextUtils.isEmpty(msg)) {
                    msg = "暂无数据";
                } else if (msg.contains("未达到通关条件")) {
                    return;
                }
                if (!msg.contains("令牌"))
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
