/*
 * Home screen for one subject in the student task center. Every onResume calls reloadData, which
 * finds the current textbook directory from the shared BaseApplication.subjectId and bookId and
 * the stored ResourceId records. When nothing usable is stored, it first fetches the student's
 * subject list or the book's first directory. It then loads the first task and the resource list
 * for that directory, plus the wrong-question count and the study progress. The dirLoaded flag
 * limits loadDirData to one load per visible period and is cleared in onStop. Taps lead to the
 * task list, resource list, wrong-question book, self-study, consolidation, or the first task's
 * detail, game or open screen.
 */
package com.almevel.mumu.student.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.student.task.adapter.ResourceListAdapter;
import com.almevel.mumu.student.task.consolidate.StudentConsolidateActivity;
import com.almevel.mumu.student.task.selfstudy.StudentSelfStudyActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskListActivity;
import com.almevel.mumu_view.view.StudentTaskListItemView;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.GetFirstDirUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 学生端任务中心科目模块首页
 */
@Route(path = "/studentTask/subjectDetail")
public class StudentTaskSubjectDetailActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Set from the intent in initExtras; it is the key for this subject's stored ResourceId and is
     * sent with the requests.
     */
    private String subjectId;
    private String subjectName;
    private User user;
    /**
     * Read from SaveDate in onCreate and sent as "studyYear" with the task, resource, progress and
     * wrong-count requests.
     */
    private String studyYear;

    private LinearLayout taskLayout;
    private LinearLayout wrongLayout;
    private LinearLayout selfStudyLayout;
    private LinearLayout consolidateLayout;
    private TextView ratioText;
    private TextView wrongCountText;
    private SelectBookAndDirView dirView;
    private LinearLayout practiceLayout;
    private TextView taskMoreText;
    private StudentTaskListItemView taskItemView;
    private TextView lowText;
    private TextView middleText;
    private TextView highText;
    private TextView resMoreText;
    private ListView resListView;
    private ResourceListAdapter resAdapter;
    /**
     * Backing list shared with resAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps the same list and item clicks index into it directly.
     */
    private List<DataBean> resources = new ArrayList<>();

    /**
     * Inflated and added to the list's parent in initViews; setEmptyView shows it whenever the
     * list has no items.
     */
    private View emptyView;
    /**
     * Passed unchanged to the wrong-question screen.
     */
    private String pashCode;

    /**
     * First task of the current directory as set by showTask; the task item click does nothing
     * while it is null.
     */
    private TaskStudentModel currentTask;
    /**
     * Set once loadDirData has issued the task and resource requests, before any reply, and
     * cleared in onStop so the next resume loads again.
     */
    private boolean dirLoaded;

    /**
     * 预览单个资源
     */
    private void openResourcePreview(DataBean data) {
        // The preview screen takes a list and a start position, so the single item is wrapped in a
        // one-element list and opened at position 0.
        List<DataBean> dataBeens = new ArrayList<>();
        dataBeens.add(data);
        ARouter.getInstance().build("/mumu/resPreview").withInt("position", 0).withSerializable("dataBeans",
                (Serializable) dataBeens).withInt("type", 32).navigation();

    }

    private void loadDirData(ResourceId id) {
        // Skips when there is no record, the record has no directory id yet, or the data was
        // already requested since the last onStop.
        if (id == null || TextUtils.isEmpty(id.getDirId()) || dirLoaded) {
            return;
        }
        loadTaskList(id.getDirId());
        loadTaskResources(subjectId, id.getDirId());
        dirLoaded = true;
    }

    private void loadSubjectStudyInfo(String subjectId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("subjectId", subjectId);
        params.put("studyYear", studyYear);
        params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.getSubjectStudyInfo(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                // The parsed value is also kept in topData so the self-study click can pass it on.
                topData = JsonUtils.objectFromJson(resultEntity.getResult(), TopData.class);

                showProgress(topData);

            }
        });
    }

    private void loadTaskResources(String subjectId, String chapterId) {
        // Records chapterId so the more-tasks link opens the list for the directory whose
        // resources are showing.
        this.chapterId = chapterId;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("subjectId", subjectId);
        params.put("studyYear", studyYear);
        params.put("chapterId", chapterId);
        params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.getTaskResources(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                List<DataBean> dataBeans = JsonUtils.listFromJson(resultEntity.getResult(), DataBean.class);
                showResources(dataBeans);
            }
        });
    }

    private String chapterId;

    private void showTask(List<TaskStudentModel> taskList) {
        // Only the first task is shown; the request asks for a single row. An empty list, or a
        // null first item, hides the practice section.
        if (StringUtils.isEmpty(taskList)) {
            practiceLayout.setVisibility(View.GONE);
        } else {
            currentTask = taskList.get(0);
            if (currentTask == null) {
                practiceLayout.setVisibility(View.GONE);
            } else {
                practiceLayout.setVisibility(View.VISIBLE);
                taskItemView.setView(currentTask);
            }
        }
    }

    private void initExtras() {
        subjectName = getIntent().getStringExtra("subjectName");
        subjectId = getIntent().getStringExtra("subjectId");
        pashCode = getIntent().getStringExtra("pashCode");
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = "科目";
        }
        setTitle(subjectName);
    }

    /**
     * Requests page 1 with 1 row and empty type and status filters; the tasks are read from the
     * "list" key of the result.
     */
    private void loadTaskList(String chapterId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("chapterId", chapterId);
        params.put("taskType", "");
        params.put("status", "");
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("studyYear", studyYear);
        params.put("page", "1");
        params.put("rows", "1");
        HttpClient.getStudentTaskList(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                List<TaskStudentModel> taskList = JsonUtils.listFromJsonWithSubKey(resultEntity.getResult(), TaskStudentModel.class, "list");
                showTask(taskList);
            }
        });
    }

    private void showResources(List<DataBean> dataBeans) {
        // Cleared first so an empty reply also removes the previous directory's items.
        // notifyDataSetChanged runs on both paths so the list and empty view update.
        resources.clear();
        if (StringUtils.isEmpty(dataBeans)) {
            resListView.setEmptyView(emptyView);
        } else {
            resources.addAll(dataBeans);
        }
        resAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        taskLayout = (LinearLayout) findView(R.id.student_task_subject_detail_top_task_layout);
        wrongLayout = (LinearLayout) findView(R.id.student_task_subject_detail_top_ctb_layout);
        selfStudyLayout = (LinearLayout) findView(R.id.student_task_subject_detail_top_zzxx_layout);
        consolidateLayout = (LinearLayout) findView(R.id.student_task_subject_detail_top_xq_layout);
        ratioText = (TextView) findView(R.id.student_task_subject_detail_top_ratio_tv);
        wrongCountText = (TextView) findView(R.id.student_task_subject_detail_top_ctb_tv);

        dirView = (SelectBookAndDirView) findView(R.id.student_task_subject_detail_dir_view);

        // Initialised before the listeners are bound and before reloadData can call refrushUi or
        // setText on it.
        dirView.init();
        practiceLayout = (LinearLayout) findView(R.id.student_task_subject_detail_practice_layout);
        taskMoreText = (TextView) findView(R.id.student_task_subject_detail_task_more_tv);
        taskItemView = (StudentTaskListItemView) findView(R.id.student_task_subject_detail_content_view);
        lowText = (TextView) findView(R.id.student_task_subject_detail_low_tv);
        middleText = (TextView) findView(R.id.student_task_subject_detail_middle_tv);
        highText = (TextView) findView(R.id.student_task_subject_detail_hight_tv);
        resMoreText = (TextView) findView(R.id.student_task_subject_detail_res_more_tv);
        resListView = (ListView) findView(R.id.student_task_subject_detail_res_listview);

        // Inflated without a parent and added next to the list. The centred RelativeLayout params,
        // with a top margin of 30dp converted by DisplayUtil.dip2px, take effect only if that
        // parent is a RelativeLayout.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(0, DisplayUtil.dip2px(this, 30), 0, 0);
        emptyView.setLayoutParams(params);
        ((ViewGroup) resListView.getParent()).addView(emptyView);
        resListView.setEmptyView(emptyView);
        resAdapter = new ResourceListAdapter(this, resources);
        resListView.setAdapter(resAdapter);

        bindListeners();
    }

    private void loadWrongNums(String subjectId) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("subjectId", subjectId);
        param.put("studyYear", studyYear);
        param.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        param.put("studentId", GlobalVariable.getInstance().getUser().getUid());

        HttpClient.getStudentWrongNums(param, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                int count;
                try {
                    // A result that is not a number, including null, is shown as 0. Example: "5"
                    // shows "5道" and "abc" shows "0道".
                    count = Integer.parseInt(resultEntity.getResult());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                wrongCountText.setText(String.format("%s道", count));
            }
        });

    }

    /**
     * Uses only the first entry whose subjectId matches this screen. It builds the ResourceId from
     * the subject and the subject's first teaching material, makes that subject and book current
     * in BaseApplication, saves the record and fetches the book's first directory. If no entry
     * matches, nothing is saved. A matching entry must have at least one teaching material.
     */
    private void saveSubjectBook(List<TeaGiveLessons> datas) {
        for (int i = 0; i < datas.size(); i++) {
            TeaGiveLessons teaGiveLessons = datas.get(i);
            if (teaGiveLessons.getSubjectId().equals(subjectId)) {
                TeaGiveLessons.TeachingMaterialBean teachingMaterialBean = teaGiveLessons.getTeachingMaterial().get(0);
                ResourceId id = new ResourceId();
                id.setSubjectId(teaGiveLessons.getSubjectId());
                id.setSubjectName(teaGiveLessons.getSubjectName());
                id.setBookId(teachingMaterialBean.getBookId());
                id.setBookName(teachingMaterialBean.getBookName());
                id.setStudyPhase(teaGiveLessons.getStudyPhase());
                id.setStudyPhaseName(teaGiveLessons.getStudyPhaseName());
                BaseApplication.bookId = teachingMaterialBean.getBookId();
                BaseApplication.subjectId = teaGiveLessons.getSubjectId();
                ResourceId.saveResourceId(id);
                loadFirstDir();
                break;
            }
        }
    }

    private void loadFirstDir() {
        // The anonymous instance is not kept; its onCallBack receives the book's first directory
        // node.
        new GetFirstDirUtils(this, BaseApplication.bookId) {
            @Override
            protected void onCallBack(List<DirOrPointBean> allList, DirOrPointBean firstData) {
                super.onCallBack(allList, firstData);
                // Looks up BaseApplication.bookId as it is when the reply arrives, creating a new
                // record if none is stored.
                ResourceId id = ResourceId.findByBookId(BaseApplication.bookId);
                if (id == null) {
                    id = new ResourceId();
                }
                id.setDirId(firstData.getNodeId());
                id.setContent(firstData.getNodeName());
                ResourceId.saveResourceId(id);
                dirView.setText(firstData.getNodeName(), id.getBookName(), id.getSubjectName());
                // Loads tasks and resources directly for the new directory rather than through
                // loadDirData, so dirLoaded neither blocks nor records this load.
                loadTaskList(firstData.getNodeId());
                loadTaskResources(subjectId, firstData.getNodeId());
            }
        };

    }

    /**
     * Plain clicks all go to onClick, which branches on the view id. Directory choices and
     * resource item taps have their own listeners.
     */
    private void bindListeners() {
        taskMoreText.setOnClickListener(this);
        lowText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        highText.setOnClickListener(this);
        resMoreText.setOnClickListener(this);
        selfStudyLayout.setOnClickListener(this);
        wrongLayout.setOnClickListener(this);
        consolidateLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        dirView.setOnClickListener(this);
        taskItemView.setOnClickListener(this);
        dirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId id) {
                // The chosen book becomes current and its record is saved before loading, so
                // reloadData on a later resume finds this record by bookId.
                BaseApplication.bookId = id.getBookId();
                ResourceId.saveResourceId(id);
                loadDirData(id);
            }
        });
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes resources directly; the adapter shows that same list.
                openResourcePreview(resources.get(position));
            }
        });
    }

    private void loadSubjectList() {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        // A loading dialog is shown during the request. A non-empty reply goes to saveSubjectBook;
        // an empty reply stores nothing.
        HttpClient.getStudentSubjectList(this, params, new PostListenner(this, Loading.show(null, this, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                List<TeaGiveLessons> datas = JsonUtils.listFromJson(resultEntity.getResult(), TeaGiveLessons.class);
                if (datas != null && datas.size() > 0) {
                    saveSubjectBook(datas);
                }
            }

            @Override
            protected void codeOther(ResponseResult resultEntity) {
                super.codeOther(resultEntity);
            }
        });
    }

    /**
     * 恢复或加载当前科目的教材目录，并刷新错题数和学习进度
     */
    public void reloadData() {
        ResourceId id;
        // Same subject as the shared current one: the record for the current book is reused, and
        // if it has no directory yet the book's first directory is fetched.
        if (!TextUtils.isEmpty(BaseApplication.subjectId) && BaseApplication.subjectId.equals(subjectId)) {
            id = ResourceId.findByBookId(BaseApplication.bookId);
            if (id != null && TextUtils.isEmpty(id.getDirId())) {
                loadFirstDir();
            }
        } else {
            // Different subject: the subject's stored record is looked up. With no record the
            // subject list is fetched, otherwise the stored subject and book become current and
            // are shown.
            id = ResourceId.findBySubjectId(subjectId);
            if (id == null) {
                loadSubjectList();
            } else {
                BaseApplication.subjectId = id.getSubjectId();
                BaseApplication.bookId = id.getBookId();
                dirView.refrushUi(id);
            }
        }
        // id can still be null or lack a dirId while the subject list or first directory is being
        // fetched. loadDirData then does nothing, and loadFirstDir's callback loads the tasks and
        // resources.
        loadDirData(id);
        // These two requests run on every resume, whatever the state of dirLoaded.
        loadWrongNums(subjectId);
        loadSubjectStudyInfo(subjectId);
    }

    public void showProgress(TopData data) {
        // Example: finishCount "3" and totalPublishCount "10" show "3/10"; a null field is printed
        // as "null".
        ratioText.setText(String.format("%s/%s", data.getFinishCount(), data.getTotalPublishCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to dirView together with its request code.
        dirView.onActivityResult(requestCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.student_task_subject_detail_task_more_tv) {//更多任务
            // Passes the chapterId recorded by loadTaskResources; the top task entry below passes
            // an empty chapter id instead.
            StudentTaskListActivity.start(this, 124, chapterId, subjectId);

        } else if (id == R.id.student_task_subject_detail_res_more_tv) {//更多资源
            ARouter.getInstance().build("/res/reslist").withBoolean("canChange", false).navigation();

        } else if (id == R.id.student_task_subject_detail_top_zzxx_layout) {//自主学习
            Intent intent = new Intent(this, StudentSelfStudyActivity.class);
            // topData is still null here if the progress request has not answered yet.
            intent.putExtra("data", topData);
            intent.putExtra("subjectId", subjectId);
            startActivity(intent);

        } else if (id == R.id.student_task_subject_detail_top_ctb_layout) {//错题本
            ARouter.getInstance().build("/wrong/student/listError")
                    .withString("subjectId", subjectId)
                    .withString("subjectName", subjectName)
                    .withString("pashCode", pashCode).navigation();

        } else if (id == R.id.student_task_subject_detail_top_xq_layout) {//巩固
            Intent intent = new Intent(this, StudentConsolidateActivity.class);
            startActivity(intent);

        } else if (id == R.id.student_task_subject_detail_top_task_layout) {//任务列表
            StudentTaskListActivity.start(this, 123, "", subjectId);

        } else if (id == R.id.student_task_subject_detail_content_view) {//任务列表item
            if (currentTask == null) {
                return;
            }
            // Task type "8" opens the game screen only when the status is "003", and otherwise the
            // detail screen. Type "9" goes through the router with the whole task, and every other
            // type opens the detail screen.
            switch (currentTask.getTaskType()) {
                case "8"://游戏任务
                    if ("003".equals(currentTask.getStatus())) {
                        GameTaskActivity.start3(this, currentTask);
                    } else {
                        StudentTaskDetailActivity.startWithModel(this, currentTask);
                    }
                    break;
                case "9":
                    ARouter.getInstance().build("/task/student/open").withSerializable("task", currentTask).navigation();
                    break;
                default:
                    StudentTaskDetailActivity.startWithModel(this, currentTask);
                    break;
            }
        }
    }

    /**
     * Set by loadSubjectStudyInfo and sent to StudentSelfStudyActivity as a Serializable extra.
     */
    private TopData topData;

    /**
     * initViews runs before the user check, and studyYear is read only once a user is known to
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_task_subject_detail);
        initExtras();
        setBack(true);
        initViews();
        user = GlobalVariable.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        studyYear = SaveDate.getInstence(this).getStudyYear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag lets the next onResume reload the directory's tasks and resources
        // after the student returns from another screen.
        dirLoaded = false;
    }

    /**
     * Progress counts parsed from the study-info reply. They stay strings as in the JSON and are
     * shown as finishCount/totalPublishCount.
     */
    public class TopData implements Serializable {

        private String finishCount;
        private String totalPublishCount;
        private String wrongQuestionSize;

        public String getFinishCount() {
            return finishCount;
        }

        public String getTotalPublishCount() {
            return totalPublishCount;
        }

        public String getWrongQuestionSize() {
            return wrongQuestionSize;
        }

        public void setFinishCount(String finishCount) {
            this.finishCount = finishCount;
        }

        public void setTotalPublishCount(String totalPublishCount) {
            this.totalPublishCount = totalPublishCount;
        }

        public void setWrongQuestionSize(String wrongQuestionSize) {
            this.wrongQuestionSize = wrongQuestionSize;
        }
    }
}
