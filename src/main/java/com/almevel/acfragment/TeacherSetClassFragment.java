/*
 * Lists the signed-in teacher's teaching classes for the year and period chosen in the hosting
 * TeacherSetSubjectActivity, with pull-to-refresh, an add button and a delete action per row.
 * loadClasses posts the teacher id, year and period, then keeps only the returned classes whose
 * period matches the current selection. deleteClass removes a class on the server, then collapses
 * its row and drops it from classList, which the adapter shares. The layout is inflated once and
 * reused. The initialized flag lets the one-time setup in onViewCreated run again only after a
 * SubjectOrClassChangeMsg resets it. Adding and deleting are offered only when the chosen year and
 * period equal those stored in SaveDate.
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

import com.almevel.activity.AppHelper;
import com.almevel.activity.TeacherAddClassActivity;
import com.almevel.activity.TeacherSetSubjectActivity;
import com.almevel.adapter.TeacherSetClassAdapter;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsClassBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.SubjectOrClassChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherSetClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.emp)
    RelativeLayout mEmpty;
    @BindView(R.id.add_class_bt)
    Button add_class_bt;
    @BindView(R.id.swipe_ly)
    MySwipeRefashLayout swipeLy;

    /**
     * Created once in initViews over classList, so changes to classList only appear after
     * notifyDataSetChanged.
     */
    private TeacherSetClassAdapter classAdapter;

    private List<GiveLessonsClassBean> classList = new ArrayList<>();

    private User user;
    /**
     * False until the first onViewCreated finishes setup; onMessageEvent sets it back to false so
     * the next onViewCreated rebuilds the adapter and reloads.
     */
    private boolean initialized = false;

    /**
     * Kept across view destruction; onCreateView returns it instead of inflating a new layout.
     */
    private View rootView;
    /**
     * The selection used for the last setup or reload; onViewCreated compares the year with it to
     * decide whether to fetch again.
     */
    private String lastStudyYear = "";
    private String lastStudyPeriod = "";

    public TeacherSetClassFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_teacher_set_class, container, false);
        }
        return rootView;
    }

    @Override
    public void refreshFragment() {
        // Recording the year first means a later onViewCreated sees no change and skips a second
        // load.
        lastStudyYear = getChosenYear();
        loadClasses();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        String studyYear = getChosenYear();
        String studyPeriod = getSelectedPeriod();

        if (!initialized) {
            super.onViewCreated(view, savedInstanceState);
            initViews();

            // The empty view stays visible until a response with classes hides it.
            mEmpty.setVisibility(View.VISIBLE);

            loadClasses();

            // Stored after loadClasses, so the year check below finds no change on this first
            // pass.
            lastStudyYear = studyYear;
            lastStudyPeriod = studyPeriod;
            initialized = true;
        }

        // 选中的学年变化时重新加载
        if (!TextUtils.isEmpty(studyYear) && !lastStudyYear.equals(studyYear)) {
            // Example: lastStudyYear X and chosen year Y, so the stored year becomes Y and the
            // classes reload; a change of period alone does not reach this branch.
            lastStudyYear = studyYear;
            loadClasses();
        }
    }

    /**
     * 加载数据
     */
    private void loadClasses() {
        // The add button is enabled or disabled for the current selection before each request.
        updateAddButton();

        // Read again on every load; deleteClass uses this value, so a delete relies on an earlier
        // load.
        user = AppHelper.getUser2(getContext());

        if (swipeLy != null && !swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(true);
        }

        Map<String, String> param = new HashMap<>();
        param.put("teacherId", user.getUid());
        param.put("studyYear", getChosenYear());
        param.put("studyPeriod", getSelectedPeriod());
        // The same fixed identity code is sent with both the list request and the delete request.
        param.put("identity", "101");
        PostListenner listener = new PostListenner(getContext(), null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // Skips the update if the view was unbound or the fragment detached while the
                // request was running.
                if (mEmpty == null || getActivity() == null) {
                    return;
                }

                // Cleared before parsing, so a null or empty result also empties the shown list.
                classList.clear();
                if (swipeLy != null && swipeLy.isRefreshing()) {
                    swipeLy.setRefreshing(false);
                }
                List<GiveLessonsClassBean> classes = JsonUtils.listFromJson(responseResult.getResult(), GiveLessonsClassBean.class);
                if (classes == null || classes.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    classAdapter.notifyDataSetChanged();
                } else {

                    mEmpty.setVisibility(View.GONE);
                    // Filtering happens here: if classes come back for periods P1 and P2 and P1 is
                    // selected, only the P1 classes are kept.
                    for (int i = 0; i < classes.size(); i++) {
                        String selectedPeriod = getSelectedPeriod();
                        if (selectedPeriod.equals(classes.get(i).getStudyPeriod())) {
                            classList.add(classes.get(i));
                        }

                    }
                    // Delete buttons appear only when the selection equals the stored current year
                    // and period.
                    classAdapter.setShowDelete(isCurrentSemester());
                    classAdapter.notifyDataSetChanged();
                    mListView.setEmptyView(mEmpty);//使listview控件为空的情况下也显示
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (swipeLy != null && swipeLy.isRefreshing()) {
                    swipeLy.setRefreshing(false);
                }
            }
        };
        HttpClient.teachingGetEduTeachClass(getContext(), param, listener);
    }

    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        // Starts from the measured height and shrinks to zero over 300 ms; a 120 px row is 60 px
        // tall when interpolatedTime is 0.5.
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            anim.setAnimationListener(listener);
        }

        anim.setDuration(300);
        view.startAnimation(anim);
    }

    private void removeClassWithAnimation(final View view, final GiveLessonsClassBean bean) {
        // Saved so the row view can get its original height back after the collapse.
        final int originalHeight = view.getLayoutParams().height;
        animateCollapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Nothing is removed if classList is already empty when the animation ends.
                if (classList.size() == 0) return;

                classList.remove(bean);
                // Restored because the adapter reuses this row view for other items, which would
                // otherwise be drawn at zero height.
                view.getLayoutParams().height = originalHeight;
                mEmpty.setVisibility(classList.size() == 0 ? View.VISIBLE : View.GONE);
                classAdapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteClass(final GiveLessonsClassBean bean, final View view) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("identity", "101");
        param.put("teachClassId", bean.getTeachClassId());

        // A Loading dialog is created and handed to the listener together with the delete request.
        PostListenner listener = new PostListenner(getContext(), Loading.show(null, getContext(), "正在删除中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Toast.makeText(getContext(), "删除授课班级成功", Toast.LENGTH_SHORT).show();

                // The row is animated out first; classList only changes when the collapse ends.
                removeClassWithAnimation(view, bean);
                classAdapter.notifyDataSetChanged();
                // Other screens learn of the change through a broadcast and an EventBus message;
                // the same message type resets initialized in onMessageEvent if this fragment is
                // registered.
                getActivity().sendBroadcast(new Intent("getSchoolInfo"));
                EventBus.getDefault().post(new SubjectOrClassChangeMsg());
            }
        };

        HttpClient.deleteNewEduTeachClass(getContext(), param, listener);
    }

    private void initViews() {
        swipeLy.setOnRefreshListener(this);
        swipeLy.setColorSchemeResources(R.color.blue);
        // 24 dp is converted to pixels for the spinner's end offset, for example 48 px at a
        // density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeLy.setProgressViewOffset(false, 0, padding);

        empty_tv.setText("暂无授课班级");

        classAdapter = new TeacherSetClassAdapter(getContext(), classList) {
            @Override
            public void onDeleteClass(GiveLessonsClassBean bean, View view) {
                // Delete taps on a row go through deleteClass, which needs the tapped row view for
                // the collapse.
                deleteClass(bean, view);
            }
        };

        mListView.setAdapter(classAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses the top of the first visible child, or 0 when the list is empty or unbound;
                // pull-to-refresh is enabled only when that row starts at or below the list's top
                // edge, so partial scrolls move the list instead.
                int topRowVerticalPosition = (mListView == null || mListView.getChildCount() <= 0) ? 0 : mListView.getChildAt(0).getTop();
                swipeLy.setEnabled((topRowVerticalPosition >= 0));
            }
        });
    }

    /**
     * 获取选中的学年
     */
    private String getChosenYear() {
        // Requires the host activity to be a TeacherSetSubjectActivity; any other host fails the
        // cast.
        return ((TeacherSetSubjectActivity) getActivity()).mTypeView.getChooseType();
    }


    /**
     * 判断选中的时间段是否当前学期
     */
    private boolean isCurrentSemester() {
        // Both the chosen year and the selected period must equal the values stored in SaveDate.
        if (!getChosenYear().equals(SaveDate.getInstence(getActivity()).getStudyYear())) {
            return false;
        }
        if (!getSelectedPeriod().equals(SaveDate.getInstence(getActivity()).getStudyPeriod())) {
            return false;
        }
        return true;
    }

    private String getSelectedPeriod() {
        return ((TeacherSetSubjectActivity) getActivity()).mTypeView.getStudyPeriod();
    }


    /**
     * 更新添加按钮状态
     */
    private void updateAddButton() {
        // Applies the same test as isCurrentSemester to the add button.
        if (getChosenYear().equals(SaveDate.getInstence(getActivity()).getStudyYear())) {
            if (getSelectedPeriod().equals(SaveDate.getInstence(getActivity()).getStudyPeriod())) {
                add_class_bt.setEnabled(true);
                return;
            }
        }
        add_class_bt.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新新增班级的页面
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Reloads only for request code 1 with RESULT_OK, which matches the add-class launch
            // in onClick.
            loadClasses();
        }

    }

    @OnClick(R.id.add_class_bt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_class_bt:
                //授课年级
                startActivityForResult(new Intent(getContext(), TeacherAddClassActivity.class), 1);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner is stopped before unbinding, while swipeLy still refers to the view.
        if (swipeLy != null && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectOrClassChangeMsg message) {
        // Only the flag changes here; the reload waits for the next onViewCreated.
        initialized = false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the normal load with the current selection.
        loadClasses();
    }
}
