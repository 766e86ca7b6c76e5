package com.almevel.mumu.student.task.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.mumuclass.lib_common.entity.StudentCommentSBySubjectIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生某学科的课堂评价: 一类 (1 表扬加分 / 2 待改进) 的评价项列表, 点一项回调宿主页面
 */
public class StudnetCommentCategorysFragment extends Fragment {

    /**
     * 点击评价项
     */
    public interface CommentClickListener {
        void onCommentClicked(StudentCommentSBySubjectIdBean item);
    }

    private List<StudentCommentSBySubjectIdBean> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommentClickListener clickListener;

    /**
     * @param items    评价项 (与宿主页面共用同一个列表, 宿主更新后调 refresh)
     * @param category 1 表扬, 2 待改进
     */
    public static StudnetCommentCategorysFragment newInstance(List<StudentCommentSBySubjectIdBean> items, int category) {
        StudnetCommentCategorysFragment fragment = new StudnetCommentCategorysFragment();
        fragment.items = items == null ? new ArrayList<StudentCommentSBySubjectIdBean>() : items;
        // 类别放在参数里, 系统重建碎片时也在; 列表由宿主在 onAttachFragment 里重新给
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public int getCategory() {
        return getArguments().getInt("category");
    }

    public void setItems(List<StudentCommentSBySubjectIdBean> items) {
        this.items = items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentClickListener) {
            clickListener = (CommentClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new StudentCommentCategoryAdapter(getCategory(), items, new CommentClickListener() {
            @Override
            public void onCommentClicked(StudentCommentSBySubjectIdBean item) {
                if (clickListener != null) {
                    clickListener.onCommentClicked(item);
                }
            }
        }));
        return recyclerView;
    }

    /**
     * 列表数据已更新
     */
    public void refresh() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
