/*
 * Shows a filter screen with three grids (grade, apply scope and year) and a sort radio group, and
 * lets the user pick one entry per grid and one sort order. onCreate reads the "type" extra,
 * builds the views, wires the listeners and then loads the lists. Grade and scope lists arrive
 * through repository callbacks, while years are read directly, and each arrival reapplies the
 * selection stored in QuestionFilterManager. Picks stay in the three bean fields, and the sort
 * stays in selectedFilter, until the confirm button saves them, triggers a refresh and closes the
 * screen.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.adapter.QuestionFilterAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumu.question.logic.QuestionFilterSelected;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.EbagGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */

public class QuestionGroupSelectfilterActivity extends Activity {

	private EbagGridView gradeGrid;
	private EbagGridView applyGrid;
	private EbagGridView yearGrid;
	private RadioGroup sortGroup;
	private Button resetButton;
	private Button sureButton;

	private QuestionFilterAdapter gradeAdapter;
	private QuestionFilterAdapter yearAdapter;
	private QuestionFilterAdapter applyAdapter;

	/**
	 * Value of the "type" intent extra, or 0 when it is absent; only 84 makes the sort group
	 * visible.
	 */
	private int filterType;

	private QuestionFilterSelected selectedFilter;

	private List<QuestionFilterBean> applyList = new ArrayList<>();
	private List<QuestionFilterBean> gradeList = new ArrayList<>();
	private List<QuestionFilterBean> yearList = new ArrayList<>();

	/**
	 * Last radio id resolved by sortIdFor; it keeps its previous value when an unknown sort code
	 * arrives.
	 */
	private @IdRes
	int sortCheckedId = 0;
	/**
	 * Sort code written by the radio listener: 1 to 4 map to the upload_asc, upload_des, apply_des
	 * and apply_asc buttons.
	 */
	private int sortType = 0;

	/**
	 * Current unsaved picks for each grid; the confirm button copies them into selectedFilter.
	 */
	private QuestionFilterBean gradeBean = new QuestionFilterBean();
	private QuestionFilterBean yearBean = new QuestionFilterBean();
	private QuestionFilterBean applyBean = new QuestionFilterBean();

	/**
	 * Reverses the radio listener's mapping, so 3 gives the apply_des button. Any other code
	 * leaves sortCheckedId unchanged and returns the previous id, or 0 before any match.
	 */
	private @IdRes
	int sortIdFor(int selectedSortType) {
		switch (selectedSortType) {
		case 1:
			sortCheckedId = R.id.question_filter_sort_upload_asc_rb;
			break;
		case 2:
			sortCheckedId = R.id.question_filter_sort_upload_des_rb;
			break;
		case 3:
			sortCheckedId = R.id.question_filter_sort_apply_des_rb;
			break;
		case 4:
			sortCheckedId = R.id.question_filter_sort_apply_asc_rb;
			break;
		default:
			break;
		}
		return sortCheckedId;
	}

	/**
	 * Returns 0 when no code matches, which lands on the "全部" entry of each list. The bean and
	 * every code in the list must be non-null.
	 */
	private int indexOfBean(QuestionFilterBean bean, List<QuestionFilterBean> beans) {
		// With the list [全部, A with code x, B with code y] and a bean of code y, the loop stops at
		// 2; a bean of code z runs to the end and falls back to 0.
		for (int i = 0; i < StringUtils.getListSize(beans); i++) {
			if (beans.get(i).getCode().equals(bean.getCode())) {
				return i;
			}
		}
		return 0;
	}

	private void initViews() {
		sureButton = (Button) findViewById(R.id.question_filter_sure_btn);
		resetButton = (Button) findViewById(R.id.question_filter_reset_btn);

		gradeGrid = (EbagGridView) findViewById(R.id.question_filter_grade_gv);
		applyGrid = (EbagGridView) findViewById(R.id.question_filter_apply_gv);
		yearGrid = (EbagGridView) findViewById(R.id.question_filter_year_gv);

		sortGroup = (RadioGroup) findViewById(R.id.question_filter_sort_rg);

		// the sort options are only shown for type 84
		sortGroup.setVisibility(filterType == 84 ? View.VISIBLE : View.GONE);

		// Each adapter is built from its list field, which is still empty here; the lists fill as
		// the loads complete, and applySelection then sets the highlighted index.
		gradeAdapter = new QuestionFilterAdapter(this, gradeList);
		gradeGrid.setAdapter(gradeAdapter);
		applyAdapter = new QuestionFilterAdapter(this, applyList);
		applyGrid.setAdapter(applyAdapter);
		yearAdapter = new QuestionFilterAdapter(this, yearList);
		yearGrid.setAdapter(yearAdapter);
	}

	private void resetBeans() {
		gradeBean = new QuestionFilterBean();
		yearBean = new QuestionFilterBean();
		applyBean = new QuestionFilterBean();
	}

