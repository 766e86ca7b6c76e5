/*
 * Holds one student's answer to one question, with a separate field for each kind of question,
 * plus the question's position and the time used. A composite question nests its sub-questions'
 * answers as instances of this same class. The two blank checks read only blankAnswers and count a
 * whitespace-only entry as unanswered.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生对一道题的作答: choice/judge answers, blank answers (one per blank), matching answers,
 * subjective answer files, and the answers of the sub-questions of a composite question.
 */
public class QustionsAnswers implements Serializable {

    /**
     * subjectAnswerType of a subjective answer given as pictures or as a recording.
     */
    public static final String TYPE_IMG = "img";
    public static final String TYPE_VOICE = "voice";
    private String chooseAnswer;
    private String questionId;
    private String filterType;
    /**
     * Starts as an empty list, so the getter never returns null unless the setter is given null.
     */
    private List<QustionsAnswers> subQuestionAnswers = new ArrayList<>();
    /**
     * Unlike the two lists, this starts null until set.
     */
    private List<String> matchAnswers;
    /**
     * Starts empty; holds one path per picture or recording of a subjective answer.
     */
    private List<String> subjectiveAnswerPath = new ArrayList<>();
    /**
     * Starts null; one entry per blank, in blank order.
     */
    private String[] blankAnswers;
    private String choiceAnswer;
    private int position;
    private int usedTime;
    /**
     * Only settable here; holds TYPE_IMG or TYPE_VOICE when the answer is subjective.
     */
    private String subjectAnswerType;

    public String getChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public List<QustionsAnswers> getSubQuestionAnswers() {
        return subQuestionAnswers;
    }

    public void setSubQuestionAnswers(List<QustionsAnswers> subQuestionAnswers) {
        this.subQuestionAnswers = subQuestionAnswers;
    }

    public List<String> getMatchAnswers() {
        return matchAnswers;
    }

    public void setMatchAnswers(List<String> matchAnswers) {
        this.matchAnswers = matchAnswers;
    }

    public List<String> getSubjectiveAnswerPath() {
        return subjectiveAnswerPath;
    }

    public void setSubjectiveAnswerPath(List<String> subjectiveAnswerPath) {
        this.subjectiveAnswerPath = subjectiveAnswerPath;
    }

    public String[] getBlankAnswers() {
        return blankAnswers;
    }

    public void setBlankAnswers(String[] blankAnswers) {
        this.blankAnswers = blankAnswers;
    }

    public String getChoiceAnswer() {
        return choiceAnswer;
    }

    public void setChoiceAnswer(String choiceAnswer) {
        this.choiceAnswer = choiceAnswer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public void setSubjectAnswerType(String subjectAnswerType) {
        this.subjectAnswerType = subjectAnswerType;
    }

    /**
     * True when no blank holds an answer.
     */
    public boolean blanksIsEmpty() {
        // A missing array means no blank was answered; an empty array also ends at true because
        // the loop never runs.
        if (blankAnswers == null) {
            return true;
        }
        for (String answer : blankAnswers) {
            // trim() makes "  " count as empty, so {"  ", null} gives true while {"", "x"} gives
            // false.
            if (answer != null && !answer.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one blank is still unanswered.
     */
    public boolean hasBlankNoDoing() {
        // A missing or empty array counts as unanswered, so for null both checks return true.
        if (blankAnswers == null || blankAnswers.length == 0) {
            return true;
        }
        for (String answer : blankAnswers) {
            // The first empty blank decides, e.g. {"x", " "} returns true here while blanksIsEmpty
            // returns false; {"x", "y"} makes both return false.
            if (answer == null || answer.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
