/*
 * Shows the groups held by QuestionCardManager as an expandable list for answer entry, with the
 * total score and question count in the header. Links open the structure and score setting
 * screens. Submit checks objective answers and then empty groups, and only then opens
 * QuestionCardSaveActivity with the `detail` taken from the intent. onResume refreshes the
 * adapter, expands every group and rewrites the header, so changes made on the other screens show
 * on return. Any CardEvent closes the screen, and the static cropDialog receives activity results
 * until onDestroy clears it.
 */
package com.almevel.mumu.question.card;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.activity.QuestionBasketScoreSettingActivity;
import com.almevel.mumu.question.card.adapter.CardAnswerAdapter;
import com.almevel.mumu.question.event.CardEvent;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

public class QuestionCardAddAnswerActivity extends BaseViewActivity implements View.OnClickListener {

    private ExpandableListView listView;
    private CardAnswerAdapter adapter;
    private TextView totalScoreTv;
    private TextView structureSetTv;
    private TextView scoreSetTv;
    private Button submitBtn;
    private ImageView backBtn;
    /**
     * Read from the "fromEdit" extra. When true, back asks before abandoning, and submit switches
     * QuestionFilterManager into edit mode.
     */
    private boolean fromEdit;
    /**
     * Static so a dialog created elsewhere can be reached here. onActivityResult forwards results
     * to it while it is non-null, and onDestroy clears it.
     */
    public static SelectImgWithCropDialog cropDialog;
    /**
     * Comes from the "packageBean" extra. The first screen starts this activity with a plain
     * Intent, so in that path it is null and fromEdit is false.
     */
    private ExercisesNewDetail detail;

    private void initViews() {
        listView = (ExpandableListView) findView(R.id.add_lv);
        totalScoreTv = (TextView) findView(R.id.left_cancel_tv);
        structureSetTv = (TextView) findView(R.id.add_structure_set_tv);
        scoreSetTv = (TextView) findView(R.id.add_sroce_set_tv);
        submitBtn = (Button) findView(R.id.add_submit_bt);
        backBtn = (ImageView) findView(R.id.menu_back);

        backBtn.setImageResource(R.drawable.icon_close_back);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) totalScoreTv.getLayoutParams();
        // Shifts the total-score text 60dp from the left, converted to pixels for this device.
        rp.setMargins(DisplayUtil.dip2px(this, 60), 0, 0, 0);
        totalScoreTv.setLayoutParams(rp);

        structureSetTv.setOnClickListener(this);
        scoreSetTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void launch(Activity act, boolean isEdit, ExercisesNewDetail detail) {
        Intent intent = new Intent(act, QuestionCardAddAnswerActivity.class);
        intent.putExtra("packageBean", detail);
        intent.putExtra("fromEdit", isEdit);
        act.startActivity(intent);
    }

    /**
     * Walks every question of every group and returns false at the first incomplete objective
     * answer, showing a toast only when hasToast is set. Questions with no card info or an empty
     * id are skipped.
     */
    private boolean validateAnswers(boolean hasToast) {
        for (int i = 0; i < QuestionCardManager.getInstance().getGroups().size(); i++) {
            ResQuestionListBeans beans = QuestionCardManager.getInstance().getGroups().get(i);
            for (ResQuestionListBean question : beans.getmDatas()) {
                ExerciseCardInfo info = question.getCardInfo();
                if (info == null) {
                    continue;
                }
                if (TextUtils.isEmpty(question.getId())) {
                    continue;
                }
                // A non-empty answer list is copied into the card info before the check, so it
                // counts as the answer.
                if (!StringUtils.isEmpty(question.getAnswerList())) {
                    info.setAnswer(question.getAnswerList());
                }
                // QT001, QT002 and QT004 need a non-empty answer. QT003 needs at least one blank
                // with no empty entry, and other types are not checked.
                switch (info.getFilterType()) {
                    case "QT002":
                    case "QT001":
                    case "QT004":
                        if (StringUtils.isEmpty(info.getAnswer())) {
                            if (hasToast) {
                                ToastUtils.showLongToast("请确认客观题答案录入完整");
                            }
                            return false;
                        }
                        break;
                    case "QT003":
                        int blankCount = StringUtils.getListSize(info.getBlanksAnswers());
                        if (blankCount < 1) {
                            if (hasToast) {
                                ToastUtils.showLongToast("请确认客观题答案录入完整");
                            }
                            return false;
                        }
                        // Each blank is itself a list of strings. For blanks [["a"], ["", "b"]],
                        // j=1 and k=0 hits an empty string, so the result is false.
                        for (int j = 0; j < blankCount; j++) {
                            for (int k = 0; k < StringUtils.getListSize((List) info.getBlanksAnswers().get(j)); k++) {
                                if (TextUtils.isEmpty((CharSequence) ((ArrayList) info.getBlanksAnswers().get(j)).get(k))) {
                                    if (hasToast) {
                                        ToastUtils.showLongToast("请确认客观题答案录入完整");
                                    }
                                    return false;
                                }
                            }
                        }
                        break;
                }
            }
        }
        return true;
    }

