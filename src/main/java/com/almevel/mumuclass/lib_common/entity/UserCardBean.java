/*
 * One class shown on a profile card, exposing only its class name.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 名片中的一个班级.
 */
public class UserCardBean {

    private String className;

    public String getClassName() {
        return className;
    }

}
