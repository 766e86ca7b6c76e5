/*
 * Shows a paged, pull-to-refresh list of the student's error exercises for the subject in the
 * host's currentResource. The host must be StuErrorExercisesActivity, because its field is read
 * through a cast. The first onViewCreated builds the list and loads page 1; pull-down reloads page
 * 1, pull-up asks for the next page, and the host calls reload after a subject change. Page 1
 * results replace exercises and later pages append. A failed request steps pageIndex back, so the
 * next pull-up asks for the same page again.
 */
package com.almevel.mumu.student.task.wrong;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentErExList;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class StudentErExListFragment extends BaseFragment {

    PullToRefreshListView listView;
    TextView emptyTextView;
    RelativeLayout emptyLayout;

    private StudentErExAdapter exerciseAdapter;
    private ResourceId currentResource;

    /**
     * The same list instance is given to the adapter, so it is cleared and appended in place and
     * never replaced.
     */
    private List<StudentErExList> exercises = new ArrayList<>();

    /** 页码 */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * Guards onViewCreated so setup and the first load happen once per fragment instance, which
     * the host reuses.
     */
    private boolean dataLoaded = false;

    /**
     * showLoading shows a blocking loading dialog; pull gestures pass false and rely on the list's own
     * indicator. Without a resource, subjectId is sent as "".
     */
    private void loadExercises(boolean showLoading) {
        String subjectId = "";
        User user = GlobalVariable.getInstance().getUser();
        if (currentResource != null) {
            subjectId = currentResource.getSubjectId();
        }
        if (user == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("studentId", user.getUid());
        params.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        params.put("studyPeriod", SaveDate.getInstence(getActivity()).getStudyPeriod());
        params.put("page", "" + pageIndex);
        params.put("rows", "" + pageSize);
        PostListenner post = new PostListenner(getActivity(), showLoading ? Loading.show(null, getContext(), "正在加载中...") : null) {
            @Override
            protected void code2000(ResponseResult data) {
                super.code2000(data);
                List<StudentErExList> tempExercises = JsonUtils.listFromJson(data.getResult(), StudentErExList.class);
                // Page 1 replaces the list; an empty later page shows 没有更多数据了 (no more data) and
                // adds nothing.
                if(pageIndex == 1) {
                    exercises.clear();
                } else {
                    if(StringUtils.isEmpty(tempExercises)) {
                        Toast.makeText(StudentErExListFragment.this.getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
                exercises.addAll(tempExercises);
                // The adapter was built over exercises, so only the resource is handed over here;
                // the empty view is set again after each success.
                exerciseAdapter.bindResource(currentResource);
                listView.getRefreshableView().setEmptyView(emptyLayout);
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // Undoes the pull-up increment: a failed page 3 leaves pageIndex at 2, so the next
                // pull-up requests 3 again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            protected void error() {
                super.error();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Stops the refresh indicator; listView is null until initView runs.
                if(listView != null)
                    listView.onRefreshComplete();
            }
        };

        HttpClient.getStudentErrorExercisesList(getActivity(), params, post);
    }

    public void reload(){
        // Also re-reads the host's currentResource, which the host updates before calling this.
        pageIndex = 1;
        this.currentResource = ((StuErrorExercisesActivity)getContext()).currentResource;
        loadExercises(true);
    }

    @Override
    public void initView() {
        listView = findView(R.id.mListView);
        emptyTextView = findView(R.id.empty_tv);
        emptyLayout = findView(R.id.empty);
        listView.getRefreshableView().setEmptyView(emptyLayout);
        // BOTH enables pull-down, mapped to a page-1 reload, and pull-up, mapped to the next page;
        // neither shows the loading dialog.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        exerciseAdapter = new StudentErExAdapter(getActivity(), exercises);
        listView.setAdapter(exerciseAdapter);
        listView.setEmptyView(emptyLayout);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                loadExercises(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex++;
                loadExercises(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_error_exercises;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(!dataLoaded){
            super.onViewCreated(view, savedInstanceState);
            // The resource is taken from the host before the first load, so the first request uses
            // the subject resolved in the host's onCreate.
            currentResource = ((StuErrorExercisesActivity) getContext()).currentResource;
            emptyTextView.setText("暂无错题");
            initView();
            loadExercises(true);
            dataLoaded = true;
        }
    }
}
