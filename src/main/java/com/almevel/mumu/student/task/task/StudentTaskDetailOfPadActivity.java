/*
 * Shows one student task on a pad layout. It fetches the task detail, then shows a resource area
 * on top and a question area below. The question area switches between an answer card, a swipeable
 * practice view, a per-question card for tasks of type "11" or "13", and a drawing canvas.
 * loadTaskDetail leads to renderDetail, which prepares the answer card adapter and the submitter
 * listeners and then fills the title, time, questions and resources. These steps share
 * questionList, resources, the grouped answer-card lists and the static
 * QuestionUtils.doneQuestions. EventBus events from child views move currentIndex and replace the
 * done list, and the static studyTimer supplies the elapsed time used when answers are saved or
 * submitted.
 */
package com.almevel.mumu.student.task.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.student.task.event.CardItemClickEvent;
import com.almevel.mumu.student.task.event.QuestionCardDoneEvent;
import com.almevel.mumu.student.task.event.SubjectiveExrClickEvent;
import com.almevel.mumu.student.task.task.answercard.StemCardAdapter;
import com.almevel.mumu.student.task.task.answercard.TaskResAdapter;
import com.almevel.mumu.student.task.task.view.ResultDialog;
import com.almevel.mumu.student.task.task.view.StudentTaskCanvasView;
import com.almevel.mumu.student.task.task.view.StudentTaskDesComView;
import com.almevel.mumu.student.task.task.view.StudentTaskQeustionCardView;
import com.almevel.mumu.student.task.task.view.StudentTaskResView;
import com.almevel.mumu_view.answer.AnswerSubmitter;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.StudentTaskPractice;
import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskUploadResultBean;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.lenvomdm.LenovoMdm;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.CompletedView;
import com.almevel.mumuclass.lib_common.view.MyScrollView;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

/**
 * Implements View.OnClickListener so that the back layout, the two enlarge icons, the close icon
 * and the scrap text all go through the single onClick switch below.
 */
public class StudentTaskDetailOfPadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Toggled in onClick only after fullScreenRes or restoreResLayout has run, so it holds the
     * state just entered; resetState puts it back to false.
     */
    private boolean isResEnlarged = false;  //标识资源是否放大
    /**
     * Set to true by enlargeResources, and also by showPracticeMode and showQuestionCardView when
     * the task has no resources; restoreResources clears it, and the close handlers check it
     * before returning to the answer card.
     */
    private boolean isDetailEnlarged = false; //作答结果放大
    /**
     * Zero-based position in questionList passed to showQuestions and setQuestions; updated by
     * answer card clicks, practice swipes and subjective question clicks.
     */
    private int currentIndex = 0;  //当前练习题index

    private RelativeLayout backLayout; //返回 布局
    private RelativeLayout rightLayout; //右侧 布局
    private RelativeLayout rightTime1Layout; //右侧时间布局
    private LinearLayout rightTime2Layout; //右侧时间布局 1 和 2
    private RelativeLayout rightTimeLayout; //右侧时间布局 3
    private TextView titleTv; //页面标题
    private TextView typeTv; //练习标签
    private ImageView stateImg;  //练习状态图片
    private ImageView clockImg;  //时钟图标
    /**
     * Static so that saveProgress and submitTask can read its base through the class name;
     * onDestroy clears it only when it still belongs to the instance being destroyed.
     */
    public static Chronometer studyTimer; //计时器
    private TextView usedTimeTv; //所用时间

    private LinearLayout contentLayout; //内容 布局

    private RelativeLayout scoreLayout;  //成绩布局
    private CompletedView scoreView;  //成绩view
    private TextView scoreBottomTv; //成绩正确率

    private MyScrollView scrollView;  //练习详情中的Scrollview上层布局
    private RelativeLayout resEnlargeLayout; //资源全屏布局
    private FrameLayout resTopLayout;  //资源布局
    private ImageView resEnlargeImg;  //资源全屏icon
    private StudentTaskResView resView;  //资源控件
    private Button resErrorBtn;   //资源控件错误
    private LinearLayout middleLayout;  //中层布局
    private RelativeLayout resLayout; //资源布局
    private TextView resCountTv;  //资源数
    private RecyclerView resRecycler;  //资源listview

    /**
     * Same list object as taskDetail.getResources() and the list handed to TaskResAdapter, so
     * clearing it in resetState also empties the adapter's data.
     */
    private List<StudentTaskDetailBean.TaskDetailRes> resources;
    private TaskResAdapter adapter;

    private LinearLayout exrLayout; //练习上中层的布局
    private LinearLayout bottomLayout;  //底层的布局
    private TextView tmTv;  //题目tv
    private RelativeLayout enlargeLayout; //资源遮挡layout
    private TextView questionCountTv; //题目数量tv
    private TextView scrapTv; //草稿纸tv
    private ImageView closeImg; //关闭资源img
    private ImageView taskEnlargeImg; //全屏icon

    /**
     * 底层的:作答 与 答题详情页
     */
    private StudentTaskPractice practiceView; //学生练习作答页面
    private LinearLayout answerCardLayout;  //答题卡父布局
    private ExpandableListView answerCardList; //答题卡列表
    private LinearLayout tmTopLayout;  //题目上层的layout
    private RelativeLayout answerCardTopLayout; //答案卡上层布局
    private StemCardAdapter answerCardAdapter;  //答题卡 adapter
    /**
     * Index i of groupTitles is the header for group i here; both lists are passed to
     * StemCardAdapter by reference and groupQuestions only appends, so they must be cleared before
     * a reload.
     */
    private List<List<ResQuestionListBean>> groupedQuestions = new ArrayList<>(); //根据题型分类的题目
    private List<ResQuestionListBean> groupTitles = new ArrayList<>(); //分组标题

    /**
     * 作答与画板Layout
     */
    private StudentTaskCanvasView canvasView;   //挡板层
    private StudentTaskQeustionCardView questionCardView; //题卡信息

    private StudentTaskDesComView noResDesView; //资源数量为0的时候的 描述Layout
    private StudentTaskDesComView desView; //全部资源的描述Layout

    private boolean isPassed;
    /**
     * Holds an empty list until setupQuestions replaces it with taskDetail.getQuestions(), so the
     * emptiness checks in handleBack and restoreResLayout have a list before the first load.
     */
    private List<ResQuestionListBean> questionList = new ArrayList<>();
    /**
     * Kept free of duplicate ids by addDoneResource; its size set against resources.size() feeds
     * the "已完成x/y" counter and the all-resources-done check.
     */
    private List<DataBean> doneResources = new ArrayList<>();    //已完成的资源列表
    /**
     * Filled from practiceView.getExrBitmap() in showCanvas or from onBitmapCaptured, then handed
     * to the canvas as its background.
     */
    private Bitmap exrBitmap; //试题截图
    /**
     * Set by SubjectiveExrClickEvent; for tasks of type "11" or "13" it tells the question card
     * which question a saved canvas image or an activity result belongs to.
     */
    private ResQuestionListBean subjectiveBean;


    /**
     * When true, the detail request hides its own error display, and a non-2000 response shows a
     * dialog that closes the page.
     */
    private boolean fromRecord; //是否来源于记录
    private TaskStudentModel taskModel;     //从列表页面传递过来的参数
    private StudentTaskDetailBean taskDetail;   //本页面获取的bean

    /**
     * Read by the "打不开" switch dialog to open the online preview, and by onResume to redisplay the
     * resource's default view.
     */
    private DataBean currentResInfo;    //当前选中的资源
    private boolean isUploading;    //是否在上传作答数据

    /**
     * Taken from AnswerSubmitter.getInstance() in setupPracticeListeners; it stays null before the
     * first detail arrives and again after resetState, which is why saveProgress checks it.
     */
    private AnswerSubmitter practiceController; //提交作答
    private StudentTaskUploadResultBean uploadResult;   //只有资源任务才会有这个信息

    /**
     * 启动
     */
    public static void start(Activity context, TaskStudentModel taskModel) {
        Intent intent = new Intent(context, StudentTaskDetailOfPadActivity.class);
        intent.putExtra("model", taskModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before readIntent because readIntent starts the detail request, whose
        // callbacks write into these fields.
        setContentView(R.layout.activity_student_task_detail_pad);

        initViews();
        readIntent();
        // Paired with the unregister in onDestroy; the subscribers below all run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        //标题
        bindTitleViews();

        //资源相关的布局
        bindResViews();

        //练习的布局
        bindPracticeViews();

        //描述的布局
        bindDesViews();

        //题卡信息布局
        bindQuestionCard();

        //画板布局
        bindCanvasView();
    }

    /**
     * 读取传递数据
     */
    private void readIntent() {

        fromRecord = getIntent().getBooleanExtra("fromRecord", false);

        // When no "model" extra is present, a TaskStudentModel is built from the "taskBean" extra
        // by copying its id, package, description, title, chapter and status name, and its status
        // is set to the fixed value "004".
        taskModel = (TaskStudentModel) getIntent().getSerializableExtra("model");
        if (taskModel == null) {
            StudentSelfTaskBeans.TaskBean taskBean = (StudentSelfTaskBeans.TaskBean) getIntent().getSerializableExtra("taskBean");
            taskModel = new TaskStudentModel();
            taskModel.setTaskId(taskBean.getTaskId());
            taskModel.setPackageId(taskBean.getPackageId());
            taskModel.setDescribe(taskBean.getDescribes());
            taskModel.setTitle(taskBean.getTitle());
            taskModel.setChapterName(taskBean.getChapterName());
            taskModel.setTaskStatusName(taskBean.getStudentStatusName());
            taskModel.setStatus("004");
        }
        // doneQuestions is static state in QuestionUtils shared by the views; it is created here
        // if absent so that later size() calls and addDoneQuestion have a list to work on.
        if (QuestionUtils.doneQuestions == null) {
            QuestionUtils.doneQuestions = new ArrayList<>();
        }
        loadTaskDetail(taskModel.getTaskId());
    }

    /**
     * 绑定标题相关VIew
     */
    private void bindTitleViews() {
        rightTime1Layout = findView(R.id.modul_class_task_content_title_right_time_1_layout);
        rightTime2Layout = findView(R.id.modul_class_task_content_title_right_time_2_layout);
        rightLayout = findView(R.id.modul_class_task_content_title_right_layout);
        backLayout = findView(R.id.modul_class_task_content_title_back_layout);
        titleTv = findView(R.id.modul_class_task_content_title_tv);
        typeTv = findView(R.id.modul_class_task_content_title_type_tv);
        studyTimer = findView(R.id.modul_class_task_content_study_time_tv);
        stateImg = findView(R.id.modul_class_task_content_title_state_img);
        rightTimeLayout = findView(R.id.modul_class_task_content_title_right_time_layout);
        clockImg = findView(R.id.modul_class_task_content_title_clock_img);
        // Starts with the first state icon; updateStateIcon replaces it once the detail has
        // loaded.
        stateImg.setImageResource(R.drawable.modul_class_task_content_title_state_1);

        contentLayout = findView(R.id.student_task_detail_content);
        // Hidden until setupResources makes it visible after the detail has loaded.
        contentLayout.setVisibility(View.GONE);

        scoreLayout = findView(R.id.detail_score_layout);
        scoreView = findView(R.id.detail_score_img);
        scoreBottomTv = findView(R.id.detail_score_bottom);

        usedTimeTv = findView(R.id.modul_class_task_content_title_time_2_tv);

        // Only the back layout is wired here; the other click targets are wired in bindResViews
        // and bindPracticeViews.
        backLayout.setOnClickListener(this);
    }

    private void bindResViews() {
        //资源相关的布局
        scrollView = findView(R.id.student_task_detail_scrollview);
        resEnlargeLayout = findView(R.id.student_task_detail_res_enlarge_layout);
        resTopLayout = findView(R.id.student_task_detail_res_top_layout);
        resEnlargeImg = findView(R.id.student_task_detail_res_enlarge_img);
        resView = findView(R.id.student_task_detail_res);
        resErrorBtn = findView(R.id.student_task_res_big_error_btn);
        middleLayout = findView(R.id.student_task_detail_middle_layout);

        resLayout = findView(R.id.student_task_detail_res_layout);
        resCountTv = findView(R.id.student_task_detail_res_count_tv);
        resRecycler = findView(R.id.student_task_detail_res_listview);

        // The resource enlarge icon is handled by the last branch of onClick, which switches
        // between fullScreenRes and restoreResLayout.
        resEnlargeImg.setOnClickListener(this);

        resErrorBtn.setText("打不开？点击我试试");
        resErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

    }

    private void showSwitchDialog() {
        // On confirm, builds a one-element list from currentResInfo and routes to
        // "/mumu/resPreview" with position 0 and type 48. If no resource is selected, confirming
        // only closes the dialog.
        DialogUtil.show("", "切换为在线阅读模式试试？", "确定", "取消", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (currentResInfo != null) {
                    List<DataBean> resList = new ArrayList<>();
                    resList.add(currentResInfo);
                    ARouter.getInstance()
                            .build("/mumu/resPreview").withInt("position", 0)
                            .withSerializable("dataBeans", (Serializable) resList)
                            .withInt("type", 48).navigation();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the lower question area; the enlarge icon, close icon and scrap text all report to
     * onClick.
     */
    private void bindPracticeViews() {
        //练习
        exrLayout = findView(R.id.student_task_exr_layout);
        tmTv = findView(R.id.student_task_detail_tm_tv);
        practiceView = findView(R.id.modul_class_task_exer_content_layout);
        bottomLayout = findView(R.id.student_task_detail_bottom_layout);
        enlargeLayout = findView(R.id.student_task_detail_enlarge_layout);
        questionCountTv = findView(R.id.student_task_detail_qustion_count);
        scrapTv = findView(R.id.student_task_detail_scrap_tv);
        closeImg = findView(R.id.student_task_detail_close_img);
        taskEnlargeImg = findView(R.id.student_task_detail_enlarge_img);
        tmTopLayout = findView(R.id.student_task_detail_tm_top_layout);
        answerCardLayout = findView(R.id.modul_class_task_answer_card_layout);
        answerCardList = findView(R.id.modul_class_task_answer_card_exlayout);
        answerCardTopLayout = findView(R.id.modul_class_task_answer_card_top_layout);

        taskEnlargeImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        scrapTv.setOnClickListener(this);
    }

    private void bindDesViews() {
        //描述信息
        noResDesView = findView(R.id.student_task_detail_no_res_com_des);
        desView = findView(R.id.student_task_detail_com_des);
    }

    private void bindCanvasView() {
        //画板信息布局
        canvasView = findView(R.id.student_canvasview_layout);
        // Both close and save lead back to the question card for tasks of type "11" or "13", and
        // back to practice mode for all other task types.
        canvasView.setCloseClickListener(new StudentTaskCanvasView.CanvasActionListener() {
            @Override
            public void onCloseClick() {
                // The drawing surface is reset before leaving the canvas without saving, for
                // card-based tasks only; practice-mode tasks keep their canvas content.
                if (isDrawingTask()) {
                    canvasView.resetCanvas();
                }
                if (isDrawingTask()) {
                    showQuestionCardView();
                } else {
                    showPracticeMode();
                }
            }

            @Override
            public void onSaveClick() {
                if (isDrawingTask()) {
                    // The saved image path goes to the question card together with subjectiveBean,
                    // so the card can attach it to the question that was last clicked.
                    questionCardView.updateAnswer(canvasView.getSavePath(), subjectiveBean);
                    canvasView.resetCanvas();
                    showQuestionCardView();
                } else {
                    // For other task types the image path becomes the answer of the question
                    // currently shown in the practice view.
                    practiceView.updateCanvasAnswer(canvasView.getSavePath());
                    showPracticeMode();
                }
            }

            // Left empty, so the canvas enlarge button has no effect on this screen.
            @Override
            public void onEnlargeClick() {

            }
        });
    }

    private void bindQuestionCard() {
        //头卡信息
        questionCardView = findView(R.id.student_task_qestion_card_layout);
        // The question card is used for tasks of type "11" or "13"; closing it leaves enlarged
        // mode first, so the resource area comes back before the answer card is shown.
        questionCardView.setCloseClickListener(new StudentTaskQeustionCardView.QuestionCardListener() {
            @Override
            public void onCloseClick() {
                if (isDetailEnlarged) {
                    restoreResources();
                }
                showAnswerCard();
            }

            @Override
            public void onScrapClick(boolean isRevise) {
                // isRevise picks the canvas mode: true opens the answer paper, false opens the
                // draft paper.
                showCanvas(isRevise);
            }

            @Override
            public void onEnlargeClick() {
                if (isDetailEnlarged) {
                    restoreResources();
                } else {
                    enlargeResources();
                }
            }

            @Override
            public void onDoneClick() {
                // Finishing on the card submits the whole task through the same path as the
                // practice view's submit.
                submitTask();
            }
        });
    }
    /*************************** ==  加载数据 == **************************/

    /**
     * 加载详情数据
     *
     * @param taskId
     */

    private void loadTaskDetail(String taskId) {

        // Request parameters go into a SortTreeMap; studentId comes from the logged-in user held
        // by GlobalVariable.
        TreeMap map = new SortTreeMap();
        map.put("taskId", taskId);
        map.put("studentId", GlobalVariable.getInstance().getUser().getUid());

        // The loading dialog is shown while the request runs and is handed to PostListenner
        // together with the activity.
        PostListenner postListenner = new PostListenner(this, Loading.show(null, this, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                // A null parse result skips rendering entirely, so the content stays hidden.
                taskDetail = JsonUtils.objectFromJson(responseResult.getResult(), StudentTaskDetailBean.class);
                if (taskDetail != null) {
                    //复习时，先清空有答案
                    if (QuestionUtils.isReviewStatus(taskDetail)) {
                        if ("12".equals(taskDetail.getTaskType())) {
                            clearAnswers();
                        } else if ("11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType())) {
                            taskModel.setAnswerTime("");
                        }
                    }
                    // Rendering happens before showScore because renderDetail runs
                    // updateStateIcon, which hides scoreLayout; showScore can then show it again.
                    renderDetail();

                    boolean hasQuestions = !StringUtils.isEmpty(taskDetail.getQuestions());

                    // The score is shown only when the task has answers, is not in review status,
                    // and contains questions; a task with resources only never reaches showScore
                    // here.
                    if (QuestionUtils.hasAnswer(taskDetail) && !QuestionUtils.isReviewStatus(taskDetail) && hasQuestions) {
                        //答题卡计算分数
                        showScore();
                    }
                }
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                // Non-2000 responses are acted on only when the page was opened from a record; the
                // dialog's single button closes the page.
                if (fromRecord) {
                    DialogUtil.show("", "您不是该任务的接收对象，不可查看详情！", "知道了", StudentTaskDetailOfPadActivity.this, new DialogInterface.OnClickListener() {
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
            }
        };
        if (fromRecord) {
            // Records suppress the listener's own error display, so only the dialog in codeOther
            // is seen.
            postListenner.setShowError(false);
        }

        HttpClient.getTaskDetail(this, map, postListenner);
    }

    /**
     * 设置资源列表
     */
    private void setupResList(final List<StudentTaskDetailBean.TaskDetailRes> resources) {
        // A tapped item becomes current and is rebound into resView (isSelect true, isFirst
        // false).
        adapter = new TaskResAdapter(resources);
        adapter.setListener(new TaskResAdapter.OnResClickListener() {
            @Override
            public void onResClick(StudentTaskDetailBean.TaskDetailRes resourceBean) {
                currentResInfo = resourceBean.getResourceInfo();
                selectResource(resources, resourceBean, true, false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        resRecycler.setLayoutManager(layoutManager);
        // Items scroll sideways; auto-measure is enabled so the RecyclerView sizes itself to its
        // content.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resRecycler.setAdapter(adapter);
    }

    /**
     * Marks exactly one item as selected by comparing resource ids, so a repeated id would also be
     * highlighted. With isSelect false, only the highlight and currentResInfo change and resView
     * keeps what it shows; the status listener in setupResources calls it that way.
     */
    private void selectResource(List<StudentTaskDetailBean.TaskDetailRes> resources, StudentTaskDetailBean.TaskDetailRes resourceBean,
                                boolean isSelect, boolean isFirst) {
        for (StudentTaskDetailBean.TaskDetailRes itemRes : resources) {
            itemRes.setSelected(itemRes.getResourceInfo().getId().equals(resourceBean.getResourceInfo().getId()));
        }
        currentResInfo = resourceBean.getResourceInfo();
        adapter.notifyDataSetChanged();

        if (isSelect) {
            resView.setScollView(scrollView);
            // isFirst is true only for the automatic selection of the first resource in
            // setupResources.
            resView.bindTask(resourceBean, StudentTaskDetailOfPadActivity.this, taskModel.getTaskId(), taskDetail, isFirst);
            // File resources show the "打不开" button. Other resources hide it and show the enlarge
            // icon; the file branch leaves the enlarge icon as it was.
            if (resourceBean.getResourceInfo().isFile()) {
                resErrorBtn.setVisibility(View.VISIBLE);
            } else {
                resErrorBtn.setVisibility(View.GONE);
                resEnlargeImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 画板展示作答试题
     *
     * @param isReviseType
     */
    private void showCanvas(boolean isReviseType) {
        // The snapshot is taken from the practice view for both modes and becomes the canvas
        // background.
        exrBitmap = practiceView.getExrBitmap();
        if (isReviseType) {
            //修改答案
            canvasView.showAnswerPaper(exrBitmap);
        } else {
            canvasView.showDraftPaper(exrBitmap);
        }
        // The canvas replaces the whole content area until one of its close or save callbacks
        // restores a view.
        contentLayout.setVisibility(View.GONE);
        canvasView.setVisibility(View.VISIBLE);

        // The canvas background text is shown for task types "11" and "13" and hidden for all
        // others.
        canvasView.setBgTextVisible("11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType()));

        if (isDrawingTask()) {
            questionCardView.setVisibility(View.GONE);
        }
    }

    /**
     * 重置原始状态
     */

    private void resetState() {
        //作答
        if (QuestionUtils.doneQuestions != null) {
            QuestionUtils.doneQuestions.clear();
        } else {
            QuestionUtils.doneQuestions = new ArrayList<>();
        }
        if (!StringUtils.isEmpty(groupedQuestions)) {
            groupedQuestions.clear();
        }
        if (!StringUtils.isEmpty(groupTitles)) {
            groupTitles.clear();
        }
        if (!StringUtils.isEmpty(questionList)) {
            questionList.clear();
        }
        if (!StringUtils.isEmpty(resources)) {
            resources.clear();
        }

        if (!StringUtils.isEmpty(doneResources)) {
            doneResources.clear();
        }

        isResEnlarged = false;
        isDetailEnlarged = false;
        currentIndex = 0;
        subjectiveBean = null;

        //资源
        resView.reset();

        isUploading = false;

        isPassed = false;

        uploadResult = null;

        // Dropping the controller turns saveProgress into a no-op until renderDetail fetches it
        // again.
        practiceController = null;


    }

    /**
     * 添加已完成的资源
     *
     * @param resInfo
     */
    private void addDoneResource(DataBean resInfo) {

        boolean isContain = false;
        for (DataBean doneResource : doneResources) {
            if (doneResource.getId().equals(resInfo.getId())) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            doneResources.add(resInfo);
        }

    }

    /**
     * 展示资源测评弹窗
     */
    private void showResultDialog(StudentTaskUploadResultBean uploadResult) {
        // Closing the dialog reloads the task in place, while its action button closes the page
        // whatever status it reports.
        ResultDialog dialog = new ResultDialog(this, uploadResult);
        dialog.setListener(new ResultDialog.ResultListener() {
            @Override
            public void onCloseClick() {
                // The state must be cleared before reloading. groupQuestions appends to
                // groupedQuestions and groupTitles, and collectDoneQuestions appends to the done
                // list, so skipping the reset would duplicate groups and done entries.
                resetState();
                loadTaskDetail(taskModel.getTaskId());
            }

            @Override
            public void onActionClick(int status) {
                StudentTaskDetailOfPadActivity.this.finish();
            }
        });

        dialog.show();
    }

    public void saveProgress() {
        if (practiceController != null) {
            // The elapsed value is in milliseconds since the timer base; submitTask divides the
            // same difference by 1000 to get seconds.
            practiceController.saveLocalAnswers(SystemClock.elapsedRealtime() - StudentTaskDetailOfPadActivity.studyTimer.getBase(), questionList);
        }
    }

    /*************************  EventBus **************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doneQuetionEvent(ClassDoneQuetionEvent event) {
        // A done event always marks the current question as done. A not-done event clears that
        // mark only for filter types "QT003", "QT010" and "QT009", and is ignored for other types.
        if (event.isDone()) {
            practiceView.updateDoneState(true);
        } else {
            if ("QT003".equals(event.getBean().getFilterType())
                    || "QT010".equals(event.getBean().getFilterType()) || "QT009".equals(event.getBean().getFilterType())) {
                practiceView.updateDoneState(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subjectiveExrClickEvent(SubjectiveExrClickEvent event) {
        subjectiveBean = event.getQuestion();
        // The question number is one-based, so question number 3 becomes index 2.
        currentIndex = QuestionUtils.getQuestionNumber(subjectiveBean, taskDetail) - 1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cardItemClick(CardItemClickEvent event) {
        // The card position is used directly as the question index, then the view that matches the
        // task type opens at it.
        currentIndex = event.getPosition();
        if (isDrawingTask()) {
            showQuestionCardView();
        } else {
            showPracticeMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quetionCardDoneEvent(QuestionCardDoneEvent event) {
        // Replaces the shared list with the event's list, by reference, instead of copying it; a
        // null or empty list shows a count of 0.
        QuestionUtils.doneQuestions = event.getDoneQuestions();
        questionCardView.setDoneSize(StringUtils.isEmpty(QuestionUtils.doneQuestions) ? 0 : QuestionUtils.doneQuestions.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the question card, together with subjectiveBean, for task types "11" and
        // "13", and to the practice view otherwise; taskDetail must already be loaded.
        if (isDrawingTask()) {
            questionCardView.onAnswerResult(requestCode, resultCode, data, subjectiveBean);
        } else {
            practiceView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Asks before leaving only when there are questions, the task is in review status, and a user
     * is logged in; in every other case the page closes at once.
     */
    private void handleBack() {
        //返回键
        if (!StringUtils.isEmpty(questionList) && QuestionUtils.isReviewStatus(taskDetail) && GlobalVariable.getInstance().getUser() != null) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // Only the confirm button gets a listener that closes the page; answers are then written
        // by saveProgress in onDestroy.
        DialogUtil.showPublicDialog(this, R.drawable.icon_dialog_student_task_nofinish, "",
                "任务未提交,退出会暂时保存做过的题目，确定退出?", "继续作答", "确认退出", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modul_class_task_content_title_back_layout) {
            // The title back layout follows the same rules as the system back key.
            handleBack();
        } else if (id == R.id.student_task_detail_enlarge_img) {
            //作答结果全屏展示
            if (isDetailEnlarged) {
                restoreResources();
            } else {
                // The same toggle the question card uses, driven by isDetailEnlarged.
                enlargeResources();
            }
        } else if (id == R.id.student_task_detail_close_img) {
            //关闭全屏(资源)
            if (isDetailEnlarged) {
                // Leaves enlarged mode first so the resource area is back before the answer card
                // replaces the practice view.
                restoreResources();
            }
            showAnswerCard();
        } else if (id == R.id.student_task_detail_scrap_tv) {
            //草稿纸模式
            showCanvas(false);
        } else if (id == R.id.student_task_detail_res_enlarge_img) {
            if (isResEnlarged) {
                restoreResLayout();
            } else {
                fullScreenRes();
            }
            // Flipped after the call, so the flag describes the layout just applied.
            isResEnlarged = !isResEnlarged;
        }
    }

    //隐藏资源，作答区域全屏
    private void enlargeResources() {
        // Hides the whole scrolling resource area and resets the resource view; the question area
        // then takes the freed space.
        isDetailEnlarged = true;
        resView.reset();
        scrollView.setVisibility(View.GONE);
        taskEnlargeImg.setImageResource(R.drawable.modul_class_task_shrink_icon);
    }

    //恢复列表
    private void restoreResources() {
        taskEnlargeImg.setImageResource(R.drawable.modul_class_task_enlarge_icon);
        // Without resources there is nothing to bring back, so only the icon and the flag are
        // restored.
        if (!StringUtils.isEmpty(resources)) {
            scrollView.setVisibility(View.VISIBLE);
            resView.setVisibility(View.VISIBLE);
            resView.openResource();
        }
        //恢复
        isDetailEnlarged = false;
    }

    //恢复资源布局
    private void restoreResLayout() {
        resEnlargeImg.setImageResource(R.drawable.modul_class_task_enlarge_icon);
        // The lower area is shown again only when the task has questions, matching the rule used
        // in setupQuestions.
        if (!StringUtils.isEmpty(questionList)) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        middleLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Takes the fixed height from R.dimen.student_task_res_height in place of MATCH_PARENT;
        // the width stays MATCH_PARENT.
        params.height = getResources().getDimensionPixelSize(R.dimen.student_task_res_height);
        resTopLayout.setLayoutParams(params);

        // The resource is reset and reopened after its container changes size.
        resView.reset();
        resView.openResource();
    }
    //全屏资源
    private void fullScreenRes() {
        resEnlargeImg.setImageResource(R.drawable.modul_class_task_shrink_icon);
        // Hides the middle and lower areas so the resource container can fill the parent.
        middleLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        resTopLayout.setLayoutParams(params);

        resView.reset();
        resView.openResource();
    }

    //显示练习模式
    private void showPracticeMode() {
        contentLayout.setVisibility(View.VISIBLE);
        canvasView.setVisibility(View.GONE);

        answerCardList.setVisibility(View.GONE);
        answerCardLayout.setVisibility(View.GONE);

        closeImg.setVisibility(View.VISIBLE);

        tmTopLayout.setVisibility(View.VISIBLE);
        enlargeLayout.setVisibility(View.VISIBLE);

        // The draft paper is offered only in review status.
        if (QuestionUtils.isReviewStatus(taskDetail)) {
            scrapTv.setVisibility(View.VISIBLE);
        } else {
            scrapTv.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(resources)) {
            taskEnlargeImg.setVisibility(View.GONE);
        } else {
            taskEnlargeImg.setVisibility(View.VISIBLE);
        }
        tmTv.setText("题目");
        taskEnlargeImg.setImageResource(R.drawable.modul_class_task_enlarge_icon);

        bottomLayout.setVisibility(View.VISIBLE);
        practiceView.setVisibility(View.VISIBLE);
        // The list is handed over before showQuestions, so the view opens at currentIndex within
        // the current questions.
        practiceView.setQuestionListBeanList(questionList);
        practiceView.showQuestions(taskDetail, currentIndex);
        // With no resources, the resource views are hidden and isDetailEnlarged is set, so a later
        // close calls restoreResources, which only resets the icon and the flag.
        if (StringUtils.isEmpty(resources)) {
            //没有资源直接全屏展示
            taskEnlargeImg.setVisibility(View.GONE);
            resView.setVisibility(View.GONE);
            resLayout.setVisibility(View.GONE);
            resTopLayout.setVisibility(View.GONE);
            isDetailEnlarged = true;
        } else {
            resTopLayout.setVisibility(View.VISIBLE);
        }
    }

    //显示题卡作答
    private void showQuestionCardView() {
        canvasView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        questionCardView.setVisibility(View.VISIBLE);
        // With no resources, isDetailEnlarged is set, just as in showPracticeMode.
        if (!StringUtils.isEmpty(resources)) {
            resTopLayout.setVisibility(View.VISIBLE);
            questionCardView.setEnlargeVisible(false);
        } else {
            //没有资源直接全屏展示
            questionCardView.setEnlargeVisible(true);
            isDetailEnlarged = true;
        }
        questionCardView.setDetailBean(taskDetail);
        questionCardView.setQuestions(questionList, currentIndex);
        // Shows 0 when the shared done list is null or empty.
        questionCardView.setDoneSize(!StringUtils.isEmpty(QuestionUtils.doneQuestions) ? QuestionUtils.doneQuestions.size() : 0);
    }

    /**
     * 展示答题卡
     */
    private void showAnswerCard() {
        // Needs at least one question; a task without questions hides the whole lower area.
        if (!StringUtils.isEmpty(questionList)) {
            questionCardView.setVisibility(View.GONE);

            answerCardLayout.setVisibility(View.VISIBLE); //答题卡控件

            practiceView.setVisibility(View.GONE); //隐藏练习模式

            tmTv.setText("答题卡");
            // For example, 3 done out of 10 shows "已完成 3/10"; the count comes from the shared done
            // list.
            questionCountTv.setText(String.format(Locale.getDefault(), "已完成 %d/%d",
                    QuestionUtils.doneQuestions.size(), questionList.size()));
            scrapTv.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);
            taskEnlargeImg.setVisibility(View.GONE);

            // The top of the answer card is shown outside review status and hidden in it.
            if (!QuestionUtils.isReviewStatus(taskDetail)) {
                answerCardTopLayout.setVisibility(View.VISIBLE);
            } else {
                answerCardTopLayout.setVisibility(View.GONE);
            }
            answerCardList.setVisibility(View.VISIBLE);
            answerCardAdapter.refresh(); //刷新当前的答题卡

            //折叠再展开
            for (int i = 0, size = answerCardAdapter.getGroupCount(); i < size; i++) {
                answerCardList.collapseGroup(i);
                answerCardList.expandGroup(i);
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 标题相关初始
     */
    private void fillTitle() {
        // Resets the base to now, so the elapsed time counts from this load unless
        // restoreLocalAnswers later moves the base.
        studyTimer.setBase(SystemClock.elapsedRealtime());
        titleTv.setText(taskModel.getTitle());
        typeTv.setText(taskDetail.getTaskTypeName());
        int screenWidth = DisplayUtil.getScreenWidth(this);

        // Screens narrower than 1600 px limit the title to 18 ems with a middle ellipsis; a 1280
        // px screen takes this branch, while 1600 px and wider allow 25 ems.
        if (screenWidth < 1600) {
            titleTv.setMaxEms(18);
            titleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            titleTv.setMaxEms(25);
        }
        rightLayout.setVisibility(View.VISIBLE);
    }

    private void showScore() {

        scoreLayout.setVisibility(View.VISIBLE);
        if (taskDetail != null && !StringUtils.isNullOrBlanK(taskDetail.getQuestions())) {
            scoreLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(taskDetail.getCorrectRate()) && !QuestionUtils.isReviewStatus(taskDetail)) {
                scoreLayout.setVisibility(View.VISIBLE);
                // A rate such as "85.5%" becomes 85.5 after the sign is removed; the ring gets 85
                // because the cast truncates, and the text is getScoreString(85.5) followed by
                // "%".
                if (taskDetail.getCorrectRate().contains("%")) {
                    String scoreStr = taskDetail.getCorrectRate().replace("%", "");
                    float score = 0;
                    try {
                        // If the text does not parse, score stays 0 and the ring and text show
                        // zero.
                        score = Float.parseFloat(scoreStr);
                    } catch (NumberFormatException e) {


                    }
                    scoreView.setVisibility(View.VISIBLE);
                    scoreView.setProgress((int) score);
                    scoreBottomTv.setText(String.format("%s%%", Utils.getScoreString(score)));
                } else if ("--".equals(taskDetail.getCorrectRate())) {
                    scoreView.setVisibility(View.GONE);
                    scoreView.setProgress(0);
                    scoreBottomTv.setText("--");
                }

            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            // When the task has no questions, the score area is not touched and only the right
            // title layout is made visible.
            rightLayout.setVisibility(View.VISIBLE);
        }

    }

    private void fillTimeInfo() {
        // Runs first because it hides scoreLayout; showScore, called later from the request
        // callback, may show it again.
        updateStateIcon();
        if (!QuestionUtils.isReviewStatus(taskDetail)) {
            // Outside review status, a task without questions hides the time area with INVISIBLE,
            // so it keeps its space; otherwise the second time layout replaces the first.
            if (StringUtils.isEmpty(taskDetail.getQuestions())) {
                rightTimeLayout.setVisibility(View.INVISIBLE);
            } else {
                rightTime1Layout.setVisibility(View.GONE);
                rightTime2Layout.setVisibility(View.VISIBLE);
            }

            // getUsedTime() is a count of seconds given as text, which is parsed and then
            // formatted by DateUtils.secToTime.
            usedTimeTv.setText(DateUtils.secToTime(Integer.parseInt(taskDetail.getUsedTime())));
        } else {
            // Review status shows only the first time layout, next to the running timer.
            rightTime1Layout.setVisibility(View.VISIBLE);
            rightTime2Layout.setVisibility(View.GONE);
        }

    }

    private void updateStateIcon() {

        scoreLayout.setVisibility(View.INVISIBLE);
        stateImg.setVisibility(View.VISIBLE);
        if (taskDetail != null) {
            String taskStatus = taskDetail.getStudentStatus();
            // Student statuses "003" and "004" share one icon, "005" and "009" share another, and
            // any other status gets the third; with no detail the "003"/"004" icon is used.
            if ("003".equals(taskStatus) || "004".equals(taskStatus)) {
                stateImg.setImageResource(R.drawable.modul_class_task_content_title_state_2);
            } else if ("005".equals(taskStatus) || "009".equals(taskStatus)) {
                stateImg.setImageResource(R.drawable.modul_class_task_content_title_state_4);
            } else {
                stateImg.setImageResource(R.drawable.modul_class_task_content_title_state_3);
            }
        } else {
            stateImg.setImageResource(R.drawable.modul_class_task_content_title_state_2);
        }

    }

    private void renderDetail() {

        // A new adapter is built on every load, bound to the shared group lists, which
        // groupQuestions fills afterwards.
        answerCardAdapter = new StemCardAdapter(this, groupedQuestions, groupTitles);
        answerCardList.setAdapter(answerCardAdapter);
        // Must run before setupQuestions, which calls fillStudentAnswers and restoreLocalAnswers
        // on the controller set up here.
        setupPracticeListeners();

        fillTitle();
        fillTimeInfo(); //时间设置
        // Questions are set up before resources because setupResources calls showAnswerCard, which
        // reads questionList and the done list.
        setupQuestions(); //题目设置
        setupResources(); //资源设置
    }

    private void setupPracticeListeners() {
        // The controller is a shared instance, so every load replaces its task detail and
        // listener.
        practiceController = AnswerSubmitter.getInstance();
        practiceController.setTaskDetail(taskDetail);
        practiceController.setListener(new AnswerSubmitter.AnswerListener() {
            @Override
            public void onSuccess(String result) {

                StudentTaskUploadResultBean uploadResult = JsonUtils.objectFromJson(result, StudentTaskUploadResultBean.class);
                // Type "12" marks the local detail with student status "005" and shows the result
                // dialog; any other type resets and reloads the task straight away.
                if ("12".equals(taskDetail.getTaskType())) {
                    taskDetail.setStudentStatus("005");
                    showResultDialog(uploadResult);
                } else {
                    resetState();
                    loadTaskDetail(taskModel.getTaskId());
                }
            }

            @Override
            public void onFailure() {
                try {
                    isUploading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContinue() {
                // Jumps to the first question in list order that is not in the shared done list;
                // if every question is done, nothing moves.
                for (int i = 0; i < StringUtils.getListSize(questionList); i++) {
                    if (!QuestionUtils.doneQuestions.contains(
                            questionList.get(i))) {
                        practiceView.scrollToQuestion(i);
                        break;
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onConfirm() {

                //确定停止计时
                studyTimer.stop();
                // The difference is cast to int before dividing, so the result is whole seconds;
                // 90 500 ms since the base gives 90.
                int costTime = (int) (SystemClock.elapsedRealtime() - studyTimer.getBase() ) / 1000;
                practiceController.setElapsedTime(costTime);
            }
        });
        practiceView.setStudentTaskPracticeListener(new StudentTaskPractice.PracticeListener() {
            @Override
            public void onSubmit() {
                submitTask();
            }

            @Override
            public void onIndexChanged(int index) {
                currentIndex = index;
                //每次页面滑动都要更新题目数
                questionCountTv.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, questionList.size()));
            }

            @Override
            public void onBitmapCaptured(Bitmap bitmap) {
                exrBitmap = bitmap;
                // A captured question image opens the canvas in answer mode instead of draft mode.
                showCanvas(true);
            }

            @Override
            public void onDoneListChanged(List<ResQuestionListBean> doneQuestions) {
                // The practice view's list becomes the shared done list by reference.
                QuestionUtils.doneQuestions = doneQuestions;
            }

            @Override
            public void onReset(int index) {
                canvasView.resetCanvas();
            }
        });

    }

    private void showResViews() {
        resTopLayout.setVisibility(View.VISIBLE);
        resView.setVisibility(View.VISIBLE);
    }

    private boolean isDrawingTask() {
        // Reads taskDetail, so it can only be called after a detail has loaded.
        return "11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType());
    }

    private void setupQuestions() {
        // Numbers are reassigned before questionList is read, so the reordered details are what
        // gets grouped later.
        if (QuestionUtils.isReviewStatus(taskDetail)) {
            sortQuestionNumbers();
        }

        questionList = taskDetail.getQuestions();
        if (QuestionUtils.isReviewStatus(taskDetail)) {
            // In review status, stored answers are filled in and local answers restored with the
            // timer, and only then does the timer start; outside review it is never started here.
            practiceController.fillStudentAnswers(questionList);
            practiceController.restoreLocalAnswers(studyTimer, questionList);
            studyTimer.start();
        }

        if (StringUtils.isEmpty(questionList)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);

            // Grouping must come before collectDoneQuestions and the counter, which read the same
            // questionList.
            setupAnswerCard(); //设置分类试题列表(按照题型分类)

            collectDoneQuestions();

            questionCountTv.setText(String.format(
                    Locale.getDefault(), "已完成 %d/%d", QuestionUtils.doneQuestions.size(), questionList.size()
            ));
        }
    }

    private void setupAnswerCard() {
        groupQuestions();
        answerCardAdapter.setTaskDetail(taskDetail);
        answerCardList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        answerCardList.setGroupIndicator(null);
        // Expands groups up to the list's current row count right after grouping, so the card
        // opens expanded.
        int groupCount = answerCardList.getCount();
        for (int i = 0; i < groupCount; i++) {
            answerCardList.expandGroup(i);
        }

    }

    /**
     * For each type section, builds one group from the matching questionList entries. A complex
     * question contributes one entry per sub-question, so a complex question with subs A and B
     * adds two items. Ids with no match in questionList are dropped, and a header is still added
     * for a section whose group ends up empty.
     */
    private void groupQuestions() {

        if (!StringUtils.isEmpty(taskDetail.getQuestionDetails())) {

            //题型分类
            for (StudentTaskDetailBean.TaskQuestion typeQuestion : taskDetail.getQuestionDetails()) {
                String typeTitle = typeQuestion.getOperTypeName();
                List<ResQuestionListBean> details = typeQuestion.getDetails();

                List<ResQuestionListBean> groupItems = new ArrayList<>();

                for (ResQuestionListBean targetQuestionBean : details) {

                    if (ExercisesGroupingUtils.getInstence().isComplex(targetQuestionBean)) {
                        for (ResQuestionListBean itemSubBean : targetQuestionBean.getSubQuestions()) {

                            for (ResQuestionListBean source : questionList) {

                                //子题目的id
                                if (itemSubBean.getQuestionId().equals(source.getQuestionId())) {
                                    // The source's answers are copied onto the parent complex
                                    // question; with several subs, the answers of the last matched
                                    // sub are the ones that remain.
                                    targetQuestionBean.setDoingAnswers(source.getDoingAnswers());
                                    // Adds the bean from questionList, not the detail bean, so the
                                    // card shows the objects that collect answers.
                                    groupItems.add(source);
                                    break;
                                }
                            }

                        }
                    } else {

                        for (ResQuestionListBean source : questionList) {

                            if (targetQuestionBean.getQuestionId().equals(source.getQuestionId())) {
                                targetQuestionBean.setDoingAnswers(source.getDoingAnswers());
                                groupItems.add(source);
                                break;
                            }
                        }
                    }
                }

                //添加组的标题
                ResQuestionListBean listBean = new ResQuestionListBean();
                listBean.setFilterTypeName(typeTitle);
                groupTitles.add(listBean);

                groupedQuestions.add(groupItems);
            }
        }
    }

    /**
     * 打乱顺序及生成对应的顺序
     */
    private void sortQuestionNumbers() {
        // Only sort types "003" and "004" are renumbered; other types keep the server order and
        // their number fields.
        if ("003".equals(taskDetail.getSortType()) || "004".equals(taskDetail.getSortType())) {
            List<StudentTaskDetailBean.TaskQuestion> questionDetails = taskDetail.getQuestionDetails();
            // Numbering carries on across sections, so the second section starts after the last
            // number of the first.
            int number = 0;
            for (int i = 0; i < questionDetails.size(); i++) {
                StudentTaskDetailBean.TaskQuestion taskQuestion = questionDetails.get(i);

                int questionSize = StringUtils.getListSize(taskQuestion.getDetails());

                //无规律打乱后试题的新排序
                int[] newNumbers = QuestionUtils.shuffleIndices(questionSize);
                //按新顺序给题目编号
                for (int j = 0; j < questionSize; j++) {
                    ResQuestionListBean targetQuestion = taskQuestion.getDetails().get(newNumbers[j]);

                    //综合题
                    if (targetQuestion.isComlex()) {
                        // number + 1 is computed before the string is joined, so with number 4 the
                        // parent gets "5"; its two subs then get "5" and "6", and number ends at
                        // 6.
                        targetQuestion.setNewQuestionNum(number + 1 + "");

                        //子题目临时集合
                        List<ResQuestionListBean> questionBeans = new ArrayList<>();
                        for (int k = 0, subSize = targetQuestion.getSubQuestions().size(); k < subSize; k++) {
                            ResQuestionListBean questionListBean = targetQuestion.getSubQuestions().get(k);
                            number++;
                            questionListBean.setNewQuestionNum(number + "");
                            questionBeans.add(questionListBean);
                        }
                        //綜合題子題目設置臨時集合
                        targetQuestion.setTempSubs(questionBeans);
                    } else {
                        number++;
                        targetQuestion.setNewQuestionNum(number + "");
                    }
                }
                // Sorts the section's details by their new numbers in ascending order, treating an
                // empty number as 0.
                Collections.sort(taskQuestion.getDetails(), new Comparator<ResQuestionListBean>() {
                    @Override
                    public int compare(ResQuestionListBean o1, ResQuestionListBean o2) {
                        int number1 = TextUtils.isEmpty(o1.getNewQuestionNum()) ? 0 : Integer.parseInt(o1.getNewQuestionNum());
                        int number2 = TextUtils.isEmpty(o2.getNewQuestionNum()) ? 0 : Integer.parseInt(o2.getNewQuestionNum());
                        return number1 - number2;
                    }
                });

            }
        }
    }

    private void setupResources() {
        // Shows the content area first, and calls showAnswerCard before the resource views are
        // built, so the question area is ready even when resources are missing.
        contentLayout.setVisibility(View.VISIBLE);
        resources = taskDetail.getResources();

        showAnswerCard();

        // Without resources, the scrolling resource area is hidden and the no-resource description
        // is bound.
        if (StringUtils.isEmpty(resources)) {
            setupDesView(false);
            scrollView.setVisibility(View.GONE);
        } else {

            setupDesView(true);

            // Resources already marked "005" by the server count as done before any new report
            // arrives.
            for (StudentTaskDetailBean.TaskDetailRes res : resources) {
                if (res.getResourceStatus().equals("005")) {
                    addDoneResource(res.getResourceInfo());
                }
            }

            showResViews();

            resCountTv.setText(String.format(Locale.getDefault(), "已完成%d/%d", doneResources.size(), resources.size()));

            // Runs each time resView reports a finished resource: the resource is marked "005" and
            // its highlight moves to it without rebinding the view.
            resView.setChangeStateListener(new StudentTaskResView.ResStatusListener() {
                @Override
                public void onStatusChanged(DataBean resInfo, StudentTaskUploadResultBean uploadResultBean) {
                    addDoneResource(resInfo);

                    //设置作答完成的位置
                    for (StudentTaskDetailBean.TaskDetailRes res : resources) {
                        if (res.getResourceInfo().getId().equals(resInfo.getId())) {
                            res.setResourceStatus("005");
                            selectResource(resources, res, false, false);
                            break;
                        }
                    }

                    resCountTv.setText(String.format(Locale.getDefault(), "已完成%d/%d", doneResources.size(), resources.size()));

                    // With no questions, pass type "001" only records the result and sets
                    // isPassed. The next branch runs otherwise: when all resources are done, for
                    // example 3/3 with no questions, the timer stops, and type "12" shows the
                    // result dialog if a result was given.
                    if (StringUtils.isEmpty(questionList) && "001".equals(uploadResultBean.getPassType())) {
                        isPassed = true;
                        uploadResult = uploadResultBean;
                    } else if (doneResources.size() == resources.size() && StringUtils.isEmpty(questionList)) {
                        //所有资源都已完成且无试题
                        StudentTaskDetailOfPadActivity.studyTimer.stop();
                        if ("12".equals(taskDetail.getTaskType()) && uploadResultBean != null) {
                            showResultDialog(uploadResultBean);
                        }
                    }


                }
            });

            setupResList(resources);
            // Selects and opens the first resource as the initial selection, with isFirst set to
            // true; this branch has at least one resource.
            selectResource(this.resources, this.resources.get(0), true, true);
        }
    }

    private void setupDesView(boolean hasRes) {
        if (hasRes) {
            desView.bindData(taskModel, taskDetail);
            // With resources, expanding the description hides the resource list and collapsing
            // shows it again.
            desView.setEnlargeDesListener(new StudentTaskDesComView.DesComListener() {
                @Override
                public void onExpand() {
                    resLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCollapse() {
                    resLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The no-resource description is hidden yet still bound; its expand and collapse hide
            // and show the practice layout.
            noResDesView.setVisibility(View.GONE);
            noResDesView.bindData(taskModel, taskDetail);
            noResDesView.setEnlargeDesListener(new StudentTaskDesComView.DesComListener() {
                @Override
                public void onExpand() {
                    exrLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCollapse() {
                    exrLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 收集已作答的试题
     */
    private void collectDoneQuestions() {
        if (!StringUtils.isEmpty(questionList)) {
            for (ResQuestionListBean question : questionList) {
                // In review status, questions that QuestionUtils considers answered are counted at
                // once; every other question goes through the answer text checks.
                if (!(QuestionUtils.isReviewStatus(taskDetail) && QuestionUtils.isQuestionAnswered(question))) {
                    // An empty answer, or one containing "未作答", is skipped, except for filter type
                    // "QT003": "A,未作答" has a part that is not the marker and is counted, while
                    // "未作答,未作答" is skipped.
                    if (TextUtils.isEmpty(question.getStudentAnswer()) || question.getStudentAnswer().contains("未作答")) {
                        if ("QT003".equals(question.getFilterType()) && !TextUtils.isEmpty(question.getStudentAnswer())) {
                            String[] answers = question.getStudentAnswer().split(",");
                            boolean hasAnswer = false;
                            for (String item : answers) {
                                if (!item.equals("未作答")) {
                                    hasAnswer = true;
                                    break;
                                }
                            }
                            if (!hasAnswer) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                //添加到已完成列表中
                QuestionUtils.addDoneQuestion(question);
            }

        }
    }

    //清空作答
    private void clearAnswers() {
        List<ResQuestionListBean> questions = taskDetail.getQuestions();
        for (int i = 0; i < StringUtils.getListSize(questions); i++) {
            ResQuestionListBean questionListBean = questions.get(i);
            // Blanks both answer fields on every question of the loaded detail, so a review of
            // type "12" starts from empty answers before renderDetail.
            questionListBean.setDoingAnswers(null);
            questionListBean.setStudentAnswer("");
        }
    }

    /**
     * 提交作答
     */
    private void submitTask() {

        // Whole seconds since the timer base, computed the same way as in onConfirm; the
        // controller gets this activity together with the current question list.
        int costTime = (int) (SystemClock.elapsedRealtime() - StudentTaskDetailOfPadActivity.studyTimer.getBase() ) / 1000;
        practiceController.submit(costTime, this, questionList);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentResInfo != null) {
            // Brings the selected resource back to its default view whenever the page comes to the
            // foreground.
            resView.showDefaultView(currentResInfo);//重新展示默认view
        }
        // Asks the LenovoMdm helper to enable the camera on each resume.
        LenovoMdm.getLenovoMdm().setCameraEnable(true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Progress is saved before resetState, because resetState clears questionList and nulls
        // the controller that saveProgress needs.
        saveProgress();
        EventBus.getDefault().unregister(this);
        resetState();
        // Another instance may have set the static timer since, so it is cleared only when its
        // context is this activity.
        if (studyTimer != null && studyTimer.getContext() == this) {
            studyTimer = null;
        }
    }
}
