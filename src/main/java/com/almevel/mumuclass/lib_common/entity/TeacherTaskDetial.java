/*
 * The full details of one task as shown to a teacher: subject, book and chapter, answer and sort
 * settings, package, answer time, theme, counts, status, and how many students there are and how
 * many have finished. Every field is read-only from outside except taskId, which setTaskId can
 * replace.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 教师查看的任务详情.
 */
public class TeacherTaskDetial {

    private String describe;
    /**
     * resourceSize and questionSize are ints defaulting to 0 until filled; most settings are
     * strings with a code and its display name kept side by side, such as answerType and
     * answerTypeName or sortType and sortTypeName.
     */
    private int resourceSize;
    private String subjectId;
    private String subjectName;
    private String bookId;
    private String bookName;
    private String chapterId;
    private String chapterName;
    private String answerType;
    private String answerTypeName;
    private String showResultType;
    private String sortType;
    private String sortTypeName;
    private String packageId;
    private String answerTime;
    private String gameTheme;
    private String taskType;
    private String taskId;
    private int questionSize;
    private String status;
    private String finishStatus;
    /**
     * Both student counts default to 0; a caller deriving a finish ratio as studentFinishCount
     * over studentTotalCount must handle a total of 0, as in 0 of 0, before dividing.
     */
    private int studentTotalCount;
    private int studentFinishCount;

    public String getDescribe() {
        return describe;
    }

    public int getResourceSize() {
        return resourceSize;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getAnswerTypeName() {
        return answerTypeName;
    }

    public String getShowResultType() {
        return showResultType;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSortTypeName() {
        return sortTypeName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getGameTheme() {
        return gameTheme;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public String getStatus() {
        return status;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public int getStudentTotalCount() {
        return studentTotalCount;
    }

    public int getStudentFinishCount() {
        return studentFinishCount;
    }

}
