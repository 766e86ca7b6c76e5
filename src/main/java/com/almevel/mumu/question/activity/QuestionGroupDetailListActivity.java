/*
 * Shows the questions of one question pack, taken from the "package" intent extra, as an
 * always-expanded list grouped by question type, with a bottom bar that works in one of two modes.
 * onCreate reads the mode flags and the pack, initViews wires the list and buttons, and each
 * onResume calls loadPackDetail, which fetches the pack detail only while QuestionFilterManager's
 * refresh flag is set. buildGroups then rebuilds the groups from the detail's order templates and
 * picks edit mode or basket mode. In edit mode the bar sums the pack's own questions and leads to
 * publishing; in basket mode it sums the shared ExercisesGroupingUtils basket and leads to a
 * preview. EventBus messages from popups and action dialogs open option dialogs, switch modes and
 * update the pack's favorite and share flags.
 */
package com.almevel.mumu.question.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.adapter.ExerciseExpandableAdapter;
import com.almevel.mumu.question.event.BottomDialogEvent;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.view.GroupBottomPopup;
import com.almevel.mumu.question.view.GroupOptionDialog;
import com.almevel.mumu.question.view.PublishTypePopup;
import com.almevel.mumu.question.view.TestBasketPopup;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题组详情列表页
 *
 */
public class QuestionGroupDetailListActivity extends BaseViewActivity {

    private RelativeLayout emptyLayout;
    private ExpandableListView listView;
    /**
     * 底部试题篮
     */
    private LinearLayout bottomLayout;
    /**
     * 题篮和出题类型
     */
    public ImageView bottomImage;
    /**
     * 已选题目的个数等
     */
    public TextView numText;
    /**
     * bottomView -onClick
     */
    private RelativeLayout numLayout;
    /**
     * 更多按钮
     */
    private ImageButton moreButton;
    /**
     * 去组题/去发布按钮
     */
    private Button goBasketButton;
    private TextView emptyText;
    private ExerciseExpandableAdapter adapter;
    /**
     * Copied from QuestionGroupActivity.fromType in onCreate and forced to 2448 when the "perless"
     * extra is true; 2448 hides the more and go buttons, and 1 hides the go button and lets back
     * always leave the page.
     */
    private int userMode;


    /**
     * Flat list of every question in the loaded detail; counts, total score and the corrected
     * check all read this list rather than the groups.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();
    /**
     * The list instance handed to the adapter; buildGroups clears and refills it in place instead
     * of assigning a new list.
     */
    private List<ResQuestionListBeans> groups = new ArrayList<>();

    /**
     * The "type" intent extra, default 0; passed on to popups and the preview screen, and the
     * value 81 keeps this page open on action 13.
     */
    private int sourceType;

    /**
     * True shows the pack's own totals and the publish button, false shows the basket; it starts
     * true, so refreshBottomBar leaves the text alone until a mode is chosen.
     */
    private boolean editMode = true;
    /**
     * Null until the first successful response, and buildGroups does nothing while it is null.
     */
    private ExercisesNewDetail detail;

    private QuestionGroupBean.DataListBean pack;

    /**
     * Must run after userMode is set in onCreate, since button visibility depends on it.
     */
    private void initViews() {
        ImageButton back = (ImageButton) findViewById(R.id.menu_back);
        moreButton = (ImageButton) findView(R.id.add);
        moreButton.setImageResource(R.drawable.icon_question_more);
        if (userMode == 2448) {
            moreButton.setVisibility(View.GONE);
        }
        back.setVisibility(View.VISIBLE);
        bottomImage = (ImageView) findView(R.id.group_detail_list_bottom_img);
        bottomLayout = (LinearLayout) findView(R.id.group_detail_list_bottom_layout);
        goBasketButton = (Button) findView(R.id.group_detail_list_bottom_go_basket_btn);
        numText = (TextView) findView(R.id.group_detail_list_bottom_num_tv);
        numLayout = (RelativeLayout) findView(R.id.group_detail_list_bottom_num_layout);
        listView = (ExpandableListView) findView(R.id.preview_mListView);
        emptyText = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);
        emptyText.setText("暂无习题");
        listView.setEmptyView(emptyLayout);
        if (userMode == 1 || userMode == 2448) {
            goBasketButton.setVisibility(View.GONE);
        }
        // Any change of selection in the list redraws the bottom bar, so basket counts stay in
        // step with the checkboxes.
        adapter = new ExerciseExpandableAdapter(this, groups) {
            @Override
            public void onSelectionChanged() {
                refreshBottomBar();
            }
        };

        listView.setAdapter(adapter);

