/*
 * Loads a teacher's subjects and classes through two separate HTTP requests, fills one spinner
 * with each, and hosts two analysis fragments in a tabbed, swipeable layout. Both spinner
 * listeners, and the end of each spinner setup, call refreshFragments. That call does nothing
 * until both lists hold data, so whichever response arrives second triggers the first refresh. The
 * fragments can read the current choices back through the public getters, which index the lists by
 * spinner position. An empty response for either list hides the spinner row and shows the empty
 * view.
 */
package com.almevel.mumu.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.almevel.mumu.task.fragment.AnalysisForDirFragment;
import com.almevel.mumu.task.fragment.AnalysisForPointFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 老师的巩固练习的一级页面
 */
@Route(path = "/task/teacher/analysis")
public class TeacherAnalysisActivity extends BaseViewActivity {
    /**
     * Replaced as a whole by the class response and empty until then, which keeps refreshFragments
     * from running early.
     */
    List<ClassesBean> classes = new ArrayList<>();
    /**
     * Filled with addAll from the subject response, so spinner position i always maps to
     * subjects.get(i).
     */
    List<TeaGiveLessons> subjects = new ArrayList<>();
    /**
     * Slot 0 must hold the point fragment and slot 1 the dir fragment, because refreshFragments
     * casts by these positions.
     */
    List<Fragment>fragments = new ArrayList<>();
    NiceSpinner subjectSpinner;
    NiceSpinner classSpinner;
    /**
     * Optional intent extra, possibly null, used only to preselect a class once the class list
     * arrives.
     */
    private String classId;
    private View emptyView;
    private View spinnerLayout;
    MyFragmentLayout_line fragmentLayout;
    /**
     * Names are added in list order, so spinner index i matches classes.get(i) for
     * getSelectedClassId. The loop does not stop at a match, so if several classes share classId
     * the last one is preselected. For example, a classId matching the third entry gives
     * selectedIndex 2; no match keeps 0.
     */
    private void setupClassSpinner(List<ClassesBean> list) {
        int selectedIndex = 0;
        List names = new ArrayList<>();
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            ClassesBean mClassesBean = list.get(i);
            names.add(mClassesBean.getClassName());
            if (classId != null && classId.equals(mClassesBean.getClassId())) {
                selectedIndex = i;
            }
        }
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFragments();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classSpinner.attachDataSource(names);
        // With fewer than two names there is nothing to switch to, so the arrow is hidden.
        if (names.size() < 2) {
            classSpinner.hideArrow();
        }
        classSpinner.setSelectedIndex(selectedIndex);
        classSpinner.setGravity(Gravity.CENTER);
        classSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        classSpinner.setPadding(20, 0, 20, 0);
        // Called directly so a refresh happens even when the subject list was already in place
        // before the classes arrived.
        refreshFragments();
    }

    private void initViews() {
        spinnerLayout = findView(R.id.spinnerLayout);
        emptyView = findView(R.id.empty);
        // Both colors are read once into locals so the anonymous tab listener below can use them.
        int statusBarColor = getResources().getColor(R.color.statusBarColor);
        int grayColor = getResources().getColor(R.color.gray_33);

        subjectSpinner = (NiceSpinner) findView(R.id.spinner1);
        classSpinner = (NiceSpinner) findView(R.id.spinner2);
        fragmentLayout = (MyFragmentLayout_line) findView(R.id.myFragmentLayout);
        // The add order fixes the fragment slots that refreshFragments casts against.
        fragments.add(new AnalysisForPointFragment());
        fragments.add(new AnalysisForDirFragment());

        fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout);
        fragmentLayout.setScorllToNext(true);
        fragmentLayout.setScorll(true);
        fragmentLayout.setWhereTab(1);
        fragmentLayout.setTabHeight(6, getResources().getColor(R.color.statusBarColor), true);
        // On each tab change the old tab's text turns gray and the new one takes the status bar
        // color. Every tab inflated from the tab layout must contain R.id.tab_text, or
        // findViewById returns null here.
        fragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            @Override
            public void change(int oldPosition, int position, View oldTab, View newTab) {
                TextView oldText = (TextView) oldTab.findViewById(R.id.tab_text);
                oldText.setTextColor(grayColor);
                TextView newText = (TextView) newTab.findViewById(R.id.tab_text);
                newText.setTextColor(statusBarColor);
            }
        });
        fragmentLayout.setAdapter(fragments, R.layout.tablayout_analysis, 273);
    }

    /**
     * The TreeMap keeps the request keys sorted. The study year comes from saved preferences and
     * the uid from the global user, so a user must already be set.
     */
    private void loadSubjects() {
        Map<String, String> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("identity", "101");
        map.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        HttpClient.getTeachingSubjectTree(this, map, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // An empty or missing result takes the empty-view branch instead of setting up the
                // spinner.
                List list = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                if (StringUtils.isEmpty(list)){
                    spinnerLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    subjects.addAll(list);
                    setupSubjectSpinner();
                }
            }
        });
    }

    /**
     * Unlike the class spinner there is no preselection, so the subject spinner starts at its
     * default index.
     */
    private void setupSubjectSpinner() {
        List names = new ArrayList<>();
        for (int i = 0; i < StringUtils.getListSize(subjects); i++) {
            names.add(subjects.get(i).getSubjectName());
        }

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFragments();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subjectSpinner.attachDataSource(names);
        if (names.size() < 2) {
            subjectSpinner.hideArrow();
        }
        subjectSpinner.setGravity(Gravity.CENTER);
        subjectSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        subjectSpinner.setPadding(20, 0, 20, 0);
        refreshFragments();
    }

    /**
     * The class list is read from the "classes" sub-key of the result, and the request also
     * carries the user's token.
     */
    private void loadClasses() {
        Map<String, String> requestMap = new SortTreeMap();
        requestMap.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        requestMap.put("token", GlobalVariable.getInstance().getUser().getToken());
        requestMap.put("identity", "101");
        HttpClient.getTeacherSchool(this, requestMap, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                classes = JsonUtils.listFromJsonWithSubKey(result.getResult(), ClassesBean.class, "classes");
                if (StringUtils.isEmpty(classes)){
                    spinnerLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    setupClassSpinner(classes);
                }
            }
        });
    }

    // Refreshes both fragments once subjects and classes are loaded
    private void refreshFragments() {
        if (subjects.isEmpty() || classes.isEmpty()) {
            return;
        }
        ((AnalysisForPointFragment) fragments.get(0)).refreshData();
        ((AnalysisForDirFragment) fragments.get(1)).refreshData();
    }

    /**
     * classId is read before loadClasses starts so setupClassSpinner can preselect it, and
     * initViews runs first because the response callbacks use the views and spinners it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_analysis);
        setBack(true);
        setTitle("巩固练习");
        classId = getIntent().getStringExtra("classId");

        initViews();
        loadSubjects();
        loadClasses();
    }

    /**
     * Assumes subjects is non-empty and the spinner was filled from it; the get uses the spinner's
     * index directly.
     */
    public String getSelectedSubjectId() {
        return subjects.get(subjectSpinner.getSelectedIndex()).getSubjectId();
    }

    /**
     * Same index mapping as above, against classes, so the class and name getters always agree
     * with each other.
     */
    public String getSelectedClassId() {
        return classes.get(classSpinner.getSelectedIndex()).getClassId();
    }

    public String getSelectedClassName() {
        return classes.get(classSpinner.getSelectedIndex()).getClassName();
    }
}
