/*
 * Read-only task id and package id; the class itself never assigns either one.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 发布巩固练习成功后返回的任务.
 */
public class PublishSuccessResult {

    private String taskId;
    private String packageId;

    public String getTaskId() {
        return taskId;
    }

    public String getPackageId() {
        return packageId;
    }

}
