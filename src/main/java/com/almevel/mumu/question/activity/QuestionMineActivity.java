/*
 * Shows one of three lists of the user's exercise questions (type 97, 98 or 99 maps to the request
 * source "self", "myFavorites" or "myShared"), pages them in from the server, and offers a
 * batch-management mode and a bottom basket bar. onCreate reads the intent extras, builds the
 * views and sets the shared QuestionFilterManager's refresh flag. Each onResume copies the chapter
 * and point from the manager's selection and calls applyTeacherLessons, which loads page 1 only
 * while that flag is set. loadQuestions fills questionList, the same list instance the adapter
 * draws. EventBus delivers row-check events and the results of delete, share and unshare actions,
 * which edit that list; registration in onCreate is paired with unregistration in onDestroy.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.adapter.ConsolidateTestAdapter;
import com.almevel.mumu.question.event.ItemCheckEvent;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumu.question.view.ExercisePeriodPop;
import com.almevel.mumu.question.view.GroupOptionDialog;
import com.almevel.mumu.question.view.ShareQuestionDialog;
import com.almevel.mumu.question.view.TestBasketPopup;
import com.almevel.mumu_view.view.RecyclerViewDivider;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.PackageNewBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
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
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click handler for the bottom buttons, the row-click listener for the
 * adapter, and the load-more and refresh listener for the swipe layout.
 */
