/*
 * Event object describing one question action. The action code is given at construction. The other
 * details are attached through setters as the action needs them: package id, sharing values,
 * checked questions, question id and the screen that started the action. Any value never set stays
 * null, so a receiver has to check the ones its action code does not supply.
 */
package com.almevel.mumuclass.lib_common.event;

import android.app.Activity;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.List;

/**
 * 题目/题组操作结果 (移动、分享、收藏、保存...). type names the action; currentActivity is the screen
 * that started it, so only that screen reacts.
 */
public class QuestionActionMsg {

    public int type;
    private String packageId;
    private String commonShared;
    private String schoolShared;
    private Activity currentActivity;
    /**
     * setCheckedList keeps the caller's list itself rather than a copy, so later edits to that
     * list show through this event.
     */
    private List<ResQuestionListBean> checkedList;
    private String questionId;

    public QuestionActionMsg(int type) {
        this.type = type;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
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

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public List<ResQuestionListBean> getCheckedList() {
        return checkedList;
    }

    public void setCheckedList(List<ResQuestionListBean> checkedList) {
        this.checkedList = checkedList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

}
