/*
 * Holds the answer record for one wrong question: its id, its source strings, remarks, and one
 * BlankAnswerVOSBean per blank with the answer given and its status. None of the lists has a
 * default, so each getter returns null until it is set.
 */
package com.almevel.mumu_view.wrong.modle;

import com.almevel.mumuclass.lib_common.entity.WrongRemark;

import java.io.Serializable;
import java.util.List;

/**
 * 一道错题的作答详情: 来源, 备注, 每个空的作答与对错
 */
public class WrongQuestionInfos implements Serializable {

    private String questionId;
    private List<String> sources;
    private List<WrongRemark> remarks;
    private List<BlankAnswerVOSBean> blankAnswerVOS;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<String> getSources() {
        return sources;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public List<WrongRemark> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<WrongRemark> remarks) {
        this.remarks = remarks;
    }

    public List<BlankAnswerVOSBean> getBlankAnswerVOS() {
        return blankAnswerVOS;
    }

    public void setBlankAnswerVOS(List<BlankAnswerVOSBean> blankAnswerVOS) {
        this.blankAnswerVOS = blankAnswerVOS;
    }

    /**
     * Static, so it can be created without an outer instance, and Serializable so the outer
     * object's list can be serialized with it.
     */
    public static class BlankAnswerVOSBean implements Serializable {

        private String singleAnswer;
        private String singleStatus;

        public String getSingleAnswer() {
            return singleAnswer;
        }

        public void setSingleAnswer(String singleAnswer) {
            this.singleAnswer = singleAnswer;
        }

        public String getSingleStatus() {
            return singleStatus;
        }

        public void setSingleStatus(String singleStatus) {
            this.singleStatus = singleStatus;
        }
    }
}
