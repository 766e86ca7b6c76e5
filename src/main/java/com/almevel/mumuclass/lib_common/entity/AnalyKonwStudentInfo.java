/*
 * One weak knowledge point of a student, with its name, id and wrong count; checked holds a
 * selection state and is the only field with a setter.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生的一个薄弱知识点.
 */
public class AnalyKonwStudentInfo {

    private boolean checked;
    private String knowledgeId;

    public boolean isChecked() {
        return checked;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }


    private String knowledgeName;
    private int wrongCount;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