public class QuestionMineActivity extends BaseViewActivity implements View.OnClickListener, MyOnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    //初始化变量定义
    //刷新layout
    private SwipeToLoadLayout        swipeLayout;
    //试题容器
    private EmptyRecyclerView        recyclerView;
    //空试题展示
    private ErrorView                errorView;
    //试题adapter
    private ConsolidateTestAdapter   adapter;
    //布局管理器
    private LinearLayoutManager      layoutManager;
    //试题管理按钮
    private TextView                 topManagerButton;
    //试题数据源
    private List<ResQuestionListBean> questionList = new ArrayList<>();

    //试题管理模式，默认非管理模式
    private boolean manageMode;

    //底部试题篮层
    private LinearLayout             basketBottomLayout;
    /**
     * Tapping this area opens the clear-basket popup, but only when the basket holds at least one
     * question.
     */
    private RelativeLayout           basketNumLayout;
    //试题篮选择数量
    public  TextView                 basketNumText;
    //试题篮图片
    public  ImageView                basketImage;
    //顶部左侧取消按钮
    public  TextView                 cancelText;
    //进入试题篮按钮
    private Button                   goBasketButton;
    //筛选条件
    private QuestionFilterSelected   filterSelected;
    //试题数量
    private TextView                 exerciseCount;
    /**
     * 跳转来源，为1时隐藏进入试题篮按钮和管理按钮
     */
    private int                      fromType;

    //试题管理的过滤筛选切换面板
    private AppBarLayout             appBarLayout;
    /**
     * setAppBarScrollable replaces this view's layout params to turn collapsing of the filter
     * header on or off.
     */
    private LinearLayout             typeLayout;
    /**
     * Public and static, so the reference outlives the activity instance; onDestroy sets it back
     * to null.
     */
    public static ExercisePeriodPop  periodPop;
    /**
     * Opens QuestionMineFilterActivity with the current subject and phase.
     */
    private TextView                 questionSelectText;

    //底部批量管理栏
    private RelativeLayout           managerBottomLayout;
    //批量管理选中的试题计数
    private TextView                 selectCountText;
    //收藏按钮
    private TextView                 collectText;
    //分享按钮
    private TextView                 shareText;
    //删除按钮
    private TextView                 deleteText;
    //批量管理选中的试题列表
    private List<ResQuestionListBean> checkedList;

    /**
     * 列表类型：97自建，98收藏，99分享
     */
    private int    type;
    /**
     * 接口查询试题条件
     * (自建self，收藏myFavorites,分享myShared)
     */
    private String source;
    /**
     * An empty string sends no subject filter; loadQuestions also turns the value "全部" into an
     * empty string.
     */
    private String subjectId = "";
    private String phaseCode = "";
    /**
     * Chapter and point ids are copied from the shared filter selection in onResume and cleared
     * when the period or subject changes.
     */
    private String chapterId = "";
    private String pointId   = "";
    /**
     * The page index is 1-based. onLoadMore raises it, refresh and filter changes reset it to 1,
     * and a failed or empty later page rolls it back in onFinish.
     */
    private int pageNum = 1;

    /**
     * 处理试题删除，分享等动作回调数据
     *
     * @param msg 回调信息
     */
    private void handleActionMsg(QuestionActionMsg msg) {
        //批量操作界面，集合为已经选中的试题集合
        List<ResQuestionListBean> checkedQuestions = checkedList;
        // Only a message whose current activity is this screen uses the local selection.
        boolean isCurrent = msg.getCurrentActivity() instanceof QuestionMineActivity;
        //其他界面发来的操作，使用消息中的试题集合
        if (!isCurrent) {
            // Actions started on other screens carry their own list of affected questions.
            checkedQuestions = msg.getCheckedList();
        }
        // The questions are removed first, then manage mode is left, which clears every check mark
        // and redraws the list.
        removeCheckedQuestions(checkedQuestions);
        //退出批量管理模式，恢复初始状态
        switchManageMode(false);
    }

    /**
     * 从数据源中移除给定的试题
     */
    private void removeCheckedQuestions(List<ResQuestionListBean> checkedQuestions) {
        //从全部的数据源中移除掉当前的选中试题
        if (!StringUtils.isEmpty(checkedQuestions)) {
            // Each checked question removes at most one row whose id matches. The break stops
            // iterating questionList right after the remove. For example, checked ids {a, c} turn
            // the list [a, b, c] into [b].
            for (ResQuestionListBean checked : checkedQuestions) {
                for (ResQuestionListBean question : questionList) {
                    if (checked.getQuestionId().equals(question.getQuestionId())) {
                        questionList.remove(question);
                        break;
                    }
                }
            }
            // Once the last row is gone, the refresh flag is forced on so that applyTeacherLessons
            // reloads page 1 instead of leaving an empty list.
            if (questionList.size() == 0) {
                QuestionFilterManager.getInstance().setNeedRefresh(true);
                applyTeacherLessons();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 切换试题批量管理模式，并清除已选状态
     */
    private void switchManageMode(boolean manageMode) {
        // checkedList stays null until the first ItemCheckEvent arrives.
        if (checkedList != null) {
            checkedList.clear();
        }
        for (ResQuestionListBean bean : questionList) {
            bean.isChecked = false;
        }
        adapter.notifyDataSetChanged();
        // The count is read back from the adapter after every bean was unchecked.
        selectCountText.setText(String.format(Locale.getDefault(), "已选%d题", adapter.getCheckedQuestions().size()));
        //adapter切换
        adapter.setSelectMode(manageMode);

        this.manageMode = manageMode;
        String showText = "管理";
        // With no questions, the manage button is hidden and the count label shows 0. Otherwise
        // the button reads "管理", or "全选" while managing.
        if (StringUtils.isEmpty(questionList)) {
            topManagerButton.setVisibility(View.GONE);
            exerciseCount.setText(String.format(getResources().getString(R.string.exercise_choose_count), 0));
        } else {
            if (manageMode) {
                showText = "全选";
            }
            topManagerButton.setText(showText);
        }
        // The back control is told the opposite of the new mode, so it is passed false while
        // managing.
        setBack(!manageMode);
        //底部管理层切换
        managerBottomLayout.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        basketBottomLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);
        //切换menu
        cancelText.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // Entry type 1 never shows the manage button and always uses the icon_text basket image,
        // whatever the mode.
        if (fromType == 1) {
            basketImage.setImageResource(R.drawable.icon_text);
            topManagerButton.setVisibility(View.GONE);
        }
        // Because the selection was just cleared, the collect, share and delete buttons follow the
        // now-empty checkedList.
        updateBottomButtons();

    }

    /**
     * The order matters. initRecyclerView calls setAppBarScrollable, which needs the app bar and
     * typeLayout found by initFilterViews, and initBottomBar sets the source on periodPop, which
     * initFilterViews also finds.
     */
    private void initViews() {
        initTopBar();
        initFilterViews();
        initRecyclerView();
        initBottomBar();
    }

    /**
     * SCROLL with ENTER_ALWAYS lets the header scroll away and come back on any downward scroll.
     * Flags of 0 pin it in place. The params are read from the app bar's first child and then
     * applied to typeLayout.
     */
    private void setAppBarScrollable(boolean scrollable) {
        View child = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (scrollable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(0);
        }
        typeLayout.setLayoutParams(params);
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        cancelText = (TextView) findView(R.id.left_cancel_tv);
        ImageButton buttonBack = (ImageButton) findView(R.id.menu_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless the screen was opened with type 1, the basket is uploaded before the
                // screen closes; onBackPressed does the same.
                if (1 != fromType) {
                    QuestionActionHelper.uploadBasket(Utils.getContext());
                }
                finish();
            }
        });
        topManagerButton = (TextView) findView(R.id.top_manager_btn);
        // The same button first enters manage mode; once in it, each press selects every loaded
        // question.
        topManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看批量管理
                if (manageMode) {
                    //全选
                    for (ResQuestionListBean bean : questionList) {
                        // Select-all only marks the beans and sets the label from
                        // questionList.size(). checkedList is not reassigned here; it changes only
                        // in itemCheckEvent.
                        bean.isChecked = true;
                    }
                    adapter.notifyDataSetChanged();
                    selectCountText.setText(String.format(Locale.getDefault(), "已选%d题", questionList.size()));
                } else {
                    switchManageMode(true);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With entry type 1, cancel closes the screen. Otherwise it unchecks every row and
                // leaves manage mode.
                if (fromType == 1) {
                    finish();
                } else {
                    //退出批量
                    for (ResQuestionListBean bean : questionList) {
                        bean.isChecked = false;
                    }
                    switchManageMode(false);
                }
            }
        });
    }

    /**
     * 更新试题列表
     */
    private void loadQuestions(boolean showLoad) {
        // Every filter goes to the server as a string. Values that are not set are sent as empty
        // strings.
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("chapterId", chapterId);
        map.put("pointId", pointId);
        map.put("subjectId", "全部".equals(subjectId) ? "" : subjectId);//学科
        map.put("phaseCode", phaseCode);
        map.put("source", source);
        map.put("pageNum", "" + pageNum);//页码
        // The page being requested is captured so that onFinish can tell whether pageNum was
        // changed by another call in the meantime.
        final int requestedPage = pageNum;
        String questionDiff = "";
        String sortType = "";
        String scope = "";
        String questionRate = "";
        String year = "";
        String questionType = "";
        // filterSelected is taken from the manager in onResume. Without it, the request sorts by
        // "2" and sends every other filter empty.
        if (filterSelected != null) {
            sortType = "" + filterSelected.getSort();
            questionRate = filterSelected.getScopeBean().getCode();
            year = filterSelected.getYearBean().getCode();
            scope = filterSelected.getApplyBean().getCode();
            questionType = filterSelected.getQuestionTypeBean().getCode();
            questionDiff = filterSelected.getDiffcultBean().getCode();
        } else {
            sortType = "2";
        }
        map.put("sortType", sortType); //排序方式
        map.put("questionRate", questionRate);
        map.put("year", year);
        map.put("scope", scope);
        map.put("questionType", questionType);
        map.put("difficult", questionDiff);
        Loading loading = null;
        // The blocking loading dialog is shown only for filter-driven loads; pull-to-refresh and
        // load-more pass false and rely on the swipe layout's own indicator.
        if (showLoad) {
            loading = Loading.show(null, this, "正在加载...");
        }
        HttpClient.queryQuestion(this, map, new PostJsonListenner(this, loading) {
            // Becomes true only when a page with rows arrives, so it stays false after an error, a
            // null page or an empty page.
            private boolean pageLoaded;

            @Override
            protected void code2000(ResponseResult responseResult) {
                // The count is reset to 0 first and is overwritten below only when the page has
                // data.
                exerciseCount.setText(String.format(getResources().getString(R.string.exercise_choose_count), 0));
                PackageNewBean page = JsonUtils.objectFromJson(responseResult.getResult(), PackageNewBean.class);
                if (page == null) {
                    Toast.makeText(QuestionMineActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {

                    // Page 1 replaces the list and scrolls back to the top; later pages are
                    // appended.
                    if (pageNum == 1) {
                        questionList.clear();
                        recyclerView.scrollToPosition(0);
                    }
                    // An empty first page pins the header, hides the manage button and leaves
                    // manage mode, which also sets the count label to 0.
                    if (pageNum == 1 && page.getDataList().size() == 0) {
                        //无试题
                        setAppBarScrollable(false);
                        topManagerButton.setVisibility(View.GONE);
                        switchManageMode(false);
                    } else {
                        // An empty later page only shows a toast. The header is disabled only if
                        // nothing at all is loaded.
                        if (StringUtils.isEmpty(page.getDataList())) {
                            Toast.makeText(QuestionMineActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            if (questionList.size() == 0) {
                                appBarLayout.setEnabled(false);
                                typeLayout.setEnabled(false);
                            }
                        }
                        setAppBarScrollable(true);
                        questionList.addAll(page.getDataList());
                        pageLoaded = !StringUtils.isEmpty(page.getDataList());
                        exerciseCount.setText(String.format(getResources().getString(R.string.exercise_choose_count), page.getTotalRecords()));
                        // A non-zero total shows the manage button, except when the screen was
                        // opened with type 1.
                        if (page.getTotalRecords() != 0) {
                            if (fromType != 1){
                                topManagerButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            topManagerButton.setVisibility(View.GONE);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                // The result code is parsed as an int. Code 2002 empties the list and redraws it.
                int c = Integer.valueOf(responseResult.getCode());
                if (c == 2002) {
                    //没有试题
                    questionList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                // Both indicators are stopped whatever the outcome.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                // For example, with pages 1 to 3 loaded, load-more asks for page 4. If that page
                // is empty or fails, pageNum drops back to 3, so the next load-more asks for page
                // 4 again. If a refresh had reset pageNum to 1 in between, nothing is rolled back.
                if (!pageLoaded && requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * 更新底部按钮状态
     */
    private void updateBottomButtons() {
        // The batch buttons are enabled only while at least one question is selected.
        boolean enable = !StringUtils.isEmpty(checkedList);
        collectText.setEnabled(enable);
        shareText.setEnabled(enable);
        deleteText.setEnabled(enable);
    }

    private void initFilterViews() {
        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        typeLayout = (LinearLayout) findView(R.id.type_layout);
        periodPop = (ExercisePeriodPop) findView(R.id.question_period_pop);
        questionSelectText = (TextView) findView(R.id.question_select_tv);
        //学段科目选择事件项
        int popTop = getResources().getDimensionPixelSize(R.dimen.title_height);
        popTop += getScreenScale(this) * 36;
        periodPop.setPackage(false);
        periodPop.setMagin(popTop);
        // A new period or subject clears the chapter and point, both in the shared selection and
        // locally, so that onResume does not restore the old ones. It then reloads from page 1
        // with the loading dialog.
        periodPop.setOnChangeListener(new ExercisePeriodPop.OnChangeListener() {
            @Override
            public void onChange(String selectedSubjectId, String selectedPhaseCode) {
                subjectId = selectedSubjectId;
                phaseCode = selectedPhaseCode;
                QuestionFilterManager.getInstance().getFilterSelected().setPointBean(new DirOrPointBean());
                QuestionFilterManager.getInstance().getFilterSelected().setChapterBean(new DirOrPointBean());
                chapterId = "";
                pointId = "";
                pageNum = 1;
                loadQuestions(true);
            }
        });
        questionSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses request code 100. On return, onResume rereads the filter selection
                // from QuestionFilterManager.
                Intent i = new Intent(QuestionMineActivity.this, QuestionMineFilterActivity.class);
                i.putExtra("subjectId", subjectId);
                i.putExtra("phaseCode", phaseCode);
                startActivityForResult(i, 100);
                // The same animation is passed for both the entering and the exiting transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_in);
            }
        });
    }

    private void initRecyclerView() {
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (EmptyRecyclerView) findView(R.id.swipe_target);
        errorView = (ErrorView) findView(R.id.error_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // errorView is registered as the list's empty view.
        recyclerView.setEmptyView(errorView);
        RecyclerViewDivider divider = new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_recyclerview_divier);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        // The adapter holds the same questionList instance, so changing the list and calling
        // notifyDataSetChanged is enough to redraw it. Its onDataChanged hook refreshes the basket
        // text.
        adapter = new ConsolidateTestAdapter(this, questionList) {
            @Override
            public void onDataChanged() {
                refreshBasketInfo();
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The header starts pinned until a page with data makes it scrollable.
        setAppBarScrollable(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the header is fully expanded, at offset 0. A
                // pull while it is collapsed expands the header instead.
                swipeLayout.setRefreshEnabled(verticalOffset == 0);
            }
        });
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    private void initBottomBar() {
        basketBottomLayout = (LinearLayout) findView(R.id.test_basket_bottom_layout);
        basketNumLayout = (RelativeLayout) findView(R.id.test_basket_num_layout);
        basketNumText = (TextView) findView(R.id.test_basket_num_tv);
        basketImage = (ImageView) findView(R.id.basket_img);
        goBasketButton = (Button) findView(R.id.go_basket_btn);
        exerciseCount = (TextView) findView(R.id.exercise_count);

        //底部管理
        managerBottomLayout = (RelativeLayout) findView(R.id.test_manager_bottom_layout);
        selectCountText = (TextView) findView(R.id.select_qustion_tv);
        collectText = (TextView) findView(R.id.collect_Tv);
        shareText = (TextView) findView(R.id.shareTv);
        deleteText = (TextView) findView(R.id.deleteTv);
        managerBottomLayout.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        basketNumLayout.setOnClickListener(this);
        goBasketButton.setOnClickListener(this);
        // Entry type 1 hides the button that opens the basket preview.
        if (fromType == 1) {
            goBasketButton.setVisibility(View.GONE);
        }
        // The list type picks which batch actions appear and which source the period popup uses.
        // Type 97 allows delete and share, 98 allows only un-favorite, and 99 allows only unshare.
        // Any other type leaves the layout defaults.
        switch (type) {
            case 97:
                deleteText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.VISIBLE);
                collectText.setVisibility(View.GONE);
                periodPop.setSource("self");
                break;
            case 98:
                deleteText.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                collectText.setVisibility(View.VISIBLE);
                collectText.setText("取消收藏");
                periodPop.setSource("myFavorites");
                break;
            case 99:
                deleteText.setVisibility(View.GONE);
                shareText.setVisibility(View.VISIBLE);
                collectText.setVisibility(View.GONE);
                shareText.setText("取消分享");
                periodPop.setSource("myShared");
                break;
            default:
                break;
        }
    }

    /**
     * Confirming the popup clears every basket record, then redraws the rows and the basket
     * summary.
     */
    private void showClearBasketDialog() {
        TestBasketPopup basketPopup = new TestBasketPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExercisesGroupingUtils.getInstence().clearRecords();
                adapter.notifyDataSetChanged();
                refreshBasketInfo();
            }
        });
        basketPopup.updateClearVisibility(fromType);
        basketPopup.showAboveAnchor(basketBottomLayout);
    }

    private void updateBasketButton() {
        // The preview button is enabled only while the basket list is not empty.
        if (StringUtils.isEmpty(ExercisesGroupingUtils.getInstence().getBasketList())) {
            goBasketButton.setEnabled(false);
        } else {
            goBasketButton.setEnabled(true);
        }
    }

    private void goPreviewBasket() {
        int count = ExercisesGroupingUtils.getInstence().getBasketCount();
        // An empty basket shows a toast instead of opening the preview.
        if (count == 0) {
            Toast.makeText(this, "试题篮不能为空", Toast.LENGTH_SHORT).show();
        } else {
            List<ResQuestionListBeans> basketList = ExercisesGroupingUtils.getInstence().getBasketList();
            Intent intent = new Intent(this, PreviewExercisesActivity.class);
            // The cast requires getBasketList to return an ArrayList. The preview is started with
            // request code 257.
            intent.putExtra("beans", (ArrayList<ResQuestionListBeans>) basketList);
            startActivityForResult(intent, 257);
        }
    }

    /**
     * pageNum is reset to 1 even when no reload follows. The period label and, when set, the
     * subject and phase come from the teacher's lesson info.
     */
    private void applyTeacherLessons() {
        pageNum = 1;
        TeaGiveLessons les = QuestionFilterManager.getInstance().getTeaGiveLessons();
        if (les == null || TextUtils.isEmpty(les.getPhaseCodeName())) {
            periodPop.setText("全部学段和科目");
        } else {
            subjectId = les.getSubjectId();
            phaseCode = les.getStudyPhase();
            periodPop.setText(les.getStudyPhaseName() + les.getSubjectName());
        }
        // The flag is cleared before loading, so later resumes reuse the current list. For
        // example, onCreate sets the flag, so the first onResume loads, while returning from the
        // detail screen only updates the label.
        if (!QuestionFilterManager.getInstance().isNeedRefresh()) {
            return;
        }
        QuestionFilterManager.getInstance().setNeedRefresh(false);
        loadQuestions(true);
    }


    public void refreshBasketInfo() {
        // The count and the score are wrapped in orange font tags, and Html.fromHtml renders them
        // as colored text.
        String basketText = String.format(Locale.getDefault(), "已选 <font color=\"#FF6600\">%d</font> 题，共 <font color=\"#FF6600\">%s</font> 分",
                ExercisesGroupingUtils.getInstence().getBasketCount(),
                ExercisesGroupingUtils.getInstence().countScorce());
        basketNumText.setText(Html.fromHtml(basketText));
        // Entry type 1 always shows the icon_text basket image.
        if (fromType == 1) {
            basketImage.setImageResource(R.drawable.icon_text);
        }
        updateBasketButton();
    }

    /**
     * 批量管理试题选中事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemCheckEvent(ItemCheckEvent itemCheckEvent) {
        //保存选择的试题
        checkedList = adapter.getCheckedQuestions();
        selectCountText.setText(String.format(Locale.getDefault(), "已选%d题", checkedList.size()));
        updateBottomButtons();
    }

    @Override
    public void onBackPressed() {
        // cancelText is visible only in manage mode, so back leaves that mode instead of closing,
        // unless the entry type is 1.
        if (cancelText.isShown() && fromType != 1) {
            switchManageMode(false);
        } else {
            // The basket is uploaded after the default back handling, again skipped for entry type
            // 1.
            super.onBackPressed();
            if (1 != fromType) {
                QuestionActionHelper.uploadBasket(Utils.getContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_basket_btn) {
            //进入预览
            goPreviewBasket();
        } else if (id == R.id.test_basket_num_layout) {

            //显示操作菜单
            if (ExercisesGroupingUtils.getInstence().getBasketCount() > 0) {
                showClearBasketDialog();
            }
        } else if (id == R.id.collect_Tv) {
            if (!StringUtils.isEmpty(checkedList)) {
                //取消收藏
                GroupOptionDialog dialog = new GroupOptionDialog(this, 5);
                dialog.setQuestions(checkedList);
                dialog.show();
            }
        } else if (id == R.id.shareTv) {
            if (!StringUtils.isEmpty(checkedList)) {
                //分享
                if (type == 97) {
                    ShareQuestionDialog shareDialog = new ShareQuestionDialog(this, checkedList);
                    shareDialog.show();
                    return;
                }
                GroupOptionDialog dialog = new GroupOptionDialog(this, 3);
                dialog.setQuestions(checkedList);
                dialog.show();
            }
        } else if (id == R.id.deleteTv) {
            if (!StringUtils.isEmpty(checkedList)) {
                //删除
                GroupOptionDialog dialog = new GroupOptionDialog(this, 0);
                dialog.setQuestions(checkedList);
                dialog.show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesiton);
        // Registration comes before any event can be needed, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A missing "type" extra gives 0, which sets neither a title nor a source, so source stays
        // null in requests.
        type = getIntent().getIntExtra("type", 0);
        fromType = getIntent().getIntExtra("from_type", 0);
        pageNum = 1;
        if (type == 97) {
            setTitle("创建的习题");
            source = "self";
        } else if (type == 98) {
            setTitle("收藏的习题");
            source = "myFavorites";
        } else if (type == 99) {
            setTitle("分享的习题");
            source = "myShared";
        }
        initViews();
        // The flag guarantees that the first onResume loads page 1. Sort 2 is set before onResume
        // reads the selection.
        QuestionFilterManager.getInstance().setNeedRefresh(true);
        QuestionFilterManager.getInstance().init(this);
        QuestionFilterManager.getInstance().getFilterSelected().setSort(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared filter manager is released with true unless the entry type is 1.
        QuestionFilterManager.getInstance().release(1 != fromType);
        EventBus.getDefault().unregister(this);
        periodPop = null;
    }

    @Override
    public void onItemClick(int position, View view) {
        ResQuestionListBean item = questionList.get(position);
        Intent intent = new Intent(this, ChoosingExercisesLookDetailsActivity.class);
        intent.putExtra("bean", item);
        // This local variable shadows the field. It carries 131, 132 or 133 for list types 97, 98
        // and 99, and 0 for any other type.
        int fromType = 0;
        if (type == 97) {
            fromType = 131;
        } else if (type == 98) {
            fromType = 132;
        } else if (type == 99) {
            fromType = 133;
        }
        intent.putExtra("fromType", fromType);
        // The current manage mode is passed as "showAdd". The detail screen is started with
        // request code 1.
        intent.putExtra("showAdd", manageMode);
        startActivityForResult(intent, 1);

    }

    @Override
    public void onLoadMore() {
        // On an empty list the page is not advanced, so load-more asks for the current page again.
        if (questionList.size() != 0) {
            pageNum++;// 当前加载页数加一
        }
        loadQuestions(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuestionActionMsg msg) {
        String info = "";
        // Type 2 (shared) only updates each matching row's share type and leaves manage mode.
        // Types 0, 3, 5 and 17 remove the affected rows through handleActionMsg.
        switch (msg.type) {
            case 2:
                info = "分享成功";
                // Question ids arrive as one comma-separated string, and each row's share type
                // becomes the common and school values joined by a comma.
                String[] idStr = msg.getQuestionId().split(",");
                for (int i = 0; i < questionList.size(); i++) {
                    for (String id : idStr) {
                        if (questionList.get(i).getQuestionId().equals(id)) {
                            questionList.get(i).setShareType(msg.getCommonShared() + "," + msg.getSchoolShared());
                        }
                    }
                }
                switchManageMode(false);
                break;
            case 3:
                info = "取消分享成功";
                handleActionMsg(msg);
                break;
            case 0:
                info = "删除成功";
                handleActionMsg(msg);
                break;
            case 17:
                info = "取消分享成功";
                handleActionMsg(msg);
                break;
            case 5:
                info = "取消收藏成功";
                handleActionMsg(msg);
                break;
            default:
                break;
        }
        // Messages that came from other screens update the list without a toast.
        if (msg.getCurrentActivity() instanceof QuestionMineActivity) {
            ToastUtils.makeText(info, this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from page 1 without the loading dialog.
        pageNum = 1;
        loadQuestions(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is reread on every resume. A null point or chapter leaves the previous id
        // in place.
        filterSelected = QuestionFilterManager.getInstance().getFilterSelected();
        if (filterSelected != null) {
            DirOrPointBean point = filterSelected.getPointBean();
            if (point != null) {
                pointId = point.getNodeId();
            }
            DirOrPointBean chapter = filterSelected.getChapterBean();
            if (chapter != null) {
                chapterId = chapter.getNodeId();
            }

        }
        // The chapter and point ids are updated first, because applyTeacherLessons may start a
        // load that uses them.
        applyTeacherLessons();
        refreshBasketInfo();
        // Rows are redrawn on every resume, whether or not a load was started.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
