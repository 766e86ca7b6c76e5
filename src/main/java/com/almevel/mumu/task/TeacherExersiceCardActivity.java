/*
 * Shows a teacher's exercise card as an expandable list of question groups, with the running
 * question count and total score in the title. The add button opens TeacherExerciseCardAddActivity
 * for a result. onActivityResult then files each returned question into the group whose type
 * matches its filter type, refreshes the adapter, expands every group and recomputes the title
 * through refreshScore. cardInfosList is handed to the adapter at setup and is mutated in place,
 * so each change is followed by notifyDataSetChanged. onRestart drops groups that have become
 * empty before rescoring.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.task.adapter.ExerciseCardAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfos;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师创建 练习卡预览
 */
public class TeacherExersiceCardActivity extends BaseViewActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {
    private ExerciseCardAdapter adapter;
    IphoneTreeView treeView;
    TextView emptyTextView;
    RelativeLayout emptyLayout;
    Button submitButton;
    private ResourceId resourceId;
    /**
     * Groups of questions, one per filter type, in the order the types first arrived; set to null
     * in onDestroy.
     */
    public List<ExerciseCardInfos> cardInfosList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; each activity result is forwarded to it while it
     * is non-null, and onDestroy clears it.
     */
    public static SelectImgWithCropDialog cropDialog;

    /**
     * Totals shown in the title; refreshScore rebuilds them from cardInfosList on every call.
     */
    private int questionCount = 0;
    private float totalScore = 0;

    /**
     * 初始化视图控件
     */
    private void initViews() {
        treeView = (IphoneTreeView) findViewById(R.id.preview_mListView);
        submitButton = (Button) findViewById(R.id.submit_bt);
        emptyTextView = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);
        submitButton.setOnClickListener(this);
        findView(R.id.add_bt).setOnClickListener(this);
    }

    /**
     * 初始化练习卡展示列表控件
     */
    private void initTreeView() {
        // 展开列表指示器添加一个头标题
        View headView = getLayoutInflater().inflate(R.layout.item_preview_ex_group_title_layout, treeView, false);
        // The header view is fully transparent, so it is attached but not visibly drawn.
        headView.setAlpha(0.0f);
        treeView.setHeaderView(headView);
        treeView.setGroupIndicator(null);
        adapter = new ExerciseCardAdapter(this, treeView, cardInfosList);
        treeView.setAdapter(adapter);

        // 设置点击侦听
        treeView.setOnChildClickListener(this);

        // 空视图
        treeView.setEmptyView(emptyLayout);

        // 点击父条目不收缩也不展开
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the expand/collapse toggle never
                // runs and groups stay in whatever state the code set.
                return true;
            }
        });

        // 默认展开列表
        if (cardInfosList != null) {
            // Only groups present at this point are expanded. Groups added to cardInfosList later
            // are expanded where they are added.
            for (int i = 0; i < StringUtils.getListSize(cardInfosList); i++) {
                treeView.expandGroup(i);
            }
        }
    }

    /**
     * 提交前检查
     */
    private boolean checkSubmit(boolean show) {
        return true;
    }

    /**
     * 提交习题
     */
    private void submitCard() {
    }

    /**
     * 刷新分数
     */
    private synchronized void refreshScore() {
        //题数
        questionCount = 0;
        // Both totals are reset first so that repeated calls recount rather than add on top of the
        // previous result.
        totalScore = 0;

        ExerciseCardInfos cardInfos;
        ExerciseCardInfo cardInfo;

        for (int i = 0; i < cardInfosList.size(); i++) {
            cardInfos = cardInfosList.get(i);
            for (int j = 0; j < cardInfos.getmDatas().size(); j++) {
                cardInfo = cardInfos.getmDatas().get(j);
                questionCount++;
                // Questions of this filter type score per blank: score 2 with 3 blanks adds 6,
                // while any other type adds its score once.
                if (cardInfo.getFilterType().equals("QT003")) {
                    //填空具体写几个空
                    totalScore = totalScore + cardInfo.getScore() * cardInfo.getBlankCount();
                } else {
                    totalScore = totalScore + cardInfo.getScore();
                }
            }
        }

        // The title format receives the count as a string and the score already formatted by
        // Utils.getScoreString.
        setTitle(String.format(getResources().getString(R.string.preview_exercises_activity_titile_text), questionCount + "",
                Utils.getScoreString(totalScore)));

    }

    /**
     * 更新当前习题数和总分的文字
     */
    public void updateEmptyTitle() {
        // Only the empty case is handled here; a non-empty list keeps the title refreshScore
        // already set.
        if (cardInfosList == null || cardInfosList.isEmpty()) {
            setTitle("当前共0题,合计0分");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cropDialog != null) {
            cropDialog.onActivityResult(requestCode, resultCode, data);
        }
        // 添加习题返回的题按题型放进题卡
        if (requestCode == 4220 && resultCode == RESULT_OK && data != null) {
            // Each bean goes into the group whose type equals its filter type, creating that group
            // at the end if none exists; beans of types A, B, A into an empty list give groups
            // A(2) and B(1).
            for (ExerciseCardInfo bean : (List<ExerciseCardInfo>) data.getSerializableExtra("beans")) {
                ExerciseCardInfos group = null;
                for (ExerciseCardInfos infos : cardInfosList) {
                    if (infos.getType().equals(bean.getFilterType())) {
                        group = infos;
                    }
                }
                if (group == null) {
                    group = new ExerciseCardInfos(bean.getFilterType(), bean.getFilterTypeName());
                    cardInfosList.add(group);
                }
                group.getmDatas().add(bean);
            }
            adapter.notifyDataSetChanged();
            // New groups can appear here, so every group is expanded again after the data change.
            for (int i = 0; i < cardInfosList.size(); i++) {
                treeView.expandGroup(i);
            }
            refreshScore();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_bt) {
            if (checkSubmit(true)) {
                submitCard();
                // The screen closes only when checkSubmit allows the submit.
                finish();
            }

        } else if (id == R.id.add_bt) {
            Intent intent = new Intent(this, TeacherExerciseCardAddActivity.class);

            // The added questions come back through onActivityResult.
            startActivityForResult(intent, 4220);

        } else if (id == R.id.menu_back) {
            onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exersice_card);
        setBack(true);
        findView(R.id.menu_back).setOnClickListener(this);
        setTitle("当前共0题");
        initViews();
        emptyTextView.setText("暂无习题");

        // Read from the launching intent and kept in a field.
        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");
        initTreeView();
        // With the list still empty this replaces the title set above with the formatted
        // 0-question, 0-score text.
        refreshScore();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared and then nulled, so any later access must cope with null.
        cardInfosList.clear();
        cardInfosList = null;
        cropDialog = null;

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Empty groups are removed while iterating by index; i-- re-checks the slot the next group
        // shifted into, so [A(0), B(0), C(1)] ends as [C(1)].
        for (int i = 0; i < cardInfosList.size(); i++) {
            ExerciseCardInfos cardInfos = cardInfosList.get(i);
            if (cardInfos.getmDatas().size() == 0) {
                cardInfosList.remove(cardInfos);
                i--;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshScore();
        // Runs after refreshScore so that an empty list ends with the fixed zero-count title.
        updateEmptyTitle();
    }
}
