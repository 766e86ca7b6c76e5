/*
 * Shows one question's detail screen: the question arrives as a serialized bean in the launching
 * Intent with a set of display flags, and is drawn through ExserciseBodyView plus a
 * type/difficulty header. When showMyAnswer is set, initData first fetches the student's
 * wrong-question record, and fillAnswers copies its answers onto the bean (recursing into
 * sub-questions) before refreshView runs in the request's onFinish; otherwise refreshView runs at
 * once. Bottom actions either change the shared ExercisesGroupingUtils basket directly or open
 * dialogs whose results come back as QuestionActionMsg events, after which updateButtons redraws
 * the labels from the bean. bindViews must run before initData, because every refresh touches the
 * bound views. A completed error correction is reported to the caller as RESULT_OK with the
 * question id.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.view.GroupOptionDialog;
import com.almevel.mumu.question.view.ShareQuestionDialog;
import com.almevel.mumu_view.view.ExserciseBodyView;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu_view.wrong.modle.WrongQuestionInfos;
import com.almevel.mumu_view.wrong.modle.WrongStudyDate;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.WrongRemark;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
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
 * Reachable through this ARouter path as well as through start(); either way initData reads the
 * question and every flag from Intent extras.
 */
@Route(path = "/question/exerciseDetail")
public class ChoosingExercisesLookDetailsActivity extends BaseViewActivity implements View.OnClickListener {

    TextView subjectiveTv;
    /**
     * The question on screen, mutated in place by fillAnswers, the basket toggle, the event
     * handler and onActivityResult; the same object is passed to ExercisesGroupingUtils, so basket
     * membership is checked against it.
     */
    private ResQuestionListBean bean;


    private RelativeLayout selectActionLayout;

    private TextView shareTv;
    private TextView deleteTv;
    TextView collectTv;
    private TextView xcTv;
    TextView exerciseTypeTv;
    private ExserciseBodyView exerciseBodyView;
    TextView choosingSelectTv;
    TextView startErrorTv;

    /**
     * Picks which action buttons updateActionVisibility shows (cases 129 to 133), and for 132/133
     * whether the collect/share labels read as cancel actions; it defaults to 0, which matches no
     * case and leaves the layout's own visibility.
     */
    private int fromType;
    /**
     * When true, the basket button is hidden whenever the bottom bar is shown.
     */
    private boolean showAdd;
    /**
     * Blocks removing the last question of the basket group and, under fromType 130, hides the
     * error-correction button.
     */
    private boolean isEdit;
    /**
     * Hides the bottom bar, is passed to setQuestion, and makes the header use the parent bean's
     * type and use count when one exists.
     */
    private boolean fromCorrect;
    private boolean disShowBottom;
    /**
     * Passed to the body view; with the bottom bar hidden, it also reveals the mark-wrong button
     * for non-complex questions.
     */
    private boolean isShowMark;
    private boolean showMyAnswer;
    private boolean isFromWrong;
    /**
     * Forwarded unchanged as the "status" parameter of the detail request.
     */
    private String status;
    private boolean disShowUseTimes;
    /**
     * Set only when the correction screen returns RESULT_OK; it blocks adding to the basket and
     * makes leaving the screen return the question id.
     */
    private boolean corrected = false;


