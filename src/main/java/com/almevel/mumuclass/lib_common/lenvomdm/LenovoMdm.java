package com.almevel.mumuclass.lib_common.lenvomdm;

import com.almevel.mumuclass.lib_common.utils.LogUtil;

/**
 * Plain stand-in for the Lenovo device management (MDM) service: there is no managed device here, so
 * the requested policy is only remembered and logged; nothing on this machine is changed.
 */
public class LenovoMdm {

    private static LenovoMdm instance;

    private boolean cameraEnabled = true;
    private boolean frontCameraEnabled = true;

    public static synchronized LenovoMdm getLenovoMdm() {
        if (instance == null) {
            instance = new LenovoMdm();
        }
        return instance;
    }

    /**
     * 允许或禁止使用后置、前置摄像头
     */
    public void setCameraEnable(boolean enable, boolean frontEnable) {
        cameraEnabled = enable;
        frontCameraEnabled = frontEnable;
        LogUtil.d("LenovoMdm", "camera policy: back=" + cameraEnabled + ", front=" + frontCameraEnabled);
    }
}
