/*
 * Shows the user's total points, passed in through the "score" intent extra, above a paged history
 * list that loads 10 rows per request. A pull-up raises pageNum and calls loadScoreDetail, which
 * appends the page to scoreBeans, the list the adapter shares. A failed request lowers pageNum
 * again, so the next pull asks for the same page. Two text links open the rules screen and the
 * ranking screen.
 */
package com.almevel.activity.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.activity.AppHelper;
import com.almevel.activity.score.adapter.ScoreDetaliListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.ScoreBean;
import com.almevel.mumuclass.lib_common.entity.ScoreListBean;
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
 * 积分中心
 */
public class ScoreDetailActivity extends BaseViewActivity {

    @BindView(R.id.current_score_sum_tv)
    TextView current_score_sum_tv;//积分总数
    @BindView(R.id.score_detail_listview)
    PullToRefreshListView score_detail_listview;//积分信息展示
    @BindView(R.id.textbtn)
    TextView textbtn;//规则的显示
    @BindView(R.id.user_score_board_tv)
    TextView user_score_board_tv;


    private View emptyView;//没有积分的时候也发示图
    private TextView emptyTextView;
    private ScoreDetaliListAdapter adapter;

    /**
     * Shared with the adapter and only ever appended to, so pages accumulate in request order.
     */
    private List<ScoreBean> scoreBeans = new ArrayList<>();

    /**
     * A 1-based page number. It is raised before a request and lowered after a failure, but never
     * below 1.
     */
    private int pageNum = 1;

    /**
     * Views are bound before setupViews, which reads current_score_sum_tv and the list and starts
     * the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("积分中心");
        setupViews();
        //规则显示
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScoreDetailActivity.this,ScoreRulActivity.class));
            }
        });
        //积分排行榜
        user_score_board_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScoreDetailActivity.this,ScoreBoardActivity.class));
            }
        });


    }

    private void setupViews() {
        //获取总积分
        String score = getIntent().getStringExtra("score");
        // A missing extra shows empty text instead of passing null to setText.
        current_score_sum_tv.setText(score == null ? "" : score);
        //用来显示空的状态
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(lp);
        ((ViewGroup)score_detail_listview.getParent()).addView(emptyView);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);

        //设置适配器
        adapter = new ScoreDetaliListAdapter(this, scoreBeans);
        score_detail_listview.setAdapter(adapter);
        //上拉加载下一页
        score_detail_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        score_detail_listview.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        score_detail_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 1 a pull requests page 2; if that fails, pageNum goes
                // back to 1.
                pageNum++;
                loadScoreDetail();
            }
        });
        //加载
        loadScoreDetail();
    }

    /**
     * Sends userId, pageNum and a fixed pageSize of 10 as strings.
     */
    private void loadScoreDetail() {

        Map<String, String> param = new HashMap<>();
        param.put("userId", AppHelper.getUser2(this).getUid());
        param.put("pageNum", pageNum + "");
        param.put("pageSize", 10 + "");
        PostListenner listenner = new PostListenner(this, Loading.show(null, context, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                String json = result.getResult();
                LogUtil.d("score", "getScoreDetail" + json);

                ScoreListBean scoreList = JsonUtils.objectFromJson(json, ScoreListBean.class);
                // A null result and an empty row list are handled alike. When this happens on a
                // later page, the empty view is attached but stays hidden, because the list
                // already has items.
                if (!(scoreList == null || StringUtils.isEmpty(scoreList.getRows()))) {
                    scoreBeans.addAll(scoreList.getRows());
                } else {
                    score_detail_listview.setEmptyView(emptyView);
                    emptyTextView.setText("暂无积分记录");
                }
                adapter.notifyDataSetChanged();
            }

            // Undoes the page increment and shows a failure message in the empty view.
            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // The check keeps pageNum at least 1, so the first page is never skipped.
                if (pageNum > 1) {
                    pageNum--;
                }
                score_detail_listview.setEmptyView(emptyView);
                emptyTextView.setText("获取记录失败");
            }

            // Undoes the page increment like codeOther but leaves the empty view text unchanged.
            @Override
            protected void error() {
                super.error();
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            // Ends the pull-up indicator so the list accepts another pull.
            @Override
            protected void onFinish() {
                super.onFinish();
                score_detail_listview.onRefreshComplete();
            }
        };
        HttpClient.getScoreDetail(param, listenner);
    }
}
