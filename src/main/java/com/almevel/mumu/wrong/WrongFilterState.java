/*
 * Holds one shared copy of the wrong-question filter choices, made up of two filter lists plus the
 * selected filter and sub-filter. Screens read and write it through getInstance, and reset empties
 * everything.
 */
package com.almevel.mumu.wrong;

import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.ArrayList;
import java.util.List;

public class WrongFilterState {
    private List<QuestionFilterBean> firstFilterList = new ArrayList<>();
    private List<QuestionFilterBean> secondFilterList = new ArrayList<>();

    private QuestionFilterBean selectedFilter;

    private QuestionFilterBean selectedSubFilter;

    private boolean filterDirty;


    public void setSelectedFilter(QuestionFilterBean selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public void setFirstFilterList(List<QuestionFilterBean> firstFilterList) {
        // Stores the caller's list itself, so a later reset clears that same list object.
        this.firstFilterList = firstFilterList;
    }

    /**
     * The instance is created once, when this holder class is first loaded by the first
     * getInstance call.
     */
    static class SingletonHolder {
        private static final WrongFilterState instance = new WrongFilterState();
    }

    public static WrongFilterState getInstance() {
        return WrongFilterState.SingletonHolder.instance;
    }


    public void reset() {
        // Null checks are needed because both list setters accept null.
        if (firstFilterList != null) {
            firstFilterList.clear();
        }

        if (secondFilterList != null) {
            secondFilterList.clear();
        }

        selectedFilter = null;
        selectedSubFilter = null;
        filterDirty = false;
    }

    public void setSelectedSubFilter(QuestionFilterBean selectedSubFilter) {
        this.selectedSubFilter = selectedSubFilter;
    }

    public void setSecondFilterList(List<QuestionFilterBean> secondFilterList) {
        this.secondFilterList = secondFilterList;
    }

    public List<QuestionFilterBean> getFirstFilterList() {
        return firstFilterList;
    }

    public List<QuestionFilterBean> getSecondFilterList() {
        return secondFilterList;
    }

    public QuestionFilterBean getSelectedFilter() {
        return selectedFilter;
    }

    public QuestionFilterBean getSelectedSubFilter() {
        return selectedSubFilter;
    }
}
