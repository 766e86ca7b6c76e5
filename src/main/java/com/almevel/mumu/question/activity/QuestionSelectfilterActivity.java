/*
 * Lets the user set question-list filters through three single-choice grids and a sort radio
 * group. QuestionFilterRepository fills the lists: the grade grid from loadQuestionRates and the
 * apply grid from loadScopes, both by callback, and the year grid synchronously from getYears.
 * Each fill calls restoreSelection, which takes the selection stored in QuestionFilterManager on
 * its first call and reapplies it to the grids. Grid taps replace the three field beans and radio
 * changes write the sort into filterSelected. The sure button copies the beans into
 * filterSelected, stores it in the manager with the refresh flag and closes.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

import com.almevel.mumu.question.adapter.QuestionFilterAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.EbagGridView;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class QuestionSelectfilterActivity extends Activity {

    private EbagGridView gradeGridView;

    private EbagGridView yearGridView;

    private EbagGridView applyGridView;

    private RadioGroup sortRadioGroup;

    private Button sureButton, resetButton;

    private QuestionFilterAdapter gradeAdapter, yearAdapter, applyAdapter;

    private List<QuestionFilterBean> scopeBeans = new ArrayList<>();

    private List<QuestionFilterBean> yearBeans = new ArrayList<>();

    private List<QuestionFilterBean> applyBeans = new ArrayList<>();

    /**
     * Current choice for each grid, replaced by a tap, by a stored selection or by reset. They
     * start as empty beans and are copied into filterSelected only when sure is pressed.
     */
    private QuestionFilterBean scopeBean = new QuestionFilterBean();

    private QuestionFilterBean yearBean = new QuestionFilterBean();

    private QuestionFilterBean applyBean = new QuestionFilterBean();

    /**
     * 排序，1 upload_asc 2 upload_des 3 apply_des 4 apply_asc
     */
    private int sortType = 0;

    /**
     * Object the listeners write into. It is assigned once, in the first restoreSelection call, to
     * either the manager's stored selection or a new one. loadYearBeans calls restoreSelection
     * synchronously from onCreate, so this is set before any button or radio listener can run.
     */
    private QuestionFilterSelected filterSelected;

    /**
     * Reverse of the sort listener's mapping: values 1 to 4 become the matching radio button id.
     * Any other value, including the default 0, returns 0, which is none of the four ids.
     */
    @IdRes
    private int sortIdToResId(int sort) {
        int resId = 0;

        switch (sort) {
            case 1 :
                resId = R.id.question_filter_sort_upload_asc_rb;
                break;
            case 2 :
                resId = R.id.question_filter_sort_upload_des_rb;
                break;
            case 3 :
                resId = R.id.question_filter_sort_apply_des_rb;
                break;
            case 4 :
                resId = R.id.question_filter_sort_apply_asc_rb;
                break;
        }

        return resId;
    }

    private void initViews() {
        sureButton = (Button) findViewById(R.id.question_filter_sure_btn);
        resetButton = (Button) findViewById(R.id.question_filter_reset_btn);
        gradeGridView = (EbagGridView) findViewById(R.id.question_filter_grade_gv);
        yearGridView = (EbagGridView) findViewById(R.id.question_filter_year_gv);
        applyGridView = (EbagGridView) findViewById(R.id.question_filter_apply_gv);
        sortRadioGroup = (RadioGroup) findViewById(R.id.question_filter_sort_rg);

        gradeAdapter = new QuestionFilterAdapter(this, scopeBeans);
        gradeGridView.setAdapter(gradeAdapter);

        yearAdapter = new QuestionFilterAdapter(this, yearBeans);
        yearGridView.setAdapter(yearAdapter);

        applyAdapter = new QuestionFilterAdapter(this, applyBeans);
        applyGridView.setAdapter(applyAdapter);
    }

    /**
     * Finds a bean's position by equal code, so a stored bean matches a freshly loaded one that is
     * a different object. It returns 0 when nothing matches or the list is empty, which selects
     * the first entry. Example: for the list [全部, A, B], a bean with B's code gives 2.
     */
    private int indexOfBean(QuestionFilterBean bean, List<QuestionFilterBean> list) {
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            QuestionFilterBean item = list.get(i);
            if (item.getCode().equals(bean.getCode())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Called after each list loads. The stored selection is read on the first call only; later
     * calls reapply the current choices against whichever lists are filled at that point. A list
     * that is still empty gets index 0. If nothing is stored, a fresh selection object is created
     * once for the listeners to write into.
     */
    private void restoreSelection() {
        QuestionFilterSelected stored = QuestionFilterManager.getInstance().getFilterSelected();

        if (filterSelected == null) {
            // filterSelected is assigned before the radio check below, because check can fire the
            // sort listener, and that listener calls filterSelected.setSort.
            filterSelected = stored != null ? stored : new QuestionFilterSelected();

            if (stored != null) {
                sortRadioGroup.check(sortIdToResId(stored.getSort()));

                this.scopeBean = stored.getScopeBean();
                this.yearBean = stored.getYearBean();
                this.applyBean = stored.getApplyBean();
            }
        }

        // Without a stored selection, the adapters' selected indices are left as they are.
        if (stored != null) {
            gradeAdapter.setSelectedIndex(indexOfBean(scopeBean, scopeBeans));
            yearAdapter.setSelectedIndex(indexOfBean(yearBean, yearBeans));
            applyAdapter.setSelectedIndex(indexOfBean(applyBean, applyBeans));
        }
    }

    /**
     * Only the three field beans are replaced here; the reset listener handles filterSelected and
     * the views.
     */
    private void resetSelection() {
        this.scopeBean = new QuestionFilterBean();
        this.yearBean = new QuestionFilterBean();
        this.applyBean = new QuestionFilterBean();
    }

    private void bindListeners() {
        this.findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionSelectfilterActivity.this.finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort is not set here because the radio listener already wrote it into
                // filterSelected.
                filterSelected.setScopeBean(scopeBean);
                filterSelected.setYearBean(yearBean);
                filterSelected.setApplyBean(applyBean);

                QuestionFilterManager.getInstance().setFilterSelected(filterSelected);
                QuestionFilterManager.getInstance().setNeedRefresh(true);
                QuestionSelectfilterActivity.this.finish();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking upload_des after reset() can fire the sort listener, which writes 2
                // into filterSelected. The refresh flag is raised, but filterSelected is not
                // passed to the manager here and the screen stays open.
                resetSelection();
                filterSelected.reset();

                gradeAdapter.setSelectedIndex(0);
                yearAdapter.setSelectedIndex(0);
                applyAdapter.setSelectedIndex(0);
                sortRadioGroup.check(R.id.question_filter_sort_upload_des_rb);

                QuestionFilterManager.getInstance().setNeedRefresh(true);
            }
        });

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into scopeBeans, where the 全部 entry added
                // first sits at 0.
                scopeBean = scopeBeans.get(position);
                gradeAdapter.setSelectedIndex(position);
            }
        });

        yearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yearBean = yearBeans.get(position);
                yearAdapter.setSelectedIndex(position);
            }
        });

        applyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyBean = applyBeans.get(position);
                applyAdapter.setSelectedIndex(position);
            }
        });

        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these four leaves sortType at its previous value, and that value
                // is still written into filterSelected.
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

    private void loadApplyBeans() {
        QuestionFilterRepository.getInstance().loadScopes(
                new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {

                    @Override
                    public void onLoaded(List<QuestionFilterBean> list) {
                        // The list is cleared first so a repeated callback does not duplicate
                        // entries. The 全部 entry is put at position 0, ahead of the loaded items.
                        applyBeans.clear();

                        QuestionFilterBean qbAll = new QuestionFilterBean("全部", "");
                        applyBeans.add(0, qbAll);
                        applyBeans.addAll(list);

                        restoreSelection();
                    }
                }, this);
    }

    private void loadScopeBeans() {
        QuestionFilterRepository.getInstance().loadQuestionRates(
                new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {

                    @Override
                    public void onLoaded(List<QuestionFilterBean> list) {
                        // Same rebuild as the apply list: clear, put 全部 at position 0, append the
                        // loaded items.
                        scopeBeans.clear();

                        QuestionFilterBean qbAll = new QuestionFilterBean("全部", "");
                        scopeBeans.add(0, qbAll);
                        scopeBeans.addAll(list);

                        gradeAdapter.notifyDataSetChanged();
                        restoreSelection();
                    }
                }, this);
    }

    private void loadYearBeans() {
        // The repository's year list starts with its own "全部" entry (empty code), so index 0
        // here means no year filter, as the empty bean that reset leaves.
        yearBeans.addAll(QuestionFilterRepository.getInstance().getYears());
        // This call runs inside onCreate, so filterSelected is set before onCreate returns, even
        // if both repository callbacks arrive later.
        restoreSelection();
    }

    /**
     * The left view, the sure button and the default back handling all end in finish(), so each of
     * these exits gets the push_right slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_question_selectfilter);

        // initViews creates the adapters the loaders use. bindListeners runs before any load, so
        // the sort listener is already attached when restoreSelection checks the stored sort and
        // updates sortType.
        initViews();

        bindListeners();

        loadScopeBeans();

        loadYearBeans();

        loadApplyBeans();
    }
}
