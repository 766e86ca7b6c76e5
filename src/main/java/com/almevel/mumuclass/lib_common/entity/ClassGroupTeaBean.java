/*
 * Groups a teacher's student groups under one subject name, as a read-only list of ClassGroupBean.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 教师任教学科下的学生分组.
 */
public class ClassGroupTeaBean {

    private List<ClassGroupBean> groups;
    private String subjectName;

    public List<ClassGroupBean> getGroups() {
        return groups;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
