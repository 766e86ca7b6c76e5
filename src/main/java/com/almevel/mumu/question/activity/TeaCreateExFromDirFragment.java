/*
 * Lists question-bank questions a teacher can pick from, filtered either by book chapter or by
 * knowledge point, chosen by the "type" intent extra. On each resume, refreshData checks two flags
 * on QuestionFilterManager; if both allow it, it refreshes the selector view, reloads question
 * types and calls loadQuestions. loadQuestions builds request parameters from the manager's
 * selected directory, subject and filter plus the three pop-up choices and the current pageNum.
 * Its listener fills questionList, the same list the adapter displays. Pull-to-refresh, load-more,
 * pop-up changes and QuestionActionMsg events all go through loadQuestions. syncCheckedQuestions
 * and onActivityResult keep the list in step with selections made elsewhere.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.adapter.ConsolidateTestAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumu.question.view.ExerciseDifficultyPop;
import com.almevel.mumu.question.view.ExerciseFromPop;
import com.almevel.mumu.question.view.ExerciseTypePop;
import com.almevel.mumu.question.view.SelectBookAndChapter;
import com.almevel.mumu.question.view.SelectPeriodAndPoint;
import com.almevel.mumu_view.view.DividerDecoration;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.PackageNewBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EmptyRecyclerView;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.mumuclass.lib_common.view.swipetoloadlayout.OnLoadMoreListener;
import com.almevel.mumuclass.lib_common.view.swipetoloadlayout.OnRefreshListener;
import com.almevel.mumuclass.lib_common.view.swipetoloadlayout.SwipeToLoadLayout;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

/**
 * 选题（目录、知识点）
 */
