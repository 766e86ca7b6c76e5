/*
 * Holds a question's type code and its score, which is a list of doubles rather than one number.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 题组中一道题的摘要: 题型和分值.
 */
public class ResumesBean implements Serializable {

    private List<Double> score;
    private String questionType;

    public List<Double> getScore() {
        return score;
    }

    public String getQuestionType() {
        return questionType;
    }

}
