/*
 * A question-type filter option that pairs a type code with its display name; both are strings and
 * stay null until set.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;

/**
 * 错题筛选: 题型
 */
public class WrongQuestionType implements Serializable {

    private String questionType;
    private String questionTypeName;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }
}
