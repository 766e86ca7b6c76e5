/*
 * A school year and term filter option that keeps the year and the period twice each: once as a
 * raw value and once as a Desc display string. All four are separate strings, so setting one never
 * updates its pair.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;

/**
 * 错题筛选: 学年学期
 */
public class WrongStudyDate implements Serializable {

    private String studyYear;
    private String studyPeriod;
    private String studyYearDesc;
    private String studyPeriodDesc;

    public String getStudyYear() {
        return studyYear;
    }

    public void setStudyYear(String studyYear) {
        this.studyYear = studyYear;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public String getStudyYearDesc() {
        return studyYearDesc;
    }

    public void setStudyYearDesc(String studyYearDesc) {
        this.studyYearDesc = studyYearDesc;
    }

    public String getStudyPeriodDesc() {
        return studyPeriodDesc;
    }

    public void setStudyPeriodDesc(String studyPeriodDesc) {
        this.studyPeriodDesc = studyPeriodDesc;
    }
}
