/*
 * Holds a student's correction state for a task: the questions to be corrected and how many are
 * still pending. The pending count is derived from the question list when there is one, so it
 * follows status changes made to those questions, and toString builds its done/total label from
 * that count.
 */
package com.almevel.mumuclass.lib_common.entity;

import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 按学生批改: 学生及其待批改的题目.
 */
public class CorrectByStudent {

    private String studentId;
    private int daipigaiCount;
    private String studentName;
    private List<ResQuestionListBean> correcteQuestions;
    private String taskType;

    public String getStudentId() {
        return studentId;
    }

    /**
     * 待批改题数: 题目状态不是 "001" (已批改) 的个数; 批改页把批完的题改成 "001" 后随之减少.
     * 没有题目列表时用服务端给的数.
     */
    public int getDaipigaiCount() {
        if (correcteQuestions == null) {
            return daipigaiCount;
        }
        int count = 0;
        for (ResQuestionListBean question : correcteQuestions) {
            // A null status counts as pending, because only the exact string "001" is skipped.
            if (!"001".equals(question.getStatus())) {
                count++;
            }
        }
        return count;
    }

    public String getStudentName() {
        return studentName;
    }

    public List<ResQuestionListBean> getCorrecteQuestions() {
        return correcteQuestions;
    }

    public String getTaskType() {
        return taskType;
    }

    /** 批改页标题与下拉项: 学生名 已批/全部 */
    @Override
    public String toString() {
        // Example: with 5 questions, 2 of them not "001", the label is studentName followed by "
        // 3/5".
        int total = StringUtils.getListSize(correcteQuestions);
        return String.format(Locale.getDefault(), "%s %d/%d", studentName, total - getDaipigaiCount(), total);
    }
}
