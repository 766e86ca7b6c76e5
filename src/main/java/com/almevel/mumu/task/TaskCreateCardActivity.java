/*
 * Lets a teacher build and publish a card quiz task. The teacher picks a book and chapter,
 * attaches resources and exercise packages, chooses receiving classes or single group members, and
 * sets publish time, deadline, answer duration, answer mode and when results are shown. Selections
 * live in shared static state: resources in TaskCreateActivity.selectedResources, packages in the
 * ExerciseDataCache singleton, and the current book and subject in BaseApplication.bookId and
 * subjectId. onDestroy clears all of it. onResume rebuilds the resource grid and the exercise
 * summary from that state, and the summary step asks the server whether the package needs picture
 * answers before the submit button can be enabled. Submitting turns the class selection into JSON
 * and the resources into a "uid-category@@" string, then posts them with HttpClient.taskCreate.
 */
package com.almevel.mumu.task;

import com.almevel.activity.ClassGroupChooseActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.picker.TimePicker;

import com.almevel.android.samsung.util.DateUtil;
import com.almevel.mumu.task.adapter.ClassListAdapter;
import com.almevel.mumu.task.adapter.SelectedResAdapter;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumu.task.view.CreateTaskDialog;
import com.almevel.mumu.task.view.SelectAnswerModeDialog;
import com.almevel.mumu.task.view.TaskDragGrid;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumu_view.answer.QuestionTypeNames;
import com.almevel.mumu_view.view.DateTimePickerDialog;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.ResumesBean;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModel;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetial;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskQuesqionInfo;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskResInfo;
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.event.TaskCreatEvent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.BeanUtil;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 发布题卡测验
 */
