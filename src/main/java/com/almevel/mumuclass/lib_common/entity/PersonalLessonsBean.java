/*
 * Read-only id, file name and absolute url of one lesson file; the class sets none of them.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 个人备课中的一个文件.
 */
public class PersonalLessonsBean {

    private String fileName;
    private String id;
    private String absoluteUrl;

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

}
