/*
 * Read-only id, name and code of one grade in a school; no method here assigns them.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学校的年级.
 */
public class GradeBySchool {

    private String gradeId;
    private String gradeName;
    private String gradeCode;

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

}
