/*
 * One subject a teacher teaches, shown on a profile card; only the subject name is exposed.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 名片中的一个任教学科.
 */
public class TeaCardSubjectBean {

    private String subjectName;

    public String getSubjectName() {
        return subjectName;
    }

}
