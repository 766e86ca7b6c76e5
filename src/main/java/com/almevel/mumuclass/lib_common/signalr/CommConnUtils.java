/*
 * Sends one line of text to a PC server over TCP port 9099, reads one reply line and, when that
 * reply holds at least three colon-separated fields whose third field equals the logged-in
 * student's first class id, starts a SignalR connection to the IP in the first field. Control runs
 * sendMsg, handlerReceiver, startSignalR, startConn, and each step can stop early. The UDP
 * manager's live flag and the SignalR client's state gate the work. The last three steps are
 * static synchronized, so they share the class lock.
 */
package com.almevel.mumuclass.lib_common.signalr;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class CommConnUtils {
    private static final String TAG = "CommConnUtils";

    /**
     * 发送消息给IP 服务器
     */
    public static void sendMsg(final String ip, final String msg) {
        // Nothing is sent while the UDP side is not live or once the SignalR client already
        // reports Connected.
        if (!CommUDPClientManager.udp().isLive()) {
            return;
        }
        if (CommSignalRClient.Client().isConnected()) {
            return;
        }
        Socket socket = null;
        try {
            // 创建一个流套接字并将其连接到指定IP地址和指定端口号上
            socket = new Socket();
            // The connect waits up to 5000 ms and each later read also times out after 5000 ms. A
            // timeout, unknown host or any other failure lands in the catch below and is only
            // logged.
            socket.connect(new InetSocketAddress(ip, 9099), 5000);
            socket.setSoTimeout(5000);
            // 通过套接字获得对象输出流，用来向服务器发送信息
            PrintWriter out = new PrintWriter(socket.getOutputStream());

            // 发送消息
            out.println(msg);
            out.flush();

            //获取从服务器返回的对象
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Only the first reply line is read. A null line (the server closed without answering)
            // or an empty one skips parsing.
            String back = in.readLine();
            if (!TextUtils.isEmpty(back)) {
                handlerReceiver(back);
            }
            LogUtil.d(TAG, "server 返回信息：" + back);
        } catch (Exception e) {
            LogUtil.d(TAG, "You are trying to connect to an unknown host!" + ip);
        } finally {
            // Closing in finally releases the socket on both the success and the failure path.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析服务器返回值
     *
     * @param msg
     */
    private static synchronized void handlerReceiver(String msg) {
        // For a reply "a:b:c", index 0 ("a") is taken as the PC IP and index 2 ("c") as its class
        // id. Index 1 is never read. Fewer than three fields is treated as malformed.
        String[] data = msg.split(":");
        if (data.length < 3) {
            LogUtil.d(TAG, "pc server data error");
            return;
        }
        startSignalR(data);

    }

    static synchronized void startConn(String ip) {
        CommSignalRClient signalRClient = CommSignalRClient.Client();
        // Connects only when no connection exists or the current one is Disconnected, and UDP is
        // still live. A connection that is Connecting or Reconnecting is left alone.
        if (signalRClient.canConnect() && CommUDPClientManager.udp().isLive()) {
            signalRClient.conn(ip);
        }
    }

    /**
     * 如果与学生班课一致就连接pc服务器
     *
     * @param data
     */
    static synchronized void startSignalR(final String[] data) {
        LogUtil.i(TAG, "-----Check UDP packet info!-----");
        LogUtil.i(TAG, "receive pc data ip " + data[0] + " classid " + data[2]);
        User user = GlobalVariable.getInstance().getUser();
        // A missing user or the global stop-UDP flag ends the check without connecting.
        if (user == null || GlobalVariable.getInstance().isStopUdp()) {
            return;
        }

        List<ClassesBean> classes = user.getStudentInfo().getClasses();
        // Only the first class in the student's list is compared. A null or empty list, or a null
        // first entry, ends the check.
        if (classes == null || classes.size() < 1 || classes.get(0) == null) {
            return;
        }

        String classId = classes.get(0).getClassId();
        String pcClassId = data[2];
        final String pcIp = data[0];

        // equals is exact and case-sensitive, so class ids "C1" and "c1" do not match; a mismatch
        // is only logged.
        if (classId.equals(pcClassId)) {
            startConn(pcIp);
        } else {
            LogUtil.i(TAG, "student's classID " + classId + " PC's classID " + pcClassId);
        }
    }
}
