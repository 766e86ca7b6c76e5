/*
 * Event object carrying one success flag, fixed in the constructor and read through isSuccess.
 */
package com.almevel.mumuclass.lib_common.event;

/**
 * 浏览器内核初始化结果.
 */
public class QBSinitEvent {

    private boolean success;

    public QBSinitEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
