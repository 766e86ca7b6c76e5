/*
 * Drives the teacher's screen for composing and sending a task: a book and chapter, learning
 * resources, an optional exercise package, answer and display options, an end time and the
 * receiving classes or student groups. Chosen resources live in the static selectedResources map
 * and exercise packages in the ExerciseDataCache singleton. Each onResume rebuilds the resource
 * grid and the question count from these two stores, then checkResourceType asks the server what
 * question types the package holds, and updateSubmitState shows or hides the exercise settings and
 * enables submit. On submit, checkSendTime validates the end time and submitTask packs classes,
 * groups and resources into one request.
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

import com.almevel.android.samsung.util.DateUtil;
import com.almevel.mumu.task.adapter.ClassListAdapter;
import com.almevel.mumu.task.adapter.SelectedResAdapter;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumu.task.view.CreateTaskDialog;
import com.almevel.mumu.task.view.SelectAnswerModeDialog;
import com.almevel.mumu.task.view.TaskDragGrid;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumu_view.view.DateTimePickerDialog;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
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
 * ARouter path under which this screen can be opened by route string instead of by class.
 */
@Route(path = "/task/creatTask")
public class TaskCreateActivity extends BaseViewActivity implements View.OnClickListener {

    public static boolean isInitialized = true;

    public static boolean isDirty = true;

    /**
     * Row in classes whose group chooser was opened last; onActivityResult writes the returned
     * group choice back into this row.
     */
    private int selectedClassIndex;
    private SelectedResAdapter resAdapter;
    /**
     * Null until a book and chapter are picked or a stored task is loaded; while null, group
     * choosing, resource choosing and exercise choosing are refused, and submit sends empty
     * subject, book and chapter ids.
     */
    private ResourceId currentResource;

    //磨测试方式选择模式
    TextView exerciseDoingModeText;
    //显示答案时间选择
    TextView showAnswerTimeText;

    /**
     * Book and chapter picker; it also receives every onActivityResult call so it can handle its
     * own results.
     */
    SelectBookAndDirView selectBookDirView;
    //选择资源视图
    TextView resChooseView;
    //显示已选任务资源视图
    TextView taskResView;
    //已选资源视图
    TaskDragGrid taskDragGrid;
    //作答方式选择视图
    TextView exerciseDoingModeClickView;
    //选择显示答案时间视图
    TextView showAnswerTimeClickView;
    //习题排序视图
    TextView exerciseSortText;
    //习题排序选择视图
    TextView exerciseSortClickView;
    //选择习题视图
    TextView exerciseChooseView;
    //题目数量显示
    TextView exerciseView;
    //备注信息
    EditText memoText;
    //标题
    EditText titleText;
    //接收对象数量
    TextView receiverCountView;
    //班级列表
    EbagListView classListView;
    //发布时间
    TextView sendTimeView;
    //发布时间选择
    LinearLayout sendTimeLayout;

    //截至时间
    TextView closeTimeView;
    LinearLayout closeTimeLayout;
    //开放答案时间
    TextView openTimeView;
    LinearLayout openTimeLayout;
    //提交任务按钮
    Button submitButton;

    /**
     * Adapter over the same list as classes; loadClassList replaces both the field and the
     * adapter's data on each successful response.
     */
    private ClassListAdapter classAdapter;
    /**
     * Server class list; each row's taskSendChecked is 0 (not sent), 1 (whole class) or 2 (only
     * chosen group members), and chooseCount holds how many students will receive the task.
     */
    private List<ClassesBean> classes;
    /**
     * Sent as the taskType parameter on every submit.
     */
    private final int taskType = 1;

    /**
     * Display list behind the resource grid, rebuilt in onResume from selectedResources; its order
     * is also the order of resources in the submitted resourceMap.
     */
    private List<DataBean> selectedResList = new ArrayList<>();
    /**
     * Uid of the exercise package seen in the last onResume, or empty when the cache holds no
     * questions; a change of uid resets the sort option.
     */
    private String packageId = "";
    /**
     * Comma-joined answer mode codes, all three by default; sent only while the answer mode row is
     * visible.
     */
    private String answerType = "B001,B002,B003";
    /**
     * Sort code, "001" keeps the original order; sent only when exercises are chosen.
     */
    private String sortType = "001";
    private String showResultType = "001";
    /**
     * Preset end time code, used only while endTime is empty; its default "3D" matches the "三天后"
     * text set in initViews.
     */
    private String endTimeType = "3D";
    /**
     * Custom end time as "yyyy-MM-dd HH:mm"; when not empty it is sent instead of endTimeType and
     * checked by checkSendTime.
     */
    private String endTime = "";