@Route(path = "/task/creatTaskCard")
public class TaskCreateCardActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Read from the "data" intent extra. While it is non-null, neither the submit button nor the
     * short-interval confirm dialog calls submitTask.
     */
    private TaskTeacherModel taskModel;
    /**
     * Built in bindListeners. The class list callback writes new data into it, so it must exist
     * before a class list response is handled.
     */
    private ClassListAdapter classAdapter;
    /**
     * Null until the first class list response. Per class, taskSendChecked is 0 for not sent, 1
     * for the whole class and 2 for chosen group members, and chooseCount holds how many students
     * receive the task.
     */
    private List<ClassesBean> classes;
    private SelectedResAdapter resAdapter;
    /**
     * Position of the class whose group picker was opened last. onActivityResult writes the picker
     * result back to this entry.
     */
    private int currentClassIndex;

    /**
     * Book and chapter from bookDirView. It stays null until a directory is reported, and several
     * actions refuse to run while it is null.
     */
    private ResourceId selectedResource;
    private final int typeValueOne = 1;
    private final int typeValueThree = 3;

    /**
     * DataBean copies of the shared selected resources. The grid shows them, and submitTask writes
     * each one into resourceMap.
     */
    private List<DataBean> selectedResList = new ArrayList<>();

    // 作答方式 B001 录音;B002 拍照; B003 手写
    private String answerTypes = "B001,B002,B003";

    // 是否有需拍照作答的题目
    private boolean needPictureAnswer;
    private boolean hasSingleChoice;
    /**
     * Uid of the last package visited in the exercise cache. It is set to empty when the cache
     * holds no questions, and checkResourceType then skips the server call.
     */
    private String packageId;

    // 显示结果类型 001学生提交后公布; 002任务结束后公布
    private String showResultType = "001";

    // 截至时间
    private String endTimeType = "3D";
    /**
     * Custom deadline in "yyyy-MM-dd HH:mm" form. When non-empty it is sent as "endTime" in place
     * of endTimeType, and validateSendTime checks it against the send time.
     */
    private String endTime = "";

    // 作答时长(分钟), 0 为不限时长
    private String answerDuration = "0";

    /**
     * False while the package check in checkResourceType is pending. updateSubmitState enables the
     * submit button only when this is true.
     */
    private boolean submitReady;

    private TextView showAnswerTimeClickView;
    private TextView exerciseDoingModeClickView;
    private TextView exerciseDoingTimeClickView;
    private TextView exerciseDoingTimeText;
    private EditText titleText;
    SelectBookAndDirView bookDirView;
    TextView resChooseView;
    TextView resourceCountText;
    TaskDragGrid taskDragGrid;
    TextView exerciseChooseView;
    TextView exerciseText;
    EbagListView classListView;
    TextView receiverCountText;
    TextView sendTimeText;
    LinearLayout sendTimeLayout;
    LinearLayout closeTimeLayout;
    TextView closeTimeText;
    Button submitButton;
    TextView showAnswerTimeText;
    TextView exerciseDoingModeText;

    /**
     * Adds getScoreTotal of every question, for example 2, 3 and 5 give 10. As a side effect it
     * sets needPictureAnswer when any question needs a picture answer. It never sets the flag back
     * to false, so refreshExerciseSummary resets the flag before calling it.
     */
    private float sumScore(List<ResQuestionListBean> list) {
        float result = 0;
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            result += list.get(i).getScoreTotal();
            if (list.get(i).isNeedPictureAnswer()) {
                needPictureAnswer = true;
            }
        }

        return result;
    }

    /**
     * Must run before every other setup step, because those steps and the refresh methods use the
     * views found here.
     */
    private void initViews() {

        bookDirView = (SelectBookAndDirView) findViewById(R.id.select_book_dir);
        bookDirView.init();
        resChooseView = (TextView) findViewById(R.id.res_choose);
        resourceCountText = (TextView) findViewById(R.id.task_res);
        taskDragGrid = (TaskDragGrid) findViewById(R.id.task_create_dg);
        exerciseChooseView = (TextView) findViewById(R.id.exercise_choose);
        exerciseText = (TextView) findViewById(R.id.exercise_tv);
        showAnswerTimeClickView = (TextView) findViewById(R.id.show_answer_time_clickview);
        showAnswerTimeText = (TextView) findViewById(R.id.show_answer_time_text);
        exerciseDoingModeClickView = (TextView) findViewById(R.id.exercise_doing_mode_clickview);
        exerciseDoingModeText = (TextView) findViewById(R.id.exercise_doing_mode);
        receiverCountText = (TextView) findViewById(R.id.receiver_count);
        classListView = (EbagListView) findViewById(R.id.classListView);
        sendTimeLayout = (LinearLayout) findViewById(R.id.sendTime_layout);
        sendTimeText = (TextView) findViewById(R.id.send_time);
        closeTimeLayout = (LinearLayout) findViewById(R.id.closeTime_layout);
        closeTimeText = (TextView) findViewById(R.id.close_time);
        titleText = (EditText) findViewById(R.id.title_text);
        exerciseDoingTimeClickView = (TextView) findViewById(R.id.exercise_doing_time_clickview);
        exerciseDoingTimeText = (TextView) findViewById(R.id.exercise_doing_time_tv);
        submitButton = (Button) findViewById(R.id.submit);

        resChooseView.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        resChooseView.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        exerciseChooseView.setOnClickListener(this);
        exerciseChooseView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        exerciseDoingModeClickView.setOnClickListener(this);
        showAnswerTimeClickView.setOnClickListener(this);
        exerciseDoingTimeClickView.setOnClickListener(this);

        // Default label to match the initial endTimeType "3D".
        closeTimeText.setText("三天后");
        // When an exercise is already cached, the drawable on the exercise row is removed.
        // openExerciseList returns early in the same case.
        if (ExerciseDataCache.getInstance().getExercise() != null) {
            exerciseText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Asks the server for the teacher's classes. Identity 1, 2 or 3 is sent as "101", "102" or
     * "103". Any other identity sends an empty string. bookId and studyYear are added only when a
     * book is known.
     */
    private void loadClassList(ResourceId resourceId) {
        String identity = "";
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1) {
            identity = "101";
        } else if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2) {
            identity = "102";
        } else if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 3) {
            identity = "103";
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", GlobalVariable.getInstance().getUser().getUid());
        paramMap.put("identity", identity);
        if (resourceId != null) {
            paramMap.put("bookId", resourceId.getBookId());
            paramMap.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        }

        PostListenner listenner = new PostListenner(this) {
            // Replaces the class list and hands it to the adapter, then counts receivers and
            // rechecks whether submit is allowed.
            @Override
            protected void code2000(ResponseResult request) {
                super.code2000(request);
                classes = JsonUtils.listFromJson(request.getResult(), ClassesBean.class);
                classAdapter.setClasses(classes);
                classAdapter.notifyDataSetChanged();

                // By default every class with students is selected whole, with chooseCount set to
                // the parsed studentCount. Integer.parseInt throws if studentCount is not numeric.
                for (ClassesBean bean : classes) {
                    if (!"0".equals(bean.getStudentCount())) {
                        bean.setTaskSendChecked(1);
                        bean.setChooseCount(Integer.parseInt(bean.getStudentCount()));
                    }
                }

                updateReceiverCount();
                updateSubmitState();
            }
        };
        listenner.setShowError(false);
        HttpClient.getTeachClassListByBookId(this, paramMap, listenner);
    }

    /**
     * Updates the selected-count label from the shared map, which must not be null here; onResume
     * creates it first. When the map is empty only the grid is hidden. Otherwise selectedResList
     * and a new adapter are rebuilt from the map.
     */
    private void refreshResourceList() {

        resourceCountText.setText(String.format(Locale.getDefault(),
                "已选取%d个", TaskCreateActivity.selectedResources.size()));

        if (TaskCreateActivity.selectedResources.size() == 0) {
            taskDragGrid.setVisibility(View.GONE);
        } else {
            taskDragGrid.setVisibility(View.VISIBLE);
            selectedResList.clear();
            selectedResList.addAll(BeanUtil.switchDataBean(TaskCreateActivity.selectedResources));
            resAdapter = new SelectedResAdapter(this, selectedResList, resourceCountText);
            resAdapter.setShowCancel(true);
            taskDragGrid.setAdapter(resAdapter);
        }
    }

    /**
     * Recomputes question count and total score over every cached package. A package without
     * resumes uses its question scores when it has questions, else getTotalScore. A package with
     * resumes adds the first score of each resume entry and flags picture answers for types QT005
     * and QT007. Example: package A has 5 questions and total score 50 but no question list.
     * Package B has 2 questions and resumes with scores [3, 1] and [2]. That gives 7 questions and
     * a score of 50 + 3 + 2 = 55.
     */
    private void refreshExerciseSummary() {
        float scoreTotal = 0;
        int total = 0;
        needPictureAnswer = false;
        for (DataBean dataBean : ExerciseDataCache.getInstance().getBeans().values()) {
            total += dataBean.getQuestionCount();
            if (StringUtils.isEmpty(dataBean.getResumes())) {
                scoreTotal += StringUtils.isEmpty(dataBean.getQuestions()) ? dataBean.getTotalScore() : sumScore(dataBean.getQuestions());
            } else {
                for (ResumesBean resumesBean : dataBean.getResumes()) {
                    if (!StringUtils.isEmpty(resumesBean.getScore())) {
                        // Only the first score entry is added.
                        scoreTotal += resumesBean.getScore().get(0);
                    }

                    if ("QT005".equals(resumesBean.getQuestionType()) ||
                            "QT007".equals(resumesBean.getQuestionType())) {
                        needPictureAnswer = true;
                    }
                }
            }

            // Each package overwrites packageId, so after the loop it holds the uid of the last
            // package iterated.
            packageId = dataBean.getUid();
        }

        if (total == 0) {
            packageId = "";
        }

        // Shows the total score and question count, then blocks submit until checkResourceType
        // finishes.
        exerciseText.setText((String.format(Locale.getDefault(), "总分%s分,%d题", Utils.getScoreString(scoreTotal), total)));
        submitReady = false;
        checkResourceType();
    }

    private void bindListeners() {
        // Three cases. On the first selection it loads classes and refreshes through onResume.
        // With the same book only the new chapter is kept. With a different book resetOnBookChange
        // drops every resource and exercise picked for the old book.
        bookDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId resourceId) {
                if (selectedResource == null) {
                    selectedResource = resourceId;
                    loadClassList(selectedResource);
                    onResume();
                } else if (resourceId.getBookId().equals(selectedResource.getBookId())) {
                    selectedResource = resourceId;
                } else {
                    selectedResource = resourceId;
                    resetOnBookChange();
                }

                ResourceId.saveResourceId(resourceId);

                // The title hint is the subject name, then today's month and day, then a fixed
                // suffix.
                titleText.setHint(resourceId.getSubjectName() + DateUtil.formatDateMD(System.currentTimeMillis()) + "题卡测验");
            }
        });

        if (taskModel != null) {
            resourceCountText.setText(String.format(Locale.getDefault(), "任务资源(%d)", taskModel.getResourceSize()));
        }

        classAdapter = new ClassListAdapter(this, classes) {
            @Override
            public void onItemChecked(CompoundButton buttonView, boolean isChecked, int classItemPosition, int position) {
                super.onItemChecked(buttonView, isChecked, classItemPosition, position);
                if (isChecked) {
                    if ("0".equals(classes.get(position).getStudentCount())) {
                        classes.get(position).setTaskSendChecked(0);
                        buttonView.setChecked(false);
                        Toast.makeText(TaskCreateCardActivity.this, "班级无学生,无法发布任务", Toast.LENGTH_SHORT).show();
                    } else {
                        classes.get(position).setChooseCount(Integer.parseInt(classes.get(position).getStudentCount()));
                    }
                } else {
                    classes.get(position).setChooseCount(0);
                    classes.get(position).setGroupInfo(null);
                }


                updateReceiverCount();
                updateSubmitState();
            }
        };
        classListView.setAdapter(classAdapter);

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedResource == null) {
                    Toast.makeText(context, "只选资源只能全班发送哦！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("0".equals(classes.get(position).getStudentCount())) {
                    Toast.makeText(context, "班级无学生", Toast.LENGTH_SHORT).show();
                    return;
                }

                currentClassIndex = position;

                Intent intent = new Intent(TaskCreateCardActivity.this, ClassGroupChooseActivity.class);
                intent.putExtra("className", classes.get(position).getGradeClassName());
                intent.putExtra("classId", classes.get(position).getClassId());
                intent.putExtra("subjectId", selectedResource.getSubjectId());
                intent.putExtra("subjectName", selectedResource.getSubjectName());
                intent.putExtra("studyYear", SaveDate.getInstence(TaskCreateCardActivity.this).getStudyYear());
                intent.putExtra("isChecked", classes.get(position).getTaskSendChecked() == 1);

                if (classes.get(position).getGroupInfo() != null) {
                    intent.putExtra("groups", (Serializable) classes.get(position).getGroupInfo());
                }
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Order matters. The classes reload for the new book, both shared selection stores are
     * emptied, and then onResume redraws from the emptied stores. That also empties packageId and
     * makes submit ready again.
     */
    private void resetOnBookChange() {
        loadClassList(selectedResource);
        selectedResList.clear();
        ExerciseDataCache.getInstance().clear();
        TaskCreateActivity.selectedResources.clear();
        onResume();
    }

    /**
     * 5 dp is converted to pixels for both grid spacings. A new adapter is attached to the current
     * selectedResList.
     */
    private void setupResourceGrid() {
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        taskDragGrid.setHorizontalSpacing(spacing);
        taskDragGrid.setVerticalSpacing(spacing);
        resAdapter = new SelectedResAdapter(this, selectedResList, resourceCountText);
        resAdapter.setShowCancel(true);
        taskDragGrid.setAdapter(resAdapter);

        taskDragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedResList.size() != 0) {
                    List<DataBean> newList = new ArrayList<>();
                    newList.add(selectedResList.get(position));
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mumu/resPreview").withInt("position", 0)
                            .withInt("resPosition", 0)
                            .withInt("type", 0)
                            .withSerializable("dataBeans", (Serializable) newList)
                            .withSerializable("info", (Serializable) null)
                            .navigation();
                }
            }
        });
    }

    /**
     * Does nothing while an exercise is already cached, and needs a selected book. The book and
     * subject ids put in BaseApplication for the exercise list are nulled again by onResume when
     * this screen comes back.
     */
    private void openExerciseList() {
        if (ExerciseDataCache.getInstance().getExercise() != null) {
            return;
        }
        if (null == selectedResource) {
            TabToast.showTopToast(this, "请先选择科目教材");
            return;
        }
        BaseApplication.bookId = selectedResource.getBookId();
        BaseApplication.subjectId = selectedResource.getSubjectId();

        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/exr_list").withInt("groupType", 1).navigation(this);
        EventBus.getDefault().postSticky(new TaskCreatEvent(true));
    }

    /**
     * Builds the class list sent to the server. A whole-class entry carries only classId. A
     * partial entry also carries groupInfo with only those groups that have at least one checked
     * member, each member reduced to studentId. Example: group A with s1 checked and s2 not, and
     * group B with nobody checked, gives groupInfo [{groupId A, groupName, members [{studentId
     * s1}]}]. Classes in state 0 are left out.
     */
    private void submitTask() {
        List<Map<String, Object>> sendObjList = new ArrayList<>();
        for (ClassesBean bean : classes) {
            if (bean.getTaskSendChecked() == 1) {
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("classId", bean.getClassId());
                sendObjList.add(tempMap);
            } else if (bean.getTaskSendChecked() == 2) {
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("classId", bean.getClassId());
                List<Map<String, Object>> groups = new ArrayList<>();
                tempMap.put("groupInfo", groups);
                // Only reached for state 2, which onActivityResult sets together with a group
                // list.
                for (ClassGroupBean classGroupBean : bean.getGroupInfo()) {
                    if (classGroupBean.getMembers() == null) {
                        continue;
                    }
                    Map<String, Object> group = null;
                    for (ClassGroupBean.MembersBean members : classGroupBean.getMembers()) {
                        if (members.isChecked()) {
                            if (group == null) {
                                group = new HashMap<>();
                                group.put("members", new ArrayList<>());
                                group.put("groupId", classGroupBean.getGroupId());
                                group.put("groupName", classGroupBean.getGroupName());
                            }

                            Map<String, String> member = new HashMap<>();
                            member.put("studentId", members.getStudentId());
                            ((ArrayList) group.get("members")).add(member);
                        }
                    }

                    if (group != null) {
                        groups.add(group);
                    }
                }
                sendObjList.add(tempMap);
            }
        }

        // Each selected resource and then each cached package is appended as uid, "-", category,
        // "@@". For example two items give "r1-c1@@p1-c2@@".
        StringBuffer resourceMap = new StringBuffer();
        for (DataBean dataBean : selectedResList) {
            resourceMap.append(dataBean.getUid()).append("-").append(dataBean.getCategory()).append("@@");
        }

        for (DataBean dataBean : ExerciseDataCache.getInstance().getBeans().values()) {
            resourceMap.append(dataBean.getUid()).append("-").append(dataBean.getCategory()).append("@@");
        }

        // An empty resourceMap means nothing was picked. It is checked before the receivers.
        if (TextUtils.isEmpty(resourceMap)) {
            Toast.makeText(this, "请先选择资源", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sendObjList.isEmpty()) {
            Toast.makeText(this, "请选择发送对象", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> taskParam = new HashMap<>();
        taskParam.put("title", titleText.getText().toString());
        taskParam.put("description", "");
        taskParam.put("subjectId", (selectedResource == null ? "" : selectedResource.getSubjectId()));
        taskParam.put("bookId", (selectedResource == null ? "" : selectedResource.getBookId()));
        taskParam.put("chapterId", (selectedResource == null ? "" : selectedResource.getDirId()));
        taskParam.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        taskParam.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        taskParam.put("classIds", JsonUtils.jsonFromObject(sendObjList));
        taskParam.put("taskType", "13");
        taskParam.put("answerTime", answerDuration);

        // The answer mode is sent only when its row is visible, which after updateSubmitState
        // means needPictureAnswer was true.
        if (((RelativeLayout) exerciseDoingModeClickView.getParent()).getVisibility() == View.VISIBLE) {
            taskParam.put("answerType", answerTypes);
        }
        // Without a package, showResultType is sent as an empty string.
        taskParam.put("showResultType", ExerciseDataCache.getInstance().getBeans().isEmpty() ? "" : showResultType);
        if (!TextUtils.isEmpty(sendTimeText.getText().toString())) {
            taskParam.put("publishTime", sendTimeText.getText().toString());
        }

        // A custom deadline is sent as "endTime" with the date string. Otherwise the preset code
        // goes under "endTimeType".
        taskParam.put(TextUtils.isEmpty(endTime) ? "endTimeType" : "endTime",
                TextUtils.isEmpty(endTime) ? endTimeType : endTime);
        taskParam.put("resourceMap", resourceMap.toString());
        taskParam.put("publisher", GlobalVariable.getInstance().getUser().getUid());

        // The request shows a loading dialog. On success it returns result 1, closes this screen,
        // broadcasts CreatTaskEvent, clears the shared book and subject ids and opens the task
        // list.
        HttpClient.taskCreate(this, taskParam, new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult request) {
                super.code2000(request);
                setResult(1);
                finish();
                EventBus.getDefault().post(new CreatTaskEvent());
                BaseApplication.bookId = null;
                BaseApplication.subjectId = null;
                Toast.makeText(TaskCreateCardActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(TaskCreateCardActivity.this, TaskListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Prefills the form from the static task detail state of the detail screens. It returns
     * without doing anything when no current task is set. It writes into selectedResources, so
     * onCreate must create that map first.
     */
    private void fillFromTaskDetail() {
        TeacherTaskResInfo teacherTaskResInfo = TeacherTaskDetialByTaskFragment.taskResInfo;
        TeacherTaskDetial teacherTaskDetial = TeacherTaskDetailActivity.currentTask;
        TeacherTaskDetial currentTask = TeacherTaskDetailActivity.currentTask;
        TeacherTaskQuesqionInfo teacherTaskQuesqionInfo = TeacherTaskDetialByTaskFragment.taskQuestionInfo;

        if (teacherTaskDetial == null) return;

        resourceCountText.setText(String.format(Locale.getDefault(), "任务资源(%d)", teacherTaskDetial.getResourceSize()));

        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectId(currentTask.getSubjectId());
        resourceId.setSubjectName(currentTask.getSubjectName());
        resourceId.setBookId(currentTask.getBookId());
        resourceId.setBookName(currentTask.getBookName());
        resourceId.setDirId(currentTask.getChapterId());
        resourceId.setContent(currentTask.getChapterName());

        bookDirView.setResourceId(resourceId);

        // Answer types are copied only when the task has an answer type name. Otherwise the
        // default of all three modes stays.
        if (!TextUtils.isEmpty(currentTask.getAnswerTypeName())) {
            answerTypes = currentTask.getAnswerType();
            exerciseDoingModeText.setText(currentTask.getAnswerTypeName());
        }

        showResultType = currentTask.getShowResultType();
        showAnswerTimeText.setText(
                "001".equals(currentTask.getShowResultType()) ? "学生提交后公布" : "任务结束后公布");
        answerDuration = currentTask.getAnswerTime();
        // "0" shows the unlimited-duration label. Any other value is shown as minutes.
        exerciseDoingTimeText.setText("0".equals(answerDuration) ? "不限时长" : String.format("%s分", answerDuration));

        if (teacherTaskResInfo != null) {
            // Each resource is keyed by its uid, so a uid that repeats keeps only the last entry.
            for (int i = 0; i < StringUtils.getListSize(teacherTaskResInfo.getResources()); i++) {
                TaskCreateActivity.selectedResources.put(teacherTaskResInfo.getResources().get(i).getResourceInfo().getUid(),
                        teacherTaskResInfo.getResources().get(i).getResourceInfo());
            }
        }

        // A package id that is empty or "0" means the task had no package. Otherwise a package
        // entry with category "C007" is cached under that id, with its question list when question
        // info exists.
        if (!TextUtils.isEmpty(teacherTaskDetial.getPackageId()) && !teacherTaskDetial.getPackageId().equals("0")) {
            DataBean dataBean = new DataBean();
            dataBean.setCategory("C007");
            dataBean.setUid(teacherTaskDetial.getPackageId());
            if (teacherTaskQuesqionInfo != null) {
                dataBean.setQuestionCount(StringUtils.getListSize(teacherTaskQuesqionInfo.getResQuestionListBeans()));
                dataBean.setQuestions(teacherTaskQuesqionInfo.getResQuestionListBeans());
            }

            ExerciseDataCache.getInstance().getBeans().put(teacherTaskDetial.getPackageId(), dataBean);
        }

        // Loads classes for the prefilled book, sets the hint the same way as onSelectDir, and
        // redraws through onResume.
        loadClassList(resourceId);

        titleText.setHint(resourceId.getSubjectName() + DateUtil.formatDateMD(System.currentTimeMillis()) + "题卡测验");
        onResume();
    }

    /**
     * True means submit may go ahead. Preset deadlines are not checked. The start is the chosen
     * send time, or now when none is set. A deadline at or before the start gives a toast and
     * false. A gap under 600000 ms (10 minutes) opens a confirm dialog and returns false, so only
     * the dialog's confirm button submits. Example: start 10:00 and end 10:05 give 300000 ms, so
     * the dialog is shown. A parse failure returns false after printing the stack trace.
     */
    private boolean validateSendTime() {
        try {
            if (endTime.isEmpty()) return true;
            Date start = TextUtils.isEmpty(sendTimeText.getText()) ? new Date() : DateUtils.sdf3.parse(sendTimeText.getText().toString());
            long startTime = start.getTime();
            // This local endTime hides the field, so the string is read through this.endTime.
            long endTime = DateUtils.sdf3.parse(this.endTime).getTime();
            if (endTime <= startTime) {
                Toast.makeText(this, "截至时间不能小于发送时间", Toast.LENGTH_SHORT).show();
                return false;
            } else if (endTime - startTime < 600000) {
                DialogUtil.show("提示", "开始与截至时间间隔少于10分钟，确认发送？", "确认", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (taskModel == null) {
                            submitTask();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sums chooseCount over all classes, updates the label and returns the sum. With no class list
     * yet it returns 0 and leaves the label alone.
     */
    private int updateReceiverCount() {
        if (classes == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < StringUtils.getListSize(classes); i++) {
            count += classes.get(i).getChooseCount();
        }

        receiverCountText.setText(String.format(Locale.getDefault(), "发送对象(%d人)", count));
        return count;
    }

    /**
     * The result-timing row and the answer-mode row are shown only when a package is cached. The
     * mode row is then shown or hidden again by needPictureAnswer alone. Example: a package with
     * no picture questions shows the result-timing row and hides the mode row.
     */
    private void updateSubmitState() {
        boolean hasCardPackage = !ExerciseDataCache.getInstance().getBeans().isEmpty();
        if (hasCardPackage) {
            ((RelativeLayout) showAnswerTimeClickView.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) showAnswerTimeClickView.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.GONE);
        }

        if (needPictureAnswer) {
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.GONE);
        }

        // Submit needs at least one receiver, at least one resource or package, and a finished
        // package check.
        if (updateReceiverCount() == 0 ||
                (TaskCreateActivity.selectedResources.isEmpty() && !hasCardPackage)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(submitReady);
        }
    }

    /**
     * Offers the three answer modes, all pre-checked. The dialog returns a display name and a
     * category string, and the category is stored as answerTypes unchanged.
     */
    private void pickAnswerType() {
        List<DataBean> list = new ArrayList<>();
        if (TaskCreateActivity.selectedResources == null) {
            TaskCreateActivity.selectedResources = new LinkedHashMap<>();
        }

        DataBean dataBean1 = new DataBean();
        dataBean1.setCategory("B001");
        dataBean1.setCategoryName("录音");
        dataBean1.setChecked(true);

        DataBean dataBean2 = new DataBean();
        dataBean2.setCategory("B002");
        dataBean2.setCategoryName("拍照");
        dataBean2.setChecked(true);

        DataBean dataBean3 = new DataBean();
        dataBean3.setCategory("B003");
        dataBean3.setCategoryName("手写");
        dataBean3.setChecked(true);

        list.add(dataBean1);
        list.add(dataBean2);
        list.add(dataBean3);

        SelectAnswerModeDialog dialog = new SelectAnswerModeDialog(context, list) {
            @Override
            public void onModeSelected(String name, String category) {
                exerciseDoingModeText.setText(name);
                answerTypes = category;
            }
        };

        dialog.show();
    }

    /**
     * Offers the two result-timing codes, with the second one marked as checked. The chosen code
     * is stored in showResultType.
     */
    private void pickShowResultType() {
        List<DataBean> list = new ArrayList<>();

        DataBean dataBean1 = new DataBean();
        dataBean1.setCategory("001");
        dataBean1.setCategoryName("学生提交后公布");

        DataBean dataBean2 = new DataBean();
        dataBean2.setCategory("002");
        dataBean2.setCategoryName("任务结束后公布");
        dataBean2.setChecked(true);

        list.add(dataBean1);
        list.add(dataBean2);

        CreateTaskDialog dialog = new CreateTaskDialog(context, list) {
            @Override
            public void onCategorySelected(String name, String category) {
                super.onCategorySelected(name, category);
                showAnswerTimeText.setText(name);
                showResultType = category;
            }
        };

        dialog.show();
    }

    /**
     * A preset stores its code in endTimeType and clears endTime so the preset is sent. "005"
     * opens a date-time picker instead; the picked string becomes endTime and the label.
     */
    private void pickEndTime() {
        List<DataBean> list = new ArrayList<>();

        DataBean dataBean1 = new DataBean();
        dataBean1.setCategory("3D");
        dataBean1.setCategoryName("三天后");

        DataBean dataBean2 = new DataBean();
        dataBean2.setCategory("2D");
        dataBean2.setCategoryName("两天后");

        DataBean dataBean3 = new DataBean();
        dataBean3.setCategory("1D");
        dataBean3.setCategoryName("一天后");

        DataBean dataBean4 = new DataBean();
        dataBean4.setCategory("1W");
        dataBean4.setCategoryName("一周后");


        DataBean dataBean5 = new DataBean();
        dataBean5.setCategory("005");
        dataBean5.setCategoryName("自定义时间");

        list.add(dataBean1);
        list.add(dataBean2);
        list.add(dataBean3);
        list.add(dataBean4);
        list.add(dataBean5);

        CreateTaskDialog dialog = new CreateTaskDialog(context, list) {
            @Override
            public void onCategorySelected(String name, String category) {
                super.onCategorySelected(name, category);
                if (category.equals("005")) {
                    long startTime = new Date().getTime();
                    if (!TextUtils.isEmpty(sendTimeText.getText())) {
                        startTime = DateUtils.getLong(sendTimeText.getText().toString(), "yyyy-MM-dd HH:mm");
                    }

                    // The earliest deadline offered is 5 minutes (300000 ms) after the send time,
                    // or after now when no send time is set.
                    startTime += 5 * 60 * 1000;

                    new DateTimePickerDialog(TaskCreateCardActivity.this, startTime,
                            DateUtils.getLong(TaskCreateCardActivity.this.endTime, "yyyy-MM-dd HH:mm")) {
                        @Override
                        public void onTimePicked(String dat) {
                            super.onTimePicked(dat);
                            closeTimeText.setText(dat);
                            endTime = dat;
                        }
                    }.showPicker();
                } else {
                    closeTimeText.setText(name);
                    endTimeType = category;
                    endTime = "";
                }
            }
        };

        dialog.show();
    }

    /**
     * The presets store their category, in minutes, as answerDuration. "-1" is never stored; it
     * opens an hour and minute picker instead, and closing that picker without choosing leaves the
     * old value.
     */
    private void pickAnswerDuration() {
        List<DataBean> list = new ArrayList<>();

        DataBean dataBean1 = new DataBean();
        dataBean1.setCategory("0");
        dataBean1.setCategoryName("不限时长");

        DataBean dataBean2 = new DataBean();
        dataBean2.setCategory("30");
        dataBean2.setCategoryName("30分钟");


        DataBean dataBean3 = new DataBean();
        dataBean3.setCategory("45");
        dataBean3.setCategoryName("45分钟");


        DataBean dataBean4 = new DataBean();
        dataBean4.setCategory("-1");
        dataBean4.setCategoryName("自定义时长");

        list.add(dataBean1);
        list.add(dataBean2);
        list.add(dataBean3);
        list.add(dataBean4);

        CreateTaskDialog dialog = new CreateTaskDialog(context, list) {
            @Override
            public void onCategorySelected(String name, String category) {
                super.onCategorySelected(name, category);
                if (category.equals("-1")) {
                    // The range is 0:00 to 23:00, starting at 1:00, without wrap-around.
                    TimePicker picker = new TimePicker(TaskCreateCardActivity.this, 3);
                    picker.setRangeStart(0, 0);
                    picker.setRangeEnd(23, 0);
                    picker.setSelectedItem(1, 0);
                    picker.setCycle(false);
                    picker.setShowUnits(false);
                    picker.setCanceledOnTouchOutside(true);
                    picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                        @Override
                        public void onTimePicked(String hour, String minute) {
                            // Converts the picked time to minutes, for example hour "1" and minute
                            // "30" give 90.
                            answerDuration = "" + (Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
                            exerciseDoingTimeText.setText(String.format(Locale.getDefault(), "%s分", answerDuration));
                        }
                    });
                    picker.show();

                } else {
                    exerciseDoingTimeText.setText(name);
                    answerDuration = category;
                }
            }
        };

        dialog.show();
    }

    /**
     * 检测是否有主观题
     **/
    private void checkResourceType() {
        // With no package there is nothing to check, so submit becomes ready at once.
        if (TextUtils.isEmpty(packageId)) {
            submitReady = true;
            updateSubmitState();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("packageId", packageId);
        HttpClient.checkResourceType(TaskCreateCardActivity.this, map, new PostListenner(TaskCreateCardActivity.this, null){
            @Override
            protected void code2000(ResponseResult request) {
                super.code2000(request);
                // The server's hasSubjective value replaces the needPictureAnswer value worked out
                // locally. Boolean.parseBoolean turns a missing value into false.
                Map<String, String> data = JsonUtils.mapFromJson(request.getResult());
                needPictureAnswer = Boolean.parseBoolean(data.get("hasSubjective"));
                hasSingleChoice = Boolean.parseBoolean(data.get("hasSingle"));
            }

            // Submit is made ready and the UI refreshed in onFinish, not only in the success
            // handler.
            @Override
            protected void onFinish() {
                super.onFinish();
                submitReady = true;
                updateSubmitState();
            }
        });
    }

    /**
     * bookDirView gets every result first. Result code 100 comes from the group member picker and
     * carries "groups" and "count". A count of 0 unselects the class. A count equal to
     * studentCount means the whole class (state 1), anything else means chosen members (state 2).
     * Example: 12 of 40 students gives state 2 with chooseCount 12.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bookDirView.onActivityResult(requestCode, data);
        if (resultCode == 100) {
            ArrayList<ClassGroupBean> groups = (ArrayList<ClassGroupBean>) data.getSerializableExtra("groups");
            int count = data.getIntExtra("count", 0);

            classes.get(currentClassIndex).setChooseCount(count);
            if (count == 0) {
                classes.get(currentClassIndex).setTaskSendChecked(0);
            } else {
                classes.get(currentClassIndex).setTaskSendChecked(("" + count).equals(classes.get(currentClassIndex).getStudentCount()) ? 1 : 2);
            }
            classes.get(currentClassIndex).setGroupInfo(groups);
            classAdapter.notifyDataSetChanged();

            updateReceiverCount();
        }
    }

    /**
     * The send-time row is handled outside the else-if chain. Its picker starts from now with the
     * current text preselected, and the picked string becomes the publish time.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendTime_layout) {
            new DateTimePickerDialog(this, System.currentTimeMillis(),
                    DateUtils.getLong(sendTimeText.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimePicked(String dat) {
                    super.onTimePicked(dat);
                    sendTimeText.setText(dat);
                }
            }.showPicker();
        }

        if (id == R.id.closeTime_layout) {
            pickEndTime();
        } else if (id == R.id.res_choose) {
            // Opening the resource chooser needs a book. It receives the ids through
            // BaseApplication, and the resources it picks come back through the shared map that
            // onResume reads.
            if (null == selectedResource) {
                TabToast.showTopToast(this, "请先选择科目教材");
                return;
            }
            BaseApplication.bookId = selectedResource.getBookId();
            BaseApplication.subjectId = selectedResource.getSubjectId();

            Intent intent = new Intent(this, ChoosingResActivity.class);
            intent.putExtra("yearType", SemesterTypeView.TYPE_TASK);
            startActivityForResult(intent, 1);
        } else if (id == R.id.exercise_choose) {
            openExerciseList();
        } else if (id == R.id.exercise_doing_mode_clickview) { // 作答方式
            pickAnswerType();
        } else if (id == R.id.show_answer_time_clickview) {
            pickShowResultType();
        } else if (id == R.id.submit) {
            // submitTask runs here only if validation passed without opening the confirm dialog,
            // and only when no taskModel was passed in.
            if (validateSendTime()) {
                if (taskModel == null) {
                    submitTask();
                }
            }
        } else if (id == R.id.exercise_doing_time_clickview) {
            pickAnswerDuration();
        }
    }

    /**
     * Order matters. The shared resource map is recreated before fillFromTaskDetail writes into
     * it. The views exist before the prefill uses them. The book listener is attached only after
     * the prefill has set the book view's resource.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create_card);

        taskModel = (TaskTeacherModel) getIntent().getSerializableExtra("data");

        setBack(true);
        setTitle("发布题卡测验");

        TaskCreateActivity.selectedResources = new LinkedHashMap<>();

        initViews();
        fillFromTaskDetail();
        bindListeners();
        setupResourceGrid();
    }

    /**
     * Clears every piece of shared static state so the next creation screen starts empty. Code
     * that later reads selectedResources recreates it when it finds null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.bookId = null;
        BaseApplication.subjectId = null;
        if (TaskCreateActivity.selectedResources != null) {
            TaskCreateActivity.selectedResources.clear();
            TaskCreateActivity.selectedResources = null;
        }
        QuestionTypeNames.resetTypeNames();
        ExerciseDataCache.getInstance().clear();
    }

    /**
     * Also called directly after book changes and prefill to redraw. The shared map is created if
     * another screen has nulled it. The resource list is refreshed before the exercise summary,
     * which starts the package check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        BaseApplication.bookId = null;
        BaseApplication.subjectId = null;

        if (TaskCreateActivity.selectedResources == null) {
            TaskCreateActivity.selectedResources = new LinkedHashMap<>();
        }

        refreshResourceList();
        refreshExerciseSummary();
    }
}
