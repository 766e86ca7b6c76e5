/*
 * Event object carrying one success flag, fixed in the constructor and read through isSuccess.
 */
package com.almevel.mumuclass.lib_common.event;

/**
 * 任务创建完成 (posted sticky).
 */
public class TaskCreatEvent {

    private boolean success;

    public TaskCreatEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
