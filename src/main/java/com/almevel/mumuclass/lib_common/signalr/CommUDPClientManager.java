/*
 * Process-wide switch for classroom discovery. startUdp marks discovery live and sends one scan
 * message to the configured classroom host on a new background thread; stopUdp clears the flag and
 * shuts that thread down. Start and stop are synchronized, while isLive reads the volatile flag
 * without the lock.
 */
package com.almevel.mumuclass.lib_common.signalr;

import android.os.Build;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查找教室 PC: startUdp 后由 CommConnUtils 向设置中的教室主机(classroomHost)发送探测, 主机回复与学生班级一致时
 * 由它建立连接; stopUdp 停止查找
 */
public class CommUDPClientManager {

    private static final CommUDPClientManager instance = new CommUDPClientManager();
    private volatile boolean live;
    private ExecutorService executor;

    public static CommUDPClientManager udp() {
        return instance;
    }

    public boolean isLive() {
        return live;
    }

    public synchronized void startUdp() {
        // A second startUdp while live does nothing, so no second scan is sent.
        if (live) {
            return;
        }
        live = true;
        GlobalVariable.getInstance().setStopUdp(false);
        executor = Executors.newSingleThreadExecutor();
        final String host = PropertiesUtil.CLASSROOM_HOST;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CommConnUtils.sendMsg(host, "scan" + host + " ( " + Build.MODEL + " ) ");
            }
        });
    }

    public synchronized void stopUdp() {
        live = false;
        if (executor != null) {
            // shutdownNow interrupts a scan that is still running; a later startUdp creates a new
            // executor.
            executor.shutdownNow();
            executor = null;
        }
    }
}