    /**
     * Chosen resources keyed by resource uid; a LinkedHashMap so the grid keeps insertion order.
     * Public and static, so it is reachable without this instance; created in onCreate, cleared
     * and set to null in onDestroy, and recreated if null in onResume and showAnswerTypeDialog.
     */
    public static Map<String, DataBean> selectedResources;
    //判断习题中是否有主观题
    private boolean hasSubjectiveQuestions;
    //判断习题中是否含有单选题
    private boolean hasSingleQuestions;

    /**
     * False from the start of each onResume until checkResourceType finishes, so the submit button
     * cannot be enabled while the package check is pending.
     */
    private boolean canSubmit;

    /**
     * Binds all views and routes their clicks to onClick. The exercise icon is removed when the
     * cache already holds an exercise, matching onClick, which then refuses to open the exercise
     * chooser.
     */
    private void initViews() {
        selectBookDirView = findViewById(R.id.select_book_dir);
        selectBookDirView.init();
        resChooseView = findViewById(R.id.res_choose);
        taskResView = findViewById(R.id.task_res);
        taskDragGrid = findViewById(R.id.task_create_dg);
        exerciseChooseView = findViewById(R.id.exercise_choose);
        exerciseView = findViewById(R.id.exercise_tv);

        showAnswerTimeClickView =  findViewById(R.id.show_answer_time_clickview);
        showAnswerTimeText =  findViewById(R.id.show_answer_time_text);

        exerciseSortClickView =  findViewById(R.id.exercise_sort_text_clickview);
        exerciseSortText =  findViewById(R.id.exercise_sort_text);
        exerciseDoingModeClickView =  findViewById(R.id.exercise_doing_mode_clickview);
        exerciseDoingModeText = findViewById(R.id.exercise_doing_mode);

        receiverCountView = findViewById(R.id.receiver_count);
        classListView = findViewById(R.id.classListView);

        sendTimeLayout =  findViewById(R.id.sendTime_layout);
        sendTimeView = findViewById(R.id.send_time);

        closeTimeLayout =  findViewById(R.id.closeTime_layout);
        closeTimeView = findViewById(R.id.close_time);

        openTimeLayout =  findViewById(R.id.openTime_layout);
        openTimeView =  findViewById(R.id.open_time);

        memoText =  findViewById(R.id.memo_text);
        titleText =  findViewById(R.id.title_text);
        submitButton =  findViewById(R.id.submit);

        resChooseView.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        openTimeLayout.setOnClickListener(this);

        resChooseView.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        exerciseChooseView.setOnClickListener(this);

        exerciseChooseView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        exerciseDoingModeClickView.setOnClickListener(this);
        exerciseSortClickView.setOnClickListener(this);
        showAnswerTimeClickView.setOnClickListener(this);

        closeTimeView.setText("三天后");
        //已有习题时去掉图标
        if (ExerciseDataCache.getInstance().getExercise() != null)
            exerciseView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Requests the classes the user teaches. The identity code 1, 2 or 3 becomes "101", "102" or
     * "103" and any other code an empty string. bookId and studyYear are added only when a
     * resource is given. Error messages from this request are suppressed.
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

        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("identity", identity);
        if (resourceId != null) {
            params.put("bookId", resourceId.getBookId());
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        }
        PostListenner postListenner = new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Replaces the whole list, so any earlier per-class or group choice is discarded
                // each time classes reload.
                classes = JsonUtils.listFromJson(result.getResult(), ClassesBean.class);
                classAdapter.setClasses(classes);
                classAdapter.notifyDataSetChanged();
                // Every class with students starts as a whole-class receiver; e.g. student counts
                // "30", "0", "25" leave the middle class unchecked and the receiver count at 55.
                for (ClassesBean classesBean : classes) {
                    if (!"0".equals(classesBean.getStudentCount())) {
                        classesBean.setTaskSendChecked(1);
                        classesBean.setChooseCount(Integer.parseInt(classesBean.getStudentCount()));
                    }
                }
                // The receiver count and submit state must be refreshed here because the list
                // arrives asynchronously, after onResume has already run.
                updateReceiverCount();
                updateSubmitState();
            }
        };
        postListenner.setShowError(false);
        HttpClient.getTeachClassListByBookId(this, params, postListenner);
    }

    /**
     * Installs the chapter listener, the class list adapter with its checkbox handling, and the
     * row click that opens the group chooser.
     */
    private void setListeners() {
        selectBookDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId resourceId) {
                // The first choice loads classes and refreshes the screen; a different book
                // discards resources, exercises and class choices through resetSelection, because
                // they belong to the old book; a new chapter in the same book keeps everything.
                if (currentResource == null) {
                    currentResource = resourceId;
                    loadClassList(currentResource);
                    onResume();
                } else {
                    if (!(resourceId.getBookId().equals(currentResource.getBookId()))) {
                        currentResource = resourceId;
                        resetSelection();
                    } else {
                        currentResource = resourceId;
                    }
                }
                //onclick的时候保存数据
                ResourceId.saveResourceId(resourceId);

                // Only the hint is set, so an untouched title is submitted as an empty string,
                // since getText never returns hint text.
                titleText.setHint(resourceId.getSubjectName()
                        + DateUtil.formatDateMD(System.currentTimeMillis()) + "同步任务");
            }
        });

        // Checking a class whose student count is "0" is undone with a toast; any other check
        // selects every student. Unchecking zeroes the count and drops group choices, so the next
        // group chooser starts empty.
        classAdapter = new ClassListAdapter(this, classes) {
            @Override
            public void onItemChecked(CompoundButton buttonView, boolean isChecked, int rowIndex, int itemIndex) {
                super.onItemChecked(buttonView, isChecked, rowIndex, itemIndex);
                if (isChecked) {
                    if ("0".equals(classes.get(itemIndex).getStudentCount())) {
                        classes.get(itemIndex).setTaskSendChecked(0);
                        buttonView.setChecked(false);
                        Toast.makeText(TaskCreateActivity.this, "班级无学生,无法发布任务", Toast.LENGTH_SHORT).show();
                    } else {
                        classes.get(itemIndex).setChooseCount(Integer.parseInt(classes.get(itemIndex).getStudentCount()));
                    }
                } else {
                    classes.get(itemIndex).setChooseCount(0);
                    classes.get(itemIndex).setGroupInfo(null);
                }
                updateReceiverCount();
                updateSubmitState();
            }
        };
        classListView.setAdapter(classAdapter);
        // Opens the group chooser with request code 100. Any existing group choice is passed along
        // so it can be restored, and the subject of currentResource is required, hence the null
        // guard.
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (currentResource == null) {
                    Toast.makeText(context, "只选资源只能全班发送哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals(classes.get(i).getStudentCount())) {
                    Toast.makeText(context, "班级无学生", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedClassIndex = i;
                Intent intent = new Intent(TaskCreateActivity.this, ClassGroupChooseActivity.class);
                intent.putExtra("className", classes.get(i).getGradeClassName());
                intent.putExtra("classId", classes.get(i).getClassId());
                intent.putExtra("subjectId", currentResource.getSubjectId());
                intent.putExtra("subjectName", currentResource.getSubjectName());
                intent.putExtra("studyYear", SaveDate.getInstence(TaskCreateActivity.this).getStudyYear());
                intent.putExtra("isChecked", classes.get(i).getTaskSendChecked() == 1);
                if (classes.get(i).getGroupInfo() != null) {
                    intent.putExtra("groups", (Serializable) classes.get(i).getGroupInfo());
                }
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Used when the book changes: reloads classes for the new book, empties both resource stores
     * and the cached exercises, then calls onResume to redraw the grid and counts from the empty
     * state.
     */
    private void resetSelection() {
        loadClassList(currentResource);
        selectedResList.clear();
        ExerciseDataCache.getInstance().clear();
        selectedResources.clear();
        onResume();
    }

    /**
     * Sets the grid spacing to 5dp converted to pixels for the screen density. A tap previews just
     * that one resource, so position and resPosition are always 0 in the single-item list.
     */
    private void initResGrid() {
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        taskDragGrid.setHorizontalSpacing(spacing);
        taskDragGrid.setVerticalSpacing(spacing);
        resAdapter = new SelectedResAdapter(this, selectedResList, taskResView);
        resAdapter.setShowCancel(true);
        taskDragGrid.setAdapter(resAdapter);
        taskDragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a stale tap on an empty list.
                if (selectedResList.size() != 0) {
                    List<DataBean> dataBeans = new ArrayList<>();
                    dataBeans.add(selectedResList.get(i));

                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mumu/resPreview")
                            .withInt("position", 0)
                            .withInt("resPosition", 0)
                            .withInt("type", 0)
                            .withSerializable("dataBeans", (Serializable) dataBeans)
                            .withSerializable("info", (Serializable) null)
                            .navigation();
                }
            }
        });
    }

    /**
     * Builds the receiver list. A class in mode 1 becomes {classId}. Mode 2 becomes {classId,
     * groupInfo:[{groupId, groupName, members:[{studentId}]}]}, listing only groups with at least
     * one checked member; e.g. a group with students A and B where only B is checked yields one
     * group holding B. Mode 0 classes are left out.
     */
    private void submitTask() {
        List<Map<String, Object>> classIds = new ArrayList<>();
        for (ClassesBean classesBean : classes) {
            if (classesBean.getTaskSendChecked() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("classId", classesBean.getClassId());
                classIds.add(map);
            } else if (classesBean.getTaskSendChecked() == 2) {
                Map<String, Object> map = new HashMap<>();
                map.put("classId", classesBean.getClassId());
                List<Map<String, Object>> list = new ArrayList<>();
                map.put("groupInfo", list);
                for (ClassGroupBean classGroupBean : classesBean.getGroupInfo()) {
                    if (classGroupBean.getMembers() == null)
                        continue;
                    Map<String, Object> group = null;
                    for (ClassGroupBean.MembersBean members : classGroupBean.getMembers()) {
                        if (members.isChecked()) {
                            // The group map is created lazily on its first checked member, so
                            // groups with no checked members never enter the request.
                            if (group == null) {
                                group = new HashMap<>();
                                group.put("members", new ArrayList<>());
                                group.put("groupId", classGroupBean.getGroupId());
                                group.put("groupName", classGroupBean.getGroupName());
                            }
                            Map<String, Object> member = new HashMap<>();
                            member.put("studentId", members.getStudentId());
                            ((ArrayList) (group.get("members"))).add(member);
                        }
                    }
                    if (group != null) {
                        list.add(group);
                    }
                }
                classIds.add(map);
            }
        }

        // resourceMap is "uid-category@@" per item, resources first and exercise packages after;
        // e.g. one resource r1 of category X and package p of category C007 give "r1-X@@p-C007@@".
        StringBuffer sb = new StringBuffer();
        for (DataBean bean : selectedResList) {
            sb.append(bean.getUid());
            sb.append("-");
            sb.append(bean.getCategory());
            sb.append("@@");
        }

        //选题数据
        for (DataBean bean : ExerciseDataCache.getInstance().getBeans().values()) {
            sb.append(bean.getUid());
            sb.append("-");
            sb.append(bean.getCategory());
            sb.append("@@");
        }

        // Both checks run only after the request data is built; nothing is sent when no resource
        // or exercise is chosen, or when no class is marked 1 or 2.
        if (TextUtils.isEmpty(sb)) {
            Toast.makeText(TaskCreateActivity.this, "请先选择资源", Toast.LENGTH_SHORT).show();
            return;
        }
        if (classIds.isEmpty()) {
            Toast.makeText(TaskCreateActivity.this, "请选择发送对象", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("title", titleText.getText().toString());
        params.put("description", memoText.getText().toString());
        // Without a chosen chapter these ids are sent as empty strings.
        params.put("subjectId", currentResource == null ? "" : currentResource.getSubjectId());
        params.put("bookId", currentResource == null ? "" : currentResource.getBookId());
        params.put("chapterId", currentResource == null ? "" : currentResource.getDirId());
        params.put("studyYear", SaveDate.getInstence(TaskCreateActivity.this).getStudyYear());
        params.put("studyPeriod", SaveDate.getInstence(TaskCreateActivity.this).getStudyPeriod());
        params.put("classIds", JsonUtils.jsonFromObject(classIds));
        params.put("taskType", "" + taskType);
        //如果磨测试方式选择模块显示
        if (((RelativeLayout) exerciseDoingModeClickView.getParent()).getVisibility() == View.VISIBLE)
            params.put("answerType", answerType);
        //如果存在选题就选择显示结果类型
        params.put("showResultType", ExerciseDataCache.getInstance().getBeans().isEmpty() ? "" : showResultType);
        //如果存在选题就选择排序类型
        params.put("sortType", ExerciseDataCache.getInstance().getBeans().isEmpty() ? "" : sortType);
        //发布时间 优先选择时间
        if (!TextUtils.isEmpty(sendTimeView.getText().toString()))
            params.put("publishTime", sendTimeView.getText().toString());
        //任务截至时间和类型
        if (!TextUtils.isEmpty(endTime))
            params.put("endTime", endTime);
        else
            params.put("endTimeType", endTimeType);
        //资源数据
        params.put("resourceMap", sb.toString());
        //老师数据
        params.put("publisher", GlobalVariable.getInstance().getUser().getUid());
        // On success the screen returns result 1 and closes, announces the new task on the event
        // bus, clears the shared book and subject ids, and opens the task list.
        Loading loading = Loading.show(null, this, "正在加载");
        PostListenner postListenner = new PostListenner(this, loading) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                setResult(1);
                finish();
                EventBus.getDefault().post(new CreatTaskEvent());
                BaseApplication.bookId = null;
                BaseApplication.subjectId = null;
                Toast.makeText(TaskCreateActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(TaskCreateActivity.this, TaskListActivity.class);
                startActivity(intent);

            }
        };
        HttpClient.taskCreate(this, params, postListenner);
    }

    /**
     * 加载任务详情数据
     */
    private void loadTaskDetail() {
        // Prefills the form from the task held in static fields of the task detail screen and
        // fragment; with no current task nothing changes. taskDetial and task refer to the same
        // object.
        TeacherTaskResInfo taskResInfo = TeacherTaskDetialByTaskFragment.taskResInfo;
        TeacherTaskDetial taskDetial = TeacherTaskDetailActivity.currentTask;
        TeacherTaskDetial task = TeacherTaskDetailActivity.currentTask;
        //试题详情如果有选题
        TeacherTaskQuesqionInfo taskQuesqionInfo = TeacherTaskDetialByTaskFragment.taskQuestionInfo;

        if (taskDetial == null)
            return;
        // The description is copied but the title is not, so the user must type a new one or send
        // an empty title.
        memoText.setText(task.getDescribe());
        taskResView.setText(String.format(Locale.getDefault(), "任务资源(%d)", taskDetial.getResourceSize()));

        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectId(task.getSubjectId());
        resourceId.setSubjectName(task.getSubjectName());
        resourceId.setBookId(task.getBookId());
        resourceId.setBookName(task.getBookName());
        resourceId.setDirId(task.getChapterId());
        resourceId.setContent(task.getChapterName());
        selectBookDirView.setResourceId(resourceId);
        currentResource = resourceId;

        answerType = task.getAnswerType();
        exerciseDoingModeText.setText(task.getAnswerTypeName());
        showResultType = task.getShowResultType();
        showAnswerTimeText.setText("001".equals(task.getShowResultType()) ? "学生提交后公布" : "任务结束后公布");
        sortType = task.getSortType();
        exerciseSortText.setText(task.getSortTypeName());

        // Copies the stored task's resources into selectedResources keyed by uid, so the next
        // onResume shows them in the grid.
        if (taskResInfo != null) {
            for (int j = 0; j < StringUtils.getListSize(taskResInfo.getResources()); j++) {
                selectedResources.put(taskResInfo.getResources().get(j).getResourceInfo().getUid(), taskResInfo.getResources().get(j).getResourceInfo());
            }
        }

        //有选题就选择选题包
        if (!TextUtils.isEmpty(taskDetial.getPackageId())
                && !taskDetial.getPackageId().equals("0")) {
            // The stored package enters the cache as a C007 item keyed by package id; a packageId
            // of "0" or empty means the task had no exercises. The question count is filled only
            // when question info exists, otherwise onResume counts 0 questions and treats the
            // package as absent.
            DataBean dataBean = new DataBean();
            dataBean.setCategory("C007");
            dataBean.setUid(taskDetial.getPackageId());
            //如果有选题就构造一个和选题包同步的对象 以便后面对比
            if (taskQuesqionInfo != null) {
                dataBean.setQuestionCount(StringUtils.getListSize(taskQuesqionInfo.getResQuestionListBeans()));
                dataBean.setQuestions(taskQuesqionInfo.getResQuestionListBeans());
            }

            ExerciseDataCache.getInstance().getBeans().put(taskDetial.getPackageId(), dataBean);
        }

        // Classes are reloaded for the task's book; the onResume call afterwards redraws the grid
        // and counts at once, before the view is shown.
        loadClassList(resourceId);

        titleText.setHint(resourceId.getSubjectName() + DateUtil.formatDateMD(System.currentTimeMillis()) + "同步任务");
        onResume();

    }

    /**
     * Every result goes to the book picker first. Result code 100 comes from the group chooser:
     * count 0 unchecks the class, a count equal to the student count means the whole class (1),
     * any other count means chosen members (2); e.g. 12 of "30" gives 2 and 30 gives 1. The submit
     * state is refreshed by the onResume that follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        selectBookDirView.onActivityResult(requestCode, data);

        if (resultCode == 100) {
            ArrayList<ClassGroupBean> groups = (ArrayList<ClassGroupBean>) data.getSerializableExtra("groups");
            int count = data.getIntExtra("count", 0);
            classes.get(selectedClassIndex).setChooseCount(count);
            if (count == 0) {
                classes.get(selectedClassIndex).setTaskSendChecked(0);
            } else {
                classes.get(selectedClassIndex).setTaskSendChecked(("" + count).equals(classes.get(selectedClassIndex).getStudentCount()) ? 1 : 2);
            }
            classes.get(selectedClassIndex).setGroupInfo(groups);
            classAdapter.notifyDataSetChanged();
            updateReceiverCount();
        }
    }

    /**
     * 更新发送对象选中数量
     */
    private int updateReceiverCount() {
        // Sums chooseCount over all classes, shows the total and returns it; with no class list
        // yet it returns 0 without touching the label.
        if (classes == null)
            return 0;
        int checkedCount = 0;
        for (int i = 0; i < StringUtils.getListSize(classes); i++) {
            checkedCount += classes.get(i).getChooseCount();
        }
        receiverCountView.setText(String.format(Locale.getDefault(), "发送对象(%d人)", checkedCount));
        return checkedCount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //发布时间
        if ((id == R.id.sendTime_layout)) {
            // Picks the send time: the earliest allowed is now and the initial value is the
            // current text. The chosen time is also shown as the answer opening time.
            new DateTimePickerDialog(this, System.currentTimeMillis(), DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onDateSelected(String selectDate) {
                    super.onDateSelected(selectDate);
                    sendTimeView.setText(selectDate);
                    openTimeView.setText(selectDate);
                }
            }.show();
        }

        //截至时间
        if (id == R.id.closeTime_layout) {
            // Preset or custom end time.
            showEndTimeDialog();
        }else if (id == R.id.res_choose) {
            if (currentResource == null) {
                TabToast.showTopToast(TaskCreateActivity.this, "请先选择科目教材");
                return;
            }
            // These shared ids tell the chooser screen which book and subject to use; onResume
            // clears them once this screen is back in front.
            BaseApplication.bookId = currentResource.getBookId();
            BaseApplication.subjectId = currentResource.getSubjectId();
            Intent intent = new Intent(this, ChoosingResActivity.class);
            intent.putExtra("yearType", SemesterTypeView.TYPE_TASK);
            startActivityForResult(intent, 1);

        } else if (id == R.id.exercise_choose) {
            // Only one exercise source is allowed: when the cache already holds an exercise the
            // chooser is not opened.
            if (ExerciseDataCache.getInstance().getExercise() != null)
                return;
            if (currentResource == null) {
                TabToast.showTopToast(TaskCreateActivity.this, "请先选择科目教材");
                return;
            }
            BaseApplication.bookId = currentResource.getBookId();
            BaseApplication.subjectId = currentResource.getSubjectId();
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/exr_list")
                    .withInt("groupType", 0)
                    .navigation(this);

            // A sticky event is posted, so the exercise screen can read it even after it has
            // started.
            EventBus.getDefault().postSticky(new TaskCreatEvent(true));

        } else if (id == R.id.exercise_doing_mode_clickview) {
            // Opens the answer mode, sort and result time choosers. Submit runs only after
            // checkSendTime passes; the short-interval confirm dialog submits by itself.
            showAnswerTypeDialog();

        } else if (id == R.id.exercise_sort_text_clickview) {
            showSortDialog();

        } else if (id == R.id.show_answer_time_clickview) {
            showResultTypeDialog();

        } else if (id == R.id.submit) {
            //校验截至时间后提交
            if (checkSendTime())
                submitTask();

        }
    }

    /**
     * The order matters: selectedResources must exist before loadTaskDetail fills it, and the
     * views must be bound before it writes to them. The class adapter and the resource grid are
     * set up afterwards, so the request made by loadTaskDetail meets an existing adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create_new);
        setTitle("发布同步任务");
        setBack(true);

        selectedResources = new LinkedHashMap<>();
        initViews();

        loadTaskDetail();

        setListeners();
        initResGrid();
    }

    /**
     * Clears all state shared outside this instance, so the next task creation starts with no
     * resources, no exercises and no book ids.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.bookId = null;
        BaseApplication.subjectId = null;
        if (selectedResources != null) {
            selectedResources.clear();
            selectedResources = null;
        }
        ExerciseDataCache.getInstance().clear();
    }

    /**
     * Runs on every return to the screen and after manual calls. It rebuilds the grid with a new
     * adapter from selectedResources and sums question counts over the cached packages. For
     * example, moving from package "p1" to "p2" resets the sort to the original order. canSubmit
     * is then cleared until checkResourceType finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.subjectId = null;
        BaseApplication.bookId = null;
        if (selectedResources == null)
            selectedResources = new LinkedHashMap<>();
        taskResView.setText(String.format(Locale.getDefault(), "已选取%d个", selectedResources.size()));
        selectedResList.clear();
        if (selectedResources.size() == 0) {
            taskDragGrid.setVisibility(View.GONE);
        } else {
            taskDragGrid.setVisibility(View.VISIBLE);
            selectedResList.addAll(BeanUtil.switchDataBean(selectedResources));
            resAdapter = new SelectedResAdapter(this, selectedResList, taskResView);
            resAdapter.setShowCancel(true);
            taskDragGrid.setAdapter(resAdapter);
        }
        int total = 0;
        for (DataBean bean : ExerciseDataCache.getInstance().getBeans().values()) {
            total += bean.getQuestionCount();
            if (!bean.getUid().equals(packageId)) {
                resetSortToDefault();
            }
            packageId = bean.getUid();
        }
        // Packages holding zero questions count as no package, so checkResourceType skips the
        // server call.
        if (total == 0) {
            packageId = "";
        }

        exerciseView.setText(String.format(Locale.getDefault(), "已选取%d道", total));

        canSubmit = false;
        checkResourceType();

    }

    /**
     * 判断发布截至时间
     */
    private boolean checkSendTime() {

        // An empty endTime means a preset type that the server resolves, so no check is needed.
        // Otherwise the start is the send time, or now. An end at or before the start is refused.
        // A gap under 10 minutes (600000 ms), e.g. 10:00 to 10:05, asks for confirmation and
        // returns false, so onClick does not submit a second time. A parse failure also returns
        // false.
        try {
            if (endTime.isEmpty())
                return true;

            Date date;
            if (TextUtils.isEmpty(sendTimeView.getText()))
                date = new Date();
            else
                date = DateUtils.sdf3.parse(sendTimeView.getText().toString());
            long start = date.getTime();

            date = DateUtils.sdf3.parse(endTime);
            long end = date.getTime();

            if (end <= start) {
                Toast.makeText(TaskCreateActivity.this, "截至时间不能小于发送时间", Toast.LENGTH_SHORT).show();
                return false;
            } else if (end - start < 10 * 60 * 1000) {
                DialogUtil.show("提示", "开始与截至时间间隔少于10分钟，确认发送？", "确认", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitTask();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据选择的资源 设置提交状态
     */
    private void updateSubmitState() {
        //没有习题时隐藏习题相关设置
        if (ExerciseDataCache.getInstance().getBeans().isEmpty()) {
            ((RelativeLayout) showAnswerTimeClickView.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) exerciseSortClickView.getParent()).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) showAnswerTimeClickView.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) exerciseSortClickView.getParent()).setVisibility(View.VISIBLE);
        }

        // The answer mode row follows hasSubjectiveQuestions alone, overriding the line above;
        // with subjective questions it shows even when no exercises are cached.
        if (hasSubjectiveQuestions) {
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) exerciseDoingModeClickView.getParent()).setVisibility(View.GONE);
        }

        // Submit stays disabled with no receivers, or when neither resources nor exercises are
        // chosen; otherwise it waits for canSubmit, which checkResourceType sets.
        if (updateReceiverCount() == 0 || (selectedResources.isEmpty() && ExerciseDataCache.getInstance().getBeans().isEmpty()))
            submitButton.setEnabled(false);
        else submitButton.setEnabled(canSubmit);
    }

    /**
     * 当选题发生变化的时候重置排序按钮
     */
    private void resetSortToDefault() {
        // Called from onResume whenever the cached package uid differs from packageId, since the
        // previous sort choice may not fit the new questions.
        exerciseSortText.setText("原顺序作答");
        sortType = "001";
    }

    /**
     * 显示作答方式选择对话框
     */
    private void showAnswerTypeDialog() {
        // All three answer modes start checked, whatever answerType currently holds; the dialog
        // returns the display title and the resulting code string.
        List<DataBean> dataBeans = new ArrayList<>();

        if (selectedResources == null)
            selectedResources = new LinkedHashMap<>();

        DataBean recordMode = new DataBean();
        recordMode.setCategory("B001");
        recordMode.setCategoryName("录音");
        recordMode.setChecked(true);
        DataBean photoMode = new DataBean();
        photoMode.setCategory("B002");
        photoMode.setCategoryName("拍照");
        photoMode.setChecked(true);
        DataBean handwritingMode = new DataBean();
        handwritingMode.setCategory("B003");
        handwritingMode.setCategoryName("手写");
        handwritingMode.setChecked(true);

        dataBeans.add(recordMode);
        dataBeans.add(photoMode);
        dataBeans.add(handwritingMode);
        new SelectAnswerModeDialog(context, dataBeans) {
            @Override
            public void onModeSelected(String title, String answerTpye) {
                exerciseDoingModeText.setText(title);
                answerType = answerTpye;
            }
        }.show();
    }

    /**
     * 显示排序选择对话框
     */
    private void showSortDialog() {
        // "001" and "003" are always offered; option shuffles "002" and "004" appear only when the
        // package has single-choice questions, giving the order 001, 002, 003, 004.
        List<DataBean> sortBeans = new ArrayList<>();
        //默认都显示
        DataBean dataBean = new DataBean();
        dataBean.setCategory("001");
        dataBean.setCategoryName("原顺序作答");
        sortBeans.add(dataBean);
        //有单选的情况下显示
        if (hasSingleQuestions) {
            DataBean dataBean2 = new DataBean();
            dataBean2.setCategory("002");
            dataBean2.setCategoryName("选项乱序 (仅选择题)");
            sortBeans.add(dataBean2);
        }

        //无论什么情况都要显示的功能
        DataBean dataBean3 = new DataBean();
        dataBean3.setCategory("003");
        dataBean3.setCategoryName("题目乱序 (同题型内)");
        sortBeans.add(dataBean3);

        if (hasSingleQuestions) {
            DataBean dataBean4 = new DataBean();
            dataBean4.setCategory("004");
            dataBean4.setCategoryName("选项乱序且题目乱序");
            sortBeans.add(dataBean4);
        }
        new CreateTaskDialog(context, sortBeans) {
            @Override
            public void onCategorySelected(String categoryName, String category) {
                super.onCategorySelected(categoryName, category);
                exerciseSortText.setText(categoryName);
                sortType = category;
            }
        }.show();
    }

    /**
     * 显示结果展现类型
     */
    private void showResultTypeDialog() {
        // Offers the two result publishing times and pre-checks the one in showResultType.
        List<DataBean> sortBeans = new ArrayList<>();
        //默认都显示
        DataBean dataBean = new DataBean();
        dataBean.setCategory("001");
        dataBean.setCategoryName("学生提交后公布");
        dataBean.setChecked("001".equals(showResultType));
        DataBean dataBean3 = new DataBean();
        dataBean3.setCategory("002");
        dataBean3.setCategoryName("任务结束后公布");
        dataBean3.setChecked("002".equals(showResultType));
        sortBeans.add(dataBean);
        sortBeans.add(dataBean3);

        new CreateTaskDialog(context, sortBeans) {
            @Override
            public void onCategorySelected(String categoryName, String category) {
                super.onCategorySelected(categoryName, category);
                showAnswerTimeText.setText(categoryName);
                showResultType = category;
            }
        }.show();
    }

    /**
     * 显示截至时间类型
     */
    private void showEndTimeDialog() {
        // Offers four presets plus "005" for a custom time. A preset clears endTime, so the preset
        // type is sent. The custom picker starts 5 minutes (300000 ms) after the send time, or
        // after now, and opens at the current endTime.
        List<DataBean> sortBeans = new ArrayList<>();
        //默认都显示
        DataBean dataBean = new DataBean();
        dataBean.setCategory("3D");
        dataBean.setCategoryName("三天后");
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
        sortBeans.add(dataBean);
        sortBeans.add(dataBean2);
        sortBeans.add(dataBean3);
        sortBeans.add(dataBean4);
        sortBeans.add(dataBean5);
        new CreateTaskDialog(context, sortBeans) {
            @Override
            public void onCategorySelected(String categoryName, String category) {
                super.onCategorySelected(categoryName, category);
                if (category.equals("005")) {

                    long startDate = (TextUtils.isEmpty(sendTimeView.getText()) ? new Date().getTime() : DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) + 5 * 60 * 1000;
                    //自定义时间 加了 5分钟的时间间隔

                    new DateTimePickerDialog(TaskCreateActivity.this, startDate, DateUtils.getLong(endTime, "yyyy-MM-dd HH:mm")) {
                        @Override
                        public void onDateSelected(String selectDate) {
                            super.onDateSelected(selectDate);
                            closeTimeView.setText(selectDate);
                            endTime = selectDate;
                        }
                    }.show();

                } else {
                    closeTimeView.setText(categoryName);
                    endTimeType = category;
                    endTime = "";
                }
            }
        }.show();
    }

    /**
     * 检查当前是否有主观题和单选题 要特殊处理一下
     */
    private void checkResourceType() {
        // With no package there are no question types to check, so both flags are cleared and
        // submit becomes possible immediately. Otherwise the server's "hasSubjective" and
        // "hasSingle" strings set the flags (a missing key parses as false). onFinish, rather than
        // the success handler, sets canSubmit and refreshes the buttons, so they are updated
        // whatever the request outcome.
        if (TextUtils.isEmpty(packageId)) {
            hasSubjectiveQuestions = false;
            hasSingleQuestions = false;
            canSubmit = true;
            updateSubmitState();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("packageId", packageId);
        PostListenner postListenner = new PostListenner(this, null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Map<String, String> map = JsonUtils.mapFromJson(result.getResult());
                hasSubjectiveQuestions = Boolean.parseBoolean(map.get("hasSubjective"));
                hasSingleQuestions = Boolean.parseBoolean(map.get("hasSingle"));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                canSubmit = true;
                updateSubmitState();
            }
        };
        HttpClient.checkResourceType(this, params, postListenner);
    }
}
