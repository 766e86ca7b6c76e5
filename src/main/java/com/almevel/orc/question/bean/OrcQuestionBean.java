/*
 * Holds one recognised question: an id, a name, an integer type code, the question text, a list of
 * answer options with per-option selection flags, and the correct answer as a string. Plain
 * getters and setters expose every field, and nothing is checked or derived. The class and its
 * nested option class are both Serializable, so a whole question, options included, can travel as
 * one serialised object.
 */
package com.almevel.orc.question.bean;

import java.io.Serializable;
import java.util.List;

public class OrcQuestionBean implements Serializable {

    private String questionId;//id

    private String questionName;//题目名称

    /**
     * Integer code for the question kind; OrcQuestionType in this package defines codes 1 to 4.
     */
    private int questionType;//题目类型

    private String questionContent;//题目内容

    /**
     * Stays null until setChoice is called, so readers must handle a missing option list.
     */
    private List<ChoiceBean> choice;//选项

    private String rightAnswer;//正确答案


    public OrcQuestionBean() {
    }

    /**
     * Sets only the name and type; id, content, options and answer stay null.
     */
    public OrcQuestionBean(String questionName, int questionType) {
        this.questionName = questionName;
        this.questionType = questionType;
    }


    public List<ChoiceBean> getChoice() {
        return choice;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setChoice(List<ChoiceBean> choice) {
        this.choice = choice;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    /**
     * One answer option: its text and whether it is currently selected.
     */
    public static class ChoiceBean implements Serializable {
        private String option;
        private boolean isSelected;

        public ChoiceBean() {
        }

        public ChoiceBean(String option, boolean isSelected) {
            this.option = option;
            this.isSelected = isSelected;
        }

        public String getOption() {
            return option;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setOption(String option) {
            this.option = option;
        }

        /**
         * The boolean property is exposed as isSelected and setSelected, so bean tools see it as
         * "selected".
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
