package com.almevel.comment;

import android.widget.BaseAdapter;

import com.almevel.comment.adapter.TeacherCommentTypeAdapter;
import com.almevel.comment.model.TeacherClassCommentByType;

/**
 * 班级点评 - 点评项排行(按次数), 每项下列出学生
 */
public class TeacherCommentTypeFragment extends TeacherCommentListFragment<TeacherClassCommentByType> {

    @Override
    protected String getApiName() {
        return "getTeacherCommentByType";
    }

    @Override
    protected Class<TeacherClassCommentByType> getItemClass() {
        return TeacherClassCommentByType.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new TeacherCommentTypeAdapter(getActivity(), items);
    }
}
