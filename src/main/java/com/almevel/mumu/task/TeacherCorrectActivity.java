/*
 * Lets a teacher grade a task's answers either by student (mode 1) or by question (mode 2). The
 * list for the current mode is loaded from the server into one spinner, and a fresh fragment for
 * that mode is swapped into the content area. Each spinner selection stores its index and tells
 * that fragment to reload, while the fragments read the selected item back through the public
 * getters. reload() fetches the list again and moves to the first item still waiting for grading,
 * or offers to leave when none is left. The public changed flag decides whether EventBus messages
 * are posted on the way out, and the change button toggles the mode and reloads.
 */
package com.almevel.mumu.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.almevel.mumu.task.fragment.TeaCorrectingExercisesFragment;
import com.almevel.mumu.task.fragment.TeaCorrectingStudentFragment;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.CorrectByStudent;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeParrentViewMsg;
import com.almevel.mumuclass.lib_common.event.TaskListChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

/**
 * 老师按题或按人的批改的一级页面
 */
public class TeacherCorrectActivity extends BaseViewActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * @param context
     * @param taskId       任务id
     * @param packageId    试卷id
     * @param studentId    按人的时候，预选的学生id
     * @param questionId   按题的时候预选的问题id
     * @param answerMode   按人1 ，按题2
     * @param canChange    是否允许切换批改方式
     */
    public static void start(Context context, String taskId, String packageId, String studentId, String questionId, int answerMode, boolean canChange) {
        // The mode travels under the "type" key. onCreate reads it with a default of 0, and
        // initViews turns any value other than 1 or 2 into mode 2.
        Intent intent = new Intent(context, TeacherCorrectActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("packageId", packageId);
        intent.putExtra("questionId", questionId);
        intent.putExtra("type", answerMode);
        intent.putExtra("canChange", canChange);
        context.startActivity(intent);
    }

    /**
     * Assigned in onCreate before initViews, because replaceFragment uses it from the load
     * callbacks.
     */
    private FragmentManager fragmentManager;

    private NiceSpinner spinner;
    /**
     * The spinner's right-hand drawable, kept so it can be restored after a one-item list swapped
     * it for an empty ColorDrawable.
     */
    private Drawable defaultArrow;
    private TextView changeBtn;

    /**
     * Both lists are cleared and refilled on each load of their mode. Spinner index i refers to
     * element i of the list for the current mode.
     */
    public List<CorrectByStudent> studentList = new ArrayList<>();
    public List<ResQuestionListBean> questionList = new ArrayList<>();
    public String taskId;
    public String packageId;
    /**
     * The preselect ids are set to "" once matched, so later reloads stop jumping back to them.
     */
    public String preselectStudentId;
    public String preselectQuestionId;
    public int answerMode;
    /**
     * 是否有过改动
     */
    public boolean changed = false;
    /**
     * Slot 0 holds the by-question fragment and slot 1 the by-student fragment; onItemSelected
     * casts by these slots.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * spinner 当前选中项的索引
     */
    private int selectedIndex = 0;
    /**
     * When false, initViews hides the button that switches modes.
     */
    private boolean canChange = true;

    /**
     * The first selection is chosen in priority order. A matching preselected student wins in mode
     * 1, and a matching preselected question in mode 2. With no preselect ids, the first item with
     * a nonzero pending count is chosen; otherwise index 0. For example, mode 2 with no ids and
     * pending counts [0, 0, 3, 1] selects index 2. selectedIndex is assigned with every
     * setSelectedIndex so getSelectedIndex matches the spinner.
     */
    private void setupSpinner(List list) {
        spinner.attachDataSource(list);
        spinner.setBackgroundResource(R.color.trans);
        spinner.setTextColor(0xffffffff);
        // With exactly one entry the arrow is replaced by an empty drawable; any other size
        // restores the default arrow.
        if (StringUtils.getListSize(list) == 1) {
            spinner.setArrowDrawable(new ColorDrawable());
        } else {
            spinner.setArrowDrawable(defaultArrow);
        }
        spinner.setOnItemSelectedListener(this);

        // An unmatched student id falls through. Because the pending-count search below needs both
        // ids empty, a non-empty unmatched id ends at index 0.
        if (!TextUtils.isEmpty(preselectStudentId) && answerMode == 1) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).getStudentId().equals(preselectStudentId)) {
                    spinner.setSelectedIndex(i);
                    selectedIndex = i;
                    preselectStudentId = "";
                    return;
                }
            }
        }

        if (!TextUtils.isEmpty(preselectQuestionId) && answerMode == 2) {
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).getQuestionId().equals(preselectQuestionId)) {
                    spinner.setSelectedIndex(i);
                    selectedIndex = i;
                    preselectQuestionId = "";
                    return;
                }
            }
            // An unmatched question id selects index 0 directly and skips the pending-count
            // search.
            spinner.setSelectedIndex(0);
            selectedIndex = 0;
            return;
        }

        // TextUtils.isEmpty treats null as empty, so ids missing from the intent reach this
        // search.
        if (TextUtils.isEmpty(preselectQuestionId) && TextUtils.isEmpty(preselectStudentId)) {
            if (answerMode == 1) {
                for (int i = 0; i < StringUtils.getListSize(studentList); i++) {
                    if (studentList.get(i).getDaipigaiCount() != 0) {
                        spinner.setSelectedIndex(i);
                        selectedIndex = i;
                        return;
                    }
                }
            } else if (answerMode == 2) {
                for (int i = 0; i < StringUtils.getListSize(questionList); i++) {
                    if (questionList.get(i).getDaipigaiCount() != 0) {
                        spinner.setSelectedIndex(i);
                        selectedIndex = i;
                        return;
                    }
                }
            }
        }
        spinner.setSelectedIndex(0);
        selectedIndex = 0;
    }

    /**
     * classId is sent empty, and a loading indicator is shown through the listener. On success the
     * spinner is set up first and then a fresh fragment is swapped in. Only after both steps does
     * selectNext move on to the next pending item, which calls into that new fragment.
     */
    private void loadStudents(final boolean selectNext) {
        Map<String, String> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("taskId", taskId);
        map.put("packageId", packageId);
        map.put("classId", "");
        HttpClient.getCorrecteByStudent(this, map,
                new PostListenner(this, Loading.show(null, this, "")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        super.code2000(result);
                        List list = JsonUtils.listFromJson(result.getResult(), CorrectByStudent.class);
                        studentList.clear();
                        studentList.addAll(list);
                        setupSpinner(studentList);
                        replaceFragment();
                        if (selectNext) {
                            if (answerMode == 2) {
                                selectNextQuestion();
                            } else {
                                selectNextStudent();
                            }
                        }
                    }

                    @Override
                    protected void codeOther(ResponseResult result) {
                        // A failure message containing "未获取到" is treated as nothing left to grade:
                        // it shows a toast, posts the change message if anything changed, and
                        // closes the page. Every other failure goes to the default handling.
                        if (result.getMsg().contains("未获取到")) {
                            TabToast.showTopMsg(TeacherCorrectActivity.this, "全部批改完成");
                            if (changed)
                                EventBus.getDefault().post(new TaskCorrectChangeParrentViewMsg());
                            TeacherCorrectActivity.this.finish();
                        } else {
                            super.codeOther(result);
                        }
                    }
                });
    }

    /**
     * Complex questions are replaced by their sub-questions so the spinner lists each gradable
     * item. For example, a response [Q1, complex Q2 with subs a and b, Q3] becomes [Q1, a, b, Q3].
     */
    private void loadQuestions(final boolean selectNext) {
        Map<String, String> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("taskId", taskId);
        map.put("packageId", packageId);
        map.put("classId", "");
        PostListenner listner = new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ResQuestionListBean> questionListList = JsonUtils.listFromJson(result.getResult(), ResQuestionListBean.class);
                questionList.clear();
                for (ResQuestionListBean question : questionListList) {
                    if (question.isComlex()) {
                        questionList.addAll(question.getSubQuestions());
                    } else {
                        questionList.add(question);
                    }
                }
                // The merge runs before the spinner and fragment are set up, so both work on the
                // merged questions.
                mergeQuestionDetails();
                setupSpinner(questionList);
                replaceFragment();
                if (selectNext) {
                    if (answerMode == 2) {
                        selectNextQuestion();
                    } else {
                        selectNextStudent();
                    }
                }
            }

            @Override
            protected void codeOther(ResponseResult result) {
                if (result.getMsg().contains("未获取到")) {
                    TabToast.showTopMsg(TeacherCorrectActivity.this, "全部批改完成");
                    if (changed)
                        EventBus.getDefault().post(new TaskCorrectChangeParrentViewMsg());
                    TeacherCorrectActivity.this.finish();
                } else {
                    super.codeOther(result);
                }
            }
        };
        // Error display is switched off for this listener only; the student request keeps the
        // default.
        listner.setShowError(false);
        HttpClient.getCorrecteByQuestion(this, map,listner);
    }

    /**
     * The back button goes through onBackPressed, so the change message is still posted. The
     * button label names the other mode, and an unknown mode is set to 2 here.
     */
    private void initViews() {
        findView(R.id.correcting_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spinner = (NiceSpinner) findViewById(R.id.spinner);
        // Index 2 of getCompoundDrawables is the right-hand drawable (order: left, top, right,
        // bottom).
        defaultArrow = spinner.getCompoundDrawables()[2];
        spinner.setBackgroundResource(R.color.trans);

        changeBtn = (TextView) findViewById(R.id.change_btn);
        if (answerMode == 2) {
            changeBtn.setText("按人批阅");
        } else if (answerMode == 1) {
            changeBtn.setText("按题批阅");
        } else {
            answerMode = 2;
            changeBtn.setText("按人批阅");
        }
        changeBtn.setVisibility(canChange ? View.VISIBLE : View.GONE);

        // Both slots are filled so replaceFragment can remove and re-add at index 0 or 1.
        fragments.clear();
        fragments.add(new TeaCorrectingExercisesFragment());
        fragments.add(new TeaCorrectingStudentFragment());
        changeBtn.setOnClickListener(this);
        // Loading starts last, after the fragment list and the button listener are in place.
        loadData();
    }

    /**
     * The initial load and the mode toggle both pass false, so neither jumps to the next pending
     * item.
     */
    private void loadData() {
        if (answerMode == 2) {
            loadQuestions(false);
        } else {
            loadStudents(false);
        }
    }

    /**
     * Each load puts a new fragment instance into the same slot, so the by-index cast in
     * onItemSelected reaches the fragment now shown. The swap is carried out at once, so the new
     * fragment's views exist when a reload selects the next student or question.
     */
    private void replaceFragment() {
        FragmentTransaction ft;
        if (answerMode == 1) {
            ft = fragmentManager.beginTransaction();
            // Removing and then adding at the same index keeps the other mode's fragment in its
            // slot.
            fragments.remove(1);
            fragments.add(1, new TeaCorrectingStudentFragment());
            ft.replace(R.id.tea_correcting_content, fragments.get(1));
        } else {
            ft = fragmentManager.beginTransaction();
            fragments.remove(0);
            fragments.add(0, new TeaCorrectingExercisesFragment());
            ft.replace(R.id.tea_correcting_content, fragments.get(0));
        }
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    // Copies question details from the task detail page into the loaded questions
    private void mergeQuestionDetails() {
        if (TeacherTaskDetialByTaskFragment.taskDetailBean != null && !StringUtils.isEmpty(TeacherTaskDetialByTaskFragment.taskDetailBean.getResQuestionListBeans()))
            for (ResQuestionListBean detail : TeacherTaskDetialByTaskFragment.taskDetailBean.getResQuestionListBeans()) {
                for (ResQuestionListBean question : questionList) {
                    if (detail.getQuestionId().equals((question.getQuestionId()))) {
                        question.setChapterNames(detail.getChapterNames());
                        question.setPointNames(detail.getPointNames());
                        question.setCapacityNames(detail.getCapacityNames());
                        question.setSharedInfo(detail.getSharedInfo());
                        question.setSource(detail.getSource());
                        question.setShareType(detail.getShareType());
                        question.setDifficultyName(detail.getDifficultyName());
                        question.setQuestionRateNames(detail.getQuestionRateNames());
                        question.setScoreTotal(detail.getScoreTotal());

                        if (detail.getpBean() != null) {
                            question.setpBean(detail.getpBean());
                            question.getpBean().setSharedInfo(detail.getpBean().getSharedInfo());
                            question.getpBean().setSource(detail.getpBean().getSource());
                            question.getpBean().setShareType(detail.getpBean().getShareType());
                        }
                        break;
                    }
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tea_correct);
        context = this;
        taskId = getIntent().getStringExtra("taskId");
        preselectQuestionId = getIntent().getStringExtra("questionId");
        preselectStudentId = getIntent().getStringExtra("studentId");
        packageId = getIntent().getStringExtra("packageId");
        // 0 is the default when no mode was passed, and initViews turns it into mode 2.
        answerMode = getIntent().getIntExtra("type", 0);
        canChange = getIntent().getBooleanExtra("canChange", true);

        fragmentManager = getSupportFragmentManager();
        initViews();
    }


    /**
     * Unlike loadData, this passes true, so after the list is refreshed the selection moves to the
     * first item still pending in the current mode.
     */
    public void reload() {
        if (answerMode == 2) {
            loadQuestions(true);
        } else {
            loadStudents(true);
        }
    }

    /**
     * An index into whichever list the current mode uses; each getter below assumes that list
     * matches the mode.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ResQuestionListBean getSelectedQuestion() {
        return questionList.get(selectedIndex);
    }

    public CorrectByStudent getSelectedStudent() {
        return studentList.get(selectedIndex);
    }

    /**
     * An empty list closes the page at once. Otherwise the first student with a nonzero pending
     * count is selected, and onItemSelected is called directly so selectedIndex and the fragment
     * update here. If none is pending, both change messages are posted when changed is set. A
     * dialog then offers to finish the page ("返回"); the second button has no listener.
     */
    public void selectNextStudent() {
        if (StringUtils.isEmpty(studentList)) {
            TabToast.showTopMsg(this, "全部批改完成");
            finish();
            return;
        }
        for (int i = 0; i < StringUtils.getListSize(studentList); i++) {
            if (studentList.get(i).getDaipigaiCount() != 0) {
                spinner.setSelectedIndex(i);
                onItemSelected(null, null, i, 0);
                ToastUtils.showShortToast("当前学生：" + studentList.get(i).getStudentName());
                return;
            }
        }
        if (changed) {
            EventBus.getDefault().post(new TaskCorrectChangeParrentViewMsg());
            EventBus.getDefault().post(new TaskListChangeMsg());
        }
        DialogUtil.show("提示", "当前任务已经全部批阅完成，点击返回任务详情或留在此页面", "返回", "留在此页面", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                null);

    }

    /**
     * Mirrors selectNextStudent over questionList, with the toast showing the selected question's
     * number.
     */
    public void selectNextQuestion() {
        if (StringUtils.isEmpty(questionList)) {
            TabToast.showTopMsg(this, "全部批改完成");
            finish();
            return;
        }
        for (int i = 0; i < StringUtils.getListSize(questionList); i++) {
            if (questionList.get(i).getDaipigaiCount() != 0) {
                spinner.setSelectedIndex(i);
                onItemSelected(null, null, i, 0);
                ToastUtils.showShortToast("当前第" + questionList.get(i).getQuestionNum() + "题");
                return;
            }
        }
        if (changed) {
            EventBus.getDefault().post(new TaskCorrectChangeParrentViewMsg());
            EventBus.getDefault().post(new TaskListChangeMsg());
        }

        DialogUtil.show("提示", "当前任务已经全部批阅完成，点击返回任务详情或留在此页面", "返回", "留在此页面", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                null);
    }

    /**
     * The index is stored first because the fragment may read it through the getters. Only the
     * fragment for the current mode is told to reload.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;

        if (answerMode == 2) {
            ((TeaCorrectingExercisesFragment) fragments.get(0)).refreshData(0);
        } else {
            ((TeaCorrectingStudentFragment) fragments.get(1)).loadQuestions(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The spinner text is rebuilt from the selected item's toString, using the list for the
     * current mode.
     */
    public void updateSpinnerText() {
        if (answerMode == 2) {
            spinner.setText(getSelectedQuestion().toString());
        } else {
            spinner.setText(getSelectedStudent().toString());
        }
    }

    /**
     * The change message is posted before the normal back handling, so it goes out only while
     * changed is set.
     */
    @Override
    public void onBackPressed() {
        if (changed) {
            EventBus.getDefault().post(new TaskCorrectChangeParrentViewMsg());
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.correcting_menu_back) {
            finish();
            return;
        } else if (id == R.id.change_btn) {
            int newAnswerMode;
            // The label names the mode to switch to. For example, a click while it reads "按题批阅"
            // sets mode 2 and relabels the button "按人批阅", and loadData then loads the question
            // list.
            if (changeBtn.getText().toString().equals("按题批阅")) {
                changeBtn.setText("按人批阅");
                newAnswerMode = 2;
            } else {
                changeBtn.setText("按题批阅");
                newAnswerMode = 1;
            }
            answerMode = newAnswerMode;
            loadData();
        }
    }
}
