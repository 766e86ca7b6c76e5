/*
 * Fills the three hooks of TeacherCommentListFragment: the endpoint's last path segment, the class
 * each result item is parsed into, and the list adapter.
 */
package com.almevel.comment;

import android.widget.BaseAdapter;

import com.almevel.comment.adapter.GroupCommentAdapter;
import com.almevel.comment.model.TeacherClassCommentByGroup;

/**
 * 班级点评 - 小组排行(按得分), 每组下列出组员
 */
public class TeacherCommentGroupFragment extends TeacherCommentListFragment<TeacherClassCommentByGroup> {

    @Override
    protected String getApiName() {
        return "getTeacherCommentByGroup";
    }

    @Override
    protected Class<TeacherClassCommentByGroup> getItemClass() {
        return TeacherClassCommentByGroup.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Called from the base initView; the adapter receives the items list that refreshData
        // refills.
        return new GroupCommentAdapter(getActivity(), items);
    }
}
