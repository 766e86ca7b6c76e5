/*
 * Shows the teacher's teaching subjects for the study year and period chosen in the host
 * TeacherSetSubjectActivity's type view, and lets the teacher set a major subject or delete one.
 * loadSubjectList posts the teacher id and selection, then keeps only returned entries whose
 * period matches the selection. Adapter callbacks go to request methods whose success handlers
 * edit the shared subjects list in place and notify the adapter. Adding and editing are enabled
 * only while the selected year and period equal those stored in SaveDate. onViewCreated binds
 * views before running one-time setup, and reloads later only when the selection has changed.
 */
package com.almevel.acfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.activity.TeacherAddSubjectActivity;
import com.almevel.activity.TeacherSetSubjectActivity;
import com.almevel.activity.AppHelper;
import com.almevel.adapter.TeacherSetSubjectAdapter;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.SubjectOrClassChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.MySwipeRefashLayout;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师设置授课科目
 */
public class TeacherSetSubjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.empty_tv)
    TextView empty_tv;

    @BindView(R.id.add_subject_bt)
    Button addSubjectBt;

    @BindView(R.id.swipe_ly)
    MySwipeRefashLayout swipeLy;

    @BindView(R.id.mListView)
    ListView mListView;

    @BindView(R.id.mEmpty)
    RelativeLayout mEmpty;

    private TeacherSetSubjectAdapter adapter;
    /**
     * Passed to the adapter once and then only mutated in place (clear, add, remove, flag edits),
     * each time followed by notifyDataSetChanged.
     */
    private List<GiveLessonsSubjectBean> subjects = new ArrayList<>();

    /**
     * Set on the first onViewCreated before any request; every request reads its uid as teacherId.
     */
    private User user;
    /**
     * Cached so a recreated view reuses the same inflated tree, keeping the list and adapter that
     * initViews wired up.
     */
    private View rootView;

    // 记录加载列表时的学年和学期，用于判断新加载的学期是否相同
    private String lastStudyYear = "";
    private String lastStudyPeriod = "";
    /**
     * Guards the one-time setup in onViewCreated, so later view recreations do not rebuild the
     * adapter or reload the user.
     */
    private boolean initialized = false;

    private void initViews() {
        swipeLy.setOnRefreshListener(this);
        swipeLy.setColorSchemeResources(R.color.blue);
        // Converts 24dp to pixels for the spinner's end offset, e.g. 48px at density 2.0; the
        // start offset is 0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        swipeLy.setProgressViewOffset(false, 0, padding);

        empty_tv.setText("暂无授课科目");
        // The anonymous adapter forwards row actions to this fragment; index is the row position
        // later used by updateMajorSubject.
        adapter = new TeacherSetSubjectAdapter(getContext(), subjects) {
            @Override
            public void onSetMajor(GiveLessonsSubjectBean subjectBean, int index) {
                setMajorSubject(subjectBean, index);
            }

            @Override
            public void deleteSubject(GiveLessonsSubjectBean subjectBean, View deleteItem) {
                LogUtil.e("dev");
                // The qualified this is needed because a bare deleteSubject call would resolve to
                // this adapter method and call itself.
                TeacherSetSubjectFragment.this.deleteSubject(subjectBean, deleteItem);
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 当 ListView 没有内容的时候，或者第一个子 View 的 top 的值大于等于0时,就允许进行下拉刷新功能。
                boolean enable = true;
                // Pull-to-refresh is allowed only when the list is empty or scrolled to the top,
                // e.g. a first child top of -30 disables it so scrolling up does not trigger a
                // reload.
                if (mListView != null && mListView.getChildCount() != 0) {
                    // check if the first item of the list is visible
                    int top = mListView.getChildAt(0).getTop();
                    enable = top >= 0;
                }
                swipeLy.setEnabled(enable);

            }
        });
    }

    /**
     * Leaves exactly one subject flagged "1" and all others "0"; position must be a valid index
     * into subjects.
     */
    private void updateMajorSubject(int position) {
        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).setIsMajor("0");
        }
        subjects.get(position).setIsMajor("1");
        adapter.notifyDataSetChanged();
    }

    /**
     * Shrinks the view's layout height from its measured height to 0 over 300ms, e.g. height 120
     * at interpolatedTime 0.5 gives 60; willChangeBounds returning true reports that the animation
     * alters layout bounds.
     */
    private void collapseView(final View view, Animation.AnimationListener listener) {
        final int height = view.getMeasuredHeight();
        Animation collapseAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            collapseAnim.setAnimationListener(listener);
        }
        collapseAnim.setDuration(300);
        view.startAnimation(collapseAnim);
    }

    /**
     * The subject is removed from the list only when the collapse ends, so the row visibly shrinks
     * before the adapter redraws.
     */
    private void removeSubjectWithAnimation(View item, final GiveLessonsSubjectBean subject) {
        collapseView(item, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (subjects.size() == 0) {
                    return;
                }
                // Removes by equality (List.remove(Object)), not by position; the empty view is
                // shown once the last subject is gone.
                subjects.remove(subject);
                mEmpty.setVisibility(subjects.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }

    /**
     * 删除该教材对应的资源
     */
    private void deleteResourcesByBook(GiveLessonsSubjectBean subjectBean) {
        ResourceId.deleteByBookId(subjectBean.getBookId());
    }

    /**
     * Sends teacher id, identity "101" and the subject id; the loading dialog is shown immediately
     * and handed to the listener, and local flags change only in code2000.
     */
    private void setMajorSubject(final GiveLessonsSubjectBean subjectBean, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", user.getUid());
        params.put("identity", "101");
        params.put("teachSubjectId", subjectBean.getTeachSubjectId());
        PostListenner listener = new PostListenner(getContext(), Loading.show(null, getContext(), "正在设置中...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                Toast.makeText(TeacherSetSubjectFragment.this.getContext(), "设置主授科目成功", Toast.LENGTH_SHORT).show();

                updateMajorSubject(position);
            }
        };
        HttpClient.doNewSetMajorSubject(getContext(), params, listener);
    }

    /**
     * On success, deletes local resources for the subject's book, animates the row out, then posts
     * SubjectOrClassChangeMsg so EventBus subscribers can react to the change.
     */
    private void deleteSubject(final GiveLessonsSubjectBean subjectBean, final View deleteView) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", user.getUid());
        params.put("identity", "101");
        params.put("teachSubjectId", subjectBean.getTeachSubjectId());
        PostListenner listener = new PostListenner(getContext(), Loading.show(null, getContext(), "正在删除中...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                Toast.makeText(TeacherSetSubjectFragment.this.getContext(), "删除授课科目成功", Toast.LENGTH_SHORT).show();
                deleteResourcesByBook(subjectBean);
                removeSubjectWithAnimation(deleteView, subjectBean);

                EventBus.getDefault().post(new SubjectOrClassChangeMsg());
            }
        };
        HttpClient.deleteNewTeachSubject(getContext(), params, listener);
    }

    /**
     * The add button state is refreshed first, so it matches the selection even before the
     * response arrives.
     */
    private void loadSubjectList() {
        updateAddButtonState();

        // Starts the spinner only for programmatic loads; a pull gesture has already set it
        // refreshing.
        if (swipeLy != null && !swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", user.getUid());
        params.put("identity", "101");
        params.put("studyYear", getSelectedStudyYear());//学年
        params.put("studyPeriod", getSelectedStudyPeriod());//学期
        PostListenner listener = new PostListenner(getContext(), null) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                // The response can arrive after onDestroyView has unbound the views, leaving these
                // fields null.
                if (mEmpty == null || mListView == null) {
                    return;
                }
                // Cleared before checking the result, so an empty or missing result also empties
                // the list.
                subjects.clear();

                if (swipeLy != null && swipeLy.isRefreshing()) {
                    swipeLy.setRefreshing(false);
                }

                List<GiveLessonsSubjectBean> loaded = JsonUtils.listFromJson(response.getResult(), GiveLessonsSubjectBean.class);
                if (loaded == null || loaded.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    return;
                }
                mEmpty.setVisibility(View.GONE);
                // Client-side filter: with the selected period "2", only entries whose
                // getStudyPeriod is "2" are kept; the empty view was already hidden, and
                // setEmptyView below lets the ListView show mEmpty if nothing passed.
                for (int i = 0; i < loaded.size(); i++) {
                    // 按学期过滤（客户端过滤）
                    if (getSelectedStudyPeriod().equals(loaded.get(i).getStudyPeriod())) {
                        subjects.add(loaded.get(i));
                    }
                }
                // Rows are editable only when the year and period shown are the saved ones.
                adapter.setEditable(isSelectionSaved());
                adapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            protected void onFinish() {
                // Also stops the spinner here, since code2000 clears it only on its own path and
                // returns early when views are unbound.
                super.onFinish();
                if (swipeLy != null && swipeLy.isRefreshing()) {
                    swipeLy.setRefreshing(false);
                }
            }
        };
        HttpClient.getTeachSubjectList(getContext(), params, listener);
    }

    /**
     * Requires the host to be TeacherSetSubjectActivity; the cast throws otherwise.
     */
    private String getSelectedStudyYear() {
        return ((TeacherSetSubjectActivity) getActivity()).mTypeView.getChooseType();
    }

    private String getSelectedStudyPeriod() {
        return ((TeacherSetSubjectActivity) getActivity()).mTypeView.getStudyPeriod();
    }

    /**
     * 是否是保存的选择（保存的默认学年、学期）
     */
    private boolean isSelectionSaved() {

        // Both the year and the period must equal the values stored in SaveDate; either mismatch
        // returns false.
        if (!getSelectedStudyYear().equals(SaveDate.getInstence(getActivity()).
                getStudyYear())) {
            return false;
        }
        if (!getSelectedStudyPeriod().equals(SaveDate.getInstence(getActivity()).
                getStudyPeriod())) {
            return false;
        }
        return true;
    }

    /**
     * 更新添加按钮状态（仅当选中的学年、学期为保存的学年、学期时可点击）
     */
    private void updateAddButtonState() {

        // Same year and period test as isSelectionSaved, applied to the add button's enabled
        // state.
        if (!getSelectedStudyYear().equals(SaveDate.getInstence(getActivity()).
                getStudyYear())) {
            addSubjectBt.setEnabled(false);
            return;
        }
        if (!getSelectedStudyPeriod().equals(SaveDate.getInstence(getActivity()).
                getStudyPeriod())) {
            addSubjectBt.setEnabled(false);
            return;
        }
        addSubjectBt.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in onClick; only RESULT_OK
        // triggers a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //从授课科目添加页返回，更新列表
            loadSubjectList();
        }
    }

    @OnClick({R.id.add_subject_bt})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.add_subject_bt:
                startActivityForResult(new Intent(getContext(), TeacherAddSubjectActivity.class), 1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later calls rebind ButterKnife to the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_teacher_set_subject, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner is stopped before unbind, which clears the bound view fields.
        if (swipeLy != null && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        loadSubjectList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Rebinding on every view creation restores the view fields cleared by unbind in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        String studyYear = getSelectedStudyYear();
        String studyPeriod = getSelectedStudyPeriod();

        if (!initialized) {
            // super.onViewCreated runs only on this first pass; user and initViews must precede
            // loadSubjectList, which reads user and notifies the adapter.
            super.onViewCreated(view, savedInstanceState);

            user = AppHelper.getUser(getContext());

            mEmpty.setVisibility(View.VISIBLE);
            initViews();
            loadSubjectList();
            lastStudyYear = studyYear;
            lastStudyPeriod = studyPeriod;

            initialized = true;
        }

        //学期、学年选项有改变重新加载数据
        if ((!TextUtils.isEmpty(studyYear) && !lastStudyYear.equals(studyYear)) ||
                !studyPeriod.equals(lastStudyPeriod)) {
            lastStudyYear = studyYear;
            lastStudyPeriod = studyPeriod;
            loadSubjectList();
        }
    }

    @Override
    public void refreshFragment() {
        // Records only the year before reloading; lastStudyPeriod keeps its value, so the next
        // onViewCreated still compares the period against it.
        lastStudyYear = getSelectedStudyYear();
        loadSubjectList();
    }

}
