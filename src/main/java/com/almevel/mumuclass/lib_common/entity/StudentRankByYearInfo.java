/*
 * Holds one student's yearly average rate and orders students by it. setAvgRate parses the
 * percentage text into the whole-number avgRateTwo, which compareTo uses. avgRateTwo therefore
 * stays 0 until setAvgRate is called.
 */
package com.almevel.mumuclass.lib_common.entity;

public class StudentRankByYearInfo implements Comparable<StudentRankByYearInfo> {

    private String avgRate;
    private String classId;
    private String studenId;
    private String studentName;
    private String subjectId;
    /**
     * Whole-number part of avgRate, derived in setAvgRate; it has no setter of its own.
     */
    private int avgRateTwo;


    /**
     * Ascending order by avgRateTwo: the condition is just inequality, and the sign of the
     * difference gives the order. Because fractions were dropped, "85.9%" and "85.1%" compare as
     * equal.
     */
    @Override
    public int compareTo(StudentRankByYearInfo another) {

        if (this.avgRateTwo < another.getAvgRateTwo1() || this.avgRateTwo > another.getAvgRateTwo1()) {
            return this.avgRateTwo - another.getAvgRateTwo1();
        }
        return 0;
    }

    public String getAvgRate() {
        return avgRate;
    }

    public int getAvgRateTwo1() {
        return avgRateTwo;
    }

    public String getClassId() {
        return classId;
    }

    public String getStudenId() {
        return studenId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
        // Example: "85.6%" splits to "85.6", parses to 85.6f and is cast to 85. Text without "%"
        // is parsed whole. A null avgRate throws NullPointerException, and empty or non-numeric
        // text throws NumberFormatException before avgRateTwo changes.
        this.avgRateTwo = (int) Float.parseFloat(avgRate.split("\\%")[0]);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setStudenId(String studenId) {
        this.studenId = studenId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * avgRateTwo is left out; only the stored fields and the raw avgRate text are printed.
     */
    @Override
    public String toString() {
        return "StudentRankByYearInfo{" +
                "avgRate='" + avgRate + '\'' +
                ", classId='" + classId + '\'' +
                ", studenId='" + studenId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", subjectId='" + subjectId + '\'' +
                '}';
    }
}
