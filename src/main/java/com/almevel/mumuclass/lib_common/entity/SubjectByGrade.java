/*
 * Holds one subject offered in a grade, as an id and a name.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 年级下的学科.
 */
public class SubjectByGrade {

    private String subjectId;
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
