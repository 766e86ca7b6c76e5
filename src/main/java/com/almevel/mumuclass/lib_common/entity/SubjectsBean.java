/*
 * Holds a subject's id and name; unlike SubjectByGrade, both can also be set.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学科.
 */
public class SubjectsBean {

    private String subjectId;
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
