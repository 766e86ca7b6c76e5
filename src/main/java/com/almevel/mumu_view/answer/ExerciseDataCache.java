/*
 * Keeps one shared record of the exercise or question group currently being answered, with a map
 * from pack id to a DataBean summary of it. setExercise and setGroup each call clear first, so
 * only one of exercise or group is held at a time and the map ends with a single entry for that
 * pack. clear also nulls the tag, so setTag must be called after setExercise or setGroup for the
 * tag to survive.
 */
package com.almevel.mumu_view.answer;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExerciseDataCache {
    private String tag;
    private ExercisesNewDetail exercise;
    private QuestionGroupBean.DataListBean group;

    /**
     * Creates a HashMap only when the field is null; otherwise it returns the insertion-ordered
     * map made at construction. Callers get the live map, so their changes alter the cache itself.
     */
    public Map<String, DataBean> getBeans() {
        if (beans == null) {
            beans = new HashMap<>();
        }
        return beans;
    }

    private Map<String, DataBean> beans = new LinkedHashMap<>();

    private ExerciseDataCache() {

    }

    public static ExerciseDataCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, and that is when
     * INSTANCE is built.
     */
    static class SingletonHolder {
        private static final ExerciseDataCache INSTANCE = new ExerciseDataCache();
    }

    /**
     * A complex question adds the size of its sub-question list and any other question adds one.
     * For example, one simple question plus one complex question with 3 sub-questions gives 4. It
     * reads the exercise field, so that field must be set first.
     */
    private int countQuestions() {
        int number = 0;
        for (ResQuestionListBean bean : exercise.getQuestions()) {
            if (bean.isComlex()) {
                number += bean.getSubQuestions().size();
            } else {
                number++;
            }
        }
        return number;
    }

    public void setExercise(ExercisesNewDetail exercise) {
        // Clearing first drops any earlier group, tag and map entries.
        this.clear();
        this.exercise = exercise;

        DataBean dataBean = new DataBean();
        dataBean.setPackId(exercise.getPackId());
        dataBean.setQuestions(exercise.getQuestions());
        dataBean.setCategory("C007");
        // countQuestions reads the field assigned above, so that assignment has to come before
        // this call.
        dataBean.setQuestionCount(countQuestions());
        dataBean.setTotalScore(exercise.getTotalScore());
        getBeans().put(exercise.getPackId(), dataBean);
    }

    public void setGroup(QuestionGroupBean.DataListBean group) {
        this.clear();
        this.group = group;

        DataBean dataBean = new DataBean();
        dataBean.setPackId(group.getPackId());
        dataBean.setCategory("C007");
        dataBean.setTotalScore(group.getTotalScore());
        dataBean.setResumes(group.getResumes());
        // The count is taken as the group reports it, not counted here.
        dataBean.setQuestionCount(group.getQuestionSize());
        getBeans().put(group.getPackId(), dataBean);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The map object is emptied, not replaced, so references obtained from getBeans still point at
     * the cache's map.
     */
    public void clear() {
        group = null;
        exercise = null;
        tag = null;
        if (beans != null) {
            beans.clear();
        }
    }

    public String getTag() {
        return tag;
    }

    public ExercisesNewDetail getExercise() {
        return exercise;
    }

    public QuestionGroupBean.DataListBean getGroup() {
        return group;
    }
}
