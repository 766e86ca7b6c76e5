/*
 * Holds one class under a grade: its id, nickname and grade name, plus a mutable checked flag that
 * a selection list can toggle.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 年级下的班级.
 */
public class ClassByGrade {

    private boolean checked;
    private String classNickName;
    private String classId;
    private String gradeName;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getClassNickName() {
        return classNickName;
    }

    public String getClassId() {
        return classId;
    }

    public String getGradeName() {
        return gradeName;
    }

}
