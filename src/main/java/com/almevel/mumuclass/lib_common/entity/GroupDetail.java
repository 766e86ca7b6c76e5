/*
 * Describes one group and its members: owner id, another group's id, icon, nickname, name, and a
 * list of member id and name pairs. Only the icon can be replaced after creation, through
 * setGroupIcon; every other value is read-only here.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 群组详情及成员.
 */
public class GroupDetail {

    /**
     * May be null. getMembers returns this list itself, so any change a caller makes to it shows
     * up in this object.
     */
    private List<GroupDetail.MembersBean> members;
    private String otherGroupId;
    private String groupOwnerId;
    private String groupIcon;
    private String groupNickName;
    private String groupName;

    public List<GroupDetail.MembersBean> getMembers() {
        return members;
    }

    public String getOtherGroupId() {
        return otherGroupId;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getGroupName() {
        return groupName;
    }

    public static class MembersBean {

        private String memberId;
        private String memberName;

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

    }

}
