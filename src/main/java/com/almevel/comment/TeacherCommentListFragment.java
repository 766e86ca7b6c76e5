/*
 * Subclasses name the endpoint, the item class and the adapter. initView creates that adapter, and
 * refreshData, called by the page that owns the fragment, posts the request whose success callback
 * refills items and redraws the list. items is the one data store: this class only clears and
 * refills it and never reassigns it, so the list handed to the adapter stays current.
 */
package com.almevel.comment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 班级点评页下方的排行(按学生 / 按点评项 / 按小组): 取 TeacherClassCommentActivity 当前的
 * 学科、班级和时段, 向 evaluate + "evaluate/api/teacher/" + 接口名 请求排行并显示
 */
abstract class TeacherCommentListFragment<T> extends BaseFragment {

    protected List<T> items = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyTv;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_teacher_comment_list;
    }

    @Override
    protected void initView() {
        ListView listView = (ListView) mRootView.findViewById(R.id.comment_list_lv);
        emptyTv = (TextView) mRootView.findViewById(R.id.comment_list_empty_tv);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // The empty label reflects whatever items holds at this point, usually nothing before the
        // first load.
        showEmpty();
    }

    /**
     * 接口名(路径最后一段)
     */
    protected abstract String getApiName();

    protected abstract Class<T> getItemClass();

    protected abstract BaseAdapter createAdapter();

    /**
     * 按点评页当前选中的学科、班级、时段重新加载
     */
    public void refreshData() {
        FragmentActivity activity = getActivity();
        // Also covers a detached fragment, because getActivity then returns null and instanceof is
        // false.
        if (!(activity instanceof TeacherClassCommentActivity)) {
            return;
        }
        TeacherClassCommentActivity commentActivity = (TeacherClassCommentActivity) activity;
        // TreeMap sends the parameters in key order: classId, subjectId, teacherId, timeType.
        Map<String, String> params = new TreeMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("subjectId", commentActivity.getSubjectId3());
        params.put("classId", commentActivity.getClassId2());
        params.put("timeType", commentActivity.getTimeType());
        PostListenner listenner = new PostListenner(activity) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                // A null list from parsing still clears items, so the empty label appears.
                List<T> list = JsonUtils.listFromJson(response.getResult(), getItemClass());
                items.clear();
                if (list != null) {
                    items.addAll(list);
                }
                // adapter is null if the response arrives before initView; items are still
                // updated, and initView shows them later.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }
            }
        };
        // For the student tab the path is evaluate/api/teacher/getTeacherCommentByStudent.
        Queue.getQueue(activity).add(new CustomPostRequest(HttpClient.evaluate, "evaluate/api/teacher/" + getApiName(), params, listenner));
    }

    private void showEmpty() {
        // Guarded because refreshData may finish before initView has found the label.
        if (emptyTv != null) {
            emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
