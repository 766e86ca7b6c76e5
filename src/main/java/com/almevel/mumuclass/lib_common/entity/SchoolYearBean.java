/*
 * Holds a school year and a term, each with a code and a description, plus an isCurrent flag kept
 * as a string. Only the term's period and period code can be changed after loading.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 学年和学期.
 */
public class SchoolYearBean implements Serializable {

    /**
     * A string flag, so callers compare its text rather than test a boolean.
     */
    private String isCurrent;
    private String studyYearDesc;
    private String studyPeriod;
    private String studyPeriodCode;
    private String studyYear;
    private String studyPeriodDesc;

    public String getIsCurrent() {
        return isCurrent;
    }

    public String getStudyYearDesc() {
        return studyYearDesc;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public String getStudyPeriodCode() {
        return studyPeriodCode;
    }

    public void setStudyPeriodCode(String studyPeriodCode) {
        this.studyPeriodCode = studyPeriodCode;
    }

    public String getStudyYear() {
        return studyYear;
    }

    public String getStudyPeriodDesc() {
        return studyPeriodDesc;
    }

}
