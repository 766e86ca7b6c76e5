/*
 * Read-only profile card for one user: identity and contact fields, an isFriend flag, and three
 * lists, stuClass and teachClass of UserCardBean and teachSubject of TeaCardSubjectBean. Which
 * lists are filled depends on the kind of user, so any of them may be null or empty.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 个人名片: 基本信息, 任教学科/班级 (教师) 或所在班级 (学生).
 */
public class PersonCardBean {

    private String orgName;
    private String userNo;
    private String realName;
    private String headPath;
    private List<UserCardBean> stuClass;
    /**
     * A String, not a boolean; callers compare its text.
     */
    private String isFriend;
    private String userId;
    private String identityName;
    /**
     * Gender and birthday are kept as raw Strings, with no parsing or format check here.
     */
    private String gender;
    private String birthday;
    private String email;
    private List<TeaCardSubjectBean> teachSubject;
    private List<UserCardBean> teachClass;

    public String getOrgName() {
        return orgName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public List<UserCardBean> getStuClass() {
        return stuClass;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public List<TeaCardSubjectBean> getTeachSubject() {
        return teachSubject;
    }

    public List<UserCardBean> getTeachClass() {
        return teachClass;
    }

}
