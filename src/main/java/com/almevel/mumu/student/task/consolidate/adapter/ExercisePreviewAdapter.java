package com.almevel.mumu.student.task.consolidate.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.almevel.mumu.question.adapter.PreviewAdapter;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;

import java.util.List;

/**
 * 学生巩固练习的题目预览 (按题型分组, 带悬停标题), 只读
 */
public class ExercisePreviewAdapter extends PreviewAdapter {

    public ExercisePreviewAdapter(Context context, ExpandableListView treeView, List<ResQuestionListBeans> groups) {
        super(context, treeView, groups);
        setRemovable(false);
    }
}
