/*
 * Pairs each of four question kinds with a Chinese display name and an integer code from 1 to 4.
 */
package com.almevel.orc.question.bean;

public interface OrcQuestionType {
    String SINGLE_CHOICE_NAME = "单选题";
    String MULTI_CHOICE_NAME = "多选题";
    String BLANK_NAME = "填空题";
    String TRUE_OR_FALSE_NAME = "判断题";

    int SINGLE_CHOICE_TYPE = 1;
    int MULTI_CHOICE_TYPE = 2;
    int BLANK_TYPE = 3;
    int TRUE_OR_FALSE_TYPE = 4;
}
