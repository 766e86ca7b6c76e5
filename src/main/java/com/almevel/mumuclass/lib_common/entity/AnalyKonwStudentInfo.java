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

}
