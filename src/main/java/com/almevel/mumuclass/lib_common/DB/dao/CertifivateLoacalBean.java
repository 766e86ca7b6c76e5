/*
 * Holds one locally saved certificate-recognition record as a plain serializable bean, with a
 * getter and setter for each field and no logic, so callers own every check. The id is a boxed
 * Long so an unsaved record can carry null, while type is a primitive int and reads 0 until it is
 * set.
 */
package com.almevel.mumuclass.lib_common.DB.dao;

import java.io.Serializable;

/**
 * 本地保存的证件识别记录
 */
public class CertifivateLoacalBean implements Serializable {

    /** 数据库行号, 未保存时为 null */
    private Long id;
    /**
     * uid, like every other String field, stays null until its setter runs, and nothing here
     * rejects empty or duplicate values.
     */
    private String uid;
    private String picPath;
    private String title;
    private String name;
    private String date;
    private String content;
    private int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
