/*
 * Probes one host address with a single ping, and if the host answers, runs the same TCP
 * send-and-reply exchange on port 9099 that CommConnUtils uses. The message sent names the probed
 * IP and the device model. A reply with at least three colon-separated fields whose third field
 * equals the student's first class id starts a SignalR connection to the IP in the first field.
 * Each instance is a Runnable bound to one address. Every stage rechecks that the UDP manager is
 * live, so the work can stop partway.
 */
package com.almevel.mumuclass.lib_common.signalr;

import android.os.Build;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.List;

public class CommScanIPTask implements CommSignalRConstant, Runnable {
    private static final String TAG = "CommScanIPTask";
    /**
     * The ping sends one packet (-c 1) with a 0.5 s deadline (-w 0.5). The target address is
     * appended right after the trailing space.
     */
    private static final String PING = "ping -c 1 -w 0.5 ";
    private String preAddress;
    private int lastIpNum;
    private Runtime runtime = Runtime.getRuntime();// 获取当前运行时
    /**
     * Kept as a field so the finally block in run can destroy the child process whatever path was
     * taken.
     */
    private Process process = null;
    private DatagramSocket rds;

    /**
     * @param lastIpNum  IP地址后段数值
     * @param preAddress IP地址前端字符
     */
    CommScanIPTask(int lastIpNum, String preAddress) {
        this.lastIpNum = lastIpNum;
        this.preAddress = preAddress;
    }

    @Override
    public void run() {
        String cmd = PING + preAddress + lastIpNum;
        String ip = preAddress + lastIpNum;
        // Checked before forking ping, so no process is started once UDP has stopped.
        if (!CommUDPClientManager.udp().isLive()) {
            return;
        }
        try {
            process = runtime.exec(cmd);
            // waitFor blocks this thread until ping exits. Exit code 0 means a reply arrived; any
            // other code skips the TCP step.
            int result = process.waitFor();
            if (result == 0) {
                LogUtil.d(TAG, "当前扫描的IP:" + ip);
                sendMsg(ip, "scan" + ip + " ( " + Build.MODEL + " ) ");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // 主要是释放占用的资源
            if (process != null) {
                // Destroying the process releases it even when waitFor was interrupted or exec
                // failed partway.
                process.destroy();
            }
        }

    }

    /**
     * 发送消息给IP 服务器
     */
    private void sendMsg(final String ip, final String msg) {
        Socket socket = null;
        try {
            // 创建一个流套接字并将其连接到指定IP地址和指定端口号上
            socket = new Socket(ip, 9099);
            // 通过套接字获得对象输出流，用来向服务器发送信息
            PrintWriter out = new PrintWriter(socket.getOutputStream());

            // 发送消息
            out.println(msg);
            out.flush();


            // If UDP stopped after sending, the reply is not read and the socket is simply closed.
            if (CommUDPClientManager.udp().isLive()) {
                //获取从服务器返回的对象
                BufferedReader netIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String back = netIn.readLine();
                if (!TextUtils.isEmpty(back)) {
                    handlerReceiver(back);
                }
                LogUtil.d(TAG, "server 返回信息：" + back);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "You are trying to connect to an unknown host!" + ip);
        } finally {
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
    private void handlerReceiver(String msg) {
        String[] data = msg.split(":");
        // The same format rule as CommConnUtils applies: index 0 is the PC IP, index 2 the class
        // id, and fewer than three fields is rejected.
        if (data.length < 3) {
            LogUtil.d(TAG, "pc server data error");
            return;
        }
        startSignalR(data);

    }

    /**
     * 如果与学生班课一致就连接pc服务器
     *
     * @param data
     */
    private void startSignalR(final String[] data) {

        LogUtil.i(TAG, "-----Check UDP packet info!-----");
        LogUtil.i(TAG, "receive pc data ip " + data[0] + " classid " + data[2]);

        User user = GlobalVariable.getInstance().getUser();
        // A missing user or the global stop-UDP flag ends the check without connecting.
        if (user == null || GlobalVariable.getInstance().isStopUdp()) {
            return;
        }

        List<ClassesBean> classes = user.getStudentInfo().getClasses();
        // Only the first class is compared. A null or empty list, or a null first entry, stops
        // here.
        if (classes == null || classes.size() < 1 || classes.get(0) == null) {
            return;
        }

        String classId = classes.get(0).getClassId();
        String pcClassId = data[2];
        final String pcIp = data[0];

        if (classId.equals(pcClassId)) {
            CommSignalRClient signalRClient = CommSignalRClient.Client();
            // The guard is isConnected rather than canConnect, so a client in the Connecting or
            // Reconnecting state still gets conn called again.
            if (!signalRClient.isConnected() && CommUDPClientManager.udp().isLive()) {
                signalRClient.conn(pcIp);
            }
        } else {
            LogUtil.i(TAG, "student's classID " + classId + " PC's classID " + pcClassId);
        }

    }


}
