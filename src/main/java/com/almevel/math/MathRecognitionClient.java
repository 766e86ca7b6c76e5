/*
 * Talks to a handwriting math recognition service over a WebSocket. connect() opens the socket and
 * sends the application key; an HMAC challenge is answered, and the exact init-success message
 * resets the retry count and calls onReady. sendStrokes() sends a reset followed by the full
 * stroke set, and mathResult messages pass their first value to onLatexResult. On socket errors or
 * error messages the client closes and reconnects until the retry count passes 3, then calls
 * onRecognitionError. Callers override the three empty hooks, which run on the socket's own thread
 * rather than the UI thread.
 */
package com.almevel.math;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.MessageBean;
import com.almevel.mumuclass.lib_common.entity.RequestBean;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.canvasview.SerializablePath;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 公式识别的API
 */

public class MathRecognitionClient {

    /**
     * Replaced by a fresh client on every connect(), including retries.
     */
    WebSocketClient socket;

    /**
     * One request object is reused; each sendStrokes call overwrites its components.
     */
    RequestBean request = new RequestBean();

    /**
     * 连接状态
     */
    private int state = 564;

    /**
     * 尝试重连的时候 确保最多重连 3次
     */
    private int retryCount = 0;

    /**
     * 处理返回的消息
     */
    private void handleMessage(MessageBean mb) {
        // Messages that fail to parse or carry no type are ignored.
        if (mb == null || TextUtils.isEmpty(mb.getType())) {
            return;
        }
        if ("hmacChallenge".equals(mb.getType())) {
            Map<String, String> request = new HashMap<>();
            request.put("type", "hmac");
            request.put("applicationKey", "");
            request.put("challenge", mb.getChallenge());
            // The reply echoes the server's challenge together with its HMAC-SHA512 digest.
            request.put("hmac", computeHmac("", "", mb.getChallenge()));
            send(JsonUtils.jsonFromObject(request));
        } else if ("mathResult".equals(mb.getType())) {
            // Only the first entry of the result list is passed on.
            onLatexResult(mb.getResult().getResults().get(0).getValue());
        } else if ("error".equals(mb.getType())) {
            // Same retry rule as the socket's onError, so protocol errors and transport errors
            // share one budget.
            if (retryCount > 3) {
                onRecognitionError();
            } else {
                // 重新连接
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connect();
            }
        }
    }

    /**
     * Send failures, such as sending before the socket is open, are printed and dropped, so
     * callers never see them.
     */
    private void send(String s) {
        try {
            socket.send(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compute the HMAC of a string challenge message.
     *
     * @param applicationKey Application key
     * @param hmacKey        Hmac key
     * @param value          Value to calculate the HMAC on
     * @return The computed HMAC
     */
    String computeHmac(String applicationKey, String hmacKey, String value) {
        // The key is the application key and HMAC key joined; both strings and the value are
        // turned into bytes with the platform default charset.
        String key = applicationKey + hmacKey;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA512");
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(secretKey);
            byte[] bytes = mac.doFinal(value.getBytes());
            // A 64-byte SHA-512 MAC becomes a 128-character lowercase hex string.
            return new String(Hex.encodeHex(bytes));
        } catch (Exception e) {
            // Any algorithm or key failure becomes an unchecked exception for the caller.
            throw new RuntimeException(e);
        }
    }

    public void connect() {
        try {
            // The service path is appended to the configured host; there are no extra headers and
            // the connect timeout is 10000 ms.
            socket = new WebSocketClient(new URI(PropertiesUtil.MATH_RECOGNITION_HOST + "api/v3.0/recognition/ws/math"),
                    new Draft_6455(), null, 10000) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    state = 961;
                    Map<String, String> request = new HashMap<>();
                    request.put("type", "applicationKey");
                    request.put("applicationKey", "");
                    MathRecognitionClient.this.send(JsonUtils.jsonFromObject(request));
                }

                @Override
                public void onMessage(String message) {
                    LogUtil.e("message:" + message);
                    // Only this exact text counts as ready; the same content with different
                    // spacing or key order goes to handleMessage instead.
                    if ("{\"type\":\"init\",\"result\":\"success\"}".equals(message)) {
                        state = 563;
                        retryCount = 0;
                        onReady();
                    } else {
                        MessageBean mb = JsonUtils.objectFromJson(message, MessageBean.class);
                        handleMessage(mb);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtil.e(code + "---" + reason + "---" + remote);
                }

                @Override
                public void onError(Exception ex) {
                    // Reconnecting builds a new client rather than reusing the failed one.
                    ex.printStackTrace();// 如果断开连接 重置状态
                    state = 564;
                    if (retryCount > 3) {
                        onRecognitionError();
                    } else {
                        // 重新连接
                        try {
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MathRecognitionClient.this.connect();
                    }
                }
            };
            // connect() returns at once; the socket callbacks above run later on the socket's own
            // thread.
            socket.connect();
            // Counted per attempt and reset only on init success: the first connect makes it 1,
            // and three failed reconnects bring it to 4, so the next error reports failure. If the
            // URI or client setup throws, the count is not raised.
            retryCount++;
        } catch (Exception e) {
            e.printStackTrace();
            state = 564;
        }
    }


    /**
     * 连接完成 开始进行识别
     */
    public void onReady() {
    }

    /**
     * 识别到公式
     *
     * @param latex latex的Exp字串
     */
    public void onLatexResult(String latex) {
    }

    /**
     * 识别错误
     */
    public void onRecognitionError() {
    }


    /**
     * 发送需要转换的公式手写信息
     */
    public void sendStrokes(List<SerializablePath> paths) {
        // The reset is sent even for an empty list, so clearing the drawing also clears the
        // server's strokes.
        send("{ \"type\":\"reset\" }");
        if (StringUtils.isEmpty(paths)) {
            return;
        }
        List<RequestBean.ComponentsBean> components = new ArrayList<>();
        RequestBean.ComponentsBean componentsBean;
        for (SerializablePath serializablePath : paths) {
            componentsBean = new RequestBean.ComponentsBean();
            List<float[]> pathPoints = serializablePath.pathPoints;
            for (float[] pathPoint : pathPoints) {
                // Coordinates are truncated to whole pixels, so (12.7, 30.2) is sent as (12, 30).
                componentsBean.addPoint((int) pathPoint[0], (int) pathPoint[1]);
            }
            components.add(componentsBean);
        }
        request.setComponents(components);
        // The whole drawing is sent every time, not just the newest stroke.
        send(JsonUtils.jsonFromObject(request));
        LogUtil.e(JsonUtils.jsonFromObject(request));
    }

    public void disconnect() {
        try {
            // State is reset whether or not close succeeds.
            socket.close();
            state = 564;
        } catch (Exception e) {
            e.printStackTrace();
            state = 564;
        }
    }
}
