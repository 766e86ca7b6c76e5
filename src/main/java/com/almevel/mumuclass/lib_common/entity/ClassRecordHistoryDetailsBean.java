/*
 * Describes one operation within a class record: its type, task type, id, info text and resource
 * size, all kept as Strings with getters only.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 课堂记录中的一次操作 (资源、任务、提问...).
 */
public class ClassRecordHistoryDetailsBean {

    private String operationType;
    private String taskType;
    private String operationId;
    private String operationInfo;
    /**
     * resourceSize is text, not a number, so size comparisons need parsing first.
     */
    private String resourceSize;

    public String getOperationType() {
        return operationType;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationInfo() {
        return operationInfo;
    }

    public String getResourceSize() {
        return resourceSize;
    }

}
