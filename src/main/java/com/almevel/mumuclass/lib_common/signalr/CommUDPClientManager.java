package com.almevel.mumuclass.lib_common.signalr;

import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查找教室 PC: startUdp 后向设置中的教室主机(classroomHost)发送探测, 找到后由 CommConnUtils 建立连接;
 * stopUdp 停止查找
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
        if (live) {
            return;
        }
        live = true;
        executor = Executors.newSingleThreadExecutor();
        String host = PropertiesUtil.CLASSROOM_HOST;
        int dot = host.lastIndexOf('.');
        executor.execute(new CommScanIPTask(Integer.parseInt(host.substring(dot + 1)), host.substring(0, dot + 1)));
    }

    public synchronized void stopUdp() {
        live = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
