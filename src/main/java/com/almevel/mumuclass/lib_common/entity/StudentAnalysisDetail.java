/*
 * The outer class has no members of its own; each ListBean is one knowledge point's result. The
 * rate, the two counts and the level arrive as strings, so a caller must parse them before doing
 * math.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生知识点掌握情况.
 */
public class StudentAnalysisDetail {

    public static class ListBean {

        private String knowledgeName;
        private String correctRate;
        private String exeCount;
        private String correctCount;
        private String level;

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public String getExeCount() {
            return exeCount;
        }

        public String getCorrectCount() {
            return correctCount;
        }

        public String getLevel() {
            return level;
        }

    }

}
