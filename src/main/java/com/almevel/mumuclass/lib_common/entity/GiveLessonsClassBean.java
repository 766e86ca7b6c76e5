/*
 * Read-only record of one taught class: its id and name, the study period, and the bv and book
 * names. No constructor or setter assigns these fields, so a new instance returns null from every
 * getter.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 教师任教的一个班级及其所用教材.
 */
public class GiveLessonsClassBean {

    private String studyPeriod;
    private String teachClassId;
    private String className;
    private String bvName;
    private String bookName;

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public String getTeachClassId() {
        return teachClassId;
    }

    public String getClassName() {
        return className;
    }

    public String getBvName() {
        return bvName;
    }

    public String getBookName() {
        return bookName;
    }

}
