/*
 * The school's name and id together with the list of classes the user belongs to or teaches; all
 * three are read-only from outside.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 学校信息及所在/任教的班级.
 */
public class UserInfoBean {

    private List<ClassesBean> classes;
    private String schoolName;
    private String schoolId;

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }

}
