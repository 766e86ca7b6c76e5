/*
 * Serializable page of question groups. Each DataListBean describes one group: id, type, name,
 * creator, scope, applied grade, update time, share details, usage counters, total score, question
 * count and a resumes list. Only searchTimes and the common-share, school-share and favorite flags
 * have setters, so they are the only values that can change in place.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 题组列表 (分页).
 */
public class QuestionGroupBean implements Serializable {

    /**
     * getDataList returns this list itself, or null when it is unset.
     */
    private List<QuestionGroupBean.DataListBean> dataList;

    public List<QuestionGroupBean.DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean implements Serializable {

        private String packId;
        private String packType;
        private String creator;
        /**
         * Primitive ints, here and for useTime and questionSize, so unset values read as 0.
         */
        private int searchTimes;
        /**
         * The two share flags and favoriteFlag are Strings, not booleans, so callers compare their
         * text.
         */
        private String commonShared;
        private String schoolShared;
        private String favoriteFlag;
        private String packName;
        private String scopeName;
        /**
         * appliedgradeName is spelled with a lower-case g, unlike appliedGrade, and its getter
         * keeps that spelling.
         */
        private String appliedgradeName;
        private int useTime;
        private String updateTime;
        private String shareMan;
        /**
         * A float, so summed scores can carry rounding error; for example, 0.1f added ten times
         * gives 1.0000001, not exactly 1.0.
         */
        private float totalScore;
        private int questionSize;
        /**
         * Serialization of this object succeeds only if the list and its ResumesBean elements are
         * Serializable; a non-serializable element makes writing fail.
         */
        private List<ResumesBean> resumes;
        private String appliedGrade;
        private String scope;

        public String getPackId() {
            return packId;
        }

        public String getPackType() {
            return packType;
        }

        public String getCreator() {
            return creator;
        }

        public int getSearchTimes() {
            return searchTimes;
        }

        public void setSearchTimes(int searchTimes) {
            this.searchTimes = searchTimes;
        }

        public String getCommonShared() {
            return commonShared;
        }

        public void setCommonShared(String commonShared) {
            this.commonShared = commonShared;
        }

        public String getSchoolShared() {
            return schoolShared;
        }

        public void setSchoolShared(String schoolShared) {
            this.schoolShared = schoolShared;
        }

        public String getFavoriteFlag() {
            return favoriteFlag;
        }

        public void setFavoriteFlag(String favoriteFlag) {
            this.favoriteFlag = favoriteFlag;
        }

        public String getPackName() {
            return packName;
        }

        public String getScopeName() {
            return scopeName;
        }

        public String getAppliedgradeName() {
            return appliedgradeName;
        }

        public int getUseTime() {
            return useTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getShareMan() {
            return shareMan;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public int getQuestionSize() {
            return questionSize;
        }

        public List<ResumesBean> getResumes() {
            return resumes;
        }

        public String getAppliedGrade() {
            return appliedGrade;
        }

        public String getScope() {
            return scope;
        }

    }

}
