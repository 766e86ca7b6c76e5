/*
 * Read-only summary of one group, with getters only: name, nickname, icon, number, type and member
 * count.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 群组.
 */
public class GroupBean {

    private String groupName;
    /**
     * The count is a String, so numeric use needs parsing and must handle a null or non-numeric
     * value.
     */
    private String memberCount;
    private String groupType;
    private String groupNo;
    private String groupNickName;
    private String groupIcon;

    public String getGroupName() {
        return groupName;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

}
