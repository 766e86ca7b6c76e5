/*
 * Builds and submits a fun-quiz task: the teacher picks a book and chapter, a question package,
 * receiver classes or group members, a game theme, and publish and close times. The shared
 * ExerciseDataCache holds the chosen questions. onResume recounts them into the page and the
 * package id, and the class list and group picker update per-class choose counts and send states.
 * Submitting runs validateTimes, then a server check of the package's question types in
 * checkResourceType, then submitTask. Only after each step passes does it post the task, finish
 * the screen and open the task list.
 */
package com.almevel.mumu.task;

import com.almevel.activity.ClassGroupChooseActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.task.adapter.ClassListAdapter;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumu.task.view.CreateTaskDialog;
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
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/task/creatTaskGame")
public class TaskCreateGameActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Book and chapter selector; its onSelectDir callback sets selectedResourceId and decides
     * whether classes and chosen questions must be reloaded or reset.
     */
    SelectBookAndDirView bookDirView;

    TextView receiverCountView;
    Button submitButton;
    Button previewButton;
    EbagListView classListView;

    TextView exerciseCountView;
    ImageView theme1SelectedIcon, theme2SelectedIcon;
    TextView sendTimeText;
    LinearLayout sendTimeLayout;
    TextView closeTimeText;
    LinearLayout closeTimeLayout;
    private ResourceId selectedResourceId;
    /**
     * Each entry is written into resourceMap ahead of the cached exercise packages; the list is
     * cleared whenever the book changes.
     */
    private List<DataBean> selectedResources = new ArrayList<>();
    private ClassListAdapter classAdapter;
    private List<ClassesBean> classes;
    /**
     * Index into classes of the row whose group picker was opened, so onActivityResult knows which
     * class to update with the returned groups and count.
     */
    private int selectedClassPos;
    /**
     * Uid of a cached exercise package, refreshed in onResume and sent by checkResourceType; reset
     * to empty when the cache holds no questions.
     */
    private String packageId = "";
    /**
     * Theme sent as gameTheme: "0" for the first theme icon, "1" for the second, toggled in
     * onClick and restored from an existing task.
     */
    private String gameTheme = "0";
    /**
     * Preset close option sent as endTimeType whenever endTime is empty; the default "3D" matches
     * the "三天后" label set in initViews.
     */
    private String endTimeType = "3D";
    /**
     * Custom close time in yyyy-MM-dd HH:mm form; when non-empty it replaces endTimeType in the
     * request and turns on the checks in validateTimes.
     */
    private String endTime = "";
    private ImageView theme1Image;
    private ImageView theme2Image;

    /**
     * 发布的任务类型: 8 趣味答题 (闯关任务的子类改为 12)
     */
    protected String getTaskType() {
        // Sent as the taskType request parameter in submitTask.
        return "8";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before restoreFromTaskDetail, which sets the theme icons and the book
        // selector that initViews looks up.
        setContentView(R.layout.activity_task_create_game);
        initViews();
        setBack(true);
        setTitle("发布趣味答题");
        restoreFromTaskDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exercise cache and the static book and subject ids are shared with the
        // question-picking screen, so they are cleared here so the next task starts without this
        // one's selection.
        ExerciseDataCache.getInstance().clear();
        BaseApplication.bookId = null;
        BaseApplication.subjectId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = 0;
        // Sums question counts across every cached package; for example, packages with 5 and 3
        // questions show "已选取8道". packageId ends as the uid of the last package iterated.
        for (DataBean dataBean : ExerciseDataCache.getInstance().getBeans().values()) {
            count += dataBean.getQuestionCount();
            packageId = dataBean.getUid();
        }
        if (count == 0) {
            packageId = "";
        }
        exerciseCountView.setText(String.format(Locale.getDefault(), "已选取%d道", count));
        // Runs on every return from the question picker, so the submit state reflects the cache it
        // may have changed.
        updateSubmitButtons();
    }

    private void initViews() {
        theme1Image = findViewById(R.id.theme1_img);
        theme2Image = findViewById(R.id.theme2_img);

        ImageLoader.load(this,theme2Image,HttpClient.task + "static/new/images/img-qwdt-ocean.png");
        ImageLoader.load(this,theme1Image,HttpClient.task + "static/new/images/img-qwdt-run.png");

        sendTimeLayout = findViewById(R.id.sendTime_layout);
        sendTimeText = findViewById(R.id.send_time);
        closeTimeLayout = findViewById(R.id.closeTime_layout);
        closeTimeText = findViewById(R.id.close_time);

        bookDirView = findView(R.id.select_book_dir);

        receiverCountView = findView(R.id.receiver_count);

        submitButton = findView(R.id.submit);
        previewButton = findView(R.id.preview);

        classListView = findView(R.id.classListView);

        exerciseCountView = findView(R.id.exercise_tv);
        theme1SelectedIcon = findView(R.id.theme1_selected);
        theme2SelectedIcon = findView(R.id.theme2_selected);
        findView(R.id.exercise_choose).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        theme1SelectedIcon.setOnClickListener(this);
        theme2SelectedIcon.setOnClickListener(this);
        theme2SelectedIcon.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        closeTimeText.setText("三天后"); //默认值
        theme1SelectedIcon.setSelected(true);


    }

    private void loadClasses(ResourceId resourceId) {
        String identity = "";
        // Maps the user's numeric identity 1, 2 or 3 to the request code; any other identity sends
        // an empty string.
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
        // Without a selected resource the request carries only uid and identity, with no book or
        // study-year filter.
        if (resourceId != null) {
            params.put("bookId", resourceId.getBookId());
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        }
        // Error display is turned off below, so a failed class load leaves the list as it was
        // without a message.
        PostListenner prepareListenner = new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                classes = JsonUtils.listFromJson(responseResult.getResult(),
                        ClassesBean.class);
                classAdapter.setClasses(classes);
                classAdapter.notifyDataSetChanged();

                // Each class with a non-zero student count starts checked for the whole class,
                // with its choose count set to its student count; for example, a class of "30"
                // contributes 30 receivers.
                for (ClassesBean classesBean : classes) {
                    if (!"0".equals(classesBean.getStudentCount())) {
                        classesBean.setTaskSendChecked(1);
                        classesBean.setChooseCount(Integer.parseInt(classesBean.getStudentCount()));
                    }

                }
                // Recomputes the receiver total and button state after the pre-checks above.
                updateReceiverCount();
                updateSubmitButtons();
            }
        };
        prepareListenner.setShowError(false);
        HttpClient.getTeachClassListByBookId(this, params, prepareListenner);
    }

    private void initListeners() {
        bookDirView.init();
        bookDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId resourceId) {
                // First selection loads classes and recounts the cache, keeping any questions
                // restored from an earlier task. Switching to a different book resets classes and
                // chosen questions. Changing only the chapter within the same book keeps
                // everything.
                if (selectedResourceId == null) {
                    selectedResourceId = resourceId;
                    loadClasses(selectedResourceId);
                    onResume();
                } else {
                    if (!resourceId.getBookId().equals(selectedResourceId.getBookId())) {
                        selectedResourceId = resourceId;
                        resetResource();
                    } else {
                        selectedResourceId = resourceId;
                    }
                }
                // The chosen book and chapter are stored on every selection, whichever branch ran.
                ResourceId.saveResourceId(resourceId);
            }
        });

        classAdapter = new ClassListAdapter(this, classes) {
            @Override
            public void onItemChecked(CompoundButton buttonView, boolean isChecked, int position, int count) {
                super.onItemChecked(buttonView, isChecked, position, count);
                // Checking a class with "0" students is undone at once with a toast. Any other
                // check sets its choose count to the full student count. Unchecking zeroes the
                // count and drops any group selection, so a later whole-class check does not carry
                // stale members.
                if (isChecked) {
                    if ("0".equals(classes.get(count).getStudentCount())) {
                        classes.get(count).setTaskSendChecked(0);
                        buttonView.setChecked(false);
                        Toast.makeText(TaskCreateGameActivity.this, "班级无学生,无法发布任务", Toast.LENGTH_SHORT).show();
                    } else {
                        classes.get(count).setChooseCount(Integer.parseInt(classes.get(count).getStudentCount()));
                    }

                } else {
                    classes.get(count).setChooseCount(0);
                    classes.get(count).setGroupInfo(null);
                }
                updateReceiverCount();
                updateSubmitButtons();
            }
        };

        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing groups needs the subject from a selected resource; without one the
                // class can only be sent to as a whole.
                if (selectedResourceId == null) {
                    Toast.makeText(context, "只选资源只能全班发送哦！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("0".equals(classes.get(position).getStudentCount())) {
                    Toast.makeText(context, "班级无学生", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedClassPos = position;
                Intent intent = new Intent(TaskCreateGameActivity.this, ClassGroupChooseActivity.class);
                intent.putExtra("className", classes.get(position).getGradeClassName());
                intent.putExtra("classId", classes.get(position).getClassId());
                intent.putExtra("subjectId", selectedResourceId.getSubjectId());
                intent.putExtra("subjectName", selectedResourceId.getSubjectName());
                intent.putExtra("studyYear", SaveDate.getInstence(TaskCreateGameActivity.this).getStudyYear());
                // Tells the group picker whether the class is already fully checked, and passes
                // any earlier group selection so the picker can show it again.
                intent.putExtra("isChecked", classes.get(position).getTaskSendChecked() == 1);

                if (classes.get(position).getGroupInfo() != null) {
                    intent.putExtra("groups", (Serializable) classes.get(position).getGroupInfo());
                }

                // The picker's answer is read in onActivityResult, which keys on the result code
                // 100, not on this request code.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void resetResource() {
        loadClasses(selectedResourceId);

        // Changing books invalidates every chosen question, so both the local list and the shared
        // cache are emptied before onResume recounts to zero.
        selectedResources.clear();
        ExerciseDataCache.getInstance().clear();
        onResume();
    }

    private void submitTask() {
        List<Map<String, Object>> sendObjects = new ArrayList<>();
        // State 1 sends the class id alone for the whole class. State 2 sends the class plus a
        // groupInfo list holding only groups that have at least one checked member. State 0
        // classes are left out.
        for (ClassesBean item : classes) {
            if (item.getTaskSendChecked() == 1) {
                Map<String, Object> sendObject = new HashMap<>();
                sendObject.put("classId", item.getClassId());
                sendObjects.add(sendObject);
            } else if (item.getTaskSendChecked() == 2) {
                Map<String, Object> sendObject = new HashMap<>();
                sendObject.put("classId", item.getClassId());

                List<Map<String, Object>> groups = new ArrayList<>();
                sendObject.put("groupInfo", groups);

                // A group gets a map only when its first checked member is found, so groups with
                // no checked members, or a null member list, never appear in the request.
                for (ClassGroupBean group : item.getGroupInfo()) {
                    Map<String, Object> tmpGroup = null;
                    if (group.getMembers() == null) {
                        continue;
                    }
                    for (ClassGroupBean.MembersBean members : group.getMembers()) {
                        if (members.isChecked()) {
                            if (tmpGroup == null) {
                                tmpGroup = new HashMap<>();
                                tmpGroup.put("members", new ArrayList<Map<String, String>>());
                                tmpGroup.put("groupId", group.getGroupId());
                                tmpGroup.put("groupName", group.getGroupName());
                            }
                            Map<String, String> member = new HashMap<>();
                            member.put("studentId", members.getStudentId());
                            ((List<Map<String, String>>) tmpGroup.get("members")).add(member);
                        }
                    }
                    if (tmpGroup != null) {
                        groups.add(tmpGroup);
                    }
                }
                sendObjects.add(sendObject);
            }
        }

        // Each package is written as uid-category followed by "@@"; for example, one package with
        // uid p1 and category C007 gives "p1-C007@@".
        StringBuffer resourceMap = new StringBuffer();
        for (DataBean item : selectedResources) {
            resourceMap.append(item.getUid()).append("-").append(item.getCategory()).append("@@");
        }
        for (DataBean item : ExerciseDataCache.getInstance().getBeans().values()) {
            resourceMap.append(item.getUid()).append("-").append(item.getCategory()).append("@@");
        }
        // An empty resource string or an empty receiver list stops the submit with a toast before
        // any request is sent.
        if (TextUtils.isEmpty(resourceMap)) {
            Toast.makeText(TaskCreateGameActivity.this, "请先选择资源", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sendObjects.isEmpty()) {
            Toast.makeText(TaskCreateGameActivity.this, "请选择发送对象", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameTheme", gameTheme);
        // With no resource selected, the subject, book and chapter ids go out as empty strings
        // rather than being left out.
        params.put("subjectId", selectedResourceId == null ? "" : selectedResourceId.getSubjectId());
        params.put("bookId", selectedResourceId == null ? "" : selectedResourceId.getBookId());
        params.put("chapterId", selectedResourceId == null ? "" : selectedResourceId.getDirId());
        params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        params.put("classIds", JsonUtils.jsonFromObject(sendObjects));
        params.put("taskType", getTaskType());//趣味答题
        // publishTime is sent only when a send time was picked; otherwise the parameter is absent.
        if (!TextUtils.isEmpty(sendTimeText.getText().toString())) {
            params.put("publishTime", sendTimeText.getText().toString());
        }

        // A custom close time takes priority; only without one does the preset endTimeType go out.
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        } else {
            params.put("endTimeType", endTimeType);
        }
        params.put("resourceMap", resourceMap.toString());
        params.put("publisher", GlobalVariable.getInstance().getUser().getUid());
        params.put("scoreType", "1");
        HttpClient.taskCreate(this, params, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // On success the static book and subject ids are cleared, a CreatTaskEvent is
                // posted for listeners, and the task list screen is opened after this one
                // finishes.
                BaseApplication.bookId = null;
                BaseApplication.subjectId = null;
                TaskCreateGameActivity.this.setResult(1);
                TaskCreateGameActivity.this.finish();
                EventBus.getDefault().post(new CreatTaskEvent());
                Toast.makeText(TaskCreateGameActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(TaskCreateGameActivity.this, TaskListActivity.class);
                TaskCreateGameActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The book selector gets every result first, since it may have started its own activity
        // for the book choice.
        bookDirView.onActivityResult(requestCode, data);
        // Result code 100 comes back from the group picker. A returned count of 0 unchecks the
        // class, a count equal to the student count marks it whole-class (state 1), and anything
        // else marks it partial (state 2). For example, 12 of "30" gives state 2.
        if (resultCode == 100) {
            List<ClassGroupBean> groups = (List<ClassGroupBean>) data.getSerializableExtra("groups");
            int count = data.getIntExtra("count", 0);
            classes.get(selectedClassPos).setChooseCount(count);

            if (count == 0) {
                classes.get(selectedClassPos).setTaskSendChecked(0);
            } else {
                if (("" + count).equals(classes.get(selectedClassPos).getStudentCount())) {
                    classes.get(selectedClassPos).setTaskSendChecked(1);//全班
                } else {
                    classes.get(selectedClassPos).setTaskSendChecked(2);//部分
                }
            }

            classes.get(selectedClassPos).setGroupInfo(groups);
            classAdapter.notifyDataSetChanged();
            updateReceiverCount();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendTime_layout) {
            // The picker's lower bound is now, and it opens at the currently shown send time
            // parsed as yyyy-MM-dd HH:mm.
            new DateTimePickerDialog(this, System.currentTimeMillis(), DateUtils.getLong(sendTimeText.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onDateSelected(String date) {
                    super.onDateSelected(date);
                    sendTimeText.setText(date);
                }
            }.show();
        } else if (id == R.id.closeTime_layout) {
            showCloseTimePicker();
        } else if (id == R.id.exercise_choose) {
            // Questions are filtered by the selected book and subject, passed through the static
            // BaseApplication fields that onDestroy and a successful submit clear.
            if (selectedResourceId == null) {
                TabToast.showTopToast(this, "请先选择科目教材");
                return;
            }
            BaseApplication.bookId = selectedResourceId.getBookId();
            BaseApplication.subjectId = selectedResourceId.getSubjectId();

            ARouter.getInstance().build("/question/exr_list").withInt("groupType", 0).navigation(this);
        } else if (id == R.id.submit) {
            // validateTimes may show a confirm dialog and return false; in that case the confirm
            // button calls checkResourceType itself.
            if (!validateTimes()) {
                return;
            }
            checkResourceType();


        } else if (id == R.id.theme1_selected) {
            theme1SelectedIcon.setSelected(true);
            theme2SelectedIcon.setSelected(false);
            gameTheme = "0";


        } else if (id == R.id.theme2_selected) {
            theme1SelectedIcon.setSelected(false);
            theme2SelectedIcon.setSelected(true);
            gameTheme = "1";


        }
    }

    private void restoreFromTaskDetail() {

        // Reads the task statically held by the detail screens; when none is held the screen stays
        // in fresh-create mode and nothing is prefilled.
        TeacherTaskDetial detail = TeacherTaskDetailActivity.currentTask;
        TeacherTaskQuesqionInfo quesqionInfo = TeacherTaskDetialByTaskFragment.questionInfo;
        if (detail == null) {
            return;
        }
        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectId(detail.getSubjectId());
        resourceId.setSubjectName(detail.getSubjectName());
        resourceId.setBookId(detail.getBookId());
        resourceId.setBookName(detail.getBookName());
        resourceId.setDirId(detail.getChapterId());
        resourceId.setContent(detail.getChapterName());

        gameTheme = detail.getGameTheme();
        if ("1".equals(gameTheme)) {
            theme1SelectedIcon.setSelected(false);
            theme2SelectedIcon.setSelected(true);
        } else {
            theme1SelectedIcon.setSelected(true);
            theme2SelectedIcon.setSelected(false);
        }

        bookDirView.setResourceId(resourceId);
        // A package id that is empty or "0" means the earlier task had no package, so the cache is
        // left untouched.
        if (!TextUtils.isEmpty(detail.getPackageId()) && !detail.getPackageId().equals("0")) {
            DataBean dataBean = new DataBean();
            dataBean.setCategory("C007");
            dataBean.setUid(detail.getPackageId());
            // Without question info the restored package is cached with its uid only, so onResume
            // counts its questions as whatever DataBean defaults to.
            if (quesqionInfo != null) {
                dataBean.setQuestionCount(StringUtils.getListSize(quesqionInfo.getResQuestionListBeans()));
                dataBean.setQuestions(quesqionInfo.getResQuestionListBeans());
            }
            ExerciseDataCache.getInstance().getBeans().put(detail.getPackageId(), dataBean);
        }
        loadClasses(resourceId);
        // Loads classes for the restored book and recounts the restored package so the submit
        // buttons match.
        onResume();
    }

    private void checkResourceType() {
        Map<String, String> params = new HashMap<>();
        params.put("packageId", packageId);
        // The server's flags are checked in order: subjective, audio, match, complex. The first
        // true flag shows its toast and blocks the submit; only when all are false does submitTask
        // run. A missing key parses as false, and any exception is printed and also blocks the
        // submit.
        HttpClient.checkResourceType(this, params, new PostListenner(this,Loading.show(null,this,"正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Map<String, String> map = JsonUtils.mapFromJson(responseResult.getResult());
                try {
                    if (Boolean.parseBoolean(map.get("hasSubjective"))) {
                        //有主观题目
                        Toast.makeText(TaskCreateGameActivity.this, "您选择了主观题，不支持游戏答题哦！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (Boolean.parseBoolean(map.get("audio"))) {
                        //录音题
                        Toast.makeText(TaskCreateGameActivity.this, "题目中包含录音，无法开启趣味答题！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (Boolean.parseBoolean(map.get("hasMatch"))) {
                        //匹配题
                        Toast.makeText(TaskCreateGameActivity.this, "题目中包含匹配题，无法开启趣味答题！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (Boolean.parseBoolean(map.get("hashComplex"))) {
                        //复合题
                        Toast.makeText(TaskCreateGameActivity.this, "题目中包含复合题，无法开启趣味答题！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        submitTask();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 答题截至时间选择器
     */
    private void showCloseTimePicker() {
        // Offers four preset close offsets and a custom option; the category of the picked item
        // comes back as value and its label as key.
        List<DataBean> dataBeans = new ArrayList<>();
        DataBean threeDay = new DataBean();
        threeDay.setCategory("3D");
        threeDay.setCategoryName("三天后");
        DataBean twoDay = new DataBean();
        twoDay.setCategory("2D");
        twoDay.setCategoryName("两天后");
        DataBean oneDay = new DataBean();
        oneDay.setCategory("1D");
        oneDay.setCategoryName("一天后");
        DataBean oneWeek = new DataBean();
        oneWeek.setCategory("1W");
        oneWeek.setCategoryName("一周后");
        DataBean customTime = new DataBean();
        customTime.setCategory("005");
        customTime.setCategoryName("自定义时间");
        dataBeans.add(threeDay);
        dataBeans.add(twoDay);
        dataBeans.add(oneDay);
        dataBeans.add(oneWeek);
        dataBeans.add(customTime);

        CreateTaskDialog dialog = new CreateTaskDialog(context, dataBeans) {
            @Override
            public void onCategorySelected(String key, String value) {
                super.onCategorySelected(key, value);
                // For a custom time, the picker's minimum is 5 minutes after the chosen send time,
                // or 5 minutes after now when no send time is set. The picked date becomes endTime
                // and the label.
                if (value.equals("005")) {
                    long startTime = TextUtils.isEmpty(sendTimeText.getText()) ? new Date().getTime() + 5 * 60 * 1000L : DateUtils.getLong(sendTimeText.getText().toString(), "yyyy-MM-dd HH:mm") + 5 * 60 * 1000L;
                    DateTimePickerDialog pickerDialog = new DateTimePickerDialog(TaskCreateGameActivity.this, startTime, DateUtils.getLong(endTime, "yyyy-MM-dd HH:mm")) {
                        @Override
                        public void onDateSelected(String date) {
                            super.onDateSelected(date);
                            closeTimeText.setText(date);
                            endTime = date;
                        }
                    };
                    pickerDialog.show();
                } else {
                    // A preset clears any custom endTime, so submitTask sends endTimeType and
                    // validateTimes skips its checks.
                    closeTimeText.setText(key);
                    endTimeType = value;
                    endTime = "";
                }
            }
        };
        dialog.show();
    }

    /*
     * 主要是更新页面中的 已选择学生人数
     */
    private int updateReceiverCount() {
        // With classes not yet loaded it returns 0 and leaves the label unchanged, which keeps the
        // submit buttons disabled.
        if (classes == null) {
            return 0;
        }

        int count = 0;
        // Adds up the per-class choose counts; for example, a whole class of 30 plus 12 chosen
        // group members shows "发送对象(42人)".
        for (int i = 0; i < StringUtils.getListSize(classes); i++) {
            count += classes.get(i).getChooseCount();
        }
        receiverCountView.setText(String.format(Locale.getDefault(), "发送对象(%d人)", count));
        return count;
    }

    /*
     * 判断【开始发送】以及【消息预览】是否能被点击
     * 前提是：内容和接收人都存在
     */
    private void updateSubmitButtons() {

        // Both buttons require at least one receiver and at least one cached exercise package.
        boolean enable = updateReceiverCount() != 0 && !ExerciseDataCache.getInstance().getBeans().isEmpty();

        submitButton.setEnabled(enable);
        previewButton.setEnabled(enable);
    }

    private boolean validateTimes() {
        long sendTime = 0;
        long closeTime = 0;
        try {
            // Only a custom close time is checked; preset offsets are always accepted.
            if (endTime.isEmpty()) {
                return true;
            }
            // The send time is now when none is picked. A close time at or before it is refused. A
            // gap under 10 minutes (for example 10:00 to 10:05) asks for confirmation, and
            // confirming goes straight to checkResourceType.
            sendTime = (TextUtils.isEmpty(sendTimeText.getText()) ? new Date() : DateUtils.sdf3.parse(sendTimeText.getText().toString())).getTime();
            closeTime = DateUtils.sdf3.parse(endTime).getTime();
            if (closeTime <= sendTime) {
                Toast.makeText(this, "截至时间不能小于发送时间", Toast.LENGTH_SHORT).show();
                return false;
            } else if (closeTime - sendTime < 10 * 60 * 1000) {
                DialogUtil.show("提示", "开始与截至时间间隔少于10分钟，确认发送？", "确认", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkResourceType();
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
        // A send or close time that fails to parse leaves the submit blocked.
        return false;
    }
}
