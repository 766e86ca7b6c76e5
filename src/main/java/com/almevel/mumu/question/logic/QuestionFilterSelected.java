/*
 * Holds one set of filter choices. The six QuestionFilterBean conditions are kept non-null because
 * the constructor calls reset and each of their setters goes through orAll, which turns null into
 * a fresh all item with an empty code. The chapter and point nodes start as empty DirOrPointBean
 * objects, but their setters store whatever they receive. The grade book starts as null.
 */
package com.almevel.mumu.question.logic;

import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GradeBook;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

/**
 * 选题筛选条件: 排序, 题目范围, 年份, 适用年级, 题型, 难度, 以及选中的章节/知识点/教材.
 * 没有选择的条件是 code 为空的 "全部".
 */
public class QuestionFilterSelected {

    /**
     * 排序: 2 = 上传时间倒序 (默认)
     */
    private int sort = 2;
    private QuestionFilterBean scopeBean;
    private QuestionFilterBean yearBean;
    private QuestionFilterBean applyBean;
    private QuestionFilterBean gradeBean;
    private QuestionFilterBean questionTypeBean;
    private QuestionFilterBean diffcultBean;
    private DirOrPointBean chapterBean;
    private DirOrPointBean pointBean;
    private GradeBook selectedGradeBook;

    public QuestionFilterSelected() {
        reset();
    }

    /**
     * 恢复为全部条件
     */
    public void reset() {
        // all() builds a separate item for each field rather than sharing one instance, so editing
        // one field's item cannot change another.
        sort = 2;
        scopeBean = all();
        yearBean = all();
        applyBean = all();
        gradeBean = all();
        questionTypeBean = all();
        diffcultBean = all();
        chapterBean = new DirOrPointBean();
        pointBean = new DirOrPointBean();
        selectedGradeBook = null;
    }

    private static QuestionFilterBean all() {
        return new QuestionFilterBean("全部", "");
    }

    private static QuestionFilterBean orAll(QuestionFilterBean bean) {
        // Null maps to a new all item: after setYearBean(null), getYearBean returns the all item
        // instead of null.
        return bean == null ? all() : bean;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        // No range check is made; any int is stored.
        this.sort = sort;
    }

    public QuestionFilterBean getScopeBean() {
        return scopeBean;
    }

    public void setScopeBean(QuestionFilterBean scopeBean) {
        this.scopeBean = orAll(scopeBean);
    }

    public QuestionFilterBean getYearBean() {
        return yearBean;
    }

    public void setYearBean(QuestionFilterBean yearBean) {
        this.yearBean = orAll(yearBean);
    }

    public QuestionFilterBean getApplyBean() {
        return applyBean;
    }

    public void setApplyBean(QuestionFilterBean applyBean) {
        this.applyBean = orAll(applyBean);
    }

    public QuestionFilterBean getGradeBean() {
        return gradeBean;
    }

    public void setGradeBean(QuestionFilterBean gradeBean) {
        this.gradeBean = orAll(gradeBean);
    }

    public QuestionFilterBean getQuestionTypeBean() {
        return questionTypeBean;
    }

    public void setQuestionTypeBean(QuestionFilterBean questionTypeBean) {
        this.questionTypeBean = orAll(questionTypeBean);
    }

    public QuestionFilterBean getDiffcultBean() {
        return diffcultBean;
    }

    public void setDiffcultBean(QuestionFilterBean diffcultBean) {
        this.diffcultBean = orAll(diffcultBean);
    }

    public DirOrPointBean getChapterBean() {
        return chapterBean;
    }

    public void setChapterBean(DirOrPointBean chapterBean) {
        // Stored as given, null included, unlike the condition setters.
        this.chapterBean = chapterBean;
    }

    public DirOrPointBean getPointBean() {
        return pointBean;
    }

    public void setPointBean(DirOrPointBean pointBean) {
        this.pointBean = pointBean;
    }

    public GradeBook getSelectedGradeBook() {
        return selectedGradeBook;
    }

    public void setSelectedGradeBook(GradeBook selectedGradeBook) {
        // Null means no grade book is chosen, which is also the state after reset.
        this.selectedGradeBook = selectedGradeBook;
    }
}
