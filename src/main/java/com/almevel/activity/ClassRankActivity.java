/*
 * Fetches a class ranking for one task and package, then lists at most the top ten in server
 * order, numbering them from position. If the logged-in user is placed below tenth, their row is
 * added under the ten with its real rank. Each time the rows are shown, a new adapter is created
 * for rankList.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.ClassRankAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModelDetails;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ClassRankActivity extends BaseViewActivity {

    @BindView(R.id.lv_rank_class)
    ListView lv_rank_class;

    @BindView(R.id.empty)
    RelativeLayout empty;

    /**
     * Cleared and refilled on every show, so it holds only the rows on screen.
     */
    private List<TaskTeacherModelDetails> rankList = new ArrayList<>();//最终显示的排行榜数据

    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_class_rank);
        ButterKnife.bind(this);
        // The user's uid is used to find their own row beyond the top ten.
        user = AppHelper.getUser2(context);

        loadRank();
    }

    public void loadRank() {
        setBack(true);
        setTitle("排行榜");
        String classId = getIntent().getStringExtra("classId");
        String packageId = getIntent().getStringExtra("packageId");
        String taskId = getIntent().getStringExtra("taskId");

        TreeMap<String, String> params = new SortTreeMap();
        params.put("taskId", taskId);
        params.put("classId", classId);
        params.put("packageId", packageId);

        HttpClient.getClassRank(this, params, new PostListenner(this, Loading.show(null, this, "加载中")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<TaskTeacherModelDetails> ranks = JsonUtils.listFromJson(result.getResult(), TaskTeacherModelDetails.class);
                showRank(ranks);
            }
        });
    }


    private void showRank(List<TaskTeacherModelDetails> ranks) {
        // Fewer than ten entries are all shown; 7 entries get ranks 1 to 7.
        if (ranks.size() < 10) {
            rankList.clear();
            for (int i = 0; i < ranks.size(); i++) {
                ranks.get(i).setRankClass(i + 1);
                rankList.add(ranks.get(i));
            }
            bindAdapter(rankList);
        } else {
            // With ten or more entries, the top ten are shown, with the current user's row added
            // when it is below them. The loop does not stop at a match, so the last match decides
            // what is shown.
            showTopTen(ranks);
            // The search starts at index 10 because a user in the top ten is already on screen.
            for (int i = 10; i < ranks.size(); i++) {
                TaskTeacherModelDetails task = ranks.get(i);
                if (task.getStudentId().equals(user.getUid())) {//找到当前用户
                    showRankWithSelf(ranks, i);//用户在排行榜10名以外
                }
            }
        }
    }


    private void showRankWithSelf(List<TaskTeacherModelDetails> ranks, int idx) {
        rankList.clear();
        for (int i = 0; i < 10; i++) {
            ranks.get(i).setRankClass(i + 1);
            rankList.add(ranks.get(i));
        }
        TaskTeacherModelDetails selftask = ranks.get(idx);
        // Converts the zero-based index to a rank: index 14 becomes rank 15, giving 11 rows in
        // total.
        selftask.setRankClass(idx + 1);
        rankList.add(selftask);
        bindAdapter(rankList);
    }

    private void showTopTen(List<TaskTeacherModelDetails> ranks) {
        rankList.clear();
        for (int i = 0; i < 10; i++) {
            ranks.get(i).setRankClass(i + 1);
            rankList.add(ranks.get(i));
        }
        bindAdapter(rankList);
    }

    /**
     * A new adapter is built on each call. The empty view appears when the list has no rows.
     */
    private void bindAdapter(List<TaskTeacherModelDetails> rankList) {
        ClassRankAdapter rankAdapter = new ClassRankAdapter(this, rankList);
        lv_rank_class.setAdapter(rankAdapter);
        lv_rank_class.setEmptyView(empty);
    }

}
