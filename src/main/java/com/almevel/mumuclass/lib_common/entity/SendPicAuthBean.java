/*
 * Describes one node of a permission-choice tree: a display name, two type codes, a checked flag
 * and optional child nodes of the same type.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.util.List;

public class SendPicAuthBean {

    private boolean isChecked;
    private String authName;
    private String permType;
    private String pType;
    private List<SendPicAuthBean> children;


    public SendPicAuthBean(String authName, String permType, String pType) {
        this.authName = authName;
        this.permType = permType;
        this.pType = pType;
    }

    public String getAuthName() {
        return authName;
    }


    /**
     * When no children were set, each call returns a new empty list, so anything added to it is
     * not kept; use setChildren to attach children.
     */
    public List<SendPicAuthBean> getChildren() {
        if (children == null) {
            return new ArrayList<>();
        }
        return children;
    }

    public String getPermType() {
        return permType;
    }

    public String getpType() {
        return pType;
    }

    public boolean isChecked() {
        return isChecked;
    }


    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChildren(List<SendPicAuthBean> children) {
        this.children = children;
    }


    public void setPermType(String permType) {
        this.permType = permType;
    }


    public void setpType(String pType) {
        this.pType = pType;
    }
}
