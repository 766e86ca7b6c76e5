/*
 * Serializable view of an open task as a student sees it. The outer class holds task-level data
 * and the teacher comment. PicturesBean describes one picture by width, height and url, and
 * StudentOpenAnswer holds what the student submitted. Only taskId can be set from outside; every
 * other value is read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学生查看/作答的开放任务: 题目截图、作答方式、截止时间、已提交的答案和教师评语.
 */
public class OpenTaskStudentDetailsBean implements Serializable {

    private String taskId;
    private String isStudentDo;
    private String answerType;
    private String studentStatus;
    private TeacherCommentBean teacherComment;
    private List<PicturesBean> pictures;
    private String endTime;
    private StudentOpenAnswer studentOpenAnswer;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /** 001 需要学生作答, 002 不需要 */
    public String getIsStudentDo() {
        return isStudentDo;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public TeacherCommentBean getTeacherComment() {
        return teacherComment;
    }

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    public String getEndTime() {
        return endTime;
    }

    public StudentOpenAnswer getStudentOpenAnswer() {
        return studentOpenAnswer;
    }

    public static class PicturesBean implements Serializable {

        /**
         * Width and height are Strings, so layout code has to parse them and handle a null or
         * non-numeric value.
         */
        private String width;
        private String height;
        private String url;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * 学生已提交的答案: 录音, 或带尺寸的图片; resourceMap 是提交时的原样 (A001 文字, A002 图片, A003 录音, A004 视频).
     */
    public static class StudentOpenAnswer implements Serializable {

        private List<OpenTaskResUrlBean> voices;
        private List<PicturesBean> pictures;
        /**
         * Keyed by type code. Of these keys, only A001 is read by a method here.
         */
        private java.util.Map<String, List<OpenTaskResMapBean>> resourceMap;

        /** 文字作答 (resourceMap 的 A001) */
        public List<OpenTaskResMapBean> getWords() {
            // Returns null both when resourceMap is unset and when it has no A001 entry, so
            // callers must null-check before iterating. For example, a map that holds only A002
            // gives null here.
            return resourceMap == null ? null : resourceMap.get("A001");
        }

        public List<OpenTaskResUrlBean> getVoices() {
            return voices;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }
    }
}
