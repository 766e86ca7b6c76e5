/*
 * Describes one subject a teacher teaches within one study phase, together with the textbooks used
 * for it. Because each instance pairs a subject with a phase, the same subjectId can appear in
 * several instances, and the static helper collapses such a list to one instance per subject. The
 * nested material bean is read-only and describes a single textbook.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

/**
 * 教师任教的学科 (学段、学科) 及其教材.
 */
public class TeaGiveLessons implements Serializable {

    private String subjectId;
    private String subjectName;
    private String studyPhase;
    private String studyPhaseName;
    /**
     * teachingMaterial has a getter but no setter, and the getter returns the stored list itself,
     * so changing that list changes this object.
     */
    private List<TeachingMaterialBean> teachingMaterial;
    private String phaseCode;
    private String phaseCodeName;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public List<TeachingMaterialBean> getTeachingMaterial() {
        return teachingMaterial;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getPhaseCodeName() {
        return phaseCodeName;
    }

    public void setPhaseCodeName(String phaseCodeName) {
        this.phaseCodeName = phaseCodeName;
    }

    /**
     * One entry per subject, in order of first appearance: the subject tree lists a subject once
     * for each study phase it is taught in. Null in, null out.
     */
    public static List<TeaGiveLessons> getSubjectBeanByTeaGiveLessons(List<TeaGiveLessons> lessons) {
        if (lessons == null) {
            return null;
        }
        List<TeaGiveLessons> subjects = new ArrayList<>();
        // subjectIds mirrors subjects so that seen ids can be looked up; ArrayList.contains
        // compares with equals, so a null subjectId also matches a later null and only the first
        // such lesson is kept.
        List<String> subjectIds = new ArrayList<>();
        for (TeaGiveLessons lesson : lessons) {
            // Example: [A with phase 1, B, A with phase 2] yields [A with phase 1, B]; the kept A
            // still carries phase 1's studyPhase and teachingMaterial, and null entries are
            // skipped.
            if (lesson == null || subjectIds.contains(lesson.getSubjectId())) {
                continue;
            }
            subjectIds.add(lesson.getSubjectId());
            // The input object itself is added, not a copy, so editing an element of the result
            // also edits the matching element of the input.
            subjects.add(lesson);
        }
        return subjects;
    }
    /**
     * One textbook entry; every field is a string, including isWholeBook and isMajor, which are
     * not converted to booleans here.
     */
    public static class TeachingMaterialBean implements Serializable {

        private String bookId;
        private String bookName;
        private String studyYear;
        private String studyPeriod;
        private String isWholeBook;
        private String editionName;
        private String isMajor;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getStudyYear() {
            return studyYear;
        }

        public String getStudyPeriod() {
            return studyPeriod;
        }

        public String getIsWholeBook() {
            return isWholeBook;
        }

        public String getEditionName() {
            return editionName;
        }

        public String getIsMajor() {
            return isMajor;
        }

    }

}