        // groups is normally still empty here because the detail loads later in onResume;
        // buildGroups expands the groups again once they exist.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming the header click stops ExpandableListView from collapsing the group.
                return true; // group never collapse
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ResQuestionListBean bean = groups.get(groupPosition).getmDatas()
                        .get(childPosition);
                // Opens the single-question viewer with fromType 129; disShowBottom is true only
                // in the 2448 mode.
                Intent intent = new Intent(QuestionGroupDetailListActivity.this,
                        ChoosingExercisesLookDetailsActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("fromType", 129);
                intent.putExtra("disShowBottom", userMode == 2448);
                startActivity(intent);
                return false;
            }
        });

        goBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode publishing is blocked while any question is flagged corrected, and
                // the invalid dialog is shown instead; in basket mode the button opens the basket
                // preview.
                if (editMode) {
                    if (hasCorrected()) {
                        showInvalidDialog();
                    } else {
                        showDetailPopup();
                    }
                } else {
                    openBasketPreview();
                }
            }
        });

        numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since && binds tighter than ||, the popup opens in edit mode when groups is
                // non-empty, or in either mode whenever the basket is non-empty.
                if (editMode && !StringUtils.isEmpty(groups)
                        || !StringUtils.isEmpty(ExercisesGroupingUtils.getInstence().getBasketList())) {
                    showClearBasketPopup();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu gets the current pack and sourceType and is shown over the bottom
                // layout.
                GroupBottomPopup popup = new GroupBottomPopup(QuestionGroupDetailListActivity.this,
                        1364, sourceType);
                popup.setGroup(pack);
                popup.showMenu(bottomLayout);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    private void showInvalidDialog() {

        DialogUtil.show("提示", "本题组存在无效题目，请编辑并移除该题目", "去编辑", "取消", QuestionGroupDetailListActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens PreviewExercisesActivity on the current groups and pack so the
                // flagged questions can be removed; both buttons dismiss the dialog.
                PreviewExercisesActivity.start(QuestionGroupDetailListActivity.this, sourceType, 1, userMode == 2448, groups,
                        pack);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stops at the first top-level question whose isCorrected is "1"; an empty list gives false,
     * and sub-questions are not checked.
     */
    private boolean hasCorrected() {
        boolean hasCorrected = false;
        for (ResQuestionListBean bean : questions) {
            if ("1".equals(bean.getIsCorrected())) {
                hasCorrected = true;
                break;
            }
        }
        return hasCorrected;
    }

    private void showEditMode() {
        if (userMode == 2448) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
        editMode = true;
        bottomImage.setImageResource(R.drawable.icon_text);
        // Totals cover the whole pack, not the basket; for example one simple question plus one
        // complex question with 3 sub-questions shows 4.
        String temp = String.format(Locale.getDefault(), "本题组 <font color=\"#FF6600\">%d</font> 题，共 <font color=\"#FF6600\">%s</font> 分", countQuestions(), getTotalScore());
        numText.setText(Html.fromHtml(temp));
        goBasketButton.setEnabled(true);
        goBasketButton.setText("去发布");
        adapter.setSelectMode(editMode);
    }

    /**
     * A complex question counts as its number of sub-questions, so [simple, complex with 3 subs]
     * gives 1 + 3 = 4.
     */
    private int countQuestions() {
        int count = 0;
        for (ResQuestionListBean q : questions) {
            if (q.isComlex()) {
                count += q.getSubQuestions().size();
            } else {
                count++;
            }
        }
        return count;
    }

    private void showBasketMode() {
        moreButton.setVisibility(View.GONE);
        // editMode must be false before refreshBottomBar runs, because that method returns early
        // in edit mode and would leave the edit summary on screen.
        editMode = false;
        bottomImage.setImageResource(R.drawable.icon_test_basket);
        goBasketButton.setText("去组题");
        refreshBottomBar();
        adapter.setSelectMode(editMode);
    }

    private String getTotalScore() {
        float score = 0;
        // Sums getScoreTotal of the top-level questions only; Utils.getScoreString turns the float
        // into display text.
        for (ResQuestionListBean t : questions) {
            score += t.getScoreTotal();
        }
        return Utils.getScoreString(score);
    }

    private void showClearBasketPopup() {
        TestBasketPopup popup = new TestBasketPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared basket is followed by an adapter refresh and a bar refresh
                // so checkboxes and counts show the empty basket.
                ExercisesGroupingUtils.getInstence().clearRecords();
                adapter.notifyDataSetChanged();
                refreshBottomBar();
            }
        });
        popup.updateClearVisibility(userMode);
        popup.updateSummary(editMode, countQuestions(), getTotalScore());
        popup.setBeans(groups, editMode);
        popup.showAboveAnchor(bottomLayout);

    }

    private void showDetailPopup() {
        // The publish type comes from the static QuestionGroupActivity.packType, and the popup
        // gets the last loaded detail.
        PublishTypePopup popup = new PublishTypePopup(this, QuestionGroupActivity.packType);
        popup.setDetail(detail);
        popup.showAboveAnchor(bottomLayout);
    }

    private void openBasketPreview() {

        // An empty basket only shows a toast; otherwise the basket list is sent as the "beans"
        // extra with request code 257.
        if (ExercisesGroupingUtils.getInstence().getBasketCount() == 0) {
            Toast.makeText(this, "试题篮不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        List<ResQuestionListBeans> beans = ExercisesGroupingUtils.getInstence().getBasketList();
        Intent intent = new Intent(this, PreviewExercisesActivity.class);

        intent.putExtra("beans", (ArrayList<ResQuestionListBeans>) beans);
        startActivityForResult(intent, 257);

    }

    private void updateGoButton() {
        // The go button is enabled only while the basket holds at least one group.
        if (StringUtils.isEmpty(ExercisesGroupingUtils.getInstence().getBasketList())) {
            goBasketButton.setEnabled(false);
        } else {
            goBasketButton.setEnabled(true);
        }
    }

    private void handleBack() {
        // Back leaves the page in edit mode or when userMode is 1; in basket mode it first returns
        // to edit mode, and buildGroups then reapplies the mode chosen by fromType and repeats the
        // corrected check.
        if (editMode || userMode == 1) {
            super.onBackPressed();
        } else {
            showEditMode();
            buildGroups();
        }
    }

    /**
     * 获取题组详情
     */
    private void loadPackDetail() {
        // onCreate sets the flag, so the first resume loads; later resumes only redraw unless
        // something sets it again, as action 13 does.
        if (!QuestionFilterManager.getInstance().isNeedRefresh()) {
            if (adapter != null) adapter.notifyDataSetChanged();
            return;
        }
        // The flag is cleared before the request is sent, so another resume does not send it again
        // unless the flag is set anew.
        QuestionFilterManager.getInstance().setNeedRefresh(false);
        if (pack == null) {
            return;
        }
        TreeMap<String, String> param = new SortTreeMap<>();
        param.put("packId", pack.getPackId());
        param.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.packDetail(this, param,
                new PostJsonListenner(this, Loading.show(null, this, "")) {
                    @Override
                    protected void code2000(ResponseResult response) {
                        detail = JsonUtils.objectFromJson(response.getResult(), ExercisesNewDetail.class);
                        // A missing detail or an empty question list is treated as a load failure,
                        // which shows a toast and closes the page.
                        if (detail == null || detail.getQuestions() == null || detail.getQuestions().size() <= 0) {
                            showLoadError();
                        } else {
                            // Both lists are emptied first so a reload replaces, rather than
                            // appends to, the previous data.
                            questions.clear();
                            groups.clear();
                            questions.addAll(detail.getQuestions());
                            buildGroups();
                        }

                    }
                });

    }

    /**
     * 组装题型
     */
    private void buildGroups() {
        if (detail == null) {
            return;
        }
        groups.clear();
        // One group per order template, in template order, titled and typed from the template.
        List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean> list = detail.getQuestionOrderInfoTemplates();
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            ExercisesNewDetail.QuestionOrderInfoTemplatesBean t = list.get(i);
            ResQuestionListBeans group = new ResQuestionListBeans();
            group.setTitle(t.getOperTypeName());
            group.setType(t.getOperTypes());
            List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean> temps
                    = t.getPackOrCartDetailTemplates();
            List<ResQuestionListBean> groupQuestions = new ArrayList<>();
            // For each template entry every question is scanned for the same questionId, so
            // questions follow the entries' order, an id with no matching question is skipped, and
            // a repeated id adds the question again.
            for (int j = 0; j < StringUtils.getListSize(temps); j++) {
                for (int k = 0; k < StringUtils.getListSize(detail.getQuestions()); k++) {
                    if (temps.get(j).getQuestionId().equals(detail.getQuestions().get(k).getQuestionId())) {
                        if (ExercisesGroupingUtils.getInstence().isComplex(detail.getQuestions().get(k))) {
                            List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean.PackOrCartSubQuestionDetailTemplate>
                                    packOrCartSubQuestionDetailTemplates = temps.get(j).getPackOrCartSubQuestionDetailTemplates();
                            // Sub-question m takes its score from template entry m, so the
                            // template's sub-question list must be at least as long as the
                            // question's sub-questions; the scores are written onto the question
                            // objects held by detail.
                            for (int m = 0; m < detail.getQuestions().get(k).getSubQuestions().size(); m++) {
                                detail.getQuestions().get(k).getSubQuestions().get(m).setScoreTotal(packOrCartSubQuestionDetailTemplates.get(m).getScore());
                            }
                        }
                        groupQuestions.add(detail.getQuestions().get(k));
                    }
                }
            }
            group.setmDatas(groupQuestions);
            groups.add(group);
        }
        // The new groups need expanding because expansion was applied only to the groups that
        // existed at the time.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        // fromType 1 opens straight into basket mode; otherwise edit mode is shown and the invalid
        // dialog pops up if any question is flagged corrected.
        if (QuestionGroupActivity.fromType == 1) {
            showBasketMode();
        } else {
            showEditMode();
            if (hasCorrected()) {
                showInvalidDialog();
            }
        }
    }

    private void showLoadError() {
        Toast.makeText(this, "获取习题失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 刷新底部工具栏
     */
    public void refreshBottomBar() {
        // The basket icon appears only outside edit mode and when userMode is not 1; in edit mode
        // the method stops after the icon so showEditMode's pack totals stay.
        if (userMode != 1 && !editMode) {
            bottomImage.setImageResource(R.drawable.icon_test_basket);
        } else {
            bottomImage.setImageResource(R.drawable.icon_text);
        }
        if(editMode) return;
        // Count and score come from the shared ExercisesGroupingUtils basket, not from this pack.
        String temp = String.format(Locale.getDefault(), "已选 <font color=\"#FF6600\">%d</font> 题，共 <font color=\"#FF6600\">%s</font> 分", ExercisesGroupingUtils.getInstence().getBasketCount(), ExercisesGroupingUtils.getInstence().countScorce());
        numText.setText(Html.fromHtml(temp));
        updateGoButton();
    }

    /**
     * 底部弹框点击事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomDailogEvent(BottomDialogEvent event) {
        // EventBus delivers to every registered subscriber, so events raised from other activities
        // are ignored here.
        if (!(event.getActivity() instanceof QuestionGroupDetailListActivity)) return;
        switch (event.getType()) {
            case 1298:
            case 1299:
            case 1300:
            case 1301:
                // These four types all open GroupOptionDialog for this pack, with the event type
                // passed through.
                GroupOptionDialog dialog = new GroupOptionDialog(this, event.getType());
                dialog.setGroup(pack);
                dialog.show();
                break;
            case 1303:
                PreviewExercisesActivity.start(this, sourceType, 1, QuestionGroupActivity.fromType == 2448, groups,
                        pack);
                break;
            case 1304:
                // Switches the page into basket mode.
                showBasketMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the toolbar back button.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_group_detail_list);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        QuestionFilterManager.getInstance().setActivity(this);
        userMode = QuestionGroupActivity.fromType;
        sourceType = getIntent().getIntExtra("type", 0);
        pack = (QuestionGroupBean.DataListBean) getIntent().getSerializableExtra("package");
        if (getIntent().getBooleanExtra("perless", false)) {
            userMode = 2448;
        }
        // Without a pack the page closes and returns before initViews, so no views are bound on
        // this path.
        if (pack == null) {
            showLoadError();
            return;
        }
        setTitle(pack.getPackName());
        initViews();
        // Set after the views exist so the first onResume fetches the pack detail.
        QuestionFilterManager.getInstance().setNeedRefresh(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so basket changes made on other screens show in the
        // list and bar.
        loadPackDetail();
        refreshBottomBar();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // 事件通知处理，用于删除，收藏，分享按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitDataEvent(QuestionActionMsg result) {
        if (!(result.getCurrentActivity() instanceof QuestionGroupDetailListActivity)) return;
        switch (result.type) {
            case 10:
                // Action 10 reports a deletion and closes the page.
                ToastUtils.makeText("删除成功", this);
                finish();
                break;
            case 14:
                // Actions 14 and 15 set the favorite flag on the pack; 15 also closes the page.
                pack.setFavoriteFlag("001");
                ToastUtils.makeText("收藏成功", this);
                break;
            case 15:
                pack.setFavoriteFlag("002");
                ToastUtils.makeText("取消收藏成功", this);
                finish();
                break;
            case 12:
                // Action 12 copies both share flags from the message onto the pack.
                pack.setCommonShared(result.getCommonShared());
                pack.setSchoolShared(result.getSchoolShared());
                ToastUtils.makeText("分享成功", this);
                break;
            case 16:
                finish();
                break;
            case 13:
                // Action 13 blanks both share flags and requests a reload; with sourceType 81 the
                // page stays open, so the next resume fetches fresh detail.
                if (sourceType != 81) finish();
                pack.setCommonShared("");
                pack.setSchoolShared("");
                QuestionFilterManager.getInstance().setNeedRefresh(true);
                break;
            default:
                break;
        }
    }

}
