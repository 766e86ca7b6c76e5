/*
 * Holds the settings of one answer-card question and converts blank-question answers between their
 * edited and posted forms. post2localAnswer expands answer into blanksAnswers before editing, and
 * local2PostAnswer folds blanksAnswers back into answer before posting, so the two lists only
 * agree right after one of these calls. post2localAnswer returns early for any type other than
 * QT003, while local2PostAnswer checks only that blanksAnswers is set.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题卡中一道题的设置: 分值、题型、空数/选项数和答案.
 * A blank question (QT003) keeps its answers two ways: blanksAnswers holds, per blank, the
 * accepted alternatives as edited on screen; answer holds one string per blank as posted, the
 * alternatives joined by ALTERNATIVE_SEPARATOR.
 */
public class ExerciseCardInfo implements Serializable {

    public static final String ALTERNATIVE_SEPARATOR = "|";

    private float score;
    private String filterType;
    private String filterTypeName;
    private int blankCount;
    private int option;
    private List<String> answer = new ArrayList<>();
    private List<String> pathAnswers = new ArrayList<>();
    private List<ArrayList<String>> blanksAnswers;
    private float halfScore;
    private String subjectiveAnswer;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterTypeName() {
        return filterTypeName;
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterTypeName = filterTypeName;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<String> getPathAnswers() {
        return pathAnswers;
    }

    public void setPathAnswers(List<String> pathAnswers) {
        this.pathAnswers = pathAnswers;
    }

    public List<ArrayList<String>> getBlanksAnswers() {
        return blanksAnswers;
    }

    public void setBlanksAnswers(List<ArrayList<String>> blanksAnswers) {
        this.blanksAnswers = blanksAnswers;
    }

    public float getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(float halfScore) {
        this.halfScore = halfScore;
    }

    public String getSubjectiveAnswer() {
        return subjectiveAnswer;
    }

    public void setSubjectiveAnswer(String subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }

    /**
     * Turns the posted answers of a blank question into the per-blank alternatives shown for
     * editing; a question with more answers than blanks gets a blank for each answer.
     */
    public void post2localAnswer() {
        if (!"QT003".equals(filterType) || answer == null) {
            return;
        }
        blanksAnswers = new ArrayList<>();
        for (String one : answer) {
            ArrayList<String> alternatives = new ArrayList<>();
            // Pattern.quote is needed because "|" is regex alternation; unquoted, split would cut
            // between every character. The -1 limit keeps trailing empty pieces, so "x||" gives
            // ["x", "", ""], and a null entry becomes one empty alternative.
            for (String item : (one == null ? "" : one).split(java.util.regex.Pattern.quote(ALTERNATIVE_SEPARATOR), -1)) {
                alternatives.add(item);
            }
            blanksAnswers.add(alternatives);
        }
        // Example: blankCount 2 with three answers raises blankCount to 3, so no posted answer is
        // dropped; blankCount 4 with two answers makes the loop below pad two more blanks.
        if (blankCount < answer.size()) {
            blankCount = answer.size();
        }
        while (blanksAnswers.size() < blankCount) {
            ArrayList<String> empty = new ArrayList<>();
            // Each padded blank gets one empty alternative, the same shape that a null answer
            // entry produces.
            empty.add("");
            blanksAnswers.add(empty);
        }
    }

    /**
     * Rewrites answer in place from the edited blanks: one entry per blank, its non-empty
     * alternatives joined by ALTERNATIVE_SEPARATOR.
     */
    public void local2PostAnswer() {
        if (blanksAnswers == null) {
            return;
        }
        List<String> posted = new ArrayList<>();
        for (ArrayList<String> alternatives : blanksAnswers) {
            StringBuilder sb = new StringBuilder();
            for (String item : alternatives) {
                // Blank or whitespace-only alternatives are dropped and the rest are trimmed, so
                // [" a ", "", "b"] posts as "a|b". A blank with nothing left posts as an empty
                // string, which keeps one entry per blank.
                if (item == null || item.trim().isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(ALTERNATIVE_SEPARATOR);
                }
                sb.append(item.trim());
            }
            posted.add(sb.toString());
        }
        if (answer == null) {
            answer = new ArrayList<>();
        }
        // answer is cleared and refilled rather than replaced, so a list already obtained through
        // getAnswer sees the new values.
        answer.clear();
        answer.addAll(posted);
    }
}
