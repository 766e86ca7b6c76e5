package com.almevel.mumuclass.lib_common.signalr;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.almevel.android.samsung.util.LogHelper;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.ConnectedEvent;
import com.almevel.mumuclass.lib_common.signalr.bean.CommSignalrReceiveVO;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import org.greenrobot.eventbus.EventBus;

public class CommSignalRClient implements CommSignalRConstant {
    private static final String TAG = "signalr";

    /**
     * conn and proxy are replaced together by initConn. stopConn nulls conn but leaves proxy set.
     */
    private HubConnection conn;
    private HubProxy proxy;
    @NonNull
    private String host;
    @NonNull
    private User user;
    /**
     * The default port, replaced only by the four-argument init.
     */
    private int port = 9089;
    /**
     * Defaults to the shared message handler bound to the main looper. Every lifecycle message
     * below is sent through it.
     */
    private Handler handler = CommClientMsgHandler.getInstance(Looper.getMainLooper());

    /**
     * Set on connect and on reconnect and cleared by recoveryCount. count is the number of reConn
     * calls since the last reset.
     */
    private String lastConectedHost;
    private int count = 0;

    /**
     * The holder class creates the single instance when Client() first touches it. Class loading
     * makes that creation lazy and happen once.
     */
    private static class MySingletonHandler {
        private static CommSignalRClient instance = new CommSignalRClient();
    }

    /**
     * Only stores the host and does not connect.
     */
    public CommSignalRClient init(String host) {
        this.host = host;
        return this;
    }

    public CommSignalRClient init(String host, int port, User user, Handler handler) {
        this.host = host;
        this.port = port;
        // The user stored here is replaced on the next conn() call, which reloads it from
        // GlobalVariable.
        this.user = user;
        this.handler = handler;
        return this;
    }

    private CommSignalRClient() {

    }

    public static CommSignalRClient Client() {
        return MySingletonHandler.instance;
    }

    public boolean canConnect() {
        // Also true before any connection was built, and right after stopConn has nulled conn.
        return conn == null || ConnectionState.Disconnected == conn.getState();
    }

    /**
     * Passed to the HubConnection and the transport, and also called by the callbacks below.
     * Besides debug logging when LogUtil.mOpen is set, every call posts a ConnectedEvent chosen
     * from the current state: one code with teacher and subject names when Connected, another with
     * empty strings for Connecting or Reconnecting, and a third when Disconnected or when no
     * connection exists.
     */
    private Logger logger = new Logger() {
        @Override
        @SuppressLint("LongLogTag")
        public void log(String message, LogLevel level) {
            if (LogUtil.mOpen) {
                Log.d(TAG, "logger 消息回调");
                Log.d(TAG, message == null ? "" : message);
                Log.d(TAG, "当前状态： " + getState());
                LogHelper.write(message);
                LogHelper.write("当前状态： " + getState());
            }
            if (conn != null) {
                if (ConnectionState.Connected == conn.getState()) {//当前是连接状态
                    EventBus.getDefault().post(new ConnectedEvent(42, GlobalVariable.getInstance().getTeacherName(), GlobalVariable.getInstance().getSubjectName()));
                } else if (ConnectionState.Connecting == conn.getState()
                        || ConnectionState.Reconnecting == conn.getState()) {//当前是连接/重连状态
                    EventBus.getDefault().post(new ConnectedEvent(26, "", ""));
                } else {//当前是断开连接状态
                    EventBus.getDefault().post(new ConnectedEvent(58, "", ""));
                }
            } else {//当前是断开连接状态
                EventBus.getDefault().post(new ConnectedEvent(58, "", ""));
            }
        }
    };

    public void conn(@NonNull String host) {
        // The host is stored first so that the URL check and initConn in conn() use it.
        this.host = host;
        conn();
    }

    public boolean isConnected() {
        return conn != null && ConnectionState.Connected == conn.getState();
    }

