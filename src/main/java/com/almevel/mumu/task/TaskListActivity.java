/*
 * Shows a teacher's learning or classroom tasks as a paged pull-to-refresh list. The list can be
 * filtered by class, task type, status, book chapter and school year. Every filter change resets
 * pageNo to 1 and calls loadTasks, which builds the query from the spinner indexes mapped through
 * parallel code arrays. The classMode flag from the Intent decides which names and codes fill
 * those arrays, so it must be read before initViews. A TaskListChangeMsg posted on the EventBus
 * reloads the first page. Tapping an item opens one of two detail screens, depending on its task
 * type.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.task.adapter.TaskListAdapter;
import com.almevel.mumu.task.open.teacher.TeacherOpenTaskDetailActivity;
import com.almevel.mumu_view.SelectYearActivity;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModel;
import com.almevel.mumuclass.lib_common.event.TaskListChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 老师学习任务列表
 */
@Route(path = "/task/teacher/list")
public class TaskListActivity extends BaseViewActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 要操作的view
     */
    SelectBookAndDirView bookDirView;
    NiceSpinner taskTypeSpinner;
    NiceSpinner statusSpinner;
    PullToRefreshListView listView;
    NiceSpinner classSpinner;
    private LinearLayout yearLayout;

    private TextView yearTextView;


    /**
     * 要用到的变量
     */
    List<String> taskTypeNames = new ArrayList<>();
    /**
     * Each index matches taskTypeNames; a code may list several types joined by commas, such as
     * "11,13". In classMode, initViews replaces this array with three codes that match the three
     * class names.
     */
    String[] taskTypeCodes = {"", "12", "1", "11,13", "8", "3", "4", "9"};
    List<String> statusNames = new ArrayList<>();
    /**
     * Each index matches statusNames. In classMode, the "待发布" status and its "001" code are both
     * left out, so the remaining four names and codes stay aligned.
     */
    String[] statusCodes = {"", "001", "003", "005", "009"};
    /**
     * Index 0 is the "全部班级" entry added by loadSchools, so its positions line up with the class
     * spinner.
     */
    List<ClassesBean> classes = new ArrayList<>();
    /**
     * 要使用的对象
     */
    private TaskListAdapter taskAdapter;
    private View emptyView;
    private List<TaskTeacherModel> taskList = new ArrayList<>();//条目list
    private ResourceId resourceId;
    /**
     * The next page to request. Pull-up increments it; refreshes and filter changes reset it to 1.
     */
    private int pageNo = 1;
    private boolean pendingRefresh = false;
    private boolean classMode; //是否是课堂任务
    private SchoolYearBean schoolYear;//学年信息

    private void initViews() {
        yearLayout = (LinearLayout) findViewById(R.id.select_year_layout);
        yearTextView = (TextView) findViewById(R.id.select_year_tv);

        bookDirView = (SelectBookAndDirView) findViewById(R.id.select_book_dir);
        bookDirView.setDefultAll(true);
        // resourceId must be set before this call, which is why onCreate resolves it before
        // initViews.
        bookDirView.setResourceId(resourceId);
        bookDirView.init();
        emptyView = findView(R.id.empty);
        listView = findView(R.id.mListView);
        classSpinner = findView(R.id.spinner1);
        taskTypeSpinner = findView(R.id.spinner2);
        statusSpinner = findView(R.id.spinner3);

        if (classMode) {
            taskTypeNames.add("全部类型");
            taskTypeNames.add("截屏答题");
            taskTypeNames.add("课堂练习");
            taskTypeCodes = new String[]{"", "10", "7"};
        } else {
            taskTypeNames.add("全部类型");
            taskTypeNames.add("自主学习");
            taskTypeNames.add("同步任务");
            taskTypeNames.add("题卡测验");
            taskTypeNames.add("趣味答题");
            taskTypeNames.add("错题重做");
            taskTypeNames.add("巩固练习");
            taskTypeNames.add("开放任务");
        }


        statusNames.add("全部状态");
        if (!classMode) {
            statusNames.add("待发布");
            statusCodes = new String[]{"", "001", "003", "005", "009"};
        } else {
            statusCodes = new String[]{"", "003", "005", "009"};
        }
        statusNames.add("进行中");
        statusNames.add("已结束");
        statusNames.add("待批阅");

        taskTypeSpinner.attachDataSource(taskTypeNames);
        taskTypeSpinner.setSelectedIndex(0);
        taskTypeSpinner.setText("任务类型");
        taskTypeSpinner.setGravity(Gravity.CENTER);
        taskTypeSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        taskTypeSpinner.setPadding(20, 0, 20, 0);

        statusSpinner.attachDataSource(statusNames);
        statusSpinner.setSelectedIndex(0);
        statusSpinner.setText("状态");
        statusSpinner.setGravity(Gravity.CENTER);
        statusSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        statusSpinner.setPadding(20, 0, 20, 0);
        // One listener serves all three spinners: any selection goes back to page 1 and reloads
        // with a loading dialog.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNo = 1;
                loadTasks(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        taskTypeSpinner.setOnItemSelectedListener(listener);
        statusSpinner.setOnItemSelectedListener(listener);
        classSpinner.setOnItemSelectedListener(listener);
        bookDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId mResourceId) {
                // Null chapter callbacks are ignored, so the previous resourceId and list stay in
                // place.
                if (mResourceId != null) {
                    resourceId = mResourceId;
                    pageNo = 1;
                    loadTasks(true);
                }

            }
        });
        if (null != schoolYear) {

            yearTextView.setText(String.format("%s %s", schoolYear.getStudyYearDesc(), schoolYear.getStudyPeriodDesc()));
        }
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, SelectYearActivity.class);
                intent.putExtra("yearBean", schoolYear);
                intent.putExtra("fromType", 565);
                // Request code 563 is matched in onActivityResult to pick up the chosen school
                // year.
                startActivityForResult(intent, 563);
            }
        });
    }

    private void setClassSpinner(List<ClassesBean> classList) {
        List<String> list = new ArrayList<>();
        int curListSize = StringUtils.getListSize(classList);
        for (int j = 0; j < curListSize; j++) {
            list.add(classList.get(j).getClassName());
        }
        classSpinner.attachDataSource(list);
        // With one entry or none, for example only "全部班级", there is nothing to choose, so the
        // arrow is hidden.
        if (list.size() < 2) {
            classSpinner.hideArrow();
        }
        classSpinner.setSelectedIndex(0);
        classSpinner.setGravity(Gravity.CENTER);
        classSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        classSpinner.setPadding(20, 0, 20, 0);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * @param refresh 刷新
     */
    private void loadTasks(boolean refresh) {
        // Builds the query from the current filters. A null resourceId sends empty chapter and
        // subject ids, and the page size is 10 rows. The class id comes from the classes entry at
        // the spinner's index, or "" before the classes have loaded.
        Map<String, String> params = new SortTreeMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("chapterId", resourceId == null ? "" : resourceId.getDirId());
        params.put("subjectId", resourceId == null ? "" : resourceId.getSubjectId());
        params.put("status", statusCodes[statusSpinner.getSelectedIndex()]);
        if (classMode) {
            String taskType = taskTypeCodes[taskTypeSpinner.getSelectedIndex()];
            // In classMode, the "全部类型" entry has an empty code, so it is sent as "10,7" to cover
            // both classroom task types.
            params.put("taskType", TextUtils.isEmpty(taskType) ? "10,7" : taskType);
        } else {
            params.put("taskType", taskTypeCodes[taskTypeSpinner.getSelectedIndex()]);
        }
        if (null != schoolYear) {
            params.put("studyYear", schoolYear.getStudyYear());
            params.put("studyPeriod", schoolYear.getStudyPeriod());
        }

        params.put("page", pageNo + "");
        params.put("rows", "10");
        params.put("classId", classes.isEmpty() ? "" : classes.get(classSpinner.getSelectedIndex()).getClassId());
        // Records the page this request asked for, so the callbacks can tell whether pageNo has
        // moved on since.
        final int requestPage = pageNo;
        // A loading dialog is shown only for filter-driven loads; pull gestures use the list's own
        // indicator.
        HttpClient.queueTeacherTask(this, params, new PostListenner(this, refresh ? Loading.show(null, this, "") : null) {
            private boolean loaded;

            // The default also calls onFinish() before code2000, which would roll every later page back.
            @Override
            protected void onSuccess(String s) {
            }

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                final List<TaskTeacherModel> models = JsonUtils.listFromJson(result.getResult(), TaskTeacherModel.class);
                // True only when the page returned at least one task; onFinish reads this flag.
                loaded = !StringUtils.isEmpty(models);
                // A first-page response replaces the list. A later page appends, and an empty
                // later page means the end of the data was reached.
                if (requestPage == 1) {
                    taskList.clear();
                } else if (StringUtils.isEmpty(models)) { //数据排到尽头了
                    Toast.makeText(TaskListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }

                taskList.addAll(models);
                taskAdapter.notifyDataSetChanged();
                // The empty view is attached only after a successful response, so it does not
                // flash before the first load.
                listView.setEmptyView(emptyView);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Undoes the increment from a pull-up whose page came back empty or failed. For
                // example, if page 3 returns nothing, pageNo goes back to 2 and the next pull-up
                // asks for 3 again. It is skipped if pageNo has changed since the request, for
                // example after a refresh reset it to 1.
                if (!loaded && requestPage > 1 && pageNo == requestPage) {
                    pageNo--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    private void initList() {
        taskAdapter = new TaskListAdapter(this, taskList);
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getRefreshableView().setDivider(new ColorDrawable());
        listView.getRefreshableView().setDividerHeight(8);
        listView.setAdapter(taskAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                loadTasks(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                loadTasks(false);
            }
        });

    }

    private void loadSchools() {
        Map<String, String> params = new SortTreeMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("token", GlobalVariable.getInstance().getUser().getToken());
        params.put("identity", "101");
        HttpClient.getTeacherSchool(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Parses the classes under the "classes" key and puts a "全部班级" entry in front of
                // them. That entry is built without a class id. It is called once from onCreate; a
                // second call would append duplicates.
                List<ClassesBean> classDataList = JsonUtils.listFromJsonWithSubKey(result.getResult(), ClassesBean.class, "classes");
                ClassesBean classesBean = new ClassesBean();
                classesBean.setClassName("全部班级");
                classes.add(classesBean);
                classes.addAll(classDataList);
                setClassSpinner(classes);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 563 comes from the year picker; every other result is forwarded to the book and
        // chapter selector.
        if (requestCode == 563) {
            if (data != null) {
                schoolYear = (SchoolYearBean) data.getSerializableExtra("yearBean");
                yearTextView.setText(String.format("%s %s", schoolYear.getStudyYearDesc(), schoolYear.getStudyPeriodDesc()));
                // Reloads with the new year without showing a loading dialog and without resetting
                // pageNo.
                loadTasks(false);
            }
        } else {
            bookDirView.onActivityResult(requestCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // classMode must be known before initViews, which chooses the spinner names and codes from
        // it.
        classMode = getIntent().getBooleanExtra("isClass", false);
        setBack(true);
        if (!TextUtils.isEmpty(BaseApplication.bookId)) {
            resourceId = ResourceId.findByBookId(BaseApplication.bookId);
        }
        if (null != GlobalVariable.getInstance().getSchoolYearBean()) {
            schoolYear = GlobalVariable.getInstance().getSchoolYearBean();
        }
        setTitle(classMode ? "课堂任务" : "学习任务");
        initViews();
        initList();
        loadSchools();
        loadTasks(true);
        // Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as one past the taskList indexes, so position 1 maps to
        // taskList[0].
        final TaskTeacherModel taskTeacherModel = taskList.get(position - 1);
        Intent intent;

        // Types "9" (开放任务) and "10" (截屏答题) open the open-task detail screen; every other type
        // opens the standard task detail.
        if ("9".equals(taskTeacherModel.getTaskType()) || "10".equals(taskTeacherModel.getTaskType())) {
            intent = new Intent(this, TeacherOpenTaskDetailActivity.class);
        } else {
            intent = new Intent(this, TeacherTaskDetailActivity.class);
        }
        intent.putExtra("taskId", taskTeacherModel.getTaskId());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskListChangeMsg event) {
        // Delivered on the main thread, so the list and the adapter can be updated directly; it
        // reloads page 1 without a loading dialog.
        pageNo = 1;
        loadTasks(false);
    }
}
