/*
 * Shows a teacher's classroom comment types for one subject and class, split into two tabs by
 * comment type, and lets them add a type or copy the current tab's types to other classes. Loading
 * is a chain: loadSubjects fills the subject spinner, setupSubjectSpinner requests that subject's
 * classes, and setupClassSpinner fills the class spinner and reloads both tab fragments. The
 * selected subject and class are read back by spinner index from the subjects and classes lists
 * through getSelectedSubjectId and getSelectedClassId. Subject and class ids passed in the intent
 * preselect the spinners once. A RESULT_OK from a child screen reloads the visible tab.
 */
package com.almevel.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almevel.comment.view.SelectShareClassDialog;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class TeacherClassCommentManagerActivity extends BaseViewActivity implements View.OnClickListener {

    private Button addBtn;
    private Button syncBtn;

    NiceSpinner subjectSpinner;
    NiceSpinner classSpinner;

    MyFragmentLayout_line fragmentLayout;

    /**
     * Replaced wholesale on every class load; the class spinner's positions index into it, so it
     * must match the names attached to that spinner.
     */
    List<ClassesBean> classes = new ArrayList<ClassesBean>();
    /**
     * Only appended to, in loadSubjects; the subject spinner's positions index into it.
     */
    List<TeaGiveLessons> subjects = new ArrayList<TeaGiveLessons>();
    /**
     * Position 0 holds the "001" list and position 1 the "002" list; tab positions are mapped to
     * commentType in the same order elsewhere.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Intent-supplied ids used by the first spinner setup that finds a match; they are nulled on a
     * match, so later reloads start at index 0.
     */
    private String initialClassId;
    private String initialSubjectId;

    private void loadClasses(String subjectId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", GlobalVariable.getInstance().getUser().getUid());
        param.put("subjectId", subjectId);

        HttpClient.getTeachClassListBySubjectId(this, param, new PostListenner(this) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                classes = JsonUtils.listFromJson(result.getResult(), ClassesBean.class);

                // With zero or one class there is nothing to copy to, so the sync button is hidden
                // and the spinner arrow removed.
                if (StringUtils.getListSize(classes) <= 1) {
                    classSpinner.hideArrow();
                    syncBtn.setVisibility(View.GONE);
                } else {
                    syncBtn.setVisibility(View.VISIBLE);
                }

                // Spinner setup, and with it the fragment reload, runs 400 ms after the response
                // through a Handler; the runnable reads the classes field when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupClassSpinner(classes);
                    }
                }, 400);

            }
        });
    }

    private void setupClassSpinner(List<ClassesBean> classes) {
        List<String> classNames = new ArrayList<String>();
        int index = 0;
        // Preselection example: with initialClassId "c2" and classes [c1, c2], index becomes 1 and
        // the id is cleared; with no match index stays 0.
        for (int i = 0; i < StringUtils.getListSize(classes); i++) {
            classNames.add(classes.get(i).getGradeClassName());
            if (initialClassId != null && initialClassId.equals(classes.get(i).getClassId())) {
                index = i;
                initialClassId = null;
            }
        }
        // A user change of class reloads both tabs; a subject change goes through loadClasses
        // instead.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                refreshFragments();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classSpinner.attachDataSource(classNames);
        classSpinner.setSelectedIndex(index);
        classSpinner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        classSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        classSpinner.setPadding(20, 0, 20, 0);
        // Applies the same sync-button rule to the list actually attached to the spinner.
        if (classNames.size() <= 1) {
            syncBtn.setVisibility(View.GONE);
        } else {
            syncBtn.setVisibility(View.VISIBLE);
        }
        // Reloads both tabs for the preselected class without waiting for a selection event.
        refreshFragments();
    }

    private void syncComment(List<ClassesBean> selectedClasses) {
        // Joins the chosen ids with commas, e.g. ids 11 and 12 give "11,12"; the trailing comma is
        // removed, and an empty selection yields "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedClasses.size(); i++) {
            stringBuilder.append(selectedClasses.get(i).getClassId());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        // The source of the copy is the current subject and class; either is null while its list
        // is not loaded.
        param.put("subjectId", getSelectedSubjectId());
        param.put("classId", getSelectedClassId());
        param.put("classIds", stringBuilder.toString());
        // Tab 0 maps to "001" and any other tab to "002", matching the fragment arguments.
        param.put("commentType", fragmentLayout.getCurrentPosition() == 0 ? "001" : "002");


        HttpClient.syncComment(this, param, new PostListenner(this) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                TabToast.showTopMsg(TeacherClassCommentManagerActivity.this, "同步成功");
            }


        });


    }

    private void initViews() {

        addBtn = (Button) findViewById(R.id.btn_add);
        syncBtn = (Button) findViewById(R.id.btn_sync);
        addBtn.setOnClickListener(this);
        syncBtn.setOnClickListener(this);

        // Both colours are resolved once and captured by the tab change listener below.
        final int selectedColor = getResources().getColor(R.color.statusBarColor);
        final int unselectedColor = getResources().getColor(R.color.gray_66);

        subjectSpinner = (NiceSpinner) findView(R.id.spinner1);
        classSpinner = (NiceSpinner) findView(R.id.spinner2);

        fragmentLayout = (MyFragmentLayout_line) findView(R.id.myFragmentLayout);

        TeacherClassCommentManagerFragment fragment1 = new TeacherClassCommentManagerFragment();
        Bundle args = new Bundle();
        args.putString("commentType", "001");
        fragment1.setArguments(args);

        TeacherClassCommentManagerFragment fragment2 = new TeacherClassCommentManagerFragment();
        args = new Bundle();
        args.putString("commentType", "002");
        fragment2.setArguments(args);

        fragments.add(fragment1);
        fragments.add(fragment2);

        fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout);
        fragmentLayout.setScorllToNext(true);
        fragmentLayout.setScorll(true);
        fragmentLayout.setWhereTab(1);
        fragmentLayout.setTabHeight(8, getResources().getColor(R.color.statusBarColor), true);
        // Only swaps the text colour of the tab_text views of the previous and new tab.
        fragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            @Override
            public void change(int last, int current, View lastView, View currentView) {

                ((TextView) lastView.findViewById(R.id.tab_text)).setTextColor(unselectedColor);
                ((TextView) currentView.findViewById(R.id.tab_text)).setTextColor(selectedColor);
            }
        });
        fragmentLayout.setAdapter(fragments, R.layout.tablayout_teacher_comment_manager, 273);

    }

    private void loadSubjects() {
        // 获取年级科目(带有班级的)
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uid", GlobalVariable.getInstance().getUser().getUid());
        // A loading indicator is shown for this request only; the class requests that follow run
        // without one.
        HttpClient.getTeachingSubjectTreeHasClass(this, paraMap, new PostListenner(this, Loading.show(null, context, "")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<TeaGiveLessons> subjectList = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                // The raw tree is converted to subject entries before use; an empty or null result
                // leaves the spinner unset and requests no classes.
                subjectList = TeaGiveLessons.getSubjectBeanByTeaGiveLessons(subjectList);
                if (subjectList != null && subjectList.size() > 0) {
                    subjects.addAll(subjectList);
                    // A single subject leaves nothing to choose, so the arrow is hidden.
                    if (subjects.size() == 1) {
                        subjectSpinner.hideArrow();
                    }
                    setupSubjectSpinner();

                }
            }
        });
    }

    private void setupSubjectSpinner() {
        List<String> subjectNames = new ArrayList<String>();
        int index = 0;
        for (int i = 0; i < StringUtils.getListSize(subjects); i++) {
            subjectNames.add(subjects.get(i).getSubjectName());

            if (initialSubjectId != null && initialSubjectId.equals(subjects.get(i).getSubjectId())) {
                index = i;
                initialSubjectId = null;
            }
        }
        // Selecting another subject starts a fresh class load, which in turn rebuilds the class
        // spinner and reloads both tabs.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadClasses(subjects.get(position).getSubjectId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subjectSpinner.attachDataSource(subjectNames);
        subjectSpinner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        subjectSpinner.setSelectedIndex(index);
        subjectSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        subjectSpinner.setPadding(20, 0, 20, 0);
        // Classes for the preselected subject are requested directly rather than through the
        // selection listener.
        loadClasses(subjects.get(index).getSubjectId());

    }

    /**
     * Both tabs are reloaded so each matches the current subject and class.
     */
    private void refreshFragments() {
        ((TeacherClassCommentManagerFragment) fragments.get(0)).loadCommentList();
        ((TeacherClassCommentManagerFragment) fragments.get(1)).loadCommentList();
    }

    private void showShareDialog() {
        List<ClassesBean> list = new ArrayList<ClassesBean>();

        // Every class except the current one is offered, each pre-checked; the flag is set on the
        // shared ClassesBean objects, so it also changes the entries in classes.
        for (int i = 0; i < classes.size(); i++) {
            if (!classes.get(i).getClassId().equals(getSelectedClassId())) {
                list.add(classes.get(i));
                classes.get(i).setChecked(true);
            }
        }

        // The dialog title combines the selected subject's name with the current tab's label.
        SelectShareClassDialog dialog = new SelectShareClassDialog(this, R.style.MyDialogStyle, list, subjects.get(subjectSpinner.getSelectedIndex()).getSubjectName() + (fragmentLayout.getCurrentPosition() == 0 ? "表扬" : "待改进")) {
            @Override
            public void onClassesSelected(List<ClassesBean> data) {
                super.onClassesSelected(data);

                syncComment(data);
            }
        };
        dialog.show();
    }

    /**
     * Returns null until subjects is loaded, because it indexes by the spinner's selected position.
     */
    public String getSelectedSubjectId() {
        int index = subjectSpinner.getSelectedIndex();
        // An index of -1 or one at or past the list size, as when the list is not loaded, yields
        // null instead of an exception.
        if (index < 0 || index >= StringUtils.getListSize(subjects)) {
            return null;
        }
        return subjects.get(index).getSubjectId();
    }

    /**
     * Returns null until classes is loaded; otherwise valid when it matches the class spinner entries.
     */
    public String getSelectedClassId() {
        int index = classSpinner.getSelectedIndex();
        if (index < 0 || index >= StringUtils.getListSize(classes)) {
            return null;
        }
        return classes.get(index).getClassId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any RESULT_OK, including from the add screen started
        // with 407, reloads only the visible tab.
        if (resultCode == RESULT_OK) {
            ((TeacherClassCommentManagerFragment) fragments.get(fragmentLayout.getCurrentPosition())).loadCommentList();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == addBtn) {

            // Does nothing until both spinners have loaded data, so the add screen receives a
            // subject and a class id.
            if (getSelectedSubjectId() == null || getSelectedClassId() == null) {
                return;
            }
            Intent intent = new Intent(this, TeacherClassCommentAddActivity.class);
            intent.putExtra("commentType", fragmentLayout.getCurrentPosition() == 0 ? "001" : "002");
            intent.putExtra("subjectId", getSelectedSubjectId());
            intent.putExtra("classId", getSelectedClassId());

            startActivityForResult(intent, 407);

        } else if (v == syncBtn) {
            showShareDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_comment_manager);

        ButterKnife.bind(this);

        setBack(true);
        setTitle("课堂评价管理");

        // Read before initViews and loadSubjects run, so the first spinner setups can match them.
        initialClassId = getIntent().getStringExtra("classId");
        initialSubjectId = getIntent().getStringExtra("subjectId");

        initViews();

        loadSubjects();

    }
}
