/*
 * Shows the questions collected for a practice set, grouped by type, in an expandable list, and
 * lets a teacher publish them as a task. The groups arrive as the "beans" intent extra and live in
 * the static previewBeans list, which the PreviewAdapter also reads; the adapter's callbacks
 * recount the title and toggle the bottom buttons when the list changes. Submitting numbers every
 * question in display order, joins their uids into two id strings, and for teachers routes to
 * "/task/analy" with those strings and the list. A CreatTaskEvent closes the screen, and onRestart
 * drops groups left empty before recounting.
 */
package com.almevel.mumu.question.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.question.adapter.PreviewAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

public class TeacherAnalysisPreviewExercisesActivity extends BaseViewActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    IphoneTreeView treeView;
    Button submitButton;
    TextView emptyText;
    RelativeLayout emptyLayout;
    TextView clearAllText;
    LinearLayout buttonLayout;
    private PreviewAdapter adapter;
    /**
     * Static and shared with the adapter and the routed task screen; filled in onCreate and set to
     * null in onDestroy.
     */
    public static List<ResQuestionListBeans> previewBeans;
    /**
     * Both totals are reset and recomputed from scratch in updateTitle.
     */
    private int questionCount = 0;//确定总题数
    private int totalScore = 0;
    private String subjectId;
    private String classId;
    private String className;

    /**
     * Only identity 1 (teacher) navigates; for anyone else the call does nothing. The route is
     * started for a result with request code 2.
     */
    private void startAnalysisTask(String packageIds, String chapterIds, int questionCount) {

        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1) {  //老师
            ARouter.getInstance()
                    .build("/task/analy")
                    .withString("classId", classId)
                    .withString("subjectId", subjectId)
                    .withString("className", className)
                    .withString("packageIds", packageIds)
                    .withSerializable("infos", (Serializable) previewBeans)
                    .withString("questionChapter", chapterIds)
                    .withInt("type", 2)
                    .navigation(this, 2);
        }
    }

    private void initViews() {
        treeView = (IphoneTreeView) findViewById(R.id.preview_mListView);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_content_layout);
        clearAllText = (TextView) findViewById(R.id.preview_all_remove_bt);
        submitButton = (Button) findViewById(R.id.preview_submit_bt);
        emptyText = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);
        submitButton.setOnClickListener(this);
        findView(R.id.menu_back).setOnClickListener(this);
        clearAllText.setOnClickListener(this);
    }

    private void setupViews() {
        emptyText.setText("暂无题目");
        // Teachers get the publish label and the clear-all action; other users get "开始做题" and
        // clear-all is hidden.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1) {
            submitButton.setText("发布巩固练习");
        } else {
            submitButton.setText("开始做题");
            clearAllText.setVisibility(View.GONE);
        }

        // The adapter's list-change callback toggles the buttons and its count-change callback
        // recounts the title.
        adapter = new PreviewAdapter(context, treeView, previewBeans) {
            @Override
            public void onListChanged() {
                updateButtonVisibility();
            }

            @Override
            public void onCountChanged() {
                updateTitle();
            }
        };

        treeView.setAdapter(adapter);
        // Expands every group so all questions are visible at once; a null list skips this.
        if (previewBeans != null) {
            for (int i = 0; i < StringUtils.getListSize(previewBeans); i++) {
                treeView.expandGroup(i);
            }
        }

        //头部设置
        View headView = getLayoutInflater().inflate(R.layout.item_gonggu_title_layout, treeView, false);
        // The header starts fully transparent.
        headView.setAlpha(0);
        treeView.setHeaderView(headView);
        treeView.setGroupIndicator(null);
        treeView.setOnChildClickListener(this);
        treeView.setEmptyView(emptyLayout);
        // Returning true consumes group clicks, so tapping a group header never collapses it.
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /*
    * 更新标题中的题目统计
    * */
    private synchronized void updateTitle() {
        questionCount = 0;
        totalScore = 0;
        for (int index = 0; index < previewBeans.size(); index++) {
            ResQuestionListBeans bean = previewBeans.get(index);

            int size = bean.getmDatas().size();

            for (int i2 = 0; i2 < size; i2++) {
                ResQuestionListBean questionListBean = bean.getmDatas().get(i2);

                questionCount++;

                // Score depends on the group type: for "blankScore", scoreTotal 2 with 3 answers
                // adds 6; for "zhublankScore" the multiplier is the space count from
                // getSpaceNumByAnswerList; any other type adds scoreTotal once.
                switch (bean.getType()) {

                    case "blankScore":
                        totalScore += (questionListBean.getScoreTotal() * questionListBean.getAnswerList().size());
                        break;
                    case "zhublankScore":
                        int spaceNum = StringUtils.getSpaceNumByAnswerList(questionListBean.getAnswerList());
                        totalScore += (questionListBean.getScoreTotal() * spaceNum);
                        break;
                    default:
                        totalScore += questionListBean.getScoreTotal();
                        break;
                }

            }
        }

        // The title shows the question count and the total score, both passed as strings.
        setTitle(String.format(getResources().getString(R.string.preview_exercises_activity_titile_text), "" + questionCount, "" + totalScore));
    }

    public void updateButtonVisibility() {
        // With no groups the button bar is hidden and the title reverts to "试题篮".
        if (previewBeans == null || previewBeans.isEmpty()) {
            buttonLayout.setVisibility(View.GONE);
            setTitle("试题篮");
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // Only teachers open the detail screen; false is returned in both branches.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1) {
            ResQuestionListBean model = previewBeans.get(groupPosition).getmDatas().get(childPosition);

            ChoosingExercisesLookDetailsActivity.start(context, model);
            return false;


        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_submit_bt) {
            // Nothing is sent for an empty or null list.
            if (previewBeans == null || previewBeans.size() == 0) {
                return;
            }

            // Uids a then b give packageIds "a,b" and chapterIds "a:;b:": every uid but the last
            // takes a separator, and the last gets only ":".
            String packageIds = "";
            String chapterIds = "";
            int count = 0;
            for (int index = 0; index < previewBeans.size(); index++) {
                List beans = previewBeans.get(index).getmDatas();
                for (int index2 = 0; index2 < beans.size(); index2++) {
                    count++;
                    ((ResQuestionListBean) beans.get(index2)).setQuestionNum(count + "");

                    if ((index == previewBeans.size() - 1) && (index2 == beans.size() - 1)) {
                        packageIds += ((ResQuestionListBean) beans.get(index2)).getUid();
                        chapterIds += ((ResQuestionListBean) beans.get(index2)).getUid() + ":";
                    } else {
                        packageIds += ((ResQuestionListBean) beans.get(index2)).getUid() + ",";
                        chapterIds += (((ResQuestionListBean) beans.get(index2)).getUid() + ":;");
                    }
                }
            }
            startAnalysisTask(packageIds, chapterIds, count);

        } else if (id == R.id.preview_all_remove_bt) {
            // Clears the shared list in place, so the adapter sees it empty after
            // notifyDataSetChanged.
            previewBeans.clear();
            adapter.notifyDataSetChanged();
            updateButtonVisibility();
            Toast.makeText(TeacherAnalysisPreviewExercisesActivity.this, "清除成功", Toast.LENGTH_LONG).show();
        } else if (id == R.id.menu_back) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_exercises);
        initViews();
        setTitle("巩固练习");
        setBack(true);
        EventBus.getDefault().register(this);

        // The extra is cast to ArrayList, so the sender must put an ArrayList of groups.
        previewBeans = (ArrayList<ResQuestionListBeans>) getIntent().getSerializableExtra("beans");
        subjectId = getIntent().getStringExtra("subjectId");
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");

        // Sets the title before setupViews builds the adapter.
        updateTitle();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the list is not held after the screen is gone.
        previewBeans = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; finishing here closes the preview once the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreatTaskEvent event) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 移除没有试题的分组
        for (int i = 0; i < previewBeans.size(); i++) {
            ResQuestionListBeans beans = previewBeans.get(i);
            if (beans.getmDatas().size() == 0) {
                previewBeans.remove(beans);
                i--;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Recounts after empty groups are removed and the adapter refreshed.
        updateTitle();
    }
}
