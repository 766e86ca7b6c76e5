/*
 * Groups the questions of one answer-card block under a type and a title. The list starts empty in
 * the constructor and getmDatas returns it by reference, so callers add questions by changing that
 * list; the title can be changed later, but the type cannot.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 题卡中的一个题块: 题型、标题和其中的题.
 */
public class ExerciseCardInfos {

    private List<ExerciseCardInfo> mDatas;
    private String type;
    private String title;

    public ExerciseCardInfos(String type, String title) {
        this.mDatas = new ArrayList<>();
        this.type = type;
        this.title = title;
    }

    public List<ExerciseCardInfo> getmDatas() {
        return mDatas;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
