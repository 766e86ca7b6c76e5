/*
 * Maps one LitePal table, one row per saved answer: the exercise, the user and task, the chosen
 * position, the answer text and the question's position. userId, taskId and posotion have setters
 * only, so this class writes them and reads back only the exercise, the choice and the answer.
 */
package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 练习作答的本地记录 (LitePal 表), 按任务和用户保存每题的答案.
 */
public class TableExerciseChooseRecord extends DataSupport {

    /**
     * Defaults to 0 when no choice has been set, so 0 cannot be told apart from the first choice.
     */
    private int choosePosotion;
    private String exerciseId;
    private String userId;
    private String taskId;
    private String answer;
    /**
     * The question's position, kept apart from choosePosotion.
     */
    private int posotion;

    public int getChoosePosotion() {
        return choosePosotion;
    }

    public void setChoosePosotion(int choosePosotion) {
        this.choosePosotion = choosePosotion;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPosotion(int posotion) {
        this.posotion = posotion;
    }

}
