/*
 * Shows a points ranking list controlled by two independent toggles: a pair of title tabs
 * (regionMode) and a pair of period tabs (currentPeriod, current versus seven-day). Every click on
 * a tab sets one flag, restyles that tab pair and calls loadScoreBoard. loadScoreBoard turns both
 * flags into the areaId and type request parameters. On success the shared pointRankings list,
 * which the adapter also holds, is cleared and refilled, and showSummary redraws the user's own
 * rank and score line. Views must be bound before initViews touches them, and the adapter must
 * exist before the first load's callback notifies it.
 */
package com.almevel.activity.score;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.activity.AppHelper;
import com.almevel.activity.score.adapter.ScoreBoardListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.PointRanking;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.ScoreBoardListBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分排行榜
 */
public class ScoreBoardActivity extends BaseViewActivity {

    @BindView(R.id.title_left_tv)
    TextView title_left_tv;
    @BindView(R.id.title_right_tv)
    TextView title_right_tv;//切换标志栏
    @BindView(R.id.score_tv1)
    TextView score_tv1;
    @BindView(R.id.score_tv2)
    TextView score_tv2;
    @BindView(R.id.score_img1)
    ImageView score_img1;
    @BindView(R.id.score_img2)
    ImageView score_img2;

    @BindView(R.id.score_board_seven_day_layout)
    RelativeLayout score_board_seven_day_layout;

    @BindView(R.id.score_board_layout)
    RelativeLayout score_board_layout;

    @BindView(R.id.score_board_current_layout)
    RelativeLayout score_board_current_layout;//本届积分排行榜

    @BindView(R.id.score_board_my_score_tv)
    TextView score_board_my_score_tv;//我的积分显示的栏
    @BindView(R.id.score_board_my_board_tv)
    TextView score_board_my_board_tv;
    @BindView(R.id.score_board_listview)
    ListView score_board_listview;//积分榜的信息显示

    private View emptyView;//积分榜没有的显示展示栏
    private TextView emptyTextView;

    private ScoreBoardListAdapter adapter;

    @BindView(R.id.title_layout)
    LinearLayout title_layout;

    /**
     * True when the left title tab is selected; it is sent as areaId "1", otherwise "2", and it
     * also decides whether the rank line and score_board_layout are shown.
     */
    private boolean regionMode = true;//本地模式的
    /**
     * True selects the first period tab (score_tv1) and sends type "1"; false selects the
     * seven-day tab and sends type "2".
     */
    private boolean currentPeriod = true;//是否第一个排行

    /**
     * The same instance is handed to the adapter, so it must be changed in place with clear and
     * addAll; reassigning it would leave the adapter showing the old list.
     */
    private List<PointRanking> pointRankings = new ArrayList<>();//积分的变量结合
    private String areaId = "1";
    private String scoreType = "1";//积分类型

    /**
     * setContentView must come before ButterKnife.bind, and bind before initViews, because
     * initViews reads the bound fields; setupAdapter runs last because it starts the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        setBack(true);
        ButterKnife.bind(this);
        initViews();
        setupAdapter();
    }


    /**
     * The adapter is created over pointRankings before loadScoreBoard runs, because the success
     * callback calls adapter.notifyDataSetChanged.
     */
    private void setupAdapter() {

        adapter = new ScoreBoardListAdapter(this, pointRankings);
        score_board_listview.setAdapter(adapter);
        loadScoreBoard();
    }

    /**
     * Takes rank and score from the bean's own ranking entry when present (rowNum, currPoint).
     * Otherwise the rank stays 0 and the score comes from the bean's user. The rank line appears
     * only in region mode with a ranking entry. For example, rowNum 5 renders the area name
     * followed by the rank 5 in orange.
     */
    private void showSummary(ScoreBoardListBean bean) {
        PointRanking pointRanking = bean.getPointRanking();
        int myRank = 0;
        int myScore = 0;
        if (pointRanking != null) {
            myRank = pointRanking.getRowNum();
            myScore = pointRanking.getCurrPoint();
        } else {
            myScore = bean.getUser().getCurrPoint();
        }
        //本期排名隐藏
        if (regionMode && pointRanking != null) {
            // %s takes the area name and %d the rank, and Html.fromHtml turns the font tag into an
            // orange span around the number.
            String rankTips = String.format("%s地区排名第<font color='#FF6600'>%d</font>名", pointRanking.getAreaName(), myRank);
            score_board_my_board_tv.setVisibility(View.VISIBLE);
            score_board_my_board_tv.setText(Html.fromHtml(rankTips));
        } else {
            score_board_my_board_tv.setVisibility(View.GONE);
        }
        //本期标签隐藏，7天隐藏排名底layout
        if (regionMode && currentPeriod) {
            score_board_layout.setVisibility(View.VISIBLE);
        } else {
            score_board_layout.setVisibility(View.GONE);
        }
        // The score is formatted with %d, so it shows as a plain integer inside the orange span.
        String scoreTips = String.format("我的积分：<font color='#FF6600'>%d</font>", myScore);
        score_board_my_score_tv.setText(Html.fromHtml(scoreTips));

    }

    /**
     * Restyles both tab pairs from the initial flags (both true), hooks the indicator widths and
     * prepares the empty view before any data arrives.
     */
    private void initViews() {
        updateRegionTabs();
        syncTabImageWidths();
        updatePeriodTabs();
        initEmptyView();
    }