public class TeaCreateExFromDirFragment extends BaseFragment implements MyOnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    SelectPeriodAndPoint periodPointView;
    SelectBookAndChapter bookChapterView;
    AppBarLayout appBarLayout;
    LinearLayout typeLayout;
    ExerciseFromPop fromPop;
    ExerciseTypePop typePop;
    TextView selectFilterView;
    ExerciseDifficultyPop difficultyPop;
    TextView countView;
    SwipeToLoadLayout swipeLayout;
    EmptyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    ErrorView errorView;

    public ConsolidateTestAdapter adapter;
    /**
     * The directory used by the last loadQuestions call. It decides whether a reload can be
     * skipped and supplies the chapterId stamped onto an item before its detail screen opens.
     */
    private DirOrPointBean currentDir;
    /**
     * Taken from the "canChangeDir" intent extra, default true, and passed to the chapter selector
     * in initViews.
     */
    private boolean canChangeDir;

    /**
     * Makes the setup in onViewCreated, including EventBus registration, run only the first time a
     * view is created for this fragment instance.
     */
    private boolean viewInitialized = false;

    /**
     * One-based page index sent as "pageNum". Moved by refresh, load-more, pop-up changes and
     * events, and rolled back in onFinish when a later page comes back empty.
     */
    private int pageNum = 1;

    /**
     * This same list object is given to the adapter, so every clear, add or remove here must be
     * followed by notifyDataSetChanged.
     */
    private List<ResQuestionListBean> questionList = new ArrayList<>();

    private int sourceType = 0;//259=按目录；258=按知识点

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated is also skipped on later calls, because it sits inside the guard.
        if (!viewInitialized) {
            super.onViewCreated(view, savedInstanceState);
            sourceType = getActivity().getIntent().getIntExtra("type", 0);
            canChangeDir = getActivity().getIntent().getBooleanExtra("canChangeDir", true);

            initViews();
            viewInitialized = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tea_create_ex_from_dir;
    }

    protected void initViews() {
        periodPointView = (SelectPeriodAndPoint) findView(R.id.tea_ex_point_view);
        bookChapterView = (SelectBookAndChapter) findView(R.id.tea_ex_chatper_view);

        // The chapter selector gets the change permission before its visibility is set. For any
        // type other than 259 or 258, both selectors keep their layout visibility.
        bookChapterView.setCanChange(canChangeDir);

        if (sourceType == 259) {
            bookChapterView.setVisibility(View.VISIBLE);
            periodPointView.setVisibility(View.GONE);
        } else if (sourceType == 258) {
            bookChapterView.setVisibility(View.GONE);
            periodPointView.setVisibility(View.VISIBLE);
        }

        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        typeLayout = (LinearLayout) findView(R.id.type_layout);
        fromPop = (ExerciseFromPop) findView(R.id.tea_ex_from_pop);
        typePop = (ExerciseTypePop) findView(R.id.tea_ex_type_pop);
        selectFilterView = (TextView) findView(R.id.tea_ex_select_tv);
        difficultyPop = (ExerciseDifficultyPop) findView(R.id.tea_ex_difficult_pop);
        countView = (TextView) findView(R.id.exercise_count);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (EmptyRecyclerView) findView(R.id.swipe_target);
        errorView = (ErrorView) findView(R.id.error_view);

        // Header scrolling starts switched off and is switched on only after a load returns data.
        setAppBarScrollEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0),
                // so the refresh gesture does not start while the header is partly collapsed.
                swipeLayout.setRefreshEnabled(verticalOffset == 0);
            }
        });
        bindListeners();

        recyclerView.setHasFixedSize(true);
        //布局管理器.
        layoutManager = new LinearLayoutManager(getActivity());
        //设置为垂直布局，这也是默认的.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // errorView takes the list's place while the adapter has no items, so the messages set on
        // it become visible when questionList is empty.
        recyclerView.setEmptyView(errorView);

        //设置分隔线
        DividerDecoration divider = new DividerDecoration(getContext(), DividerDecoration.VERTICAL);//分隔线
        //设置间隔的高度
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_recyclerview_divier));
        recyclerView.addItemDecoration(divider);

        adapter = new ConsolidateTestAdapter(getActivity(), questionList) {
            // The host's count is refreshed only when the host is TeaCreateExercisesActivity;
            // under any other activity nothing happens.
            @Override
            public void onDataChanged() {
                if (TeaCreateExFromDirFragment.this.getActivity() instanceof TeaCreateExercisesActivity) {
                    ((TeaCreateExercisesActivity) TeaCreateExFromDirFragment.this.getActivity()).updateCountUI();
                }
            }

            @Override
            public void onQuestionSelected(ResQuestionListBean questionBean) {
                if (QuestionFilterManager.getInstance().getLessonsSubject() != null) {
                    questionBean.setSubjectId(QuestionFilterManager.getInstance().getLessonsSubject().getSubjectId());
                }
            }
        };

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        updatePopMargins();
    }

    public String getSubjectId4() {
        return QuestionFilterManager.getInstance().getLessonsSubject().getSubjectId();
    }

    /**
     * All three pop-ups get the same margin: the title height in pixels plus 120 times the screen
     * scale. For example, a title height of 144 and a scale of 1.5 gives 144 + 180 = 324. Nothing
     * happens until all three views exist.
     */
    public void updatePopMargins() {
        if (fromPop != null && typePop != null && difficultyPop != null) {
            fromPop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 120 * BaseViewActivity.getScreenScale(getActivity())));
            typePop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 120 * BaseViewActivity.getScreenScale(getActivity())));
            difficultyPop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 120 * BaseViewActivity.getScreenScale(getActivity())));
        }
    }

    /**
     * The flags are read from the app bar's first child, then applied to typeLayout. Enabled means
     * scroll plus enter-always; disabled means flags 0, so the header stays put.
     */
    private void setAppBarScrollEnabled(boolean enabled) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                appBarLayout.getChildAt(0).getLayoutParams();
        if (enabled) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(0);
        }
        typeLayout.setLayoutParams(params);
    }

    /**
     * isShowLoading controls whether a "loading" dialog is shown. needHidePop set to false lets
     * the call return early when the selected directory is unchanged.
     */
    private void loadQuestions(boolean isShowLoading, boolean needHidePop) {

        DirOrPointBean dirBean = QuestionFilterManager.getInstance().getSelectedDir();
        String dirId = "";
        // With no directory selected, dirId stays empty. Chapter mode then sends an empty
        // chapterId, and point mode turns it into "*".
        if (null != dirBean) {
            dirId = dirBean.getNodeId();
        }

        // The skip happens only when a previous directory exists, its node id equals the new one,
        // and needHidePop is false. Otherwise currentDir is replaced, even with null.
        if (currentDir != null && currentDir.getNodeId().equals(dirId) && !needHidePop) {//选中了一样的目录，就不刷新了
            return;
        }
        currentDir = dirBean;

        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        if (sourceType == 259) {
            params.put("chapterId", dirId);

            // In chapter mode, subject and phase are sent only when a lessons subject is selected.
            // Point mode instead reads them from getPointSubject, with no null check.
            GiveLessonsSubjectBean subjectBean = QuestionFilterManager.getInstance().getLessonsSubject();
            if (subjectBean != null) {
                params.put("subjectId", subjectBean.getSubjectId());
                params.put("phaseCode", subjectBean.getStudyPhase());
            }

        } else if (sourceType == 258) {
            params.put("pointId", TextUtils.isEmpty(dirId) ? "*" : dirId);

            params.put("subjectId", QuestionFilterManager.getInstance().getPointSubject().getSubjectId());
            params.put("phaseCode", QuestionFilterManager.getInstance().getPointSubject().getStudyPhase());
        }

        params.put("source", fromPop == null ? "" : fromPop.getChooseType());
        params.put("questionType", typePop == null ? "" : typePop.getChooseType());
        params.put("pageNum", pageNum + "");
        params.put("difficult", difficultyPop == null ? "" : difficultyPop.getChooseType());

        // With no saved filter, the request falls back to sortType "2" and empty strings for rate,
        // year and scope, so these keys are always present.
        QuestionFilterSelected filterSelected = QuestionFilterManager.getInstance().getFilterSelected();
        if (filterSelected != null) {
            params.put("sortType", filterSelected.getSort() + "");
            params.put("questionRate", filterSelected.getScopeBean().getCode());
            params.put("year", filterSelected.getYearBean().getCode());
            params.put("scope", filterSelected.getApplyBean().getCode());
        } else {
            params.put("sortType", "2");
            params.put("questionRate", "");
            params.put("year", "");
            params.put("scope", "");
        }

        // The page number is captured at request time so onFinish can tell whether pageNum has
        // moved since. The pageLoaded flag below starts false and is set only by a successful
        // response.
        final int requestedPage = pageNum;
        PostJsonListenner listenner = new PostJsonListenner(getContext(), isShowLoading ? Loading.show(null, getContext(), "正在加载...") : null) {
            private boolean pageLoaded;

            @Override
            protected void code2000(ResponseResult responseResult) {

                // The count label is reset to 0 first, so it reads zero whenever the response
                // carries no usable content.
                countView.setText(String.format(TeaCreateExFromDirFragment.this.getResources().getString(R.string.exercise_choose_count), 0));

                PackageNewBean content = JsonUtils.objectFromJson(responseResult.getResult(), PackageNewBean.class);
                // A first-page result replaces the list and scrolls to the top; any later page is
                // appended to what is already there.
                if (pageNum == 1) {
                    questionList.clear();
                    recyclerView.scrollToPosition(0);
                }
                // A missing body, or an empty first page, turns header scrolling off and puts the
                // "no data" message on the empty view.
                if (content == null || (pageNum == 1 && StringUtils.getListSize(content.getDataList()) == 0)) {
                    setAppBarScrollEnabled(false);
                    errorView.setErrorMsg("暂无数据");
                } else {
                    // An empty later page shows a "no more data" toast. If the list is also empty
                    // at that point, the app bar and type bar are disabled.
                    if (StringUtils.isEmpty(content.getDataList())) {
                        Toast.makeText(TeaCreateExFromDirFragment.this.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        if (questionList.size() == 0) {
                            appBarLayout.setEnabled(false);
                            typeLayout.setEnabled(false);
                        }
                    }
                    setAppBarScrollEnabled(true);
                    questionList.addAll(content.getDataList());
                    // pageLoaded is true only when this page actually returned items; onFinish
                    // relies on it.
                    pageLoaded = !StringUtils.isEmpty(content.getDataList());

                    countView.setText(String.format(TeaCreateExFromDirFragment.this.getResources().getString(R.string.exercise_choose_count), content.getTotalRecords()));
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                // Only result code 2002 clears the list. Any other non-success code leaves the
                // displayed questions as they are.
                if (Integer.valueOf(responseResult.getCode()) == 2002) {
                    questionList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                if (!pageLoaded && requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
            }
        };
        HttpClient.queryQuestion(getContext(), params, listenner);
    }

    /**
     * 从选择的题目列表里面删除一条
     *
     * @param selectId 题目id
     */
    private void removeQuestion(String selectId) {
        ResQuestionListBean selectBean;
        // Only the first question with a matching id is removed. The break stops the loop right
        // after the removal, so indexes are never used after the list shrinks.
        for (int i = 0; i < questionList.size(); i++) {
            selectBean = questionList.get(i);
            if (selectId.equals(selectBean.getId())) {//选中的题目，删掉
                questionList.remove(selectBean);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {

        selectFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(), QuestionSelectfilterActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_in);
            }
        });

        // Each pop-up change clears the list and resets to page 1 before reloading with a loading
        // dialog, so results from different filters are never mixed.
        typePop.setOnChangeListener(new ExerciseTypePop.OnChangeListener() {
            @Override
            public void onChange(String type) {

                pageNum = 1;

                swipeLayout.setLoadingMore(false);
                questionList.clear();
                adapter.notifyDataSetChanged();

                loadQuestions(true, true);
            }
        });
        fromPop.setOnChangeListener(new ExerciseFromPop.OnChangeListener() {
            @Override
            public void onChange(String type) {

                pageNum = 1;

                swipeLayout.setLoadingMore(false);
                questionList.clear();
                adapter.notifyDataSetChanged();

                loadQuestions(true, true);
            }
        });

        difficultyPop.setOnChangeListener(new ExerciseDifficultyPop.OnChangeListener() {
            @Override
            public void onChange(String type) {

                pageNum = 1;

                swipeLayout.setLoadingMore(false);
                questionList.clear();
                adapter.notifyDataSetChanged();

                loadQuestions(true, true);
            }
        });

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    public void refreshData() {
        // Reloading needs both the manager's refresh flag and its filter-changed flag. The changed
        // flag is cleared before loading, so the next resume does nothing unless the filter
        // changes again.
        if (!QuestionFilterManager.getInstance().shouldRefresh()) {
            return;
        }
        if (!QuestionFilterManager.getInstance().isFilterChanged()) {
            return;
        }

        QuestionFilterManager.getInstance().setFilterChanged(false);

        if (sourceType == 259) {
            bookChapterView.refresh();
            // In chapter mode, when there are no lessons subjects at all and none is selected,
            // only the message is shown and no request is made.
            if (StringUtils.isEmpty(GlobalVariable.getInstance().getLessonsSubjectBeanList()) && QuestionFilterManager.getInstance().getLessonsSubject() == null) {
                errorView.setErrorMsg("本学期还没有设置授课教材");
                adapter.notifyDataSetChanged();
                return;
            }

            typePop.loadTypes(QuestionFilterManager.getInstance().getLessonsSubject().getSubjectId(), QuestionFilterManager.getInstance().getLessonsSubject().getStudyPhase());

        } else if (sourceType == 258) {
            periodPointView.refresh();

            typePop.loadTypes(QuestionFilterManager.getInstance().getPointSubject().getSubjectId(), QuestionFilterManager.getInstance().getPointSubject().getStudyPhase());
        }
        // Both modes end by resetting to page 1 and reloading with the loading dialog.
        this.pageNum = 1;
        loadQuestions(true, true);
    }

    public void syncCheckedQuestions(String selectedId) {
        // Returns when called before initViews (adapter still null) or when the list is empty.
        if (adapter == null || questionList.size() == 0) {
            return;
        }

        // A non-empty selectedId first removes that question from this list, the same way
        // removeQuestion does.
        if (!TextUtils.isEmpty(selectedId)) {
            ResQuestionListBean selectBean;
            for (int i = 0; i < questionList.size(); i++) {
                selectBean = questionList.get(i);
                if (selectedId.equals(selectBean.getId())) {//选中的题目，删掉
                    questionList.remove(selectBean);
                    break;
                }
            }
        }

        // Every check mark is cleared and then rebuilt from the shared selection list. Example:
        // with A, B and C shown and A and C selected in ExercisesGroupingUtils, only A and C end
        // up checked. Selected ids not shown here are ignored.
        for (int i = 0; i < questionList.size(); i++) {
            questionList.get(i).isChecked = false;
        }

        List<ResQuestionListBean> list = ExercisesGroupingUtils.getInstence().getQuestionListBeans();
        for (ResQuestionListBean selectedResult : list) {
            ResQuestionListBean selectBean;
            for (int i = 0; i < questionList.size(); i++) {
                selectBean = questionList.get(i);
                if (selectBean.getId().equals(selectedResult.getId())) {
                    selectBean.isChecked = true;
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the detail screen opened in onItemClick. On RESULT_OK, the
        // question named by the "questionId" extra is removed from the list.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            removeQuestion(data.getStringExtra("questionId"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        ResQuestionListBean item = questionList.get(position);
        // The bean is stamped with the current directory's node id, if there is one, before it is
        // passed to the detail screen.
        if (currentDir != null) {
            item.setChapterId(currentDir.getNodeId());
        }
        Intent i = new Intent(getContext(), ChoosingExercisesLookDetailsActivity.class);
        i.putExtra("bean", item);
        i.putExtra("fromType", 129);
        startActivityForResult(i, 1);
    }

    @Override
    public void onLoadMore() {
        // The page advances only when something is already listed. With an empty list, load-more
        // asks for the current page again.
        if (questionList.size() != 0) {
            pageNum++;
        }
        loadQuestions(false, true);
    }

    /**
     * Delivered on the main thread. Any QuestionActionMsg reloads from page 1 without a loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuestionActionMsg msg) {
        pageNum = 1;
        loadQuestions(false, true);
    }

    @Override
    public void onRefresh() {
        //刷新
        pageNum = 1;
        loadQuestions(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; the flags checked in refreshData decide whether anything reloads.
        refreshData();
    }
}