    /**
     * Only "bean" is set, so every flag takes its default: fromType 0, showMyAnswer false, and
     * initData goes straight to refreshView.
     */
    public static void start(Context context, ResQuestionListBean bean) {
        Intent intent = new Intent(context, ChoosingExercisesLookDetailsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Copies one wrong-question record onto a bean: sources become a comma-joined string, the
     * first remark (or a placeholder) is set, and answer fields are filled by filter type. Answers
     * are written only when the bean's questionId equals the record's; composite types instead
     * match each sub-question against the whole list and recurse.
     */
    private void fillAnswers(List<WrongQuestionInfos> infosList, WrongQuestionInfos infos, ResQuestionListBean bean) {
        List<String> source = infos.getSources();
        List<WrongQuestionInfos.BlankAnswerVOSBean> blankAnswerVOS = infos.getBlankAnswerVOS();
        StringBuilder sbSource = new StringBuilder();
        // No comma follows the last entry: sources ["a", "b"] give "a," then "a,b".
        for (int i = 0; i < StringUtils.getListSize(source); i++) {
            sbSource.append(source.get(i));
            if (i != StringUtils.getListSize(source) - 1) {
                sbSource.append(",");
            }
        }
        bean.setSource(sbSource.toString());

        WrongRemark remark;
        // With no remarks, a placeholder with an empty id and the text "无" is built, so a remark
        // object is still set on the bean.
        if (StringUtils.isEmpty(infos.getRemarks())) {
            remark = new WrongRemark();
            remark.setId("");
            remark.setRemark("无");
        } else {
            remark = infos.getRemarks().get(0);
        }
        bean.setRemakr(remark);

        // Filter types not listed here leave the bean's answer fields untouched; only source and
        // remark have been changed.
        switch (bean.getFilterType()) {
            case "QT001":
            case "QT002":
            case "QT004":
                // Only the first blank answer counts for these types, and its status is copied
                // with it; an empty list clears the answer to "" but keeps the previous status.
                if (bean.getQuestionId().equals(infos.getQuestionId())) {
                    if (StringUtils.isEmpty(blankAnswerVOS)) {
                        bean.setStudentAnswer("");
                    } else {
                        bean.setStudentAnswer(blankAnswerVOS.get(0).getSingleAnswer());
                        bean.setSingleStatus(blankAnswerVOS.get(0).getSingleStatus());
                    }
                }
                break;
            // Same rule as the case above, but the answer text goes into the url field instead of
            // studentAnswer.
            case "QT005":
            case "QT007":
                if (bean.getQuestionId().equals(infos.getQuestionId())) {
                    if (StringUtils.isEmpty(blankAnswerVOS)) {
                        bean.setUrl("");
                    } else {
                        bean.setUrl(blankAnswerVOS.get(0).getSingleAnswer());
                        bean.setSingleStatus(blankAnswerVOS.get(0).getSingleStatus());
                    }
                }
                break;
            // All blank answers are joined in order and no status is copied; two blanks "A" and
            // "C" give "A,C".
            case "QT010":
            case "QT009":
                if (bean.getQuestionId().equals(infos.getQuestionId())) {
                    if (StringUtils.isEmpty(blankAnswerVOS)) {
                        bean.setStudentAnswer("");
                    } else {
                        StringBuilder sbAns = new StringBuilder();
                        for (int i = 0; i < blankAnswerVOS.size(); i++) {
                            sbAns.append(blankAnswerVOS.get(i).getSingleAnswer());
                            if (blankAnswerVOS.size() - 1 != i) {
                                sbAns.append(",");
                            }
                        }
                        bean.setStudentAnswer(sbAns.toString());
                    }
                }
                break;
            // Each blank keeps its own answer and status as a separate BlankAnswer; an empty
            // answer list stores null rather than an empty list.
            case "QT003":
                if (bean.getQuestionId().equals(infos.getQuestionId())) {
                    List<ResQuestionListBean.BlankAnswer> blankAnswers = null;
                    if (!StringUtils.isEmpty(blankAnswerVOS)) {
                        blankAnswers = new ArrayList<>();
                        for (int i = 0; i < blankAnswerVOS.size(); i++) {
                            ResQuestionListBean.BlankAnswer studentBlankAnswer = new ResQuestionListBean.BlankAnswer();
                            studentBlankAnswer.setSingleAnswer(blankAnswerVOS.get(i).getSingleAnswer());
                            studentBlankAnswer.setSingleStatus(blankAnswerVOS.get(i).getSingleStatus());
                            blankAnswers.add(studentBlankAnswer);
                        }
                    }
                    bean.setStudentBlankAnswers(blankAnswers);
                }
                break;
            case "QT006":
            case "QT008":
                // 复合题：为每个子题找到对应的答题信息
                for (int i = 0; i < bean.getSubQuestions().size(); i++) {
                    ResQuestionListBean subQ = bean.getSubQuestions().get(i);
                    for (WrongQuestionInfos subInfos : infosList) {
                        if (subQ.getQuestionId().equals(subInfos.getQuestionId())) {
                            fillAnswers(infosList, subInfos, subQ);
                            // The first record with a matching id wins; sub-questions with no
                            // matching record keep their current values, and each match goes
                            // through the same switch under its own filter type.
                            break;
                        }
                    }
                }
                break;
        }

    }


    /**
     * 绑定视图
     */
    private void bindViews() {
        selectActionLayout = (RelativeLayout) findViewById(R.id.selectAction_layout);
        xcTv = (TextView) findView(R.id.xc_tv);


        shareTv = (TextView) findViewById(R.id.shareTv);
        collectTv = (TextView) findViewById(R.id.collect_Tv);
        deleteTv = (TextView) findViewById(R.id.deleteTv);


        exerciseTypeTv = (TextView) findViewById(R.id.exercise_type_tv);
        subjectiveTv = (TextView) findViewById(R.id.tv_issubjective);
        choosingSelectTv = (TextView) findViewById(R.id.choosing_exercises_select);
        startErrorTv = (TextView) findViewById(R.id.start_error_tv);
        exerciseBodyView = (ExserciseBodyView) findView(R.id.exserciseBodyView);

        // All seven clickable views go to onClick, which dispatches on the view id.
        findView(R.id.start_error_tv).setOnClickListener(this);
        findView(R.id.choosing_exercises_select).setOnClickListener(this);
        findView(R.id.menu_back).setOnClickListener(this);
        shareTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        xcTv.setOnClickListener(this);

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Every later method dereferences bean, so the launching Intent must carry a "bean" extra.
        bean = (ResQuestionListBean) getIntent().getSerializableExtra("bean");
        fromType = getIntent().getIntExtra("fromType", 0);
        showAdd = getIntent().getBooleanExtra("showAdd", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        fromCorrect = getIntent().getBooleanExtra("fromCorrect", false);
        disShowBottom = getIntent().getBooleanExtra("disShowBottom", false);
        isShowMark = getIntent().getBooleanExtra("isShowMark", false);
        showMyAnswer = getIntent().getBooleanExtra("showMyAnswer", false);
        isFromWrong = getIntent().getBooleanExtra("isFromWrong", false);
        disShowUseTimes = getIntent().getBooleanExtra("disShowUseTimes", false);
        status = getIntent().getStringExtra("status");
        // With showMyAnswer, rendering waits for the detail request so the answers are on the bean
        // first; otherwise the screen is drawn straight from the Intent's bean.
        if (showMyAnswer) {
            loadDetail();
        } else {
            refreshView();
        }
    }

    private void refreshHeader() {
        bean.setScoreTotal(0);
        exerciseBodyView.setShowMyAnswer(showMyAnswer);
        exerciseBodyView.setIsfromWrong(isFromWrong);
        exerciseBodyView.setShowMark(isShowMark);
        exerciseBodyView.setQuestion(bean, fromCorrect);
        exerciseBodyView.setShowAnaslysisDialog(false);
        // The body view's own type label and error-count button are hidden because this screen
        // shows its own header in exerciseTypeTv.
        exerciseBodyView.exerciseTypeTv.setVisibility(View.GONE);
        exerciseBodyView.errorCountBtn.setVisibility(View.GONE);
        updateButtons();
        String typeTitle;
        // Example: type name "Choice", empty difficulty, use count 3 gives "Choice/无/使用  <font
        // ...>3</font> 次", and Html.fromHtml colours the 3; with disShowUseTimes only "Choice/无"
        // is shown.
        if (disShowUseTimes) {
            typeTitle = String.format("%s/%s", bean.getFilterTypeName(), TextUtils.isEmpty(bean.getDifficultyName()) ? "无" : bean.getDifficultyName());
            // In the correction flow a parent bean, when present, supplies the type, difficulty
            // and use count in place of the question's own.
            if (bean.getpBean() != null && fromCorrect) {
                typeTitle = String.format("%s/%s", bean.getpBean().getFilterTypeName(), TextUtils.isEmpty(bean.getpBean().getDifficultyName()) ? "无" : bean.getpBean().getDifficultyName());
            }
        } else {
            typeTitle = String.format("%s/%s/使用  <font color=\"#5BC9C1\">%s</font> 次", bean.getFilterTypeName(), TextUtils.isEmpty(bean.getDifficultyName()) ? "无" : bean.getDifficultyName(), bean.getUseTime());
            if (bean.getpBean() != null && fromCorrect) {
                typeTitle = String.format("%s/%s/使用  <font color=\"#5BC9C1\">%s</font> 次", bean.getpBean().getFilterTypeName(), TextUtils.isEmpty(bean.getpBean().getDifficultyName()) ? "无" : bean.getpBean().getDifficultyName(), bean.getpBean().getUseTime());
            }
        }
        exerciseTypeTv.setText(Html.fromHtml(typeTitle));
    }

    /**
     * updateButtons runs again after updateActionVisibility because it can hide the
     * error-correction button for a corrected question ("1"), which the fromType rules may just
     * have made visible.
     */
    private void refreshView() {
        refreshHeader();
        updateActionVisibility();
        updateButtons();
        if (!bean.isNeedPictureAnswer()) {
            subjectiveTv.setVisibility(View.GONE);
        } else {
            subjectiveTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the question if it is in the basket, unless in edit mode with a group count of 1;
     * otherwise it checks the basket count and total score caps before adding. For example, a
     * total of 480 plus a question worth 30 is 510, which is refused whenever GROUP_TOTAL_SCORE is
     * below 510.
     */
    private void toggleBasket() {
        if (ExercisesGroupingUtils.getInstence().containsKey(bean)) {
            if (isEdit && ExercisesGroupingUtils.getInstence().getBasketGroupCount() == 1) {
                DialogUtil.show("提示", "已到最后一题，不能删除", "确定", (Activity) context);
                return;
            }
            ExercisesGroupingUtils.getInstence().removeFromBasket(bean);
        } else {
            if (ExercisesGroupingUtils.getInstence().getBasketCount() >= ExercisesGroupingUtils.GROUP_TOTAL_COUNT) {
                Toast.makeText(context, "题包数量不能超过100", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ExercisesGroupingUtils.getInstence().getTotalScorce() + ExercisesGroupingUtils.getInstence().getBeanScore(bean) > ExercisesGroupingUtils.GROUP_TOTAL_SCORE) {
                Toast.makeText(context, "题包总分数不能超过500", Toast.LENGTH_SHORT).show();

                return;
            }
            ExercisesGroupingUtils.getInstence().setItemScore(bean);
            ExercisesGroupingUtils.getInstence().addToBasket(bean);
        }
        // Redraws the basket button as "移除" or "选入" for the new membership.
        updateButtons();
    }

    /**
     * An already favourited question (flag "001") opens the group dialog in mode 5 with the
     * one-item list; otherwise toggleFavorite is called directly. The flag itself changes only in
     * onMessageEvent, on event 4 or 5.
     */
    private void collect() {
        selectedList.clear();
        selectedList.add(bean);
        if (bean != null && "001".equals(bean.getFavoriteFlag())) {
            GroupOptionDialog noFavoriteDialog = new GroupOptionDialog(this, 5);
            noFavoriteDialog.setQuestions(selectedList);
            noFavoriteDialog.show();
        } else {
            QuestionActionHelper.toggleFavorite(this, bean, true);
        }
    }

    /**
     * Single-item list reused by collect, share and confirmDelete, cleared each time so it holds
     * only the current bean; onMessageEvent hands it back on every event.
     */
    private List<ResQuestionListBean> selectedList = new ArrayList<>();

    /**
     * An empty shareType opens the share dialog; any other value opens the group dialog in mode 3,
     * and events 3 and 17 later clear shareType.
     */
    private void share() {
        selectedList.clear();
        selectedList.add(bean);
        if (TextUtils.isEmpty(bean.getShareType())) {
            new ShareQuestionDialog(this, bean).show();
        } else {
            GroupOptionDialog unshareDialog = new GroupOptionDialog(this, 3);
            unshareDialog.setQuestions(selectedList);
            unshareDialog.show();
        }
    }


    /**
     * Posts this student's wrong-question status change with the comma-joined sub-question ids;
     * study year and period come from the wrong-question selection when one is set, otherwise from
     * saved values. On success the mark button is hidden and the shared selection is put into edit
     * mode.
     */
    private void markWrong() {
        Map<String, String> params = new HashMap<>();

        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("questionId", bean.getQuestionId());
        // 复合题的子题ID，以逗号分开
        params.put("smallQuestionId", getSubQuestionIds());

        WrongStudyDate studyDate = WrongQuestionSelection.getInstance().getStudyDate();
        if (studyDate != null) {
            params.put("studyYear", studyDate.getStudyYear());
            params.put("studyPeriod", studyDate.getStudyPeriod());
        } else {
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
            params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        }

        HttpClient.studentChangeWrongQuestionStatus(params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                ToastUtils.makeText("标记成功", ChoosingExercisesLookDetailsActivity.this);
                xcTv.setVisibility(View.GONE);
                WrongQuestionSelection.getInstance().setEditMode(true);
            }
        });
    }


    /**
     * A complex question with sub-questions 11 and 12 gives "11,12"; a non-complex question gives
     * "".
     */
    private String getSubQuestionIds() {

        StringBuilder stringBuilder = new StringBuilder();

        if (bean.isComlex()) {
            int size = StringUtils.getListSize(bean.getSubQuestions());
            for (int i = 0; i < size; i++) {
                ResQuestionListBean subQuestion = bean.getSubQuestions().get(i);
                stringBuilder.append(subQuestion.getQuestionId());
                if (i != size - 1) {
                    stringBuilder.append(",");
                }
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Uses the same study-year fallback as markWrong and shows a loading dialog during the
     * request. Only the first record is applied to the bean, with the whole list passed on for
     * sub-question matching; an empty list leaves the bean unchanged. refreshView sits in
     * onFinish, apart from the success callback.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("questionId", bean.getQuestionId());
        params.put("status", status);

        WrongStudyDate studyDate = WrongQuestionSelection.getInstance().getStudyDate();
        if (studyDate != null) {
            params.put("studyYear", studyDate.getStudyYear());
            params.put("studyPeriod", studyDate.getStudyPeriod());
        } else {
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
            params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        }

        HttpClient.getWrongQuesitonDetail(params, new PostListenner(this, Loading.show(null, this, "加载中")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<WrongQuestionInfos> infosList = JsonUtils.listFromJson(result.getResult(), WrongQuestionInfos.class);
                if (!StringUtils.isEmpty(infosList)) {
                    WrongQuestionInfos infos = infosList.get(0);
                    fillAnswers(infosList, infos, bean);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                refreshView();
            }
        });
    }

    /**
     * Derives the bar's state from the flags, the basket and the bean. With the bar hidden it
     * returns early, so the favourite and share labels are not redrawn. The basket button is
     * touched only when the basket list is non-null.
     */
    private void updateButtons() {
        if (fromCorrect || disShowBottom) {
            selectActionLayout.setVisibility(View.GONE);
            // This method only ever shows the mark button; markWrong is what hides it again.
            if (isShowMark && !bean.isComlex()) {
                xcTv.setVisibility(View.VISIBLE);
            }
            return;
        }
        selectActionLayout.setVisibility(View.VISIBLE);
        if (ExercisesGroupingUtils.getInstence().getBasketList() != null) {
            if (showAdd) {
                choosingSelectTv.setVisibility(View.GONE);
            } else {
                // A corrected question ("1") can be neither added to the basket nor corrected
                // again, so both buttons are hidden.
                if ("1".equals(bean.getIsCorrected())) {
                    choosingSelectTv.setVisibility(View.GONE);
                    startErrorTv.setVisibility(View.GONE);
                } else {
                    choosingSelectTv.setVisibility(View.VISIBLE);
                }
                if (ExercisesGroupingUtils.getInstence().containsKey(bean)) {
                    choosingSelectTv.setText("移除");
                    choosingSelectTv.setBackgroundResource(R.drawable.shape_question_delete_yellow);
                } else {
                    choosingSelectTv.setText("选入");
                    choosingSelectTv.setBackgroundResource(R.drawable.shape_question_jion_blue);
                }
            }
        }
        // collectTv
        if (!"001".equals(bean.getFavoriteFlag())) {
            collectTv.setText("收藏");
            // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
            // minimum size first; without this the icon would have zero size.
            Drawable top = getResources().getDrawable(R.drawable.icon_flow);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            collectTv.setCompoundDrawables(null, top, null, null);
        } else {
            Drawable top = getResources().getDrawable(R.drawable.icon_res_qxsc);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            collectTv.setCompoundDrawables(null, top, null, null);
            // Under fromType 132 the favourited label reads "取消收藏"; elsewhere it reads "已收藏".
            collectTv.setText(fromType == 132 ? "取消收藏" : "已收藏");
        }
        // shareTv
        if (TextUtils.isEmpty(bean.getShareType())) {
            shareTv.setText("分享");
            Drawable topShare = getResources().getDrawable(R.drawable.icon_share);
            topShare.setBounds(0, 0, topShare.getMinimumWidth(), topShare.getMinimumHeight());
            shareTv.setCompoundDrawables(null, topShare, null, null);
        } else {
            Drawable topShared = getResources().getDrawable(R.drawable.icon_shareed);
            topShared.setBounds(0, 0, topShared.getMinimumWidth(), topShared.getMinimumHeight());
            shareTv.setCompoundDrawables(null, topShared, null, null);
            shareTv.setText(fromType == 133 ? "取消分享" : "已分享");
        }
    }

    /**
     * 根据来源显示或者隐藏底部的操作
     */
    public void updateActionVisibility() {
        // Under 129 and 130 the correction button appears only for source "2" without sharedInfo,
        // and 130 also requires not being in edit mode; any other fromType leaves every button as
        // it was.
        switch (fromType) {
            case 129:
                collectTv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.GONE);
                if ("2".equals(bean.getSource()) && bean.getSharedInfo() == null) {
                    startErrorTv.setVisibility(View.VISIBLE);
                } else {
                    startErrorTv.setVisibility(View.GONE);
                }
                deleteTv.setVisibility(View.GONE);
                break;
            case 130:
                collectTv.setVisibility(View.GONE);
                if ("2".equals(bean.getSource()) && bean.getSharedInfo() == null && !isEdit) {
                    startErrorTv.setVisibility(View.VISIBLE);
                } else {
                    startErrorTv.setVisibility(View.GONE);
                }
                shareTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.GONE);
                break;
            case 131:
                collectTv.setVisibility(View.GONE);
                startErrorTv.setVisibility(View.GONE);
                shareTv.setVisibility(View.VISIBLE);
                deleteTv.setVisibility(View.VISIBLE);
                break;
            case 132:
                collectTv.setVisibility(View.VISIBLE);
                startErrorTv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.GONE);
                break;
            case 133:
                collectTv.setVisibility(View.GONE);
                startErrorTv.setVisibility(View.GONE);
                shareTv.setVisibility(View.VISIBLE);
                deleteTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the group dialog in mode 0 for this question; event 0 then closes the screen.
     */
    public void confirmDelete() {
        selectedList.clear();
        selectedList.add(bean);
        GroupOptionDialog delDialog = new GroupOptionDialog(ChoosingExercisesLookDetailsActivity.this, 0);
        delDialog.setQuestions(selectedList);
        delDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 513 is the request code used when opening the correction screen. The corrected question
        // leaves the basket, and with isCorrected now "1" updateButtons hides the basket button.
        if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            corrected = true;
            bean.setIsCorrected("1");
            ExercisesGroupingUtils.getInstence().removeFromBasket(bean);
            startErrorTv.setVisibility(View.GONE);
            updateButtons();
            // closes as back does, returning the corrected question's id
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a corrected question returns RESULT_OK with its id. The menu_back branch in onClick
        // repeats this and must stay in step with it; a correction (onActivityResult) ends here too.
        if (corrected) {
            Intent intent = new Intent();
            intent.putExtra("questionId", bean.getId());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.choosing_exercises_select) {
            // A question corrected on this screen cannot enter the basket, even before the bean's
            // flag is checked.
            if (corrected) {
                Toast.makeText(context, "该题存在错误，无法添加到试题篮", Toast.LENGTH_SHORT).show();
                return;
            }
            toggleBasket();
        } else if (i == R.id.menu_back) {
            if (corrected) {
                Intent intent = new Intent();
                intent.putExtra("questionId", bean.getId());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else if (i == R.id.start_error_tv) {
            // The correction screen receives bean.getId(), not getQuestionId(), and its result
            // returns through request code 513.
            Intent intent = new Intent(context, TeaErrorCorrectionActivity.class);
            intent.putExtra("questionId", bean.getId());
            startActivityForResult(intent, 513);
        } else if (i == R.id.deleteTv) {
            confirmDelete();
        } else if (i == R.id.collect_Tv) {
            // Questions created by the current user cannot be favourited, and neither can
            // corrected ("1") ones; both cases stop at a dialog without any request.
            if (GlobalVariable.getInstance().getUser().getUid().equals(bean.getCreator())) {
                DialogUtil.show("提示", "该习题来自于您的分享，无需再次收藏。", "确定", this);
                return;
            }
            if ("1".equals(bean.getIsCorrected())) {
                DialogUtil.show("提示", "本题目为无效题目，不能收藏！", "确定", this);
                return;
            }
            collect();
        } else if (i == R.id.shareTv) {
            share();
        } else if (i == R.id.xc_tv) {
            markWrong();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosing_exercises_look_details);
        setTitle("题目详情");
        // Registering before initData ensures that dialog results always reach onMessageEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理题目操作（删除、分享、收藏等）的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuestionActionMsg operationMsg) {
        // Event 4 sets the favourite flag to "001" and 5 to "002"; 3 and 17 clear shareType; 2
        // only shows a toast; 0 closes the screen. Every event, including 0, then returns
        // selectedList and redraws the buttons.
        switch (operationMsg.type) {
            case 4:
                ToastUtils.makeText("收藏题目成功", this);
                bean.setFavoriteFlag("001");
                break;
            case 5:
                ToastUtils.makeText("取消收藏题目成功", this);
                bean.setFavoriteFlag("002");
                break;
            case 2:
                ToastUtils.makeText("分享题目成功", this);
                break;
            case 3:
                ToastUtils.makeText("取消分享题目成功", this);
                bean.setShareType("");
                break;
            case 17:
                bean.setShareType("");
                break;
            case 0:
                ToastUtils.makeText("题目删除成功", this);
                finish();
                break;
            default:
                break;
        }
        operationMsg.setCheckedList(selectedList);
        updateButtons();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the buttons when the screen comes back to the front, since the basket, favourite
        // or share state may have changed meanwhile; a NullPointerException raised during the
        // redraw is printed and swallowed.
        try{
            updateButtons();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