    /**
     * Each listener makes an indicator image exactly as wide as its tab text and stays registered,
     * so it runs on every layout pass. For example, if score_tv1 measures 120 px, lp.width becomes
     * 120 and setLayoutParams asks for another layout; on that pass the widths match and it
     * returns early.
     */
    private void syncTabImageWidths() {
        ViewTreeObserver vto = score_tv1.getViewTreeObserver();
        ViewTreeObserver vto2 = score_tv2.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires score_img1 to sit inside a RelativeLayout; any other parent
                // type throws ClassCastException here.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) score_img1.getLayoutParams();
                // 宽度未变时不再设置, 否则每次布局都会再次请求布局
                if (lp.width == score_tv1.getWidth()) return;
                lp.width = score_tv1.getWidth();
                score_img1.setLayoutParams(lp);
            }
        });

        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) score_img2.getLayoutParams();
                // 宽度未变时不再设置, 否则每次布局都会再次请求布局
                if (lp.width == score_tv2.getWidth()) return;
                lp.width = score_tv2.getWidth();
                score_img2.setLayoutParams(lp);
            }
        });

    }

    /**
     * Inflates with a null root, so the layout params are set by hand, and adds the view as a
     * sibling of the list, full size and centered. The list controls its visibility only after
     * setEmptyView is called for a load with no rows.
     */
    private void initEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(lp);
        ((ViewGroup) score_board_listview.getParent()).addView(emptyView);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
    }

    /**
     * The selected period tab gets minus_score_color and a visible indicator image; the other tab
     * gets handwiter_tool_selected and its image is GONE.
     */
    private void updatePeriodTabs() {
        if (currentPeriod) {
            score_tv1.setTextColor(getResources().getColorStateList(R.color.minus_score_color));
            score_img1.setVisibility(View.VISIBLE);
            score_tv2.setTextColor(getResources().getColorStateList(R.color.handwiter_tool_selected));
            score_img2.setVisibility(View.GONE);
        } else {
            score_tv1.setTextColor(getResources().getColorStateList(R.color.handwiter_tool_selected));
            score_img1.setVisibility(View.GONE);
            score_tv2.setTextColor(getResources().getColorStateList(R.color.minus_score_color));
            score_img2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the checked and normal background shapes between the left and right title tabs to
     * match regionMode.
     */
    private void updateRegionTabs() {
        if (regionMode) {
            title_left_tv.setBackgroundResource(R.drawable.shape_score_board_title_left_checked);
            title_right_tv.setBackgroundResource(R.drawable.shape_score_board_title_right_normal);
        } else {
            title_left_tv.setBackgroundResource(R.drawable.shape_score_board_title_left_normal);
            title_right_tv.setBackgroundResource(R.drawable.shape_score_board_title_right_checked);
        }
    }

    /**
     * Each case changes exactly one flag, so the two toggles combine freely. For example, right
     * tab and then seven-day sends areaId "2" and type "2".
     */
    @OnClick({R.id.title_left_tv, R.id.title_right_tv,
            R.id.score_board_current_layout, R.id.score_board_seven_day_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_tv:
                regionMode = true;
                areaId = "1";
                updateRegionTabs();
                loadScoreBoard();
                break;
            case R.id.title_right_tv:
                regionMode = false;
                updateRegionTabs();
                loadScoreBoard();
                break;
            case R.id.score_board_current_layout:
                currentPeriod = true;
                updatePeriodTabs();
                loadScoreBoard();
                break;
            case R.id.score_board_seven_day_layout:
                currentPeriod = false;
                updatePeriodTabs();
                loadScoreBoard();
                break;
        }
    }

    /**
     * Both request values are recomputed from the flags on every call. Nothing stops overlapping
     * requests, and each response clears and refills the list, so the last response to arrive
     * decides what is shown.
     */
    private void loadScoreBoard() {

        Map<String, String> param = new HashMap<>();
        param.put("userId", AppHelper.getUser2(this).getUid());
        param.put("areaId", regionMode ? "1" : "2");
        param.put("type", currentPeriod ? "1" : "2");
        // Only the code2000 branch is overridden here; other outcomes are left to PostListenner's
        // own handling.
        PostListenner listener = new PostListenner(this, Loading.show(null, context, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // The list is cleared before parsing, so rows from the previous tab combination
                // are gone even when the new response has none.
                if (pointRankings != null) {
                    pointRankings.clear();
                }
                String json = result.getResult();
                LogUtil.d("score", "getScoreDetail" + json);
                ScoreBoardListBean scoreBoardListBean =
                        JsonUtils.objectFromJson(json, ScoreBoardListBean.class);
                // getPointRank is the list of ranked entries for the list view; getPointRanking,
                // used in showSummary, is the single entry for the current user.
                List<PointRanking> pointRanking = scoreBoardListBean.getPointRank();

                // When there are no rows, the empty view is attached; ListView then shows it only
                // while the adapter has no items.
                if (!StringUtils.isEmpty(pointRanking)) {//判断有无数据
                    pointRankings.addAll(pointRanking);
                } else {
                    score_board_listview.setEmptyView(emptyView);
                }
                //展示
                showSummary(scoreBoardListBean);
                // The notify comes after the list has been cleared and refilled, so the adapter
                // redraws from the new contents.
                adapter.notifyDataSetChanged();

            }
        };
        HttpClient.getScoreBoard(param, listener);
    }

}
