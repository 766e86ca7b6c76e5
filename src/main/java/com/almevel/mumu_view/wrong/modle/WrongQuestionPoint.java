/*
 * One knowledge-point filter option with an id, a display name, and a checked flag that starts
 * false, so a new instance is unchecked.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;

/**
 * 错题筛选: 知识点
 */
public class WrongQuestionPoint implements Serializable {

    private String pointId;
    private String pointName;
    private boolean checked;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
