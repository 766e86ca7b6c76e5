/*
 * Shows a teacher's question packs, whether created, favourited, shared or being picked from, as a
 * paged pull-to-refresh list, with filters set by pop-up panels and a separate filter screen.
 * onCreate reads the page type and flags, and builds the views. Each onResume copies the current
 * choices from QuestionFilterManager into the request fields and reloads from page 1 through
 * loadPacks. loadPacks merges each server page into packList, which the adapter draws. EventBus
 * handlers keep that list in step with actions taken in menus and other screens: delete, share,
 * favourite, search counts and selection for exercises. The static fromType and packType are
 * shared across instances, so they are reset in onCreate and onDestroy.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.question.R;
import com.almevel.mumu.question.adapter.QuestionGroupAdapter;
import com.almevel.mumu.question.event.PackSearchEvent;
import com.almevel.mumu.question.card.QuestionCardDetailActivity;
import com.almevel.mumu.question.event.BottomDialogEvent;
import com.almevel.mumu.question.event.QuestionSelectEvent;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumu.question.view.ExerciseGroupScopePop;
import com.almevel.mumu.question.view.ExerciseGroupTypePop;
import com.almevel.mumu.question.view.ExercisePeriodPop;
import com.almevel.mumu.question.view.GroupBottomPopup;
import com.almevel.mumu.question.view.GroupOptionDialog;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 题组列表
 */
@Route(path = "/question/group")
public class QuestionGroupActivity extends BaseViewActivity {

    /**
     * Period, type and scope panels overlay the list; setPopMargins offsets all three by the same
     * amount below the title bar.
     */
    private ExercisePeriodPop periodPop;                        //快捷操作图层
    private ExerciseGroupTypePop typePop;               //快捷操作图层
    private ExerciseGroupScopePop scopePop;        //快捷操作筛选图层
    private TextView selectTv;                          //筛选
    private TextView periodTv;                          //学段学科显示
    private PullToRefreshListView listView;
    /**
     * Backing list owned by the adapter; it is changed in place and followed by
     * notifyDataSetChanged so the rows stay in sync.
     */
    private List<QuestionGroupBean.DataListBean> packList = new ArrayList<>();          //数据集合
    private QuestionGroupAdapter adapter;

    /**
     * Values 81, 82 and 83 pick the myCreate, myFavorite and myShared queries in loadPacks, and 84
     * is the pick-for-exercise mode that uses lesson-based filters and the scope panel.
     */
    private int type = 81; //页面类型
    private int pageNum = 1;

    public static String packType = "";  //题组类型
    private String subjectId = "";        //当前选中学科
    private String phaseCode = "";      //当前选中学段
    private String appliedGrade = "";  //年级Id
    private String year = "";  //年份
    private String scope = "";  //适用范围
    /**
     * Only keeps its value when type is 84; for 81 to 83 loadPacks overwrites it before every
     * request, and for 84 scopePop replaces it.
     */
    private String queryType = "public";  //查询类型（myCreate创建/myFavorite收藏/myShared分享）

    /**
     * Static so other screens can read it; 1 skips the basket upload on leaving, and loadPacks
     * sets 2448 when it finds the cached pack.
     */
    public static int fromType;           //来源类型
    private boolean isCreate; //为true时在列表中查找缓存中的题组
    /**
     * Read by initViews only when fromType is 2448: 1 selects type-panel entry 2 and packType "1",
     * and any other value selects entry 1 and packType "0".
     */
    public static int groupType = 0;        //当前套卷的类型
    /**
     * loadPacks reads the sort order from this object, so onResume assigns it before it calls
     * refreshList.
     */
    private QuestionFilterSelected filterSelected;  //当前选中的筛选信息
    /**
     * Set by the 1297 item event and by select2ExerEvent; the later menu and option events act on
     * this bean rather than on one carried in their own event.
     */
    private QuestionGroupBean.DataListBean selectedBean;  //当前选中的Bean

    private GroupOptionDialog actionDialog; //题组选项对话框
    private GroupBottomPopup menuDialog;        //题组菜单对话框

