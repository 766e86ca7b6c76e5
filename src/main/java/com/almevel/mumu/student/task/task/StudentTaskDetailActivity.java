/*
 * Runs one student task screen. It loads the task detail from the server, then shows the task's
 * resources, an answer card of questions grouped by type, an exercise view, a drawing canvas and a
 * description panel, and it submits answers under a count-up or countdown timer. Control runs from
 * onCreate through initViews and initData to loadTaskDetail, whose success callback calls
 * fetchServerTime and initPractice. The fields stage, cardPending, canvasPending and resEnlarged
 * record which view is open and whether a panel is enlarged, and handleBack and refreshStage read
 * them to decide what a back press restores. The static QuestionUtils.doneQuestions and
 * QuestionUtils.currentTask are shared with other components, and EventBus events update the
 * current question index and the done list.
 */
package com.almevel.mumu.student.task.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.student.task.event.CardItemClickEvent;
import com.almevel.mumu.student.task.event.QuestionCardDoneEvent;
import com.almevel.mumu.student.task.event.SubjectiveExrClickEvent;
import com.almevel.mumu.student.task.task.answercard.StemCardAdapter;
import com.almevel.mumu.student.task.task.answercard.TaskResAdapter;
import com.almevel.mumu.student.task.task.view.ResultDialog;
import com.almevel.mumu.student.task.task.view.StudentTaskCanvasView;
import com.almevel.mumu.student.task.task.view.StudentTaskDesView;
import com.almevel.mumu.student.task.task.view.StudentTaskQeustionCardView;
import com.almevel.mumu.student.task.task.view.StudentTaskResView;
import com.almevel.mumu_view.answer.AnswerSubmitter;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.StudentTaskPractice;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskUploadResultBean;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.event.CloseCardEvent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.CompletedView;
import com.almevel.mumuclass.lib_common.view.MyScrollView;
import com.almevel.mumuclass.lib_common.view.NestedExpandaleListView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

/**
 * Views must be bound in initViews before initData runs, because the network callbacks and
 * view-switching methods write to these fields without null checks.
 */
public class StudentTaskDetailActivity extends BaseViewActivity implements View.OnClickListener {
    private RelativeLayout enlargeLayout;
    private TextView questionCountText;
    private TextView scrapText;
    private ImageView closeImage;
    private ImageView enlargeImage;
    private StudentTaskPractice practiceView;
    private LinearLayout answerCardLayout;
    private NestedExpandaleListView answerCardList;
    private LinearLayout topLayout;
    private StudentTaskCanvasView canvasView;
    private StudentTaskDesView desView;
    private StudentTaskQeustionCardView questionCardView;
    private RelativeLayout answerCardTopLayout;
    private TaskResAdapter resAdapter;
    private StemCardAdapter answerCardAdapter;
    private TaskStudentModel taskModel;
    private StudentTaskDetailBean taskDetail;
    /**
     * Holds the list returned by taskDetail.getResources() in initResources, so it stays null
     * until the first detail load succeeds.
     */
    private List<StudentTaskDetailBean.TaskDetailRes> resources; //所有资源
    private TextView titleText;
    /**
     * Kept parallel to groupHeaders: group i of the answer card lists the questions whose header
     * is groupHeaders[i]. The adapter holds both list objects, so they are only ever cleared and
     * refilled, never reassigned.
     */
    private List<List<ResQuestionListBean>> taskQuestionGroups = new ArrayList<>(); //答题卡大题按照题目类型分类
    private List<ResQuestionListBean> groupHeaders = new ArrayList<>(); //大题分类标题栏显示的对象
    /**
     * Set by subjectiveExrClickEvent and passed to the question card when a canvas answer is saved
     * or an activity result arrives.
     */
    private ResQuestionListBean currentBean; //当前点击的主观题
    /**
     * The image shown on the canvas. It comes either from the practice view's onBitmapReady
     * callback or from practiceView.getExrBitmap() when the scrap button is tapped.
     */
    private Bitmap bitmap;
    /**
     * Guards the forced-submit dialog so that it opens only once, even though every tick after the
     * three-second threshold meets the same condition. onFailure clears it so that a failed submit
     * can be forced again.
     */
    private boolean forceUploadShown;
    /**
     * Set when a resource finishes with pass type "001" and the task has no questions. handleBack
     * then shows uploadResult instead of leaving the screen.
     */
    private boolean passedWithoutQuestions;
    private StudentTaskUploadResultBean uploadResult;
    /**
     * Holds the AnswerSubmitter singleton. It is null before initPractice and after resetState,
     * which is why saveElapsed checks it for null.
     */
    private AnswerSubmitter practiceController;
    /**
     * Read from the "fromRecord" extra. It suppresses the default error display and adds an
     * explanatory dialog when the detail request is rejected.
     */
    private boolean fromRecord;
    /**
     * Tracks the last time warning so that a new warning, or the forced-submit dialog, can dismiss
     * it first rather than stacking dialogs.
     */
    private AlertDialog warningDialog;
    private ImageButton backButton;
    private CompletedView scoreProgress;
    private LinearLayout contentLayout;
    private MyScrollView scrollView;
    private Chronometer bottomTimer;
    private TextView topTimeText;
    private RelativeLayout scoreLayout;
    private TextView scoreText;
    private StudentTaskResView resView;
    private RelativeLayout chapterLayout;
    private LinearLayout middleLayout;
    private TextView nameText;
    private TextView chapterText;
    private ImageView resEnlargeImage;
    private FrameLayout resTopLayout;
    private RelativeLayout resEnlargeLayout;
    private LinearLayout rewardLayout;
    private LinearLayout passInfoLayout;
    private TextView tasknameText;
    private TextView rewardText;
    private TextView passInfoText;
    private RelativeLayout resLayout;
    private TextView resCountText;
    private RecyclerView resList;
    private LinearLayout bottomLayout;
    //当前显示的界面：1题目主视图 2任务说明 3做题 4画板 5答题卡
    private int stage = 1;
    //资源是否已放大
    private boolean resEnlarged = false;
    //资源栏是否已隐藏
    private boolean cardPending = false;
    //画板是否处于放大状态
    private boolean canvasPending = false;
    //当前题目下标
    private int currentIndex = 0;
    //当前任务的题目
    private List<ResQuestionListBean> questions = new ArrayList<>();
    //已经完成的资源
    private List<DataBean> finishedResources = new ArrayList<>();
    /**
     * Reverses enlargeResource. It scrolls back to the top, shows the enlarge button again,
     * restores the fixed resource height, clears resEnlarged and reopens the resource. handleBack
     * calls refreshStage right after this to redraw the current stage.
     */
    private void restoreResView() {
        // 恢复滚动
        scrollView.smoothScrollTo(0, 0);
        // 显示资源放大按钮布局
        resEnlargeLayout.setVisibility(View.VISIBLE);
        // 还原高度（使用原来定义的高度）
        applyResHeight();
        resEnlarged = false;
        resView.onVisibilityChanged(false);
        resView.openResource();
    }
    //初始化显示资源的布局
    private void applyResHeight() {
        // The same dimension is subtracted from the practice and canvas heights in
        // initPracticeView and initCanvasView, so those views and the resource panel are sized to
        // share the screen.
        int resHeight = getResources().getDimensionPixelSize(R.dimen.student_task_res_height);
        // MATCH_PARENT is only the starting height here; it is replaced by the fixed dimension on
        // the next line.
        FrameLayout.LayoutParams resParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resParams.height = resHeight;
        resView.setLayoutParams(resParams);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topParams.height = resHeight;
        resTopLayout.setLayoutParams(topParams);
    }

