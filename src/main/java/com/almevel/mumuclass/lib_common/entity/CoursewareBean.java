/*
 * Represents one entry in a lesson-prep courseware list. The two-argument constructor leaves
 * category, fileType and resInternalFileId null, while the five-argument one fills a real file
 * entry. sort stays 0 until setSort is called.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 备课课件列表中的一项; "add" 和 "camera" 是列表末尾的两个操作项.
 */
public class CoursewareBean {

    private String id;
    private String name;
    private String resInternalFileId;
    private String category;
    private int sort;
    private String fileType;

    /**
     * Only id and name are set here, which suits the list entries that are not files.
     */
    public CoursewareBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CoursewareBean(String id, String name, String category, String fileType, String resInternalFileId) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.fileType = fileType;
        this.resInternalFileId = resInternalFileId;
    }

    public String getName() {
        return name;
    }

    public String getResInternalFileId() {
        return resInternalFileId;
    }

    public String getCategory() {
        return category;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getFileType() {
        return fileType;
    }

}
