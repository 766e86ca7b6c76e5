/*
 * A filter option with a fixed name and code and a mutable selected flag, which starts as false.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 筛选条件中的一项: 显示名 name, 提交的 code, 是否选中.
 */
public class QuestionFilterBean {

    private boolean selected;
    private String code;
    private String name;

    /**
     * Leaves name and code null; only the two-argument constructor fills them.
     */
    public QuestionFilterBean() {
    }

    /**
     * Takes name first and then code, the reverse of the field order.
     */
    public QuestionFilterBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
