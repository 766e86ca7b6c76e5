/*
 * One student's row in a class ranking, with rank, id, name, correct rate and score rank. Only
 * rankClass is settable, so a caller can renumber the ranking without touching the other values.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 班级排名中的一个学生.
 */
public class TaskTeacherModelDetails {

    private int rankClass;
    private String studentId;
    private String studentName;
    private String correctRate;
    private String scoreRank;

    public int getRankClass() {
        return rankClass;
    }

    public void setRankClass(int rankClass) {
        this.rankClass = rankClass;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public String getScoreRank() {
        return scoreRank;
    }

}
