/*
 * Serializable holder for the fields of a picture-posting result, with plain getters and setters
 * and no logic. createdTime and formatCreatedTime are kept as separate strings; nothing here
 * converts one into the other. updatedTime, updatedBy, columnName and userAlbumImgs are typed
 * Object, so they accept any value the filling code supplies. Callers must check the runtime type
 * before using them.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

public class SendPicResultBean implements Serializable {

    private String id;
    private String createdTime;
    private String formatCreatedTime;
    /**
     * Typed Object, unlike createdTime; the class never reads it, so its shape depends on whoever
     * fills it.
     */
    private Object updatedTime;
    private String createdBy;
    private Object updatedBy;
    private String topicName;
    private String userId;
    private String columnId;
    private Object columnName;
    /**
     * Also untyped; a caller that expects a list of images must check and cast it.
     */
    private Object userAlbumImgs;

    public String getColumnId() {
        return columnId;
    }

    public Object getColumnName() {
        return columnName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFormatCreatedTime() {
        return formatCreatedTime;
    }

    public String getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedTime() {
        return updatedTime;
    }

    public Object getUserAlbumImgs() {
        return userAlbumImgs;
    }

    public String getUserId() {
        return userId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(Object columnName) {
        this.columnName = columnName;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFormatCreatedTime(String formatCreatedTime) {
        this.formatCreatedTime = formatCreatedTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedTime(Object updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserAlbumImgs(Object userAlbumImgs) {
        this.userAlbumImgs = userAlbumImgs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
