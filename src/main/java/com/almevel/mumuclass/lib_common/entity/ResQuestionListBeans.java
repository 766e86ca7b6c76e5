/*
 * Each group's questions live in mDatas. The group types match QuestionOptype's comma-joined
 * codes.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

/**
 * 组卷/题卡中的一个题组: 标题、题型 (type, 逗号连接的题型代码)、每题分值、排序号和其中的题目.
 * Groups sort by their sort number; clone() copies the group and each of its questions.
 */
public class ResQuestionListBeans implements Serializable, Cloneable, Comparable<ResQuestionListBeans> {

    private int score;
    private int sort;
    /**
     * Starts as an empty list; setmDatas may replace it with null, which clone handles.
     */
    private List<ResQuestionListBean> mDatas = new ArrayList<>();
    private String type;
    private boolean mix;
    private String title;
    private String rId;
    private boolean hasComplex;

    public ResQuestionListBeans() {
    }

    /**
     * Leaves sort at 0, so groups built this way compare equal to each other.
     */
    public ResQuestionListBeans(String title) {
        this.title = title;
    }

    public ResQuestionListBeans(String title, int sort) {
        this.title = title;
        this.sort = sort;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<ResQuestionListBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<ResQuestionListBean> mDatas) {
        this.mDatas = mDatas;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMix() {
        return mix;
    }

    public void setMix(boolean mix) {
        this.mix = mix;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public void setHasComplex(boolean hasComplex) {
        this.hasComplex = hasComplex;
    }

    public int getSort() {
        return sort;
    }

    public boolean isHasComplex() {
        return hasComplex;
    }

    @Override
    public int compareTo(ResQuestionListBeans other) {
        // Compares instead of subtracting, so extreme sort values cannot overflow; e.g. 2 against
        // 5 gives -1 and equal sorts give 0, which lets a stable sort keep their insertion order.
        return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
    }

    @Override
    public Object clone() {
        ResQuestionListBeans copy;
        try {
            // The shallow copy already carries the primitives and the immutable strings; only the
            // list needs its own copy.
            copy = (ResQuestionListBeans) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
        // A fresh list keeps edits to the copy's questions from reaching the original's list; a
        // null list in the original yields an empty list in the copy.
        copy.mDatas = new ArrayList<>();
        if (mDatas != null) {
            for (ResQuestionListBean bean : mDatas) {
                copy.mDatas.add((ResQuestionListBean) bean.clone());
            }
        }
        return copy;
    }
}
