/*
 * Lists a student's tasks page by page, filtered by chapter, subject, task type, status and school
 * year. Filters come from intent extras, the SelectBookAndDirView, two PeriodPickerPopups and a
 * year-selection screen. Each filter change sets page to 1 and calls loadTasks, which builds
 * request parameters from the shared fields. On success, page 1 replaces the list and later pages
 * append to it. onResume reloads page 1 each time the screen becomes visible. A tap routes to a
 * screen chosen by task type, and the isClassRoom extra switches to classroom mode with its own
 * title, a subject picker and a reduced type list.
 */
package com.almevel.mumu.student.task.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.student.task.GameTaskActivity;
import com.almevel.mumu.student.task.screenshot.StudentScreenshotsActivity;
import com.almevel.mumu.student.task.task.answercard.StudentTaskAdapter;
import com.almevel.mumu_view.SelectYearActivity;
import com.almevel.mumu_view.popup.PeriodPickerPopup;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almevel.template.R;

@Route(path = "/studentTask/list")
public class StudentTaskListActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * 123 matches the getIntExtra default. With it the book selector stays changeable and no
     * resource is preset from subjectId.
     */
    private int intentType = 123;

    private SelectBookAndDirView selectBookView;

    private String chapterId;
    private String subjectId;
    private boolean isClassRoom;
    private PeriodPickerPopup.PeriodOption subjectSelected;


    // 切换年份
    private SchoolYearBean schoolYear;
    private LinearLayout selectYearLayout;
    private TextView selectYearTv;

    private PullToRefreshListView listView;
    private StudentTaskAdapter adapter;

    /**
     * Shared with the refresh and request callbacks; pull-up increments it and failed requests
     * roll it back.
     */
    private int page = 1;

    private List<TaskStudentModel> taskList = new ArrayList<>();

    private TextView typeTv;
    private TextView stateTv;

    private List<PeriodPickerPopup.PeriodOption> typeOptions = new ArrayList<>();
    private List<PeriodPickerPopup.PeriodOption> stateOptions = new ArrayList<>();

    private PeriodPickerPopup.PeriodOption typeSelected;
    private PeriodPickerPopup.PeriodOption stateSelected;

    private View emptyView;

    /**
     * Does not set isClassRoom, so screens opened through this method run in normal mode.
     */
    public static void start(Activity activity, int intentType, String chapterId, String subjectId) {
        Intent intent = new Intent(activity, StudentTaskListActivity.class);
        intent.putExtra("intent_type", intentType);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("subjectId", subjectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_task_list);
        setTitle("学习任务");
        setBack(true);

        // The extras must be read before initViews and initTypeOptions, which branch on
        // intentType, isClassRoom and subjectId.
        intentType = getIntent().getIntExtra("intent_type", 123);
        chapterId = getIntent().getStringExtra("chapterId");
        subjectId = getIntent().getStringExtra("subjectId");
        isClassRoom = getIntent().getBooleanExtra("isClassRoom", false);

        if (GlobalVariable.getInstance().getSchoolYearBean() != null) {
            schoolYear = GlobalVariable.getInstance().getSchoolYearBean();
        }

        // initTypeOptions runs after isClassRoom is known, because the option set depends on it.
        initViews();
        initList();
        initStateOptions();
        initTypeOptions();

        if (isClassRoom) {
            setTitle("课堂任务");
            initRightTitle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Also runs right after onCreate, so the first load happens here with a progress dialog.
        // Returning from a task screen refreshes page 1.
        loadTasks(true);
    }

    private void initViews() {
        selectYearLayout = (LinearLayout) findViewById(R.id.select_year_layout);
        selectYearTv = (TextView) findViewById(R.id.select_year_tv);
        selectBookView = (SelectBookAndDirView) findView(R.id.student_task_list_select_dir);

        selectBookView.setDefultAll(true);

        // In classroom mode with intentType 123, subjectSelected is still null here, so
        // updateSubject switches to all subjects and clears subjectId.
        if (intentType == 123) {
            if (isClassRoom) {
                updateSubject();
            }
        } else {
            if (subjectId != null) {
                ResourceId find = ResourceId.findBySubjectId(subjectId);
                if (find != null) selectBookView.setResourceId(find);
            }
        }
        selectBookView.init();
        // Only intentType 123 lets the user change the book.
        selectBookView.setCanChange(intentType == 123);
        selectBookView.setListener(new SelectBookAndDirView.OnChangeListener() {

            @Override
            public void onSelectDir(ResourceId resourceId) {
                // A null selection is ignored; otherwise the chapter filter changes and page 1
                // reloads.
                if (resourceId != null) {
                    page = 1;
                    chapterId = resourceId.getDirId();
                    loadTasks(true);
                }
            }
        });

        typeTv = (TextView) findView(R.id.student_task_list_type_tv);
        stateTv = (TextView) findView(R.id.student_task_list_state_tv);
        typeTv.setOnClickListener(this);
        stateTv.setOnClickListener(this);

        if (schoolYear != null) {
            selectYearTv.setText(String.format("%s %s", schoolYear.getStudyYearDesc(), schoolYear.getStudyPeriodDesc()));
        }
        selectYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentTaskListActivity.this, SelectYearActivity.class);
                intent.putExtra("yearBean", schoolYear);
                intent.putExtra("fromType", 564);
                // The result comes back through onActivityResult under request code 563.
                startActivityForResult(intent, 563);
            }
        });
    }

    private void initRightTitle() {
        final TextView tv = (TextView) findView(R.id.title_right_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking "全部" labels the title "科目". The choice also writes
                // BaseApplication.subjectId, so it leaves this screen as global state.
                PeriodPickerPopup popup = new PeriodPickerPopup(tv, StudentTaskListActivity.this, new PeriodPickerPopup.OnPeriodSelectedListener() {
                    @Override
                    public void onSelected(PeriodPickerPopup.PeriodOption periodOption) {
                        tv.setText(periodOption.getName().equals("全部") ? "科目" : periodOption.getName());
                        subjectSelected = periodOption;
                        BaseApplication.subjectId = subjectSelected.getValue();
                        updateSubject();
                        selectBookView.setShowAllBook(true);
                        selectBookView.refrushUi();
                        page = 1;
                        loadTasks(true);
                    }
                }, true, PeriodPickerPopup.subjectOptions);
                // On first open the first option is highlighted and kept as the selection.
                if (subjectSelected == null) {
                    subjectSelected = popup.getOptions().get(0);
                }
                popup.setSelected(subjectSelected);

                popup.show(0, 10);
            }
        });
    }

    private void updateSubject() {
        // A null selection or an empty value means all subjects. getValue must not be null here.
        if (subjectSelected == null || subjectSelected.getValue().equals("")) {
            selectBookView.setShowAllSubjectAddChapter(true);
            selectBookView.setResourceId(null);
            subjectId = "";
        } else {
            selectBookView.setShowAllSubjectAddChapter(false);
            subjectId = subjectSelected.getValue();
            updateResource();
        }
    }

    /**
     * A found resource has its dir and content cleared so chapter choice starts fresh, and the
     * global bookId follows it; if none is found, bookId becomes "" and the selector falls back to
     * all.
     */
    private void updateResource() {
        ResourceId currentRes = ResourceId.findBySubjectId(subjectId);
        if (currentRes == null) {
            BaseApplication.bookId = "";
            selectBookView.setDefultAll(true);
        } else {
            currentRes.setDirId("");
            currentRes.setContent("");
            BaseApplication.bookId = currentRes.getBookId();
        }

        selectBookView.setResourceId(currentRes);
    }

    private void initList() {
        listView = (PullToRefreshListView) findView(R.id.student_task_list_view);
        adapter = new StudentTaskAdapter(this, taskList);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.gray_f5)));
        listView.getRefreshableView().setDividerHeight(20);

        listView.setAdapter(adapter);

        // Attached only after a successful response, so the placeholder does not show while the
        // first page loads.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                loadTasks(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page++;
                loadTasks(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaskStudentModel taskModel = taskList.get((int) l);
                String taskType = taskModel.getTaskType();
                // Type "9" goes to the open-task route, "8" in status "003" to the game, and "10"
                // to screenshots. Everything else, including "8" in other statuses, falls through
                // to the detail screen. taskType must not be null.
                if (taskType.equals("9")) {
                    ARouter.getInstance().build("/task/student/open").withSerializable("task", taskModel).navigation();
                    return;
                } else if (taskType.equals("8")) {// 趣味答题
                    if ("003".equals(taskModel.getStatus())) {// 进行中
                        GameTaskActivity.start3(StudentTaskListActivity.this, taskModel);
                        return;
                    }
                } else if (taskType.equals("10")) {// 截屏答题
                    StudentScreenshotsActivity.start(StudentTaskListActivity.this, taskModel);
                    return;
                }
                StudentTaskDetailActivity.startWithModel(StudentTaskListActivity.this, taskModel);
            }
        });
    }

    private void initTypeOptions() {
        if (isClassRoom) {
            // Comma-separated values select several types. "7,10" is also what loadTasks sends in
            // classroom mode when no type is chosen.
            typeOptions.add(new PeriodPickerPopup.PeriodOption("全部", "7,10", true));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("截屏答题", "10", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("课堂练习", "7", false));
        } else {
            typeOptions.add(new PeriodPickerPopup.PeriodOption("全部", "", true));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("同步任务", "1", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("题卡测验", "11,13", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("趣味答题", "8", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("错题重做", "3", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("巩固练习", "4", false));
            typeOptions.add(new PeriodPickerPopup.PeriodOption("开放任务", "9", false));
        }
    }

    private void initStateOptions() {
        stateOptions.add(new PeriodPickerPopup.PeriodOption("全部", "", true));
        stateOptions.add(new PeriodPickerPopup.PeriodOption("进行中", "003", false));
        stateOptions.add(new PeriodPickerPopup.PeriodOption("已结束", "005", false));
    }

    private void loadTasks(boolean isShowProgress) {
        User user = GlobalVariable.getInstance().getUser();
        // Without a logged-in user nothing is requested and the list stays as it was.
        if (user == null) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("chapterId", chapterId);
        params.put("subjectId", subjectId);
        if (isClassRoom) {
            params.put("taskType", typeSelected == null ? "7,10" : typeSelected.getValue());
        } else {
            params.put("taskType", typeSelected == null ? "" : typeSelected.getValue());
        }
        if (schoolYear != null) {
            params.put("studyYear", schoolYear.getStudyYear());
            params.put("studyPeriod", schoolYear.getStudyPeriod());
        } else {
            // Without a school year only studyYear is sent, taken from saved preferences, and
            // studyPeriod is omitted.
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        }
        params.put("status", stateSelected == null ? "" : stateSelected.getValue());
        params.put("studentId", user.getUid());
        params.put("page", "" + page);
        // Twelve rows per page, so page 3 requests rows 25–36.
        params.put("rows", "12");

        // A progress dialog appears only when asked for. Pull gestures pass false because the list
        // shows its own indicator.
        HttpClient.getStudentTaskList(this, params, new PostListenner(this, isShowProgress ? Loading.show(null, this, "") : null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                List<TaskStudentModel> list = JsonUtils.listFromJsonWithSubKey(responseResult.getResult(), TaskStudentModel.class, "list");
                // Page 1 replaces the contents; later pages append, e.g. pull-up to page 2 adds
                // the next 12 tasks.
                if (page == 1) {
                    if (taskList == null) {
                        taskList = new ArrayList<>();
                    } else {
                        taskList.clear();
                    }
                }
                taskList.addAll(list);
                listView.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // Undoes the pull-up increment so the next pull-up retries the same page; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            protected void error() {
                super.error();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Stops the pull indicator once the request ends.
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 563) {
            if (data != null) {
                // The returned intent must carry "yearBean", otherwise the setText call below
                // throws.
                schoolYear = (SchoolYearBean) data.getSerializableExtra("yearBean");
                selectYearTv.setText(String.format("%s %s", schoolYear.getStudyYearDesc(), schoolYear.getStudyPeriodDesc()));
                page = 1;
                loadTasks(false);
            }
        } else {
            // Other request codes are forwarded to the book selector.
            selectBookView.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        PeriodPickerPopup popup;
        PeriodPickerPopup.PeriodOption selected;
        if (id == R.id.student_task_list_type_tv) {

            popup = new PeriodPickerPopup(typeTv, this, new PeriodPickerPopup.OnPeriodSelectedListener() {
                @Override
                public void onSelected(PeriodPickerPopup.PeriodOption periodOption) {
                    typeTv.setText(periodOption.getName());
                    typeSelected = periodOption;
                    page = 1;
                    loadTasks(true);
                }
            }, typeOptions);
            selected = typeSelected;
            // On first open the first option ("全部") is stored as the selection, so later loads
            // send its value.
            if (selected == null) selected = typeSelected = typeOptions.get(0);
        } else if (id == R.id.student_task_list_state_tv) {
            popup = new PeriodPickerPopup(stateTv, this, new PeriodPickerPopup.OnPeriodSelectedListener() {
                @Override
                public void onSelected(PeriodPickerPopup.PeriodOption periodOption) {
                    stateTv.setText(periodOption.getName());
                    stateSelected = periodOption;
                    page = 1;
                    loadTasks(true);
                }
            }, stateOptions);
            selected = stateSelected;
            if (selected == null) selected = stateSelected = stateOptions.get(0);
        } else {
            // Clicks from other views are ignored.
            return;
        }
        // Opens with the current choice highlighted.
        popup.setSelected(selected);
        popup.show(0, 10);
    }
}
