/*
 * Lets the user pick a subject and study phase for question filtering. Two sources feed the
 * screen. The grid of the user's own lessons is built once from GlobalVariable's subject list. The
 * list below it is fetched through HttpClient for whichever of four phase tabs is active. A tab
 * click goes through onClick, which sets currentPhaseCode and currentPhaseName, then through
 * updatePhaseTabs, which restyles the tabs and requests the list again. A tap on either list
 * stores the chosen lesson in the QuestionFilterManager singleton, raises its refresh flag and
 * closes; in one grid case the lesson is instead handed to QuestionSelectedPointActivity.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.question.adapter.SubjectAdapter;
import com.almevel.mumu.question.adapter.TeaGiveLessonsAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

/**
 * Acts as the click listener for the four phase tabs, while the grid and the list get their own
 * anonymous item listeners in initViews.
 */
public class QuestionSelectedPeriodActivity extends BaseViewActivity implements View.OnClickListener {
    private TextView emptyTextView;
    private EbagGridView mineGridView;
    private ListView otherListView;

    private TextView primaryTextView;
    private TextView middleTextView;
    private TextView highTextView;
    private TextView collegeTextView;

    private SubjectAdapter mineAdapter;
    private TeaGiveLessonsAdapter otherAdapter;

    /**
     * Both lists are changed in place and never reassigned. Each change is followed by
     * notifyDataSetChanged on the adapter that was built from that list in onCreate.
     */
    private List<TeaGiveLessons> mineLessons = new ArrayList<>();
    private List<TeaGiveLessons> otherLessons = new ArrayList<>();

    /**
     * Phase of the active tab, kept paired with currentPhaseName. Both are stamped together on a
     * lesson picked from the fetched list.
     */
    private String currentPhaseCode = "SP001";
    private String currentPhaseName = "小学";
    /**
     * phaseCode and subjectName come from the caller's extras and are not changed afterwards.
     * loadOtherLessons uses them to preselect the caller's subject while the caller's phase tab is
     * showing. fromType decides what a grid tap does.
     */
    private String phaseCode;
    private String subjectName;
    private int fromType;