    /**
     * 初始化标题栏视图
     */
    private void initTopBar() {
        // Only the back button is shown; the cancel view is wired up but hidden at the end of this
        // method.
        TextView cancelView = (TextView) findView(R.id.left_cancel_tv);
        ImageButton backButton = (ImageButton) findView(R.id.menu_back);
        //监听事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit path except a caller that passed from_type 1 uploads the basket
                // before closing, matching onBackPressed.
                if (1 != fromType) {
                    QuestionActionHelper.uploadBasket(Utils.getContext());//上传
                }
                finish();
            }
        });
        // Read here, not in onCreate, because initViews runs right after and checks fromType for
        // 2448.
        fromType = getIntent().getIntExtra("from_type", 0);        //获取数据类型
        //设置显示的内容
        backButton.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
    }

    /**
     * 从列表中移除题组
     *
     * @param packId 题组id
     */
    private void removePack(String packId) {
        // Removes only the first pack with this id, then stops, so the loop never continues over a
        // changed list.
        for (QuestionGroupBean.DataListBean bean : packList) {
            if (bean.getPackId().equals(packId)) {
                packList.remove(bean);
                break;
            }
        }
        // When the last row goes, the list reloads from page 1, which can pull in packs that were
        // on later pages.
        if (packList.size() == 0) {
            refreshList();
        }
        adapter.notifyDataSetChanged();
    }

    //加载数据
    private void loadPacks(boolean isShowLoading) {
        // Builds the query from the user, the current filter fields and pageNum; empty strings
        // mean the filter is not applied.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", GlobalVariable.getInstance().getUser().getUid());
        requestMap.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());
        if (type == 81) {
            queryType = "myCreate";
        } else if (type == 82) {
            queryType = "myFavorite";
        } else if (type == 83) {
            queryType = "myShared";
        }
        requestMap.put("queryType", queryType);
        requestMap.put("subjectId", subjectId);
        requestMap.put("phaseCode", phaseCode);
        requestMap.put("packType", packType);
        requestMap.put("appliedGrade", appliedGrade);
        requestMap.put("year", year);
        requestMap.put("scope", scope);
        requestMap.put("sortType", "" + filterSelected.getSort());
        requestMap.put("pageNum", "" + pageNum);
        // Captured so the response is judged against the page it asked for, even if pageNum
        // changes while the request is in flight.
        final int requestPage = pageNum;

        // Pull gestures pass false because the list already shows its own refresh header; filter
        // changes pass true to show a blocking spinner.
        final Loading loading = isShowLoading ? Loading.show(null, this, "加载中") : null;
        HttpClient.queryPack(this, requestMap, new PostJsonListenner(this, loading) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                QuestionGroupBean bean = JsonUtils.objectFromJson(result.getResult(), QuestionGroupBean.class);
                if (bean != null) {
                    // Page 1 replaces the list and later pages append; for example, a pull-down
                    // resets pageNum to 1 and clears the old rows before adding the new ones.
                    if (requestPage == 1) {
                        packList.clear();
                    }
                    if (requestPage != 1 && StringUtils.isEmpty(bean.getDataList())) {
                        ToastUtils.makeText("没有更多数据了", QuestionGroupActivity.this);
                    }
                    packList.addAll(bean.getDataList());

                    String packageId = ExerciseDataCache.getInstance().getTag();
                    // When the caller passed isCreate and the cache holds a pack id, the matching
                    // loaded pack is stored as the cache's group, and fromType becomes 2448 so
                    // later code treats this as that pack's context.
                    if (!TextUtils.isEmpty(packageId) && isCreate) {
                        //遍历集合
                        for (int i = 0; i < packList.size(); i++) {
                            QuestionGroupBean.DataListBean dataListBean = packList.get(i);
                            if (packageId.equals(dataListBean.getPackId())) {
                                ExerciseDataCache.getInstance().setGroup(dataListBean);
                                fromType = 2448;
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                // same page again; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            protected void error() {
                super.error();
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Runs after success or failure and stops the list's refresh indicator in either
                // case.
                listView.onRefreshComplete();
            }
        });
    }

    //关闭菜单和对话框
    private void dismissPopups() {
        if (null != menuDialog && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //获取控件
        scopePop = (ExerciseGroupScopePop) findView(R.id.question_group_scope_pop);
        periodPop = (ExercisePeriodPop) findView(R.id.question_group_period_pop);
        // periodPop is switched to pack mode before any filter callback can fire.
        periodPop.setPackage(true);
        typePop = (ExerciseGroupTypePop) findView(R.id.question_group_type_pop);
        if (fromType == 2448) {
            if (groupType == 1) {
                typePop.setType(2);
                packType = "1";
            } else {
                typePop.setType(1);
                packType = "0";
            }
        }

        selectTv = (TextView) findView(R.id.question_group_select_tv);
        periodTv = (TextView) findView(R.id.question_group_period_tv);

        listView = (PullToRefreshListView) findView(R.id.question_group_listview);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        listView.setEmptyView(emptyView);
        //监听滑动事件，刷新数据
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 加载取消滚动到尽头的效果
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //加载刷新监听事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {    //滑到顶部
                pageNum = 1;
                loadPacks(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {        //滑到底部，加载更多
                pageNum++;
                // Tells the filter manager this is a paging request, unlike refreshList, which
                // sets paging to false.
                QuestionFilterManager.getInstance().setPaging(true);
                loadPacks(false);
            }
        });
        //根据不同页面类型对不同控件进行初始化操作
        if (type == 84) {
            TeaGiveLessons lessons;
            // Without a first lesson in the global list, this falls back to primary-school Chinese
            // with phase SP001 and subject 1, so the manager always has lessons and refreshList
            // does not return early.
            if (StringUtils.isEmpty(GlobalVariable.getInstance().getTeaGiveLessonsList()) || GlobalVariable.getInstance().getTeaGiveLessonsList().get(0) == null) {
                lessons = new TeaGiveLessons();
                lessons.setStudyPhaseName("小学");
                lessons.setStudyPhase("SP001");
                lessons.setSubjectName("语文");
                lessons.setSubjectId("1");
            } else {
                lessons = GlobalVariable.getInstance().getTeaGiveLessonsList().get(0);
            }
            QuestionFilterManager.getInstance().setLessons(lessons);
            periodTv.setText(String.format("%s%s", lessons.getStudyPhaseName(), lessons.getSubjectName()));
            periodTv.setVisibility(View.VISIBLE);
            periodPop.setVisibility(View.GONE);
            scopePop.setVisibility(View.VISIBLE);
        } else {
            periodTv.setVisibility(View.GONE);
            periodPop.setVisibility(View.VISIBLE);
            scopePop.setVisibility(View.GONE);
        }
        // The order matters: the margins, the adapter and the listeners all need the views found
        // above.
        setPopMargins();            //设置图层高度
        initListView();
        initListeners();
    }

    /**
     * 初始化题组列表对象
     */
    private void initListView() {
        // The adapter gets the same list object, so the in-place changes in loadPacks and the
        // event handlers show after notifyDataSetChanged.
        adapter = new QuestionGroupAdapter(this, packList, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                //进入题组详情
                QuestionGroupBean.DataListBean dataListBean = packList.get(position - 1);
                // In pick mode, packType "1" opens the card detail with the page type; every other
                // pack type opens QuesiotnGroupDetailActivity with no type extra. In the other
                // modes, "1" opens the card detail and the rest open the detail list, both with
                // the type.
                if (type == 84) {
                    if (!"1".equals(dataListBean.getPackType())) {
                        intent = new Intent(QuestionGroupActivity.this, QuesiotnGroupDetailActivity.class);
                    } else {
                        intent = new Intent(QuestionGroupActivity.this, QuestionCardDetailActivity.class);
                        intent.putExtra("type", type);
                    }
                } else {
                    if ("1".equals(dataListBean.getPackType())) {
                        intent = new Intent(QuestionGroupActivity.this, QuestionCardDetailActivity.class);
                    } else {
                        intent = new Intent(QuestionGroupActivity.this, QuestionGroupDetailListActivity.class);
                    }
                    intent.putExtra("type", type);
                }
                intent.putExtra("package", dataListBean);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        periodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到学段/学科选择页面
                Intent intent = new Intent(QuestionGroupActivity.this, QuestionSelectedPeriodActivity.class);
                startActivity(intent);
            }
        });
        periodPop.setOnChangeListener(new ExercisePeriodPop.OnChangeListener() {
            @Override
            public void onChange(String subjectState, String phaseState) {
                pageNum = 1;
                // The panel reports "全部" for all subjects, which becomes an empty subjectId so the
                // server does not filter by subject.
                subjectId = "全部".equals(subjectState) ? "" : subjectState;
                phaseCode = phaseState;
                loadPacks(true);
            }
        });

        typePop.setOnChangeListener(new ExerciseGroupTypePop.OnChangeListener() {
            @Override
            public void onChange(String s) {
                // Each filter change resets to page 1, so loadPacks replaces the list instead of
                // appending.
                pageNum = 1;
                packType = s;
                loadPacks(true);
            }
        });

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionGroupActivity.this, QuestionGroupSelectfilterActivity.class);
                intent.putExtra("type", type);
                // Request code 85 is passed, but the chosen filters are picked up through
                // QuestionFilterManager in onResume when this screen returns.
                startActivityForResult(intent, 85);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_in);

            }
        });

        scopePop.setOnChangeListener(new ExerciseGroupScopePop.OnChangeListener() {
            @Override
            public void onChange(String state) {
                pageNum = 1;
                // In pick mode the scope panel drives queryType directly; loadPacks leaves it
                // alone because type 84 matches none of its branches.
                queryType = state;
                loadPacks(true);
            }
        });
    }

    /**
     * 设置悬浮框在列表中的高度
     */
    private void setPopMargins() {
        //后面数字为和上方布局之间的间隔
        typePop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 36 * BaseViewActivity.getScreenScale(QuestionGroupActivity.this)));
        // The margin is title_height in pixels plus 36 times the screen scale; with a 120 px title
        // and scale 1.5 it is 120 + 54 = 174 px.
        periodPop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 36 * BaseViewActivity.getScreenScale(QuestionGroupActivity.this)));
        scopePop.setMagin((int) (getResources().getDimensionPixelSize(R.dimen.title_height) + 36 * BaseViewActivity.getScreenScale(QuestionGroupActivity.this)));
    }

    /**
     * 显示题组底部菜单
     */
    private void showItemMenu() {
        // A new popup is built on every call, so it always shows the currently selected bean and
        // the page type.
        menuDialog = new GroupBottomPopup(this, type);
        menuDialog.setGroup(selectedBean);
        menuDialog.showMenu(listView);
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        pageNum = 1;
        // With no lessons in the filter manager, no request is sent, but pageNum is still reset.
        if (!QuestionFilterManager.getInstance().hasLessons()) {
            return;
        }
        QuestionFilterManager.getInstance().setPaging(false);
        loadPacks(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemBottomEvent(BottomDialogEvent event) {
        // Every instance on the bus gets these events, so only events raised for this class are
        // handled.
        if (!(event.getActivity() instanceof QuestionGroupActivity)) {
            return;
        }
        switch (event.getType()) {
            case 1297:
                selectedBean = event.getBean();
                showItemMenu();
                break;
            case 1298:
            case 1299:
            case 1300:
            case 1301:
                // Codes 1298 to 1301 open one dialog class; the event code tells it which action
                // to offer for the bean chosen through 1297.
                actionDialog = new GroupOptionDialog(QuestionGroupActivity.this, event.getType());
                actionDialog.setGroup(selectedBean);
                actionDialog.show();
                break;
            case 1302:
                // A pack whose creator is the current user cannot be favourited; a notice is shown
                // and no request is made.
                if (GlobalVariable.getInstance().getUser().getUid().equals(selectedBean.getCreator())) {
                    DialogUtil.show("提示", "该题组来自于您的分享，无需再次收藏", "确定", this);
                    return;
                }
                QuestionActionHelper.favoritePack(this, selectedBean.getPackId(), selectedBean.getCreator(), true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The basket upload runs after the default back handling, under the same fromType rule as
        // the back button.
        super.onBackPressed();
        if (1 != fromType) {
            QuestionActionHelper.uploadBasket(Utils.getContext());//上传
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_group_acitivy);
        EventBus.getDefault().register(this);
        // Registering with the bus and the filter manager before the views exist means callbacks
        // can arrive once setup is done; onDestroy undoes both.
        QuestionFilterManager.getInstance().setPaging(true);
        QuestionFilterManager.getInstance().addListener(this);
        type = getIntent().getIntExtra("type", 0);
        // The statics are reset because a previous instance may have left fromType or packType
        // set.
        fromType = 0;
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        groupType = getIntent().getIntExtra("groupType", 0);
        packType = "";//默认题组类型
        pageNum = 1;//默认分页pageNum
        if (type == 81) {
            setTitle("创建的题组");
        } else if (type == 82) {
            setTitle("收藏的题组");
        } else if (type == 83) {
            setTitle("分享的题组");
        } else if (type == 84) {
            setTitle("题组选题");
        }
        // initTopBar must run before initViews, because it loads fromType, which initViews reads.
        initTopBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless the caller passed from_type 1, the filter manager is told to refresh the next
        // screen that uses it.
        QuestionFilterManager.getInstance().setShouldRefresh(fromType != 1);//刷新数据
        QuestionFilterManager.getInstance().release(false);
        EventBus.getDefault().unregister(this);
        QuestionFilterRepository.getInstance().clearCache();
        // Cleared after the refresh flag is computed above, so the next instance does not inherit
        // 2448 or 1.
        fromType = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pick mode takes subject and phase from the lesson that may have changed on the period
        // screen; the other modes only tell the period panel which list it is filtering.
        if (type == 84) {
            TeaGiveLessons lessons = QuestionFilterManager.getInstance().getLessons();
            periodTv.setText(String.format("%s%s", lessons.getStudyPhaseName(), lessons.getSubjectName()));
            subjectId = lessons.getSubjectId();
            phaseCode = lessons.getStudyPhase();
        } else if (type == 81) {
            periodPop.setSource("myCreate");
        } else if (type == 82) {
            periodPop.setSource("myFavorite");
        } else if (type == 83) {
            periodPop.setSource("myShared");
        }
        filterSelected = QuestionFilterManager.getInstance().getFilterSelected();
        if (filterSelected != null) {
            // Grade, year and scope come from the filter screen's current choice and are sent as
            // codes by loadPacks.
            appliedGrade = filterSelected.getGradeBean().getCode();
            year = filterSelected.getYearBean().getCode();
            scope = filterSelected.getApplyBean().getCode();
        }
        // Any menu or option dialog left open is closed before the list reloads under it.
        dismissPopups();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void packSearchEvent(PackSearchEvent event) {
        if (!TextUtils.isEmpty(event.getPackId())) {
            // Unlike the other handlers, this loop does not stop at the first match, so every row
            // with the id gets its count raised.
            for (QuestionGroupBean.DataListBean bean : packList) {
                if (bean.getPackId().equals(event.getPackId())) {
                    bean.setSearchTimes(bean.getSearchTimes() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void select2ExerEvent(QuestionSelectEvent event) {
        selectedBean = event.getBean();
        // This stores the chosen pack in the exercise cache, then asks the filter manager to
        // refresh; the rows are redrawn so the chosen one shows 移除.
        ExerciseDataCache.getInstance().setGroup(selectedBean);
        QuestionFilterManager.getInstance().refresh();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitDataEvent(QuestionActionMsg event) {
        String tip = "";
        // Delete, unshare, unfavourite and code 16 all remove the row, since it no longer belongs
        // in this list; share and favourite update the row in place.
        switch (event.type) {
            case 10://删除
                tip = "删除成功";
                removePack(event.getPackageId());
                break;
            case 12://分享
                tip = "分享成功";
                for (QuestionGroupBean.DataListBean bean : packList) {
                    if (bean.getPackId().equals(event.getPackageId())) {
                        bean.setCommonShared(event.getCommonShared());
                        bean.setSchoolShared(event.getSchoolShared());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 13://取消分享
                tip = "取消分享成功";
                removePack(event.getPackageId());
                break;
            case 14://收藏
                tip = "收藏成功";
                for (QuestionGroupBean.DataListBean bean : packList) {
                    if (bean.getPackId().equals(event.getPackageId())) {
                        // "001" is the flag value this handler writes for a pack that is now
                        // favourited.
                        bean.setFavoriteFlag("001");
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 15://取消收藏
                tip = "取消收藏成功";
                removePack(event.getPackageId());
                break;
            case 16:
                removePack(event.getPackageId());
                break;
        }
        // The toast appears only when the action started from this screen; code 16 leaves tip
        // empty.
        if (event.getCurrentActivity() instanceof QuestionGroupActivity) {
            ToastUtils.makeText(tip, this);
        }
    }
}
