/*
 * Describes one student group in a class and its members, each with its own checked flag, so a
 * whole group or single students can be selected. subjectName and first can be set, while the
 * other data is read-only. The group and MembersBean are both Serializable, so a group and its
 * members can be written as one object graph.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 班级内的一个学生分组及其成员.
 */
public class ClassGroupBean implements Serializable {

    private String subjectName;
    private boolean checked;
    private List<MembersBean> members;
    private String groupName;
    private boolean first;
    private String groupId;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The members list is returned by reference, so changes to it change this group.
     */
    public List<MembersBean> getMembers() {
        return members;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * A member's checked state is separate from the group's checked field; nothing here keeps the
     * two in step.
     */
    public static class MembersBean implements Serializable {

        private boolean checked;
        private String studentId;
        private String personName;
        private String userNo;
        private String userHead;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getPersonName() {
            return personName;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getUserHead() {
            return userHead;
        }

    }

}