	private void bindListeners() {
		findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sort needs no copying here because the radio listener has already written it
				// into selectedFilter.
				selectedFilter.setGradeBean(gradeBean);
				selectedFilter.setYearBean(yearBean);
				selectedFilter.setApplyBean(applyBean);
				QuestionFilterManager.getInstance().save(selectedFilter);
				QuestionFilterManager.getInstance().refresh(true);
				finish();
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores defaults without saving: fresh beans, a cleared filter, every grid on
				// index 0 and the upload_des button. Checking that button fires the radio listener
				// and sets sort 2, unless it was already checked. The screen stays open.
				resetBeans();

				selectedFilter.reset();
				gradeAdapter.setSelectedIndex(0);
				yearAdapter.setSelectedIndex(0);
				applyAdapter.setSelectedIndex(0);
				sortGroup.check(R.id.question_filter_sort_upload_des_rb);

				QuestionFilterManager.getInstance().refresh(true);
			}
		});

		gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used as an index into gradeList, the list this adapter
				// was constructed with.
				gradeBean = gradeList.get(position);
				gradeAdapter.setSelectedIndex(position);
			}
		});
		yearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				yearBean = yearList.get(position);
				yearAdapter.setSelectedIndex(position);
			}
		});
		applyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				applyBean = applyList.get(position);
				applyAdapter.setSelectedIndex(position);
			}
		});

		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == R.id.question_filter_sort_upload_asc_rb) {
					sortType = 1;
				} else if(checkedId == R.id.question_filter_sort_upload_des_rb){
					sortType = 2;
				} else if (checkedId == R.id.question_filter_sort_apply_des_rb) {
					sortType = 3;
				} else if (checkedId == R.id.question_filter_sort_apply_asc_rb) {
					sortType = 4;
				}
				selectedFilter.setSort(sortType);
			}
		});
	}

	private void loadData() {
		loadGradeList();
		loadApplyList();
		loadYearList();
	}


	/**
	 * Runs once per list load, so the current selection is reapplied to all three grids whichever
	 * list finishes last; the manager is read only on the first call.
	 */
	private void applySelection() {
		if (selectedFilter == null) {
			// Assigned before the sortGroup.check below, because that check fires the radio
			// listener, which calls setSort on selectedFilter.
			selectedFilter = QuestionFilterManager.getInstance().getSelected();
			if (selectedFilter != null) {
				sortGroup.check(sortIdFor(selectedFilter.getSort()));

				// The beans now come from the stored filter, so each grid highlights the entry
				// whose code matches it.
				gradeBean = selectedFilter.getGradeBean();
				yearBean = selectedFilter.getYearBean();
				applyBean = selectedFilter.getApplyBean();
			} else {
				selectedFilter = new QuestionFilterSelected();
			}
		}
		gradeAdapter.setSelectedIndex(indexOfBean(gradeBean, gradeList));
		yearAdapter.setSelectedIndex(indexOfBean(yearBean, yearList));
		applyAdapter.setSelectedIndex(indexOfBean(applyBean, applyList));
	}

	private void loadApplyList() {
		QuestionFilterRepository.getInstance().loadScopes(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
			@Override
			public void onLoaded(List<QuestionFilterBean> beans) {
				// Clearing first means a repeated callback replaces the list instead of growing
				// it; the "全部" entry goes at index 0, the slot that indexOfBean falls back to.
				applyList.clear();
				QuestionFilterBean all = new QuestionFilterBean("全部", "");
				applyList.add(0, all);
				applyList.addAll(beans);
				applySelection();
			}
		}, this);
	}

	private void loadYearList() {
		// Appends without clearing, so calling it twice would duplicate the years; the "全部" entry
		// sits at index 0 as in the other lists.
		yearList.addAll(QuestionFilterRepository.getInstance().getYears());
		// Runs synchronously inside onCreate, so selectedFilter is non-null before any click can
		// reach the listeners that use it.
		applySelection();

	}

	private void loadGradeList() {
		QuestionFilterRepository.getInstance().loadAppliedGrades(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
			@Override
			public void onLoaded(List<QuestionFilterBean> beans) {
				gradeList.clear();
				QuestionFilterBean all = new QuestionFilterBean("全部", "");
				gradeList.add(0, all);
				gradeList.addAll(beans);
				applySelection();
			}
		}, this);
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide animation on every exit, whether it comes from the back view, the
		// confirm button or elsewhere.
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_question_group_selectfilter);
		// Read before initViews, which uses filterType to decide whether the sort group is
		// visible. Listeners are bound before loadData so that the radio check made in
		// applySelection is recorded in selectedFilter.
		filterType = getIntent().getIntExtra("type", 0);
		initViews();
		bindListeners();
		loadData();
	}
}
