/*
 * Serializable record of one taught subject: subject and book ids and names, the study phase code
 * and name, a major flag, a teach-subject id and a study period. Most fields have a getter and a
 * setter, but teachSubjectId and studyPeriod have only getters, so nothing here can change them.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 教师任教的一个学科及其教材.
 */
public class GiveLessonsSubjectBean implements Serializable {

    /**
     * All fields are Strings, so the whole object serializes as long as any new field is also
     * Serializable.
     */
    private String subjectName;
    private String bookName;
    private String subjectId;
    private String bookId;
    private String studyPhase;
    private String studyPhaseName;
    /**
     * Kept as a String, not a boolean, so callers must compare its text instead of testing it as a
     * flag.
     */
    private String isMajor;
    private String teachSubjectId;
    private String studyPeriod;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getStudyPhase() {
        return studyPhase;
    }

    public void setStudyPhase(String studyPhase) {
        this.studyPhase = studyPhase;
    }

    public String getStudyPhaseName() {
        return studyPhaseName;
    }

    public void setStudyPhaseName(String studyPhaseName) {
        this.studyPhaseName = studyPhaseName;
    }

    public String getIsMajor() {
        return isMajor;
    }

    public void setIsMajor(String isMajor) {
        this.isMajor = isMajor;
    }

    public String getTeachSubjectId() {
        return teachSubjectId;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

}
