/*
 * Read-only book id and book name; no method here sets either field.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 年级教材.
 */
public class GradeBook {

    private String bookId;
    private String bookName;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

}
