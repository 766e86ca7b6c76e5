package com.almevel.mumuclass.lib_common.signalr.bean;

/**
 * 课堂互动用的常量.
 */
public class CommUtils {

    /**
     * GlobalVariable activity-map key of the open CameraActivity.
     */
    public static final int CAMERA_ACTIVITY = 1;
}