    /**
     * Redraws the view for the current stage after a back press leaves an enlarged or pending
     * state. Each show method sets stage itself, so a stage-4 refresh ends at 5 (answer card) or 3
     * (exercise) unless showCanvas(false) runs again and sets it back to 4.
     */
    private void refreshStage() {
        switch (stage) {
            case 1:
                showPractice();
                break;
            case 2:
                showDes();
                break;
            case 3:
                // With no resources there is no panel to share the screen with, so a back press
                // from the exercise falls back to the question list.
                if (StringUtils.isEmpty(resources)) {
                    showPractice();
                } else {
                    showExercise();
                }
                break;
            case 4:
                // Types "11" and "13" take answers through the question card, and other types take
                // them through the practice view. Either way the canvas is reopened only when
                // neither the card nor the canvas was enlarged.
                if (isExerciseTask()) {
                    showAnswerCard();
                    if (cardPending) {
                        showCardAfterEnlarge();
                    } else if (!canvasPending) {
                        showCanvas(false);
                    }
                } else {
                    showExercise();
                    if (cardPending) {
                        showCardAfterEnlarge();
                    } else if (!canvasPending) {
                        showCanvas(false);
                    }
                }
                break;
            case 5:
                if (StringUtils.isEmpty(resources)) {
                    showPractice();
                } else {
                    showAnswerCard();
                }
                break;
        }

        // Example: on stage 4 with both cardPending and canvasPending true, showCardAfterEnlarge
        // keeps cardPending true, and this step leaves it true while clearing canvasPending. One
        // back press therefore leaves the enlarged canvas but keeps the enlarged card.
        if (!canvasPending) {
            cardPending = false;
        }
        canvasPending = false;
        // Runs after every stage switch, because showCardAfterEnlarge resets the resource view and
        // it needs reopening.
        resView.openResource();
    }

