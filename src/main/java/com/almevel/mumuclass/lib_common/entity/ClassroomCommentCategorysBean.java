package com.almevel.mumuclass.lib_common.entity;

/**
 * 课堂点评的类别.
 */
public class ClassroomCommentCategorysBean {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
