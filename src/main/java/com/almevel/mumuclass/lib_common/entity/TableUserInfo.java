package com.almevel.mumuclass.lib_common.entity;

/**
 * 通讯录中的一个联系人. A contact is a user, so it is read like User (userNo, personName,
 * userHead...); isCheck marks the contact as chosen in the pickers.
 */
public class TableUserInfo extends User {

    public boolean isCheck;
}
