package com.almevel.mumuclass.lib_common.entity;

/**
 * 通讯录中的一个联系人. A contact is a user, so it is read like User (userNo, personName,
 * userHead...); isCheck marks the contact as chosen in the pickers.
 */
public class TableUserInfo extends User {

    public boolean isCheck;
    /** 账号状态: 0 锁定, 1 正常 */
    private int statu;
    /** 班级管理中可见的初始密码 */
    private String password;

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getPassword() {
        return password;
    }
}
