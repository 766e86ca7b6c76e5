/*
 * Holds a class address book as three separate TableUserInfo lists, for students, teachers and
 * parents.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 班级通讯录: 学生、教师和家长.
 */
public class ClassUserAndGroupBean {

    /**
     * Each getter returns its list directly, and a list is null if it is never set.
     */
    private List<TableUserInfo> students;
    private List<TableUserInfo> teachers;
    private List<TableUserInfo> parents;

    public List<TableUserInfo> getStudents() {
        return students;
    }

    public List<TableUserInfo> getTeachers() {
        return teachers;
    }

    public List<TableUserInfo> getParents() {
        return parents;
    }

}
