/*
 * Holds a resource category code and its display name, both read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 资源类别.
 */
public class ResourseInfo {

    private String category;
    private String categoryName;

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