    private boolean initConn() {
        // With no host, no connection is built and conn() registers nothing.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String url = "http://" + host + ":" + port;

        // The Android platform component is loaded before the HubConnection is created so the
        // client can make HTTP requests on Android.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        // user must be non-null here; conn() loads it just before calling this method.
        final String userId = user.getUid();
        List<ClassesBean> classes = user.getStudentInfo().getClasses();
        if (classes == null || classes.size() < 1 || classes.get(0) == null) {
            return false;
        }
        final String classID = classes.get(0).getClassId();
        conn = new HubConnection(url, "", true, logger);
        conn.getHeaders().put("userId", userId);
        conn.getHeaders().put("classId", classID);
        conn.getHeaders().put("deviceId", Utils.findSN());
        // Adds the same user and class ids to each HTTP request the client makes, on top of the
        // connection headers set above.
        Credentials credentials = new Credentials() {
            @Override
            public void prepareRequest(Request request) {
                request.addHeader("userId", userId);
                request.addHeader("classId", classID);
            }
        };
        conn.setCredentials(credentials);
        // All subscriptions and invocations go through the hub named "CommandHub".
        proxy = conn.createHubProxy("CommandHub");
        return true;
    }

    public void conn() {
        user = GlobalVariable.getInstance().getUser();
        // && binds tighter than ||. An existing connection whose URL contains the host is reused;
        // otherwise initConn builds a new one. If initConn returns false (empty host, or no usable
        // first class), nothing is registered or started.
        if (null != conn && conn.getUrl().contains(host) || initConn()) {
            // receiveMsg and the error, connected and closed callbacks are registered before
            // OnStart begins the transport. The rest are registered right after start is called.
            receiveMsg();
            OnError();
            OnConnected();
            OnClosed();
            OnStart();
            OnReceived();
            OnReconnected();
            OnReconnecting();
            OnStateChanged();
        }
    }

    private void receiveMsg() {
        LogUtil.d(TAG, "注册订阅方法");
        // The hub method "messageReceived" is routed to this object's method of the same name. Its
        // text only goes to logger, which also posts a ConnectedEvent. stopConn removes this
        // subscription by the same name.
        proxy.subscribe(new Object() {
            public void messageReceived(String msg) {
                LogUtil.d(TAG, "收到消息： " + msg);
                logger.log(msg, LogLevel.Information);

            }
        });
    }

    private void OnReceived() {
        if (conn == null)
            return;
        conn.received(new MessageReceivedHandler() {
            @Override
            public void onMessageReceived(JsonElement json) {
                LogUtil.d(TAG, "注册收到消息received: " + json.toString());
                // Each raw frame is parsed into CommSignalrReceiveVO. Only the first element of
                // its list is cast to String and forwarded through subMsg.
                CommSignalrReceiveVO remoteReceiveMsgVO = new Gson().fromJson(json, new TypeToken<CommSignalrReceiveVO>() {
                }.getType());
                if (remoteReceiveMsgVO.getA() != null && remoteReceiveMsgVO.getA().size() > 0) {
                    subMsg((String) remoteReceiveMsgVO.getA().get(0));
                }
            }

        });
    }

    private void OnReconnecting() {
        if (conn == null) {
            return;
        }
        conn.reconnecting(new Runnable() {
            @Override
            public void run() {
                logger.log("reconnecting", LogLevel.Information);
            }
        });
    }

    private void OnReconnected() {
        if (conn == null) {
            return;
        }
        conn.reconnected(new Runnable() {
            @Override
            public void run() {
                logger.log("reconnected", LogLevel.Information);
                // The host is remembered so that reConn can return to it later.
                lastConectedHost = host;
                GlobalVariable.getInstance().setConnectedIp(host);
                Message msg = new Message();
                msg.what = MSG_RECONNECTED;
                msg.obj = "reconnected";
                handler.sendMessage(msg);

            }
        });
    }

    private void OnStart() {
        if (conn == null)
            return;
        Action<Void> action = new Action<Void>() {
            @Override
            public void run(Void obj) throws Exception {
                logger.log("Done Connecting!", LogLevel.Information);
                // Runs only once start has completed, so the connected IP is recorded only after a
                // successful start.
                GlobalVariable.getInstance().setConnectedIp(host);
                Message msg = new Message();
                msg.what = MSG_START;
                msg.obj = "Start Connecting!";
                handler.sendMessage(msg);
            }
        };
        conn.start(new ServerSentEventsTransport(logger)).done(action);
    }

    private void OnClosed() {
        if (conn == null)
            return;
        conn.closed(new Runnable() {
            @Override
            public void run() {
                logger.log("DISCONNECTED", LogLevel.Information);
                // recoveryCount changes state only when reConn has already been called three or
                // more times.
                recoveryCount();
                Message msg = new Message();
                msg.what = MSG_DISCONNECTED;
                msg.obj = "DISCONNECTED!";
                handler.sendMessage(msg);
                GlobalVariable.getInstance().setConnectedIp("");
            }
        });
    }

