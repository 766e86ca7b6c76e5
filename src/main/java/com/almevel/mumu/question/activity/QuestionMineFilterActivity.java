/*
 * Runs a filter screen for the user's own questions. It has five option grids (question type,
 * scope shown as grade, year, apply and difficulty), a sort radio group, and two rows that open a
 * knowledge-point or chapter picker. Option lists come from QuestionFilterRepository, partly
 * through callbacks, and every load ends in loadSelectedFilter, which highlights cells from the
 * picks held in QuestionFilterManager. Grid taps only change pending beans in this activity;
 * confirm copies them into the shared QuestionFilterSelected and flags the filter as changed,
 * while sort changes are written at once. The lesson, chapter and point saved in the manager act
 * as a snapshot: onCreate may take it, back restores from it, and finish rewrites it.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almevel.mumu.question.adapter.QuestionFilterAdapter;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ExercisesTypeBean;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.EbagGridView;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class QuestionMineFilterActivity extends Activity {

    /**
     * Option lists for the five grids. Each is filled in place with clear and add, never
     * reassigned, so the list objects handed to the adapters in bindViews stay the ones being
     * filled.
     */
    private List<QuestionFilterBean> typeList = new ArrayList<>();

    private List<QuestionFilterBean> applyList = new ArrayList<>();

    private List<QuestionFilterBean> yearList = new ArrayList<>();

    private List<QuestionFilterBean> gradeList = new ArrayList<>();

    private List<QuestionFilterBean> difficultyList = new ArrayList<>();

    /**
     * Sort code 1 to 4, set by the radio listener; sortRadioId maps the same codes back to
     * buttons.
     */
    private int sortType = 0;

    /**
     * Pending picks, one per grid. A tap replaces one with the tapped list element. They reach
     * filterSelected only when confirm is pressed, and resetFilters replaces them with new empty
     * beans.
     */
    private QuestionFilterBean questionTypeBean = new QuestionFilterBean();
    private QuestionFilterBean scopeBean = new QuestionFilterBean();
    private QuestionFilterBean yearBean = new QuestionFilterBean();
    private QuestionFilterBean applyBean = new QuestionFilterBean();
    private QuestionFilterBean difficultBean = new QuestionFilterBean();

    /**
     * Working filter state from QuestionFilterManager, or a new one if the manager holds none. It
     * is null until loadSelectedFilter first runs, which is how that method detects its first
     * call.
     */
    private QuestionFilterSelected filterSelected;
    private QuestionFilterAdapter typeAdapter;

    private QuestionFilterAdapter gradeAdapter;
    private QuestionFilterAdapter yearAdapter;
    private QuestionFilterAdapter applyAdapter;
    private QuestionFilterAdapter difficultyAdapter;

    /**
     * Picker type last requested, also sent as the "type" extra.
     */
    private int clickType;

    private Button sureBtn, resetBtn;
    private RadioGroup sortRadioGroup;
    private EbagGridView gradeGridView, yearGridView, applyGridView, typeGridView, difficultyGridView;
    private TextView pointSwitchTv, pointContentTv, chapterSwitchTv, chapterContentTv;

    /**
     * Inverse of the radio listener's mapping: 3 gives the apply-descending button and 2 the
     * upload-descending one. Any value outside 1 to 4, such as the initial 0, returns 0 rather
     * than a button id.
     */
    @IdRes
    private int sortRadioId(int sort) {
        int radioId = 0;
        switch (sort) {
            case 1:
                radioId = R.id.question_filter_sort_upload_asc_rb;
                break;
            case 2:
                radioId = R.id.question_filter_sort_upload_des_rb;
                break;
            case 3:
                radioId = R.id.question_filter_sort_apply_des_rb;
                break;
            case 4:
                radioId = R.id.question_filter_sort_apply_asc_rb;
                break;
        }
        return radioId;
    }

    /**
     * Scans the list for the element whose code equals the pending bean's code. When nothing
     * matches, and also for an empty list, it returns 0, so the first cell is highlighted. For
     * type, scope and apply that cell is the prepended "全部" entry.
     */
    private int indexOfBean(QuestionFilterBean bean, List<QuestionFilterBean> beanList) {
        for (int i = 0; i < StringUtils.getListSize(beanList); i++) {
            if (beanList.get(i).getCode().equals(bean.getCode()))
                return i;
        }
        return 0;
    }

    /**
     * Must run before any loader, because loadSelectedFilter uses all five adapters created here.
     */
    private void bindViews() {
        gradeGridView = (EbagGridView) findViewById(R.id.question_filter_grade_gv);
        yearGridView = (EbagGridView) findViewById(R.id.question_filter_year_gv);
        applyGridView = (EbagGridView) findViewById(R.id.question_filter_apply_gv);
        difficultyGridView = (EbagGridView) findViewById(R.id.question_filter_difficulty_gv);
        typeGridView = (EbagGridView) findViewById(R.id.question_filter_type_gv);
        sortRadioGroup = (RadioGroup) findViewById(R.id.question_filter_sort_rg);
        chapterContentTv = (TextView) findViewById(R.id.quesiton_filter_chapter_content_tv);
        pointContentTv = (TextView) findViewById(R.id.quesiton_filter_point_content_tv);
        chapterSwitchTv = (TextView) findViewById(R.id.quesiton_filter_chapter_swtich_tv);
        pointSwitchTv = (TextView) findViewById(R.id.quesiton_filter_point_swtich_tv);
        sureBtn = (Button) findViewById(R.id.question_filter_sure_btn);
        resetBtn = (Button) findViewById(R.id.question_filter_reset_btn);
        gradeAdapter = new QuestionFilterAdapter(this, gradeList);
        gradeGridView.setAdapter(gradeAdapter);

        yearAdapter = new QuestionFilterAdapter(this, yearList);
        yearGridView.setAdapter(yearAdapter);

        applyAdapter = new QuestionFilterAdapter(this, applyList);
        applyGridView.setAdapter(applyAdapter);

        difficultyAdapter = new QuestionFilterAdapter(this, difficultyList);
        difficultyGridView.setAdapter(difficultyAdapter);

        typeAdapter = new QuestionFilterAdapter(this, typeList);
        typeGridView.setAdapter(typeAdapter);
    }

    /**
     * Shows the chosen chapter and knowledge point only while the manager's current lessons match
     * the period popup's selection by subject name and study-phase name. On a mismatch, or when a
     * node name is empty, the rows read "全部". If filterSelected is still null the texts are left
     * unchanged, but the gravity is set either way.
     */
    private void updateSelectedText() {
        if (null != filterSelected) {
            if (QuestionFilterManager.getInstance().getCurrentLessons() != null
                    && QuestionMineActivity.periodPop.getSelectedBean() != null
                    && QuestionMineActivity.periodPop.getSelectedBean().getSubjectName().equals(QuestionFilterManager.getInstance().getCurrentLessons().getSubjectName())
                    && QuestionMineActivity.periodPop.getSelectedBean().getPhaseCodeName().equals(QuestionFilterManager.getInstance().getCurrentLessons().getStudyPhaseName())
                    ) {
                DirOrPointBean pointBean = filterSelected.getPointBean();
                if (null != pointBean && !TextUtils.isEmpty(pointBean.getNodeName())) {
                    pointContentTv.setText(pointBean.getNodeName());
                } else {
                    pointContentTv.setText("全部");
                }
                DirOrPointBean chapterBean = filterSelected.getChapterBean();
                if (null != chapterBean && !TextUtils.isEmpty(chapterBean.getNodeName())) {
                    chapterContentTv.setText(chapterBean.getNodeName());
                } else {
                    chapterContentTv.setText("全部");
                }
            } else {
                pointContentTv.setText("全部");
                chapterContentTv.setText("全部");
            }
        }
        pointContentTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        chapterContentTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Clears the pending picks and the shared selection and puts sort back to 2 (upload
     * descending), which matches the button the reset listener checks. It also overwrites the
     * manager's saved point and chapter with empty beans. It relies on filterSelected being
     * non-null, which loadYearOptions ensures during onCreate.
     */
    private void resetFilters() {
        questionTypeBean = new QuestionFilterBean();
        scopeBean = new QuestionFilterBean();
        yearBean = new QuestionFilterBean();
        applyBean = new QuestionFilterBean();
        difficultBean = new QuestionFilterBean();

        filterSelected.reset();

        filterSelected.setSort(2);

        QuestionFilterManager.getInstance().savePointBean(new DirOrPointBean());
        QuestionFilterManager.getInstance().saveChapterBean(new DirOrPointBean());
    }

    private void bindListeners() {
        // 547 opens the picker for knowledge points, 548 for chapters
        pointSwitchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 547;
                Intent intent = new Intent(QuestionMineFilterActivity.this, QuestionMineSelectedPointAndChapterActivity.class);
                intent.putExtra("type", clickType);
                startActivity(intent);
            }
        });

        chapterSwitchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 548;
                Intent intent = new Intent(QuestionMineFilterActivity.this, QuestionMineSelectedPointAndChapterActivity.class);
                intent.putExtra("type", clickType);
                startActivity(intent);
            }
        });

        // Back discards changes. It restores the snapshotted lessons, chapter and point into the
        // manager and the period popup before calling finish. This order matters because finish
        // writes the current values into the snapshot and would otherwise keep the changed ones.
        findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionFilterManager.getInstance().setCurrentLessons(QuestionFilterManager.getInstance().getSavedLessons());
                QuestionFilterManager.getInstance().getFilterSelected().setChapterBean(QuestionFilterManager.getInstance().getSavedChapterBean());
                QuestionFilterManager.getInstance().getFilterSelected().setPointBean(QuestionFilterManager.getInstance().getSavedPointBean());
                QuestionMineActivity.periodPop.setSelectedBean(QuestionFilterManager.getInstance().getCurrentLessons());
                QuestionMineFilterActivity.this.finish();
            }
        });

        // Commits the pending grid picks. Sort is not copied here because the radio listener has
        // already written it into filterSelected.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSelected.setQuestionTypeBean(questionTypeBean);
                filterSelected.setScopeBean(scopeBean);
                filterSelected.setYearBean(yearBean);
                filterSelected.setApplyBean(applyBean);
                filterSelected.setDiffcultBean(difficultBean);

                QuestionFilterManager.getInstance().setFilterSelected(filterSelected);
                QuestionFilterManager.getInstance().setFilterChanged(true);
                QuestionMineFilterActivity.this.finish();
            }
        });

        // Resets the state, then moves each grid's highlight to index 0. Checking the
        // upload-descending button also fires the radio listener, which writes sort 2 again. The
        // change flag is raised at once, without waiting for confirm.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();

                updateSelectedText();

                typeAdapter.setSelectedIndex(0);
                gradeAdapter.setSelectedIndex(0);
                yearAdapter.setSelectedIndex(0);
                applyAdapter.setSelectedIndex(0);
                difficultyAdapter.setSelectedIndex(0);

                sortRadioGroup.check(R.id.question_filter_sort_upload_des_rb);

                QuestionFilterManager.getInstance().setFilterChanged(true);
            }
        });

        // A tap records the pending pick and highlights it; nothing leaves this activity until
        // confirm.
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                questionTypeBean = typeList.get(position);

                typeAdapter.setSelectedIndex(position);
            }
        });

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scopeBean = gradeList.get(position);

                gradeAdapter.setSelectedIndex(position);
            }
        });

        yearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yearBean = yearList.get(position);

                yearAdapter.setSelectedIndex(position);
            }
        });

        applyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyBean = applyList.get(position);

                applyAdapter.setSelectedIndex(position);
            }
        });

        difficultyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                difficultBean = difficultyList.get(position);

                difficultyAdapter.setSelectedIndex(position);
            }
        });

        // Maps the checked button to sort codes 1 to 4 and writes the code straight into
        // filterSelected. An id not among the four leaves sortType at its previous value.
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.question_filter_sort_upload_asc_rb) {
                    sortType = 1;
                } else if (checkedId == R.id.question_filter_sort_upload_des_rb) {
                    sortType = 2;
                } else if (checkedId == R.id.question_filter_sort_apply_des_rb) {
                    sortType = 3;
                } else if (checkedId == R.id.question_filter_sort_apply_asc_rb) {
                    sortType = 4;
                }

                filterSelected.setSort(sortType);
            }
        });
    }

    private void loadSelectedFilter() {
        // This runs again after every option list loads, and some lists arrive through callbacks.
        // Each run recomputes all five grid selections from the pending picks, which are taken
        // from the stored ones only on the first run.
        boolean firstLoad = null == filterSelected;
        filterSelected = QuestionFilterManager.getInstance().getFilterSelected();
        if (null != filterSelected) {
            if (firstLoad) {
                questionTypeBean = filterSelected.getQuestionTypeBean();
                scopeBean = filterSelected.getScopeBean();
                yearBean = filterSelected.getYearBean();
                applyBean = filterSelected.getApplyBean();
                difficultBean = filterSelected.getDiffcultBean();
            }

            // A pending bean whose code is absent from a list that has not loaded yet gives index
            // 0. The run that follows that list's arrival then highlights the right cell.
            typeAdapter.setSelectedIndex(indexOfBean(questionTypeBean, typeList));
            gradeAdapter.setSelectedIndex(indexOfBean(scopeBean, gradeList));
            yearAdapter.setSelectedIndex(indexOfBean(yearBean, yearList));
            applyAdapter.setSelectedIndex(indexOfBean(applyBean, applyList));
            difficultyAdapter.setSelectedIndex(indexOfBean(difficultBean, difficultyList));

            // Sort is read from the shared state, not from a pending field. Checking a button here
            // fires the radio listener, which writes the same code back.
            sortRadioGroup.check(sortRadioId(filterSelected.getSort()));
        } else {
            // With no state in the manager a blank selection is made. Later runs then start with
            // filterSelected non-null and never re-read the pending beans from it.
            filterSelected = new QuestionFilterSelected();
        }
    }

    /**
     * Takes the lesson from the manager first and the period popup second. With no lesson, or with
     * subject "全部", the list holds only the "全部" entry and selections are restored at once.
     * Otherwise the exercise types for the subject id and phase code are fetched, and each type's
     * name and id are passed to a new bean after the "全部" entry.
     */
    private void loadQuestionTypes() {
        TeaGiveLessons teaGiveLessons = QuestionFilterManager.getInstance().getCurrentLessons();
        if (teaGiveLessons == null) {
            teaGiveLessons = QuestionMineActivity.periodPop.getSelectedBean();
        }
        if (teaGiveLessons == null || "全部".equals(teaGiveLessons.getSubjectName())) {
            typeList.clear();
            QuestionFilterBean questionFilterBean = new QuestionFilterBean("全部", "");
            typeList.add(0, questionFilterBean);
            loadSelectedFilter();
        } else {
            QuestionFilterRepository.getInstance().loadExerciseTypes(new QuestionFilterRepository.ResultCallback<ExercisesTypeBean>() {
                @Override
                public void onLoaded(List<ExercisesTypeBean> list) {
                    typeList.clear();
                    QuestionFilterBean bean = new QuestionFilterBean("全部", "");
                    typeList.add(0, bean);
                    for (int i = 0; i < StringUtils.getListSize(list); i++) {
                        typeList.add(new QuestionFilterBean(list.get(i).getTypeName(), list.get(i).getTypeId()));
                    }

                    loadSelectedFilter();
                }
            }, this, teaGiveLessons.getSubjectId(), teaGiveLessons.getPhaseCode());
        }
    }

    /**
     * The list is cleared before the "全部" entry and the fetched items are added, so a reload does
     * not duplicate entries and the catch-all stays at index 0.
     */
    private void loadApplyOptions() {
        QuestionFilterRepository.getInstance().loadAppliedGrades(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>(){

            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                applyList.clear();

                QuestionFilterBean questionFilterBean = new QuestionFilterBean("全部","");
                applyList.add(0, questionFilterBean);

                applyList.addAll(list);

                loadSelectedFilter();
            }
        },this);
    }

    /**
     * Same pattern as loadApplyOptions, but this loader also notifies its adapter directly after
     * filling the list.
     */
    private void loadScopeOptions(){
        QuestionFilterRepository.getInstance().loadScopes(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>(){

            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                gradeList.clear();
                QuestionFilterBean questionFilterBean = new QuestionFilterBean("全部","");
                gradeList.add(0,questionFilterBean);

                gradeList.addAll(list);

                gradeAdapter.notifyDataSetChanged();

                loadSelectedFilter();
            }
        },this);
    }

    /**
     * Year and difficulty options arrive synchronously and get no "全部" entry here. They are
     * appended without clearing, and onCreate is the only caller. Because this calls
     * loadSelectedFilter synchronously, filterSelected is set before any listener can use it.
     */
    private void loadYearOptions() {
        yearList.addAll(QuestionFilterRepository.getInstance().getYears());
        loadSelectedFilter();
    }

    private void loadDifficultyOptions(){
        difficultyList.addAll(QuestionFilterRepository.getInstance().getDifficulties());
        loadSelectedFilter();
    }

    /**
     * Both the confirm and back handlers end here. After the slide-right transition, the manager's
     * snapshot is refreshed from the current lessons and the shared chapter and point.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);

        QuestionFilterManager.getInstance().saveLessons(QuestionFilterManager.getInstance().getCurrentLessons());

        QuestionFilterManager.getInstance().saveChapterBean(QuestionFilterManager.getInstance().getFilterSelected().getChapterBean());

        QuestionFilterManager.getInstance().savePointBean(QuestionFilterManager.getInstance().getFilterSelected().getPointBean());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_mine_filter);
        bindViews();
        bindListeners();

        // Scope, year, apply and difficulty load once, here. Question types load in onResume
        // instead, because they depend on the current lesson.
        loadScopeOptions();
        loadYearOptions();
        loadApplyOptions();
        loadDifficultyOptions();

        // Takes a new snapshot when none exists, or when the popup's subject id or study phase
        // differs from the saved one. It then clears the selected grade book. An empty subject id
        // or phase on the popup selection does not count as a change.
        TeaGiveLessons selectedBean = QuestionMineActivity.periodPop.getSelectedBean();
        TeaGiveLessons lastBean = QuestionFilterManager.getInstance().getSavedLessons();
        if (null == lastBean || (null != selectedBean &&
                ((!TextUtils.isEmpty(selectedBean.getSubjectId()) && !selectedBean.getSubjectId().equals(lastBean.getSubjectId())) ||
                        (!TextUtils.isEmpty(selectedBean.getStudyPhase()) && !selectedBean.getStudyPhase().equals(lastBean.getStudyPhase()))))) {

            QuestionFilterManager.getInstance().saveLessons(selectedBean);
            QuestionFilterManager.getInstance().saveChapterBean(QuestionFilterManager.getInstance().getFilterSelected().getChapterBean());
            QuestionFilterManager.getInstance().savePointBean(QuestionFilterManager.getInstance().getFilterSelected().getPointBean());
            QuestionFilterManager.getInstance().getFilterSelected().setSelectedGradeBook(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after creation and again after returning from the point or chapter picker. It
        // refreshes the row texts and rebuilds the type list.
        updateSelectedText();

        loadQuestionTypes();
    }
}