    private void initAdapter() {
        adapter = new CardAnswerAdapter(this);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so groups cannot be collapsed, and onResume
                // expands them all.
                return true;
            }
        });

        totalScoreTv.setVisibility(View.VISIBLE);
        totalScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        // %s takes the manager's formatted total score and %d its question count; onResume
        // rewrites the same text.
        totalScoreTv.setText(String.format(Locale.getDefault(), "当前总分%s分,共%d题", QuestionCardManager.getInstance().getFormattedTotalScore(), QuestionCardManager.getInstance().getQuestionCount()));
    }

    private void confirmBack() {
        // While editing, the first button abandons and finishes and the second only dismisses.
        // Otherwise the default back behaviour runs.
        if (fromEdit) {
            DialogUtil.show("提示", "是否放弃本次编辑", "放弃", "取消", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emptyEvent(CardEvent event) {
        // Unlike the first screen, this handler ignores the event type and closes on any
        // CardEvent.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cropDialog != null) {
            cropDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        confirmBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;

        if (id == R.id.add_structure_set_tv) {
            intent = new Intent(this, QuestionCardStructureSettingActivity.class);
        } else if (id == R.id.add_sroce_set_tv) {
            intent = new Intent(this, QuestionBasketScoreSettingActivity.class);
            // The score-setting screen receives the fixed fromType value 1075.
            intent.putExtra("fromType", 1075);
        } else if (id == R.id.add_submit_bt) {
            // The checks run in order, answers first and then empty groups, and each failure stops
            // the submit with return.
            if (!validateAnswers(true)) {
                return;
            }
            if (QuestionCardManager.getInstance().hasEmptyGroup()) {
                // The names of the empty groups are put into the message, and its single button
                // has no action beyond closing the dialog.
                DialogUtil.show("提示", "题块【" + QuestionCardManager.getInstance().getEmptyGroupTitles() + "】 中没有题目，请返回添加题目，或删除题块后再保存。", "好的", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                return;
            }
            if (fromEdit) {
                // Edit mode is set before the save screen starts, and only when editing.
                QuestionFilterManager.getInstance().setEditMode(true);
            }
            QuestionCardSaveActivity.start(this, detail);
            // Submit starts its own screen and returns, so the startActivity call at the end runs
            // only for the two settings links that set an intent.
            return;
        } else {
            if (id == R.id.menu_back) {
                confirmBack();
            }
            // Any other id, including back, returns here, so a null intent never reaches
            // startActivity.
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_card_add_answer);
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        detail = (ExercisesNewDetail) getIntent().getSerializableExtra("packageBean");
        // This screen registers itself with the manager and removes itself in onDestroy, leaving
        // the shared state for the first screen to reset.
        QuestionCardManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initViews();
        initAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropDialog = null;
        QuestionCardManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // The data is refreshed before expanding, so groups added elsewhere are included in
            // the indices 0 to getGroupCount()-1.
            adapter.refreshData();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        totalScoreTv.setText(String.format(Locale.getDefault(), "当前总分%s分,共%d题", QuestionCardManager.getInstance().getFormattedTotalScore(), QuestionCardManager.getInstance().getQuestionCount()));

    }
}
