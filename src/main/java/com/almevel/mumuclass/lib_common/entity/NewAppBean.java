/*
 * Serializable app category holding an id, a name, the full appList and a separate selectedList.
 * The two lists are independent fields, so keeping them consistent is up to the caller.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一类应用及其中的应用 (全部和已选).
 */
public class NewAppBean implements Serializable {

    private List<UserMobileApplicationVO> appList;
    private String name;
    private String id;
    private List<UserMobileApplicationVO> selectedList;

    public List<UserMobileApplicationVO> getAppList() {
        return appList;
    }

    public void setAppList(List<UserMobileApplicationVO> appList) {
        this.appList = appList;
    }

    public String getName() {
        return name;
    }

    /**
     * Accepts any CharSequence and stores its String form; a null argument stays null and does not
     * become the text "null".
     */
    public void setName(CharSequence name) {
        this.name = name == null ? null : name.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<UserMobileApplicationVO> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<UserMobileApplicationVO> selectedList) {
        this.selectedList = selectedList;
    }

}
