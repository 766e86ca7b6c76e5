/*
 * Event carrying an ExercisesPageInfo in a public field, set by the constructor and readable or
 * replaceable by any receiver.
 */
package com.almevel.mumuclass.lib_common.event;

import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;

/**
 * 批改后单个学生的题目页刷新, info holds the student's questions.
 */
public class TaskCorrectChangeChildViewMsg2 {

    public ExercisesPageInfo info;

    public TaskCorrectChangeChildViewMsg2(ExercisesPageInfo info) {
        this.info = info;
    }
}