    private void initViews() {
        emptyTextView = (TextView) findView(R.id.empty_tv);
        mineGridView = (EbagGridView) findView(R.id.selected_period_mine_eg);

        primaryTextView = (TextView) findView(R.id.selected_period_primary_tv);
        middleTextView = (TextView) findView(R.id.selected_period_middle_tv);
        highTextView = (TextView) findView(R.id.selected_period_high_tv);
        collegeTextView = (TextView) findView(R.id.selected_period_college_tv);

        otherListView = (ListView) findView(R.id.selected_period_other_lv);

        primaryTextView.setOnClickListener(this);
        middleTextView.setOnClickListener(this);
        highTextView.setOnClickListener(this);
        collegeTextView.setOnClickListener(this);

        mineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When fromType is anything but 274, the lesson goes straight into the manager
                // with its stored point set to null. When it is 274, the lesson is passed to
                // QuestionSelectedPointActivity as the lessons extra and the manager is not
                // touched here. Both paths close this screen.
                TeaGiveLessons mine = mineLessons.get(position);
                if (fromType != 274) {
                    QuestionFilterManager.getInstance().setLessons(mine);
                    QuestionFilterManager.getInstance().setSelectedPoint(null);
                    QuestionFilterManager.getInstance().setNeedRefresh(true);
                } else {
                    Intent intent = new Intent(QuestionSelectedPeriodActivity.this, QuestionSelectedPointActivity.class);
                    intent.putExtra("lessons", mine);
                    startActivity(intent);
                }
                finish();
            }
        });

        otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fetched entries are requested per phase code, so the active tab's code and
                // name are written onto the chosen lesson before it is stored.
                TeaGiveLessons other = otherLessons.get(position);
                other.setStudyPhase(currentPhaseCode);
                other.setStudyPhaseName(currentPhaseName);
                QuestionFilterManager.getInstance().setLessons(other);
                QuestionFilterManager.getInstance().setSelectedPoint(null);
                // finish() does not end this method, so the refresh flag below is still set.
                finish();
                QuestionFilterManager.getInstance().setNeedRefresh(true);
            }
        });
    }

    /**
     * Maps currentPhaseCode to a tab index, from SP001 as 0 through SP004 as 3. The matching tab
     * gets a white background and maincolor text, while the other three get shape_grey and
     * gray_99. Example: SP003 gives index 2, so only the high tab is highlighted. Every branch
     * calls loadOtherLessons, so each tab click sends a new request, even a repeat click on the
     * active tab.
     */
    private void updatePhaseTabs() {
        int selIndex = -1;

        switch (currentPhaseCode) {
            case "SP001" :
                selIndex = 0;
                break;

            case "SP002" :
                selIndex = 1;
                break;

            case "SP003" :
                selIndex = 2;
                break;

            case "SP004" :
                selIndex = 3;
                break;

            default :
                break;
        }

        switch (selIndex) {

            case 0 :
                primaryTextView.setBackgroundResource(R.color.white);
                middleTextView.setBackgroundResource(R.drawable.shape_grey);
                highTextView.setBackgroundResource(R.drawable.shape_grey);
                collegeTextView.setBackgroundResource(R.drawable.shape_grey);

                primaryTextView.setTextColor(getResources().getColor(R.color.maincolor));
                middleTextView.setTextColor(getResources().getColor(R.color.gray_99));
                highTextView.setTextColor(getResources().getColor(R.color.gray_99));
                collegeTextView.setTextColor(getResources().getColor(R.color.gray_99));
                loadOtherLessons();
                break;

            case 1 :
                primaryTextView.setBackgroundResource(R.drawable.shape_grey);
                middleTextView.setBackgroundResource(R.color.white);
                highTextView.setBackgroundResource(R.drawable.shape_grey);
                collegeTextView.setBackgroundResource(R.drawable.shape_grey);

                primaryTextView.setTextColor(getResources().getColor(R.color.gray_99));
                middleTextView.setTextColor(getResources().getColor(R.color.maincolor));
                highTextView.setTextColor(getResources().getColor(R.color.gray_99));
                collegeTextView.setTextColor(getResources().getColor(R.color.gray_99));
                loadOtherLessons();
                break;

            case 2 :
                primaryTextView.setBackgroundResource(R.drawable.shape_grey);
                middleTextView.setBackgroundResource(R.drawable.shape_grey);
                highTextView.setBackgroundResource(R.color.white);
                collegeTextView.setBackgroundResource(R.drawable.shape_grey);

                primaryTextView.setTextColor(getResources().getColor(R.color.gray_99));
                middleTextView.setTextColor(getResources().getColor(R.color.gray_99));
                highTextView.setTextColor(getResources().getColor(R.color.maincolor));
                collegeTextView.setTextColor(getResources().getColor(R.color.gray_99));
                loadOtherLessons();
                break;

            case 3 :
                primaryTextView.setBackgroundResource(R.drawable.shape_grey);
                middleTextView.setBackgroundResource(R.drawable.shape_grey);
                highTextView.setBackgroundResource(R.drawable.shape_grey);
                collegeTextView.setBackgroundResource(R.color.white);

                primaryTextView.setTextColor(getResources().getColor(R.color.gray_99));
                middleTextView.setTextColor(getResources().getColor(R.color.gray_99));
                highTextView.setTextColor(getResources().getColor(R.color.gray_99));
                collegeTextView.setTextColor(getResources().getColor(R.color.maincolor));
                loadOtherLessons();
                break;

            default :
                // An unknown code gives index -1: no tab is restyled, yet the request still goes
                // out with that code.
                loadOtherLessons();
                break;
        }

    }

    /**
     * Turns each GlobalVariable subject bean into a TeaGiveLessons with the same subject id, name,
     * phase and phase name. A bean is skipped when mineLessons already holds that pair of subject
     * id and study phase. Example: beans (S1, SP001), (S1, SP001) and (S1, SP002) give two grid
     * entries. mineLessons is not cleared first, so a second call only adds pairs not seen before.
     */
    private void loadMineLessons() {
        List<GiveLessonsSubjectBean> global = GlobalVariable.getInstance().getLessonsSubjectBeanList();

        for (int i = 0; i < StringUtils.getListSize(global); i++) {
            GiveLessonsSubjectBean item = global.get(i);

            TeaGiveLessons mine = new TeaGiveLessons();
            mine.setSubjectId(item.getSubjectId());
            mine.setSubjectName(item.getSubjectName());
            mine.setStudyPhase(item.getStudyPhase());
            mine.setStudyPhaseName(item.getStudyPhaseName());

            if (!StringUtils.isEmpty(mineLessons)) {
                boolean isFound = false;

                // A match needs both the subject id and the study phase to be equal, so the same
                // subject in another phase becomes its own entry.
                for (TeaGiveLessons lessons : mineLessons) {
                    if (lessons.getSubjectId().equals(item.getSubjectId())) {
                        if (lessons.getStudyPhase().equals(item.getStudyPhase())) {
                            isFound = true;
                        }
                    }
                }

                if (!isFound) {
                    mineLessons.add(mine);
                }
            } else {
                mineLessons.add(mine);
            }
        }

        mineAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the subjects of currentPhaseCode. On success the list is cleared and refilled; an
     * empty result leaves it cleared.
     */
    private void loadOtherLessons() {

        // The only request parameter is the active tab's phase code.
        Map<String, String> map = new HashMap<>();
        map.put("phaseCode", currentPhaseCode);

        // The request is bound to this activity and given a progress dialog from Loading.show. The
        // fetched list is touched only inside code2000.
        HttpClient.teachingGetTeachSubject(this, map, new PostListenner(this,
                Loading.show(null, this.context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                otherLessons.clear();

                List<TeaGiveLessons> list = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);

                if (list.size() > 0) {
                    otherLessons.addAll(list);

                    // This runs only when the caller passed a subject and the active tab is the
                    // caller's phase. Each fetched lesson with that subject name then gets the
                    // caller's code in both phase fields and the current tab name. It is stored in
                    // the manager as the current lessons without closing the screen. If several
                    // names match, the last one stored stays. On any other tab the phase check
                    // fails, so nothing is preselected.
                    if (!TextUtils.isEmpty(subjectName)) {
                        for (int i = 0; i < otherLessons.size(); i++) {
                            TeaGiveLessons lesson = otherLessons.get(i);
                            if (subjectName.equals(lesson.getSubjectName())
                                    && currentPhaseCode.equals(phaseCode)) {
                                lesson.setPhaseCode(phaseCode);
                                lesson.setStudyPhase(phaseCode);
                                lesson.setStudyPhaseName(currentPhaseName);
                                QuestionFilterManager.getInstance().setLessons(lesson);
                            }
                        }
                    }
                }
                otherAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Each tab sets a fixed pair of code and name. Any other view returns before
        // updatePhaseTabs, so only tab clicks restyle and reload.
        int id = v.getId();

        if (id == R.id.selected_period_primary_tv) {
            currentPhaseCode = "SP001";
            currentPhaseName = "小学";
        } else if (id == R.id.selected_period_middle_tv) {
            currentPhaseCode = "SP002";
            currentPhaseName = "初中";
        } else if (id == R.id.selected_period_high_tv) {
            currentPhaseCode = "SP003";
            currentPhaseName = "高中";
        } else if (id == R.id.selected_period_college_tv) {
            currentPhaseCode = "SP004";
            currentPhaseName = "大学";
        } else {
            return;
        }

        updatePhaseTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_selected_period);
        setBack(true);
        setTitle("选择学段");
        // phaseName is taken as given here. Only when phaseCode is empty are both the code and the
        // name replaced by the SP001 defaults; otherwise the active tab starts at the caller's
        // phase.
        phaseCode = getIntent().getStringExtra("phaseCode");
        currentPhaseName = getIntent().getStringExtra("phaseName");
        subjectName = getIntent().getStringExtra("subject");
        fromType = getIntent().getIntExtra("fromType", 0);

        if (TextUtils.isEmpty(phaseCode)) {
            currentPhaseCode = "SP001";
            currentPhaseName = "小学";
        } else {
            currentPhaseCode = phaseCode;
        }

        // initViews must run before updatePhaseTabs, which restyles the tab views found there. The
        // grid's empty view is set before its adapter. loadMineLessons runs last because it ends
        // with mineAdapter.notifyDataSetChanged().
        initViews();
        updatePhaseTabs();
        mineGridView.setEmptyView(emptyTextView);
        mineAdapter = new SubjectAdapter(this, mineLessons);
        mineGridView.setAdapter(mineAdapter);

        otherAdapter = new TeaGiveLessonsAdapter(this, otherLessons);
        otherListView.setAdapter(otherAdapter);
        loadMineLessons();
    }
}
