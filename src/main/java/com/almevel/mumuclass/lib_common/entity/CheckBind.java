/*
 * Describes how an account can recover its password: whether a mobile number is bound and its
 * display form, and whether a security question is bound and its text. It is Serializable, so it
 * can go into a Bundle or Intent extra; pwd can be set here but not read back.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 找回密码时账号的绑定情况.
 */
public class CheckBind implements Serializable {

    private String userNo;
    private String pwd;
    private boolean hasBandMobile;
    private String showMobile;
    private boolean hasBandQuestion;
    private String question;

    public String getUserNo() {
        return userNo;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isHasBandMobile() {
        return hasBandMobile;
    }

    public String getShowMobile() {
        return showMobile;
    }

    public boolean isHasBandQuestion() {
        return hasBandQuestion;
    }

    public String getQuestion() {
        return question;
    }

}
