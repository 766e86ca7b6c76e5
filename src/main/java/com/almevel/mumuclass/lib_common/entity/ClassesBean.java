/*
 * Models a class with its subjects, grade and student count, plus the selection state used when a
 * task is sent: taskSendChecked, chooseCount, checked and the class's groups. The two-argument
 * constructor builds a light class that holds only a name and an id. groupInfo is stored as an
 * ArrayList, so getGroupInfo can pass it on wherever an ArrayList is required.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级: 任务发布时还记录选中状态、选中人数和分组.
 */
public class ClassesBean {

    private String classId;
    private String className;
    private String studentCount;
    private List<SubjectsBean> subjects;
    /**
     * taskSendChecked is an int rather than a boolean, and chooseCount counts the chosen members;
     * both stay 0 until they are set.
     */
    private int taskSendChecked;
    private int chooseCount;
    private String gradeClassName;
    private ArrayList<ClassGroupBean> groupInfo;
    private String gradeId;
    private boolean checked;

    public ClassesBean() {
    }

    public ClassesBean(String className, String classId) {
        this.className = className;
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public int getTaskSendChecked() {
        return taskSendChecked;
    }

    public void setTaskSendChecked(int taskSendChecked) {
        this.taskSendChecked = taskSendChecked;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public String getGradeClassName() {
        return gradeClassName;
    }

    /**
     * An ArrayList, so the groups can go straight into an Intent extra.
     */
    public ArrayList<ClassGroupBean> getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(List<ClassGroupBean> groupInfo) {
        // A null or an existing ArrayList is kept as the same reference, so later changes to the
        // caller's list show up here. Any other List, such as an unmodifiable one, is copied into
        // a new ArrayList, so the unchecked cast only runs on an ArrayList.
        if (groupInfo == null || groupInfo instanceof ArrayList) {
            this.groupInfo = (ArrayList<ClassGroupBean>) groupInfo;
        } else {
            this.groupInfo = new ArrayList<>(groupInfo);
        }
    }

    public String getGradeId() {
        return gradeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Lists and titles show a class by its name.
     */
    @Override
    public String toString() {
        // Returns null when className is unset, so string concatenation then shows "null".
        return className;
    }
}
