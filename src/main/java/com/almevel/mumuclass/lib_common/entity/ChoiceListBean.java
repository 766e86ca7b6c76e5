/*
 * Represents one option of a choice or matching question, with a value, a checked flag and a
 * settable newOption held next to the original option. Ordering uses String.compareTo on option,
 * which is lexicographic, so "A10" sorts before "A2".
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 选择题/连线题的一个选项. Options sort by their option text, e.g. "A1" before "B1".
 */
public class ChoiceListBean implements Serializable, Comparable<ChoiceListBean> {

    private String option;
    private String sortName;
    private String value;
    private boolean isChecked;
    private String newOption;

    public String getOption() {
        return option;
    }

    public String getSortName() {
        return sortName;
    }

    public String getValue() {
        return value;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public String getNewOption() {
        return newOption;
    }

    public void setNewOption(String newOption) {
        this.newOption = newOption;
    }

    @Override
    public int compareTo(ChoiceListBean other) {
        // A null option is treated as empty, so it sorts ahead of every non-empty option instead
        // of throwing.
        String left = option == null ? "" : option;
        String right = other.option == null ? "" : other.option;
        return left.compareTo(right);
    }
}
