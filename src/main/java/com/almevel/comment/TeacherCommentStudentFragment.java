package com.almevel.comment;

import android.widget.BaseAdapter;

import com.almevel.comment.adapter.StudentCommentAdapter;
import com.almevel.comment.model.TeacherClassCommentByStudent;

/**
 * 班级点评 - 学生排行(按得分)
 */
public class TeacherCommentStudentFragment extends TeacherCommentListFragment<TeacherClassCommentByStudent> {

    @Override
    protected String getApiName() {
        return "getTeacherCommentByStudent";
    }

    @Override
    protected Class<TeacherClassCommentByStudent> getItemClass() {
        return TeacherClassCommentByStudent.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new StudentCommentAdapter(getActivity(), items);
    }
}
