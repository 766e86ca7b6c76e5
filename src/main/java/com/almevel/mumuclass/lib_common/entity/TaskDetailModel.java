/*
 * Holds the id of the task currently opened, exposing only a getter.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 当前打开的任务.
 */
public class TaskDetailModel {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

}
