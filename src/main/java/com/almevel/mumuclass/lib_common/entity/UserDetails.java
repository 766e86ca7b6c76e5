/*
 * A user's profile: number, user name, phone, real name, birthday, gender and avatar. Only
 * birthday and gender have setters, so they are the two values this object can change after
 * loading; the rest are read-only from outside.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 个人资料.
 */
public class UserDetails {

    private String userNo;
    private String userName;
    private String mobile;
    private String realName;
    private String birthday;
    private String gender;
    private String userHead;

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserHead() {
        return userHead;
    }

}