    private void OnConnected() {
        if (conn == null)
            return;
        conn.connected(new Runnable() {
            @Override
            public void run() {
                logger.log("CONNECTED", LogLevel.Information);
                lastConectedHost = host;
                GlobalVariable.getInstance().setConnectedIp(host);
                Message msg = new Message();
                msg.what = MSG_CONNECTED;
                msg.obj = "CONNECTED";
                handler.sendMessage(msg);
            }
        });
    }

    private void OnStateChanged() {
        if (conn == null)
            return;
        conn.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                LogHelper.write("oldState: " + oldState.toString() + "  newState:  " + newState.toString());
            }
        });
    }

    private void OnError() {
        if (conn == null)
            return;
        conn.error(new ErrorCallback() {

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                recoveryCount();
                Message msg = new Message();
                msg.what = MSG_ERROR;
                // Normalises the error text. A message containing "NegotiationException" or
                // "ConnectException" is replaced by just that word; otherwise the full message is
                // kept. toString is used when the message is null.
                String errorMsg = throwable.getMessage() == null ? throwable.toString() : throwable.getMessage();
                if (errorMsg.contains("NegotiationException")) {
                    errorMsg = "NegotiationException";
                } else if (errorMsg.contains("ConnectException")) {
                    errorMsg = "ConnectException";
                }
                msg.obj = errorMsg;
                handler.sendMessage(msg);
                GlobalVariable.getInstance().setConnectedIp("");
            }
        });
    }

    public void sendMsg(String cmd) {
        // Before the first successful initConn, proxy is null and the command is dropped. On
        // success a message with what 4 is posted.
        if (proxy != null)
            proxy.invoke("send", cmd).done(new Action<Void>() {
                @Override
                public void run(Void obj) throws Exception {
                    logger.log("SEND", LogLevel.Information);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "SEND!";
                    handler.sendMessage(msg);
                }
            });
    }

    /**
     * 重新连接上次连接成功的主机，没有则返回false
     */
    public synchronized boolean reConn() {
        // Trace: the first and second calls only retry. From the third call on, the classroom flag
        // is cleared each time. Without a remembered host, no attempt is made and false is
        // returned. count is reset only by recoveryCount.
        count = count + 1;
        LogUtil.d("count   " + count + "lastConectedHost  " + lastConectedHost);
        if (count >= 3) {
            GlobalVariable.getInstance().setClassRoom(false);
        }
        if (!TextUtils.isEmpty(lastConectedHost)) {
            conn(lastConectedHost);
            return true;
        }
        return false;
    }

    /**
     * 重连次数达到3次后重置状态并重启UDP
     */
    private void recoveryCount() {
        // After at least three reConn calls, the next close or error resets count to 0 and forgets
        // the host, so later reConn calls return false. It also restarts UDP on the handler's
        // thread.
        if (count >= 3) {
            GlobalVariable.getInstance().setClassRoom(false);
            count = 0;
            lastConectedHost = "";
            if (null != handler) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommUDPClientManager.udp().stopUdp();
                        CommUDPClientManager.udp().startUdp();
                    }
                });
            }
        }
    }

    public void stopConn() {
        stopConn(true);
    }

    void stopConn(boolean isStopUdp) {
        // The public stopConn sets the global stop-UDP flag, which makes the startSignalR checks
        // ignore server replies. Passing false leaves UDP-driven connection attempts possible.
        if (isStopUdp) {
            GlobalVariable.getInstance().setStopUdp(true);
        }
        final HubConnection oldConn = conn;
        final HubProxy oldProxy = proxy;
        // Nulling conn at once makes canConnect true and isConnected false right away. Stopping
        // the old connection and removing the subscription happen off the caller's thread.
        conn = null;
        new Thread() {
            @Override
            public void run() {
                if (oldConn != null) {
                    oldConn.stop();
                    if (oldProxy != null) {
                        oldProxy.removeSubscription("messageReceived");
                    }
                }
            }

        }.start();
    }

    private void subMsg(String text) {
        // Pushed text reaches the handler as a message with what 1.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    public String getState() {
        // Returns an empty string when no connection exists, for example after stopConn.
        return conn != null ? conn.getState().toString() : "";
    }
}
