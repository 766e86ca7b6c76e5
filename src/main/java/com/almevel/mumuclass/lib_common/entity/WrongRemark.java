/*
 * Serializable holder for a wrong-question remark, an id and its text, filled only through setters
 * and with no getters.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
/**
 * 错题备注.
 */
public class WrongRemark implements Serializable {

    private String id;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