    /**
     * 退出确认弹窗
     */
    private void showExitConfirm() {
        // The "继续作答" button has a null listener and only closes the dialog. "确认退出" finishes the
        // activity, and onDestroy then stores the answers through saveElapsed, which is what the
        // dialog text means by temporarily saving the questions done.
        DialogUtil.showPublicDialog(this, R.drawable.icon_dialog_student_task_nofinish, "", "任务未提交,退出会暂时保存做过的题目，确定退出?", "继续作答", "确认退出",
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /** 重置页面数据与全局状态 */
    private void resetState() {
        // doneQuestions is static and shared. Clearing it in place also empties the list for every
        // other holder of the same reference, while a null value is replaced with a new list.
        if (QuestionUtils.doneQuestions == null) {
            QuestionUtils.doneQuestions = new ArrayList<>();
        } else {
            QuestionUtils.doneQuestions.clear();
        }
        if (!StringUtils.isEmpty(taskQuestionGroups)) {
            taskQuestionGroups.clear();
        }
        if (!StringUtils.isEmpty(groupHeaders)) {
            groupHeaders.clear();
        }
        if (!StringUtils.isEmpty(questions)) {
            questions.clear();
        }
        // resources and questions hold the lists returned by the task-detail getters, so these
        // clear() calls act on those lists.
        if (!StringUtils.isEmpty(resources)) {
            resources.clear();
        }
        stage = 1;
        resEnlarged = false;
        cardPending = false;
        canvasPending = false;
        currentIndex = 0;
        currentBean = null;
        if (!StringUtils.isEmpty(finishedResources)) {
            finishedResources.clear();
        }
        // Resetting the resource view here lets the reload after a result dialog start from an
        // unbound panel.
        resView.reset();
        forceUploadShown = false;
        passedWithoutQuestions = false;
        uploadResult = null;
        // Dropping the controller reference means saveElapsed does nothing until initPractice
        // fetches the singleton again.
        practiceController = null;
    }
    // 清除学生答案
    private void clearStudentAnswers() {
        // Used only for type "12" in review status, so the task reopens with blank answers. Both
        // the structured answers and the answer text are wiped for every question in the detail.
        List<ResQuestionListBean> bodys = taskDetail.getQuestions();
        for (int i = 0; i < StringUtils.getListSize(bodys); i++) {
            ResQuestionListBean question = bodys.get(i);
            question.setDoingAnswers(null);
            question.setStudentAnswer("");
        }
    }

    //处理定时刷新时间，并计算提交任务剩余时间多少分钟进行提醒，在剩余3秒时强制提交任务
    /** 配置计时器监听并处理限时强制提交 */
    private void setupTimerListener() {
        // The listener works out time remaining from the chronometer base, shows it, raises the
        // 10- and 5-minute warnings, and forces a submit during the last three seconds.
        bottomTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 计算剩下的时间
                String answerTimeStr = taskModel.getAnswerTime();
                // An empty or non-numeric answer time leaves this at 0, which disables the
                // countdown. loadTaskDetail blanks the time for types "11" and "13" in review, so
                // their countdown runs only once fetchServerTime sets a value.
                int totalSeconds = 0;
                try {
                    totalSeconds = Integer.parseInt(answerTimeStr);
                } catch (NumberFormatException e) {
                }
                String time = "";
                if (totalSeconds != 0) {
                    // Example: an answer time of "600" with the base set 120 s ago gives 600,000 −
                    // 120,000 = 480,000 ms, shown as 08:00. fetchServerTime caps the value at
                    // 84,960 s, so the product is at most 84,960,000.
                    long totalMillis = totalSeconds * 1000;
                    long usedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                    long remainMillis = totalMillis - usedMillis;
                    // 剩余时间为负时显示为零 (getStringmm shows a negative remainder as 00:00)
                    time = DateUtils.getStringmm(remainMillis);
                    bottomTimer.setText(time);
                    // These compare against the text just written, so each warning fires while the
                    // display reads exactly 10:00 or 05:00. showTimeWarning dismisses any earlier
                    // warning before opening a new one.
                    showTimeWarning(chronometer, "10:00", 10);
                    showTimeWarning(chronometer, "05:00", 5);
                    // Fires once used time passes total minus 3,000 ms. For a 600 s task that
                    // means after 597,000 ms. It only applies in review status, and
                    // forceUploadShown keeps it to one dialog.
                    if (SystemClock.elapsedRealtime() - chronometer.getBase() > totalMillis - 3000) {
                        if (!forceUploadShown && QuestionUtils.isReviewStatus(taskDetail)) {
                            forceUploadShown = true;
                            bottomTimer.setText(time);
                            // Posts CloseCardEvent so its subscribers can close their card, and
                            // closes any open time warning before the forced-submit dialog
                            // appears.
                            EventBus.getDefault().post(new CloseCardEvent());
                            if (warningDialog != null && warningDialog.isShowing()) {
                                warningDialog.dismiss();
                            }
                            // The submit reports the full allotted seconds rather than a measured
                            // value, since time has run out by the time the dialog callback runs.
                            final int elapsedSeconds = totalSeconds;
                            DialogUtil.forceUpload(StudentTaskDetailActivity.this, new DialogUtil.CancelDialogListener() {
                                @Override
                                public void cancel() {
                                    bottomTimer.stop();
                                    practiceController.submitDirectly(elapsedSeconds, StudentTaskDetailActivity.this, questions);
                                }
                            }, 3);
                        }
                    }
                }
            }
        });
    }

    /** 按已用时长提交作答 */
    private void submitAnswers() {
        // The cast applies to the millisecond difference before the division, and the integer
        // division truncates. For example, 125,400 ms becomes 125 s.
        int elapsedSeconds = (int) (SystemClock.elapsedRealtime() - bottomTimer.getBase()) / 1000;
        practiceController.submit(elapsedSeconds, this, questions);
    }
    //获取服务器时间
    private void fetchServerTime() {
        // Runs only for type "11", or type "13" in review. The remaining time is the end time
        // minus the server time minus one minute. Example: end 10:30:00 and server 10:00:00 give
        // 1,800,000 − 60,000 = 1,740,000 ms, so the answer time becomes "1740" and the countdown
        // starts.
        PostListenner listener = new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                if ("11".equals(taskDetail.getTaskType()) || ("13".equals(taskDetail.getTaskType()) && QuestionUtils.isReviewStatus(taskDetail))) {
                    long endMillis = DateUtils.getLong(taskModel.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    long serverMillis = DateUtils.getLong(result.getResult(), "yyyy-MM-dd HH:mm:ss");
                    long remainingMillis = endMillis - serverMillis - 1000 * 60 * 1;
                    // If the remainder is zero or less, or above 84,960,000 ms (23.6 hours), no
                    // countdown starts.
                    if (remainingMillis > 84960000L || remainingMillis <= 0) {
                        return;
                    }
                    taskModel.setAnswerTime("" + remainingMillis / 1000);
                    startTimer();
                }
            }
        };
        // Errors from this request are not shown, so a failed time fetch just leaves the task
        // without a countdown.
        listener.setShowError(false);
        HttpClient.getWebServerTime(StudentTaskDetailActivity.this, new HashMap<>(), listener);
    }
    /** 通过任务实体启动详情页 */
    public static void startWithTaskBean(Activity activity, StudentSelfTaskBeans.TaskBean bean) {
        // initData reads the "taskBean" extra only when there is no "model" extra, and builds a
        // TaskStudentModel from it.
        Intent intent = new Intent(activity, StudentTaskDetailActivity.class);
        intent.putExtra("taskBean", bean);
        activity.startActivity(intent);
    }
    /** 通过学生任务模型启动详情页 */
    public static void startWithModel(Activity activity, TaskStudentModel model) {
        // The model is passed as a Serializable extra and read back with getSerializableExtra in
        // initData.
        Intent intent = new Intent(activity, StudentTaskDetailActivity.class);
        intent.putExtra("model", model);
        activity.startActivity(intent);
    }

    /** 通过模型启动详情页并指定是否从记录进入 */
    public static void startWithModelFromRecord(Activity activity, TaskStudentModel model, boolean fromRecord) {
        // A true "fromRecord" suppresses the default error display and shows the not-a-recipient
        // dialog if the detail request is rejected.
        Intent intent = new Intent(activity, StudentTaskDetailActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("fromRecord", fromRecord);
        activity.startActivity(intent);
    }

    /**
     * Opens the warning only when the chronometer text equals targetTime exactly, and dismisses
     * any warning still showing first.
     */
    private void showTimeWarning(Chronometer chronometer, String targetTime, int minutes) {
        if (chronometer.getText().toString().equals(targetTime)) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            warningDialog = DialogUtil.show("提示", "本次任务" + minutes + "分钟后结束，请抓紧时间!", "确定", this);
        }
    }
    //记录已经查看过的资源
    private void markResourceDone(DataBean resourceInfo) {
        // Deduplicates by resource id with a linear scan, so the finished count stays correct when
        // the same resource completes twice or is already "005" on load.
        boolean exists = false;
        for (DataBean bean : finishedResources) {
            if (bean.getId().equals(resourceInfo.getId())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            finishedResources.add(resourceInfo);
        }
    }

    /** 展示成绩或提交结果 */
    private void showResultDialog(StudentTaskUploadResultBean result) {
        // Closing the dialog resets all state and reloads the task in place, while the action
        // button leaves the screen whatever the result type.
        ResultDialog dialog = new ResultDialog(StudentTaskDetailActivity.this, result);
        dialog.setListener(new ResultDialog.ResultListener() {
            @Override
            public void onCloseClick() {
                resetState();
                loadTaskDetail(taskModel.getTaskId());
            }

            @Override
            public void onActionClick(int resultType) {
                finish();
            }
        });
        dialog.show();
    }

    /** 刷新任务详情数据 */
    private void loadTaskDetail(String taskId) {
        // Parameters are the task id and the logged-in user's uid. The loading indicator is handed
        // to the listener along with the request.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("taskId", taskId);
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        Loading loading = Loading.show(null, StudentTaskDetailActivity.this, "正在加载...");
        PostListenner listener = new PostListenner(StudentTaskDetailActivity.this, loading) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                //获取任务详情
                taskDetail = JsonUtils.objectFromJson(result.getResult(), StudentTaskDetailBean.class);
                if(taskDetail!=null) {
                    // Stores the detail statically so isExerciseTask can recover it when
                    // taskDetail is null.
                    QuestionUtils.currentTask = taskDetail;
                    GlobalVariable.getInstance().setTaskType(taskDetail.getTaskType());
                    // In review status, type "12" wipes earlier answers, and types "11" and "13"
                    // blank the answer time so only the server-based countdown from
                    // fetchServerTime can start.
                    if (QuestionUtils.isReviewStatus(taskDetail)) {
                        if ("12".equals(taskDetail.getTaskType())) {
                            clearStudentAnswers();
                        } else if ("11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType())) {
                            taskModel.setAnswerTime("");
                        }
                    }
                    // The time request is sent before initPractice builds the views, and its
                    // callback only touches the timer and the model's answer time.
                    fetchServerTime();
                    initPractice();
                }
            }
            @Override
            protected void codeOther(ResponseResult result) {
                // Any non-success code hides the content. From a record screen, it also explains
                // that the student is not a recipient and finishes when the dialog is dismissed.
                super.codeOther(result);
                contentLayout.setVisibility(View.GONE);
                if (fromRecord) {
                    DialogUtil.show("", "您不是该任务的接收对象，不可查看详情！", "知道了", StudentTaskDetailActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            protected void error() {
                super.error();
                contentLayout.setVisibility(View.GONE);
            }
        };
        // From a record screen, the default error display is off so that only the custom dialog
        // shows.
        if (fromRecord) {
            listener.setShowError(false);
        }
        HttpClient.getTaskDetail(StudentTaskDetailActivity.this, params, listener);
    }

    /** 初始化资源列表并绑定点击 */
    private void setupResAdapter(final List<StudentTaskDetailBean.TaskDetailRes> list) {
        // A tap on a list item both highlights it and binds it into the resource view, because it
        // passes scrollToRes as true.
        resAdapter = new TaskResAdapter(list);
        resAdapter.setListener(new TaskResAdapter.OnResClickListener() {
            @Override
            public void onResClick(StudentTaskDetailBean.TaskDetailRes res) {
                selectResource(list, res, true);
            }
        });
        // The horizontal orientation is set after the manager is attached, but it is still set
        // before the adapter, so the first layout uses it.
        LinearLayoutManager manager = new LinearLayoutManager(StudentTaskDetailActivity.this);
        manager.setAutoMeasureEnabled(true);
        resList.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resList.setAdapter(resAdapter);
    }

    /**
     * Marks as selected each entry whose resource id equals the chosen one, and deselects the
     * rest. With scrollToRes false only the highlight changes, which lets the status listener
     * refresh the list without rebinding the resource.
     */
    private void selectResource(List<StudentTaskDetailBean.TaskDetailRes> list, StudentTaskDetailBean.TaskDetailRes res, boolean scrollToRes) {
        for (StudentTaskDetailBean.TaskDetailRes temp : list) {
            temp.setSelected(temp.getResourceInfo().getId().equals(res.getResourceInfo().getId()));
        }
        resAdapter.notifyDataSetChanged();
        if (scrollToRes) {
            resView.setScollView(scrollView);
            resView.bindTask(res, StudentTaskDetailActivity.this, taskModel.getTaskId(), taskDetail);
        }
    }
    /** 进入草稿/答案画板 */
    private void showCanvas(boolean isExercise) {
        // Opens the canvas as stage 4 and hides the other panels. If the card was enlarged
        // (cardPending), the canvas opens enlarged too and canvasPending is set, so a back press
        // goes through refreshStage.
        resView.setCanScroll(false);
        stage = 4;
        bottomLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        desView.setVisibility(View.GONE);
        if (cardPending) {
            canvasView.setEnlargeVisible(true);
            canvasPending = true;
        } else {
            canvasView.setEnlargeVisible(false);
        }
        // true shows the answer paper, which comes from onBitmapReady. false shows the draft
        // paper, which comes from the scrap button. Both use the last bitmap stored.
        if (isExercise) {
            canvasView.showAnswerPaper(bitmap);
        } else {
            canvasView.showDraftPaper(bitmap);
        }
        canvasView.setVisibility(View.VISIBLE);
        // The background text is shown only for task types "11" and "13".
        canvasView.setBgTextVisible("11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType()));
        if (isExerciseTask()) {
            questionCardView.setVisibility(View.GONE);
        }
    }
    //接收从其他活动传递过来的数据
    /** 读取传入参数并补齐模型 */
    private void initData() {
        // The "model" extra wins. Otherwise a model is built from "taskBean" with status "004".
        // With neither extra the activity finishes and no request is sent.
        fromRecord = getIntent().getBooleanExtra("fromRecord", false);
        taskModel = (TaskStudentModel) getIntent().getSerializableExtra("model");
        if (taskModel == null) {
            StudentSelfTaskBeans.TaskBean taskBean = (StudentSelfTaskBeans.TaskBean) getIntent().getSerializableExtra("taskBean");
            if (taskBean != null) {
                taskModel = new TaskStudentModel();
                taskModel.setTaskId(taskBean.getTaskId());
                taskModel.setPackageId(taskBean.getPackageId());
                taskModel.setDescribe(taskBean.getDescribes());
                taskModel.setTitle(taskBean.getTitle());
                taskModel.setChapterName(taskBean.getChapterName());
                taskModel.setTaskStatusName(taskBean.getStudentStatusName());
                taskModel.setStatus("004");
            } else {
                finish();
                return;
            }
        }
        // Other components read the static done list, so it must exist before the detail loads.
        if (QuestionUtils.doneQuestions == null) {
            QuestionUtils.doneQuestions = new ArrayList<>();
        }
        loadTaskDetail(taskModel.getTaskId());
    }

    /** 统一处理返回逻辑 */
    private void handleBack(boolean allowFinish) {
        // Back handling in priority order: restore an enlarged resource, undo an enlarged card,
        // undo an enlarged canvas and clear it, ask before leaving an unfinished review, show a
        // pending pass result, then finish or fall back to the default back behaviour.
        if (resEnlarged) {
            restoreResView();
            refreshStage();
        } else if (cardPending) {
            refreshStage();
        } else if (canvasPending) {
            refreshStage();
            canvasView.resetCanvas();
        } else if (!StringUtils.isEmpty(questions) && QuestionUtils.isReviewStatus(taskDetail) && GlobalVariable.getInstance().getUser() != null) {
            showExitConfirm();
        } else if (passedWithoutQuestions) {
            showResultDialog(uploadResult);
        } else if (allowFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /** 绑定视图和按钮点击 */
    private void initViews() {
        // All lookups go through findView against the layout set in onCreate, so this must run
        // after setContentView.
        scrollView = (MyScrollView) findView(R.id.student_task_detail_scrollview);
        contentLayout = (LinearLayout) findView(R.id.student_task_detail_content_layout);
        titleText = (TextView) findView(R.id.title);
        backButton = (ImageButton) findView(R.id.menu_back);
        bottomTimer = (Chronometer) findView(R.id.detail_time_bottom);
        topTimeText = (TextView) findView(R.id.detail_time_top);
        scoreLayout = (RelativeLayout) findView(R.id.detail_score_layout);
        scoreText = (TextView) findView(R.id.detail_score_bottom);
        scoreProgress = (CompletedView) findView(R.id.detail_score_img);
        resEnlargeLayout = (RelativeLayout) findView(R.id.student_task_detail_res_enlarge_layout);
        resTopLayout = (FrameLayout) findView(R.id.student_task_detail_res_top_layout);
        resEnlargeImage = (ImageView) findView(R.id.student_task_detail_res_enlarge_img);
        resView = (StudentTaskResView) findView(R.id.student_task_detail_res);
        middleLayout = (LinearLayout) findView(R.id.student_task_detail_middle_layout);
        chapterLayout = (RelativeLayout) findView(R.id.student_task_detail_chapter_layout);
        nameText = (TextView) findView(R.id.student_task_detail_name_tv);
        chapterText = (TextView) findView(R.id.student_task_detail_chapter_tv);
        rewardLayout = (LinearLayout) findView(R.id.student_task_detail_rwd_layout);
        passInfoLayout = (LinearLayout) findView(R.id.student_task_detail_pass_info_layout);
        tasknameText = (TextView) findView(R.id.student_task_detail_taskname_tv);
        rewardText = (TextView) findView(R.id.student_task_detail_rwd_tv);
        passInfoText = (TextView) findView(R.id.student_task_detail_pass_info_tv);
        resLayout = (RelativeLayout) findView(R.id.student_task_detail_res_layout);
        resCountText = (TextView) findView(R.id.student_task_detail_res_count_tv);
        resList = (RecyclerView) findView(R.id.student_task_detail_res_listview);
        bottomLayout = (LinearLayout) findView(R.id.student_task_detail_bottom_layout);

        enlargeLayout = (RelativeLayout) findView(R.id.student_task_detail_enlarge_layout);
        questionCountText = (TextView) findView(R.id.student_task_detail_qustion_count);
        scrapText = (TextView) findView(R.id.student_task_detail_scrap_tv);
        closeImage = (ImageView) findView(R.id.student_task_detail_close_img);
        enlargeImage = (ImageView) findView(R.id.student_task_detail_enlarge_img);
        answerCardTopLayout = (RelativeLayout) findView(R.id.modul_class_task_answer_card_top_layout);
        topLayout = (LinearLayout) findView(R.id.student_task_detail_tm_top_layout);
        answerCardLayout = (LinearLayout) findView(R.id.modul_class_task_answer_card_layout);
        answerCardList = (NestedExpandaleListView) findView(R.id.modul_class_task_answer_card_exlayout);
        // The adapter is given the two group lists by reference. groupQuestions later fills those
        // same lists, and notifyDataSetChanged in refreshAnswerCard makes the change visible.
        answerCardAdapter = new StemCardAdapter(StudentTaskDetailActivity.this, taskQuestionGroups, groupHeaders);
        answerCardList.setAdapter(answerCardAdapter);
        // Runs before the practice and canvas heights are computed, so all three use the same
        // fixed resource height.
        applyResHeight();
        initPracticeView();
        initDesView();
        initCanvasView();
        initQuestionCard();

        closeImage.setOnClickListener(this);
        scrapText.setOnClickListener(this);
        enlargeImage.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        resEnlargeImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Falls back to the static current task. If that is also null, it stores the answers and
     * elapsed time, finishes the activity and returns false, so callers must allow for the screen
     * closing.
     */
    private boolean isExerciseTask() {
        if (taskDetail == null) {
            taskDetail = QuestionUtils.currentTask;
        }
        if (taskDetail == null) {
            saveElapsed();
            finish();
            return false;
        }
        return "11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType());
    }

    /** 初始化练习流程与提交回调 */
    private void initPractice() {
        // setTaskDetail has to come before loadQuestions, because loadQuestions calls
        // fillStudentAnswers and restoreLocalAnswers on this controller.
        practiceController = AnswerSubmitter.getInstance();
        practiceController.setTaskDetail(taskDetail);
        showPractice();
        showTaskInfo();
        bindTaskText();
        initResources();
        loadQuestions();
        practiceController.setListener(new AnswerSubmitter.AnswerListener() {
            @Override
            public void onContinue() {
                // Moves to the first question not yet in the done list, which uses the beans'
                // equals. If every question is done, nothing changes.
                for (int i = 0; i < StringUtils.getListSize(questions); i++) {
                    if (!QuestionUtils.doneQuestions.contains(questions.get(i))) {
                        practiceView.selectQuestion(i);
                        return;
                    }
                }
            }

            @Override
            public void onSuccess(String resultJson) {
                // Type "12" marks the student status "005" and shows the result. Other types reset
                // everything and reload the detail to show the submitted state.
                StudentTaskUploadResultBean result = JsonUtils.objectFromJson(resultJson, StudentTaskUploadResultBean.class);
                if ("12".equals(taskDetail.getTaskType())) {
                    taskDetail.setStudentStatus("005");
                    showResultDialog(result);
                } else {
                    resetState();
                    loadTaskDetail(taskModel.getTaskId());
                }
            }

            @Override
            public void onConfirm() {
                // Stops the timer and passes whole elapsed seconds, using the same truncating
                // arithmetic as submitAnswers.
                bottomTimer.stop();
                int elapsed = (int) (SystemClock.elapsedRealtime() - bottomTimer.getBase()) / 1000;
                practiceController.setElapsedTime(elapsed);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure() {
                // Re-arms the forced-submit guard so the next tick past the threshold can open the
                // dialog again.
                try {
                    forceUploadShown = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 刷新顶部任务状态与评分 */
    private void showTaskInfo() {
        // Statuses "003" and "004" count as in progress. Any other status shows the stored used
        // time, with non-numeric values shown as zero.
        contentLayout.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 0);
        topTimeText.setText("学习时长");
        if (taskDetail.getStudentStatus().equals("003") || taskDetail.getStudentStatus().equals("004")) {
            titleText.setText("任务进行中");
        } else {
            titleText.setText("任务已完成");
            int usedSeconds = 0;
            try {
                usedSeconds = Integer.parseInt(taskDetail.getUsedTime());
            } catch (NumberFormatException e) {
            }
            // The used time is stored in seconds and converted to milliseconds for formatting.
            bottomTimer.setText(DateUtils.getStringss(usedSeconds * 1000));
        }
        // The score block appears only outside review status and when a correct rate exists. With
        // "85%" and results visible, the progress is 85 and the text comes from
        // getScoreString(85.0) followed by "%".
        if (!TextUtils.isEmpty(taskDetail.getCorrectRate()) && !QuestionUtils.isReviewStatus(taskDetail)) {
            scoreLayout.setVisibility(View.VISIBLE);
            if (taskDetail.getCorrectRate().contains("%") && QuestionUtils.isResultVisible(taskDetail)) {
                String rate = taskDetail.getCorrectRate().replace("%", "");
                float rateValue = 0;
                try {
                    rateValue = Float.parseFloat(rate);
                } catch (NumberFormatException e) {
                }
                scoreProgress.setProgress((int) rateValue);
                scoreText.setText(String.format("%s%%", Utils.getScoreString(rateValue)));
            } else if ("--".equals(taskDetail.getCorrectRate()) || !QuestionUtils.isResultVisible(taskDetail)) {
                scoreProgress.setVisibility(View.INVISIBLE);
                scoreProgress.setProgress(0);
                scoreText.setText("--");
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }
    //开启做题计时器
    private void startTimer() {
        // The listener is installed before start, and the base is set to now, so the countdown
        // starts from the full answer time. The text stays blank until the first tick.
        topTimeText.setText("作答倒计时");
        bottomTimer.setText("");
        setupTimerListener();
        bottomTimer.setBase(SystemClock.elapsedRealtime());
        bottomTimer.start();
    }

    /** 展示任务描述与通关要求 */
    private void bindTaskText() {
        // Type "12" labels the description "任务单" and other types "任务要求". The block is hidden when
        // the model has no description.
        if (TextUtils.isEmpty(taskModel.getDescribe())) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardText.setText("12".equals(taskDetail.getTaskType()) ? "任务单" : "任务要求");
            tasknameText.setText(taskModel.getDescribe());
        }
        if ("12".equals(taskDetail.getTaskType())) {
            passInfoLayout.setVisibility(View.VISIBLE);
            // Pass type "001" means submitting is enough to pass. Otherwise the pass info's
            // toString is shown if present, and the previous text stays if it is absent.
            if ("001".equals(taskDetail.getPassType())) {
                passInfoText.setText("提交即可通关");
            } else if (taskDetail.getPassInfo() != null) {
                passInfoText.setText(taskDetail.getPassInfo().toString());
            }
        } else {
            passInfoLayout.setVisibility(View.GONE);
        }
        // Only model type "5" prefers the book directory as the name, and falls back to the title
        // when the directory is empty.
        nameText.setText("5".equals(taskModel.getTaskType()) ? !TextUtils.isEmpty(taskModel.getResBookDirectory()) ? taskModel.getResBookDirectory() : taskModel.getTitle() : taskModel.getTitle());
        chapterText.setText(taskModel.getChapterName());
    }

    /** 绑定题目数据并恢复作答状态 */
    private void loadQuestions() {
        // Numbering and sorting run before the question list is read, so the list and the answer
        // card use the new numbers.
        if (QuestionUtils.isReviewStatus(taskDetail)) {
            numberQuestions();
        }
        questions = taskDetail.getQuestions();
        if (QuestionUtils.isReviewStatus(taskDetail)) {
            // In review status, server answers are filled in first, then locally saved answers and
            // elapsed time are restored through the timer, and only then does the timer start.
            practiceController.fillStudentAnswers(questions);
            practiceController.restoreLocalAnswers(bottomTimer, questions);
            bottomTimer.start();
        }
        // With no questions the bottom bar is hidden and no answer card is built.
        if (StringUtils.isEmpty(questions)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            initAnswerCardList();
            markAnsweredQuestions();
            // Example: 2 answered out of 10 shows "已完成 2/10".
            questionCountText.setText(String.format(Locale.getDefault(), "已完成 %d/%d", QuestionUtils.doneQuestions.size(), questions.size()));
        }
    }

    /**
     * Adds a question to the done list if it counts as answered in review status, or if its answer
     * text is non-empty and contains no "未作答" anywhere.
     */
    private void markAnsweredQuestions() {
        if (!StringUtils.isEmpty(questions)) {
            for (ResQuestionListBean bean : questions) {
                if ((QuestionUtils.isReviewStatus(taskDetail) && QuestionUtils.isQuestionAnswered(bean)) || (!TextUtils.isEmpty(bean.getStudentAnswer()) && !bean.getStudentAnswer().contains("未作答"))) {
                    QuestionUtils.addDoneQuestion(bean);
                } else if ((QuestionUtils.isReviewStatus(taskDetail) && QuestionUtils.isQuestionAnswered(bean)) || "QT003".equals(bean.getFilterType())) {
                    if (!TextUtils.isEmpty(bean.getStudentAnswer())) {
                        String[] parts = bean.getStudentAnswer().split(",");
                        boolean answered = false;
                        for (String part : parts) {
                            if (!part.equals("未作答")) {
                                answered = true;
                                break;
                            }
                        }
                        if (answered) {
                            QuestionUtils.addDoneQuestion(bean);
                        }
                    }
                }
            }
        }
    }

    /** 初始化参考资料列表 */
    private void initResources() {
        // Resources already at status "005" count as finished before the list is shown. Example: 1
        // finished of 3 shows "已完成1/3".
        resources = taskDetail.getResources();
        if (StringUtils.isEmpty(resources)) {
            resView.setVisibility(View.GONE);
            resLayout.setVisibility(View.GONE);
        } else {
            for (StudentTaskDetailBean.TaskDetailRes res : resources) {
                if (res.getResourceStatus().equals("005")) {
                    markResourceDone(res.getResourceInfo());
                }
            }
            showResViews();
            resCountText.setText(String.format(Locale.getDefault(), "已完成%d/%d", finishedResources.size(), resources.size()));
            resView.setChangeStateListener(new StudentTaskResView.ResStatusListener() {
                @Override
                public void onStatusChanged(DataBean resourceInfo, StudentTaskUploadResultBean result) {
                    markResourceDone(resourceInfo);
                    for (StudentTaskDetailBean.TaskDetailRes temp : resources) {
                        if (temp.getResourceInfo().getId().equals(resourceInfo.getId())) {
                            temp.setResourceStatus("005");
                            selectResource(resources, temp, false);
                            break;
                        }
                    }
                    resCountText.setText(String.format(Locale.getDefault(), "已完成%d/%d", finishedResources.size(), resources.size()));
                    // With no questions, pass type "001" sets a pending result that handleBack
                    // will show. Otherwise, once every resource is finished, the timer stops and
                    // type "12" shows the result dialog straight away.
                    if (StringUtils.isEmpty(questions) && "001".equals(result.getPassType())) {
                        passedWithoutQuestions = true;
                        uploadResult = result;
                    } else if (finishedResources.size() == resources.size() && StringUtils.isEmpty(questions)) {
                        bottomTimer.stop();
                        if ("12".equals(taskDetail.getTaskType()) && result != null) {
                            showResultDialog(result);
                        }
                    }
                }
            });
            setupResAdapter(resources);
            // The list is non-empty in this branch, so the first resource is selected and bound
            // when the screen opens.
            selectResource(resources, resources.get(0), true);
        }
    }

    /** 初始化答题卡弹层操作 */
    private void initQuestionCard() {
        // Closing returns to the question list, scrap opens the canvas, enlarge hides the resource
        // bar, and done submits the answers.
        questionCardView = (StudentTaskQeustionCardView) findView(R.id.student_task_qestion_card_layout);
        questionCardView.setCloseClickListener(new StudentTaskQeustionCardView.QuestionCardListener() {
            @Override
            public void onCloseClick() {
                showPractice();
            }

            @Override
            public void onScrapClick(boolean isExercise) {
                showCanvas(isExercise);
            }

            @Override
            public void onEnlargeClick() {
                showCardAfterEnlarge();
            }

            @Override
            public void onDoneClick() {
                submitAnswers();
            }
        });
    }

    /** 切换到答题卡视图 */
    private void showAnswerCard() {
        // Stage 5 shows the answer card. With resources, the resource bar stays visible and the
        // card is not enlarged. Without resources, the card takes the space enlarged and
        // cardPending is set, so back goes through refreshStage.
        resView.setCanScroll(false);
        stage = 5;
        bottomLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        canvasView.setVisibility(View.GONE);
        desView.setVisibility(View.GONE);
        questionCardView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(resources)) {
            resTopLayout.setVisibility(View.VISIBLE);
            questionCardView.setEnlargeVisible(false);
        } else {
            questionCardView.setEnlargeVisible(true);
            cardPending = true;
        }
        questionCardView.setDetailBean(taskDetail);
        // Passes the current index so the card opens at the question that was last chosen.
        questionCardView.setQuestions(questions, currentIndex);
        questionCardView.setDoneSize(!StringUtils.isEmpty(QuestionUtils.doneQuestions) ? QuestionUtils.doneQuestions.size() : 0);
    }

    private void initDesView() {
        // Closing the description panel always returns to the question list.
        desView = (StudentTaskDesView) findView(R.id.student_task_des_layout);
        desView.setCloseClickListener(new StudentTaskDesView.DesCloseListener() {
            @Override
            public void onCloseClick() {
                showPractice();
            }
        });
    }

    /** 初始化题目练习视图 */
    private void initPracticeView() {
        // The height is the screen height in dp minus 48+50+10 dp converted to pixels, minus the
        // status bar and the resource height. At density 2.0 on an 800 dp screen, that is 692 dp ≈
        // 1384 px, minus those two pixel heights.
        practiceView = (StudentTaskPractice) findView(R.id.modul_class_task_exer_content_layout);
        ViewGroup.LayoutParams practiceParams = practiceView.getLayoutParams();
        int resHeight = getResources().getDimensionPixelSize(R.dimen.student_task_res_height);
        practiceParams.height = DisplayUtil.dip2px(StudentTaskDetailActivity.this, DisplayUtil.getScreenHeightDp(this) - 48 - 50 - 10) - DisplayUtil.getStatueHeight(StudentTaskDetailActivity.this) - resHeight;
        practiceView.setLayoutParams(practiceParams);
        practiceView.setStudentTaskPracticeListener(new StudentTaskPractice.PracticeListener() {
            @Override
            public void onSubmit() {
                submitAnswers();
            }

            @Override
            public void onIndexChanged(int index) {
                // Example: index 2 of 10 shows "3/10". The text changes from the "已完成" form while
                // browsing questions.
                currentIndex = index;
                questionCountText.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, questions.size()));
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // The bitmap is stored before the canvas opens because showCanvas(true) draws it
                // as the answer paper.
                StudentTaskDetailActivity.this.bitmap = bitmap;
                showCanvas(true);
            }

            @Override
            public void onDoneQuestionsChanged(List<ResQuestionListBean> done) {
                // Replaces the static done list with the practice view's list rather than copying
                // it.
                QuestionUtils.doneQuestions = done;
            }

            @Override
            public void onCanvasReset(int index) {
                // The index is ignored; the whole canvas is cleared.
                canvasView.resetCanvas();
            }
        });
    }

    /** 初始化画板视图 */
    private void initCanvasView() {
        // Computed like the practice height but without the 50 dp term, so the canvas is 50 dp
        // taller than the practice view.
        canvasView = (StudentTaskCanvasView) findView(R.id.student_canvasview_layout);
        ViewGroup.LayoutParams canvasParams = canvasView.getLayoutParams();
        int resHeight = getResources().getDimensionPixelSize(R.dimen.student_task_res_height);
        canvasParams.height = DisplayUtil.dip2px(StudentTaskDetailActivity.this, DisplayUtil.getScreenHeightDp(this) - 48 - 10) - DisplayUtil.getStatueHeight(StudentTaskDetailActivity.this) - resHeight;
        canvasView.setLayoutParams(canvasParams);
        canvasView.setCloseClickListener(new StudentTaskCanvasView.CanvasActionListener() {
            @Override
            public void onCloseClick() {
                // For exercise tasks the drawing is discarded on close. An enlarged canvas goes
                // back through handleBack, and otherwise the close returns to the exercise view or
                // the answer card, depending on the task type.
                if (isExerciseTask()) {
                    canvasView.resetCanvas();
                }
                if (canvasPending) {
                    handleBack(false);
                } else if (!isExerciseTask()) {
                    showExercise();
                } else {
                    showAnswerCard();
                }
            }

            @Override
            public void onSaveClick() {
                // Cleared first so that the views shown next treat the canvas as closed.
                canvasPending = false;
                if (isExerciseTask()) {
                    // The saved image path becomes the answer of the subjective question last
                    // tapped.
                    questionCardView.updateAnswer(canvasView.getSavePath(), currentBean);
                    canvasView.resetCanvas();
                    // If the card was not enlarged, only the target view is shown. If it was,
                    // showCardAfterEnlarge after the branch hides the resource bar again so the
                    // enlarged layout returns.
                    if (!cardPending) {
                        showAnswerCard();
                        return;
                    } else {
                        showAnswerCard();
                    }
                } else {
                    practiceView.attachAnswer(canvasView.getSavePath());
                    if (!cardPending) {
                        showExercise();
                        return;
                    } else {
                        showExercise();
                    }
                }
                showCardAfterEnlarge();
            }

            @Override
            public void onEnlargeClick() {
                // Hides the resource bar and sets canvasPending so that a later back press
                // restores the normal layout through refreshStage.
                resTopLayout.setVisibility(View.GONE);
                canvasView.setEnlargeVisible(true);
                canvasPending = true;
                showCardAfterEnlarge();
            }
        });
    }

    /** 恢复资源面板显示 */
    private void showResViews() {
        resTopLayout.setVisibility(View.VISIBLE);
        resView.setVisibility(View.VISIBLE);
    }

    /** 切换回题目主视图 */
    private void showPractice() {
        // Returns to stage 1. It re-enables the outer scroll, which showExercise disables, and
        // hides every overlay panel.
        stage = 1;
        scrollView.setEnable(true);
        scrollView.requestDisallowInterceptTouchEvent(false);
        bottomLayout.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.VISIBLE);
        answerCardList.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        enlargeLayout.setVisibility(View.GONE);
        practiceView.setVisibility(View.GONE);
        scrapText.setVisibility(View.GONE);
        canvasView.setVisibility(View.GONE);
        desView.setVisibility(View.GONE);
        questionCardView.setVisibility(View.GONE);
        if (StringUtils.isEmpty(questions)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(resources)) {
                // showCardAfterEnlarge reset the resource view, so it is reopened when leaving the
                // enlarged state.
                if (cardPending) {
                    cardPending = false;
                    resView.openResource();
                }
                resTopLayout.setVisibility(View.VISIBLE);
            }
            questionCountText.setText(String.format(Locale.getDefault(), "已完成 %d/%d", StringUtils.getListSize(QuestionUtils.doneQuestions), questions.size()));
        }
        refreshAnswerCard();
    }

    private void refreshAnswerCard() {
        resView.setCanScroll(true);
        answerCardLayout.setVisibility(View.VISIBLE);
        // The answer card header is hidden while the task is in review status.
        answerCardTopLayout.setVisibility(QuestionUtils.isReviewStatus(taskDetail) ? View.GONE : View.VISIBLE);
        answerCardAdapter.notifyDataSetChanged();
    }

    /** 显示任务说明面板 */
    private void showDes() {
        resView.setCanScroll(false);
        // Stage 2. The description comes from the model, while other task fields come from the
        // detail.
        stage = 2;
        bottomLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        canvasView.setVisibility(View.GONE);
        desView.setVisibility(View.VISIBLE);
        desView.showContent(taskDetail, taskModel.getDescribe());
    }

    //切换到做题视图
    private void showExercise() {
        resView.setCanScroll(false);
        stage = 3;
        // Disables the outer scroll so that the practice view gets touch gestures for the
        // questions.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setEnable(false);
        middleLayout.setVisibility(View.GONE);
        canvasView.setVisibility(View.GONE);
        desView.setVisibility(View.GONE);
        questionCardView.setVisibility(View.GONE);
        answerCardList.setVisibility(View.GONE);
        answerCardLayout.setVisibility(View.GONE);
        closeImage.setVisibility(View.VISIBLE);
        enlargeImage.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        enlargeLayout.setVisibility(View.VISIBLE);
        // The scrap (draft) button is only available while answering in review status.
        scrapText.setVisibility(QuestionUtils.isReviewStatus(taskDetail) ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        practiceView.setVisibility(View.VISIBLE);
        practiceView.setQuestionListBeanList(questions);
        practiceView.showDetail(taskDetail, currentIndex);
        // With no resources, the close and enlarge buttons and all resource views are hidden, and
        // cardPending is set. A back press then runs refreshStage, which sends stage 3 back to the
        // question list.
        if (StringUtils.isEmpty(resources)) {
            closeImage.setVisibility(View.GONE);
            enlargeImage.setVisibility(View.GONE);
            resView.setVisibility(View.GONE);
            resLayout.setVisibility(View.GONE);
            resTopLayout.setVisibility(View.GONE);
            cardPending = true;
        } else {
            resTopLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 初始化答题卡分组数据 */
    private void initAnswerCardList() {
        // Group clicks are consumed and return true, so groups cannot collapse. Every group is
        // expanded, and the count is taken before expanding, when it counts only the group rows.
        groupQuestions();
        answerCardAdapter.setTaskDetail(taskDetail);
        answerCardList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        answerCardList.setGroupIndicator(null);
        int count = answerCardList.getCount();
        for (int i = 0; i < count; i++) {
            answerCardList.expandGroup(i);
        }
    }

    /**
     * For each question-type section, it collects the matching beans from questions by id,
     * expanding complex questions into their sub-questions. It then adds one header bean carrying
     * the type name. Results are appended, so the lists rely on resetState clearing them before a
     * reload.
     */
    private void groupQuestions() {
        if (!StringUtils.isEmpty(taskDetail.getQuestionDetails())) {
            for (StudentTaskDetailBean.TaskQuestion task : taskDetail.getQuestionDetails()) {
                String typeName = task.getOperTypeName();
                List<ResQuestionListBean> details = task.getDetails();
                List<ResQuestionListBean> cardQuestions = new ArrayList<>();
                for (ResQuestionListBean taskQuestion : details) {
                    if (ExercisesGroupingUtils.getInstence().isComplex(taskQuestion)) {
                        for (ResQuestionListBean subQuestion : taskQuestion.getSubQuestions()) {
                            for (ResQuestionListBean question : questions) {
                                if (subQuestion.getQuestionId().equals(question.getQuestionId())) {
                                    // For a complex question, each matched sub-question overwrites
                                    // the parent's answers, so the parent ends with the answers of
                                    // the last matched sub-question.
                                    taskQuestion.setDoingAnswers(question.getDoingAnswers());
                                    cardQuestions.add(question);
                                    break;
                                }
                            }
                        }
                    } else {
                        for (ResQuestionListBean bean : questions) {
                            if (taskQuestion.getQuestionId().equals(bean.getQuestionId())) {
                                taskQuestion.setDoingAnswers(bean.getDoingAnswers());
                                cardQuestions.add(bean);
                                break;
                            }
                        }

                    }
                }
                // A section with no matching questions still gets a header and an empty group.
                ResQuestionListBean questionListBean = new ResQuestionListBean();
                questionListBean.setFilterTypeName(typeName);
                groupHeaders.add(questionListBean);
                taskQuestionGroups.add(cardQuestions);
            }
        }
    }

    /**对题目进行序号编排*/
    private void numberQuestions() {
        // Only sort types "003" and "004" renumber. Sections are visited in the index order from
        // shuffleIndices, and numbers continue across sections.
        if ("003".equals(taskDetail.getSortType()) || "004".equals(taskDetail.getSortType())) {
            List<StudentTaskDetailBean.TaskQuestion> questionDetails = taskDetail.getQuestionDetails();
            int questionIndex = 0;
            for (int i = 0; i < questionDetails.size(); i++) {
                StudentTaskDetailBean.TaskQuestion taskQuestion = questionDetails.get(i);
                int totalQuestions = StringUtils.getListSize(taskQuestion.getDetails());
                int[] indexes = QuestionUtils.shuffleIndices(totalQuestions);
                // 使用打乱的索引顺序访问元素
                for (int k = 0; k < totalQuestions; k++) {
                    int index = indexes[k];
                    ResQuestionListBean taskQuestionDetail = taskQuestion.getDetails().get(index);
                    // A complex question takes the number its first sub-question will get, its
                    // sub-questions are numbered in order, and they are copied into tempSubs.
                    // Example: visiting complex B (two subs) before simple A gives B 1, subs 1 and
                    // 2, and A 3.
                    if (taskQuestionDetail.isComlex()) {
                        taskQuestionDetail.setNewQuestionNum((questionIndex + 1) + "");
                        List<ResQuestionListBean> taskQuestionSubs = new ArrayList<>();
                        for (int j = 0; j < taskQuestionDetail.getSubQuestions().size(); j++) {
                            ResQuestionListBean subQuestion = taskQuestionDetail.getSubQuestions().get(j);
                            subQuestion.setNewQuestionNum((++questionIndex) + "");
                            taskQuestionSubs.add(subQuestion);
                        }
                        taskQuestionDetail.setTempSubs(taskQuestionSubs);
                    } else {
                        taskQuestionDetail.setNewQuestionNum((++questionIndex) + "");
                    }
                }

                // Each section is then sorted by ascending new number, and an empty number counts
                // as 0 and sorts first.
                Collections.sort(taskQuestion.getDetails(), new Comparator<ResQuestionListBean>() {
                    @Override
                    public int compare(ResQuestionListBean o1, ResQuestionListBean o2) {
                        return compareByNumber(o1, o2);
                    }


                    private int compareByNumber(ResQuestionListBean o1, ResQuestionListBean o2) {
                        int number1 = TextUtils.isEmpty(o1.getNewQuestionNum()) ? 0 : Integer.parseInt(o1.getNewQuestionNum());
                        int number2 = TextUtils.isEmpty(o2.getNewQuestionNum()) ? 0 : Integer.parseInt(o2.getNewQuestionNum());
                        return number1 - number2;
                    }
                });

            }
        }
    }


    //点击放大按钮后隐藏资源栏
    private void showCardAfterEnlarge() {
        // Hides the resource bar and resets the resource view to give the answer area the full
        // height. Non-exercise tasks hide the card, and exercise tasks show it in enlarged mode.
        cardPending = true;
        resTopLayout.setVisibility(View.GONE);
        resView.reset();
        desView.setVisibility(View.GONE);
        if (!isExerciseTask()) {
            questionCardView.setVisibility(View.GONE);
        } else {
            questionCardView.setEnlargeVisible(true);
        }
        middleLayout.setVisibility(View.GONE);
        enlargeImage.setVisibility(View.GONE);
    }

    //放大资源文件
    private void enlargeResource() {
        // Hides every other panel and sets resource heights to MATCH_PARENT. resEnlarged makes the
        // next back press call restoreResView.
        canvasView.setVisibility(View.GONE);
        desView.setVisibility(View.GONE);
        questionCardView.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        resEnlargeLayout.setVisibility(View.GONE);

        // 修改高度为全屏
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resView.setLayoutParams(params);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resTopLayout.setLayoutParams(topParams);
        resEnlarged = true;
        resView.onVisibilityChanged(true);
    }

    /**
     * 记录耗时
     */
    public void saveElapsed() {
        // Stores elapsed milliseconds, not seconds, together with the current questions. It runs
        // from onDestroy and from the isExerciseTask failure path.
        if (practiceController != null) {
            practiceController.saveLocalAnswers(SystemClock.elapsedRealtime() - bottomTimer.getBase(), questions);
        }
    }

    //做题时的分类答题卡点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cardItemClick(CardItemClickEvent event) {
        // The event's position becomes the current index. Exercise tasks open the answer card and
        // other types open the exercise view.
        currentIndex = event.getPosition();
        if (isExerciseTask()) {
            showAnswerCard();
        } else {
            showExercise();
        }

    }

    //当切换题目时对于本人已经解答的题目进行有效的标注显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doneQuetionEvent(ClassDoneQuetionEvent event) {
        // A done event always sets the done state. A not-done event clears it only for QT003,
        // QT010 and QT009 questions, and leaves other types unchanged.
        if (event.isDone()) {
            practiceView.setDoneState(true);
        } else if ("QT003".equals(event.getBean().getFilterType())
                || "QT010".equals(event.getBean().getFilterType())
                || "QT009".equals(event.getBean().getFilterType())
        ) {
            practiceView.setDoneState(false);
        }

    }

    //将返回结果交给答题卡或练习视图处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exercise tasks pass the result to the question card along with the last subjective
        // question tapped, and other tasks pass it to the practice view.
        super.onActivityResult(requestCode, resultCode, data);
        if (isExerciseTask()) {
            questionCardView.onAnswerResult(requestCode, resultCode, data, currentBean);
        } else {
            practiceView.handleAnswerResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    @Override
    public void onClick(View v) {
        // The scrap button captures the current exercise as a bitmap and opens it as draft paper.
        int id = v.getId();
        if (id == R.id.student_task_detail_close_img) {
            showPractice();
        } else if (id == R.id.student_task_detail_scrap_tv) {
            //默认不是答案纸
            bitmap = practiceView.getExrBitmap();
            showCanvas(false);
        } else if (id == R.id.student_task_detail_enlarge_img) {
            showCardAfterEnlarge();
        } else if (id == R.id.student_task_detail_rwd_layout) {
            showDes();
        } else if (id == R.id.menu_back) {
            handleBack(true);
        } else if (id == R.id.student_task_detail_res_enlarge_img) {
            enlargeResource();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData starts the request. Registration comes last but still
        // precedes any response, and it also happens when initData has already finished the
        // activity, which onDestroy balances by unregistering.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_task_detail);
        initViews();
        initData();
        //注册事件监听
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run before resetState, which drops the controller and clears the questions that
        // saveElapsed needs.
        saveElapsed();
        EventBus.getDefault().unregister(this);
        GlobalVariable.getInstance().setTaskType("");
        resetState(); //重置数据
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //答题卡已完成题目更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quetionCardDoneEvent(QuestionCardDoneEvent event) {
        // Replaces the static done list with the event's list, and shows 0 when it is null or
        // empty.
        QuestionUtils.doneQuestions = event.getDoneQuestions();
        questionCardView.setDoneSize(StringUtils.isEmpty(QuestionUtils.doneQuestions)? 0 :QuestionUtils.doneQuestions.size());
    }

    //点击主观题时的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subjectiveExrClickEvent(SubjectiveExrClickEvent event) {
        currentBean = event.getBean();
        // Question numbers are 1-based, so question 4 becomes index 3.
        currentIndex = QuestionUtils.getQuestionNumber(currentBean,taskDetail) - 1;
    }

}
