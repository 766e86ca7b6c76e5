/*
 * Shows a paged, pull-to-refresh list of class records for the logged-in user. The list can be
 * narrowed by subject, time period, chapter and, for teachers, class. Each filter change stores
 * its new value in a field, resets page to 1 and calls loadRecords. loadRecords picks the teacher
 * or student request from the user's identity and sends the current filter fields. Responses go
 * through showRecords, which replaces the shared recordList on page 1, appends on later pages and
 * then refreshes the adapter. Tapping a record opens its detail screen by history id.
 */
package com.almevel.mumu.student.task.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.student.task.R;
import com.almevel.mumu_view.popup.PeriodPickerPopup;
import com.almevel.mumu_view.popup.PeriodPickerPopup.OnPeriodSelectedListener;
import com.almevel.mumu_view.popup.PeriodPickerPopup.PeriodOption;
import com.almevel.mumu_view.answer.SubjectResources;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassRecordBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.seleceUnit.ChangeBookAndDirActivity;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/studentTask/record")
public class StudentClassRecordActivity extends BaseViewActivity implements View.OnClickListener {

	private PullToRefreshListView recordListView;
	private ClassRecordAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is only mutated in place and followed by
	 * notifyDataSetChanged, so the adapter always sees the same instance.
	 */
	private List<ClassRecordBean> recordList = new ArrayList<>();
	private TextView selectDirTv, dataTv, classTv, subjectTv;
	/**
	 * Empty until a filter is chosen and sent as is; onCreate overwrites subjectId from the intent
	 * extra, which may be null.
	 */
	private String chapterId = "", subjectId = "", bookId = "", classId = "";
	/**
	 * 1-based page sent with every request; page 1 means the list is replaced rather than
	 * appended.
	 */
	private int page = 1;
	private View emptyView;
	private PeriodPickerPopup popup;

	// 当前选中的科目、时间和班级
	private PeriodPickerPopup.PeriodOption selectedSubject, selectedTimeType, selectedClass;
	private List<PeriodPickerPopup.PeriodOption> subjectItems = new ArrayList<>();
	private List<PeriodPickerPopup.PeriodOption> classItems = new ArrayList<>();
	private ResourceId resourceId;
	private List<TeaGiveLessons> teaGiveLessonsList; // 教师所教科目信息

	/**
	 * Uses the subject list cached in GlobalVariable when it has entries. Otherwise it asks
	 * SubjectResources and, once subjects arrive, appends them to that same list before building
	 * options, so the subject selection is set either right here or later in the callback.
	 */
	private void loadSubjects() {

		teaGiveLessonsList = GlobalVariable.getInstance().getTeaGiveLessonsList();
		if (!StringUtils.isEmpty(teaGiveLessonsList)) {
			initSubjectSelection();
		} else {
			SubjectResources.getInstance(this).loadSubjects(
					new SubjectResources.OnSubjectsLoadedListener() {

						@Override
						public void onLoaded(List<TeaGiveLessons> subjects) {

							if (!StringUtils.isEmpty(subjects)) {
								teaGiveLessonsList.addAll(subjects);
								initSubjectSelection();
							}
						}
					});
		}

	}

	/**
	 * Page 1 replaces the list and later pages append. For example, page 1 with 5 items shows 5
	 * and page 2 with 3 more shows 8. An empty page 2 leaves those 8 in place, while an empty page
	 * 1 clears the list.
	 */
	private void showRecords(String resultJson) {
		List<ClassRecordBean> tempRecordList = JsonUtils.listFromJson(resultJson, ClassRecordBean.class);
		if (tempRecordList != null && tempRecordList.size() > 0) {
			if (page == 1) {
				recordList.clear();
			}
			recordList.addAll(tempRecordList);
		} else {
			if (page==1){
				recordList.clear();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Identity 1 uses the teacher request, which takes the class filter, so the class selector is
	 * shown. Identity 2 uses the student request, which sends the student's own class, so the
	 * selector is hidden. Any other identity sends no request.
	 */
	private void loadRecords(boolean isLoading) {

		User user = GlobalVariable.getInstance().getUser();
		if (user.getIdentity().getIdentity() == 1) {// 老师
			classTv.setVisibility(View.VISIBLE);
			loadTeacherHistory(isLoading);
		} else if (user.getIdentity().getIdentity() == 2) {// 学生
			classTv.setVisibility(View.GONE);
			loadStudentHistory(isLoading);
		}
	}

	/**
	 * Marks exactly one option as selected. With no incoming subjectId that is the first lesson;
	 * otherwise it is the lesson whose id equals subjectId, or the first lesson when none matches.
	 */
	private void initSubjectSelection() {

		for (int i = 0; i < teaGiveLessonsList.size(); i++) {
			TeaGiveLessons lesson = teaGiveLessonsList.get(i);
			PeriodOption option;

			if (TextUtils.isEmpty(subjectId)) {
				if (i != 0) {
					option = new PeriodOption(lesson.getSubjectName(), lesson.getSubjectId(), false);
				} else {
					option = new PeriodOption(lesson.getSubjectName(), lesson.getSubjectId(), true);
					selectedSubject = option;
				}
			} else {
				if (!subjectId.equals(lesson.getSubjectId())) {
					option = new PeriodOption(lesson.getSubjectName(), lesson.getSubjectId(), false);
				} else {
					option = new PeriodOption(lesson.getSubjectName(), lesson.getSubjectId(), true);
					selectedSubject = option;
				}
			}

			subjectItems.add(option);
		}

		// Reached when a non-empty subjectId matched no lesson, so every option was built
		// unselected; the first one is replaced by a selected copy. Callers only get here with a
		// non-empty lesson list, so index 0 exists.
		if (selectedSubject == null) {
			PeriodOption first = subjectItems.get(0);
			selectedSubject = new PeriodOption(first.getName(), first.getId(), true);
			subjectItems.set(0, selectedSubject);
		}

		// Normalises subjectId to the chosen option's id and mirrors it into the static
		// BaseApplication.subjectId, which the subject popup also updates.
		subjectId = selectedSubject.getId();
		BaseApplication.subjectId = subjectId;
		subjectTv.setText(selectedSubject.getName());
	}

	private void loadStudentHistory(boolean isLoading) {
		User loginUser = GlobalVariable.getInstance().getUser();
		if (loginUser == null) {
			return;
		}

		// Only the first of the student's classes is sent; a student with no classes sends an
		// empty classId.
		List<ClassesBean> classes = loginUser.getStudentInfo().getClasses();

		// TreeMap keeps the parameters in key order.
		Map<String, String> map = new TreeMap<>();
		map.put("studentId", loginUser.getUid());
		map.put("subjectId", subjectId);
		map.put("chapterId", chapterId);
		map.put("classId", StringUtils.isEmpty(classes) ? "" : classes.get(0).getClassId());
		map.put("timeType", selectedTimeType.getId());
		map.put("page", page + "");

		// The loading dialog is shown only when isLoading is true; the pull-to-refresh handlers
		// pass false.
		HttpClient.getStudentHistorys(this, map, new PostListenner(this, isLoading ? Loading.show(null, this, "") : null) {

			@Override
			protected void code2000(ResponseResult response) {
				super.code2000(response);
				showRecords(response.getResult());
				// Attaching the empty view only after a successful response keeps it from
				// appearing before the first load has finished.
				recordListView.setEmptyView(emptyView);
			}

			@Override
			protected void codeOther(ResponseResult response) {
				super.codeOther(response);
				// A failed first page clears stale rows; a failed later page keeps what is already
				// shown.
				if (page == 1) {
					recordList.clear();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				// Ends the pull-to-refresh indicator whatever the outcome of the request.
				recordListView.onRefreshComplete();
			}


		});
	}

	private void initViews() {

		emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
		selectDirTv = (TextView) findView(R.id.student_record_select_dir);
		recordListView = (PullToRefreshListView) findView(R.id.student_record_listview);
		classTv = (TextView) findView(R.id.record_class_tv);
		dataTv = (TextView) findView(R.id.student_record_data_tv);

		dataTv.setVisibility(View.VISIBLE);
		// Needs selectedTimeType, which onCreate sets before calling initViews.
		dataTv.setText(selectedTimeType.getName());
		dataTv.setOnClickListener(this);
		classTv.setOnClickListener(this);
		selectDirTv.setOnClickListener(this);
		recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1, so showRecords replaces the list.
				page = 1;
				loadRecords(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, which showRecords appends.
				page ++;
				loadRecords(false);
			}
		});


		adapter = new ClassRecordAdapter(this, recordList);
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Click positions count the list's header row, hence the minus one: position 1 is
				// recordList index 0.
				ClassRecordBean bean = recordList.get(position - 1);
				StudentClassRecordDetailActivity.start(StudentClassRecordActivity.this, bean.getHisoryId());
			}
		});
	}

	private void loadTeacherHistory(boolean isLoading) {

		Map<String, String> params = new TreeMap<>();
		params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
		params.put("subjectId", subjectId);
		params.put("chapterId", chapterId);
		// Empty while the all-classes option built in initClassItems is selected.
		params.put("classId", classId);
		params.put("timeType", selectedTimeType.getId());
		params.put("page", page + "");
		HttpClient.getTeacherHistorys(this, params, new PostListenner(this, isLoading ? Loading.show(null, this, "") : null) {

			@Override
			protected void code2000(ResponseResult response) {
				super.code2000(response);
				showRecords(response.getResult());
				recordListView.setEmptyView(emptyView);
			}

			@Override
			protected void codeOther(ResponseResult response) {
				super.codeOther(response);
				if (page == 1) {
					recordList.clear();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				recordListView.onRefreshComplete();
			}

		});
	}

	private void initSubjectView() {

		subjectTv = (TextView) findView(R.id.title_right_tv);
		subjectTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PeriodPickerPopup popup = new PeriodPickerPopup(subjectTv, StudentClassRecordActivity.this,
						new OnPeriodSelectedListener() {

							@Override
							public void onSelected(PeriodOption option) {

								// The all option is shown as the generic subject placeholder
								// instead of its own name.
								if (option.getName().equals("全部")) {
									subjectTv.setText("科目");
								} else {
									subjectTv.setText(option.getName());
								}

								selectedSubject = option;
								subjectId = selectedSubject.getId();
								BaseApplication.subjectId = subjectId;
								page = 1;
								loadRecords(true);
							}
						}, subjectItems, PeriodPickerPopup.DEFAULT_MODE);

				popup.setSelected(selectedSubject);
				popup.show(0, 10);
			}
		});
	}

	// 打开【选择单元】页面
	private void openChapterSelect() {

		// Derived from the subject only while no chapter has been chosen; once a result arrives,
		// the returned ResourceId is passed back to the chooser.
		if (resourceId == null) {
			resourceId = ResourceId.findBySubjectId(subjectId);
		}
		Intent chooseIntent = new Intent(this, ChangeBookAndDirActivity.class);
		chooseIntent.putExtra("resourceId", resourceId);
		chooseIntent.putExtra("isShowAllSubjectAddChapter", false);
		// Request code 743 is matched in onActivityResult.
		startActivityForResult(chooseIntent, 743);
	}

	private void showClassPopup() {
		PeriodPickerPopup popup = new PeriodPickerPopup(classTv, this, new OnPeriodSelectedListener() {

			@Override
			public void onSelected(PeriodOption option) {
				classTv.setText(option.getName());
				selectedClass = option;
				classId = selectedClass.getId();
				page = 1;
				loadRecords(true);
			}
		}, classItems);

		popup.setSelected(selectedClass);
		popup.show(0, 10);
	}

	private void showTimePopup() {
		// Kept in a field so onDestroy can dismiss it if it is still showing.
		popup = new PeriodPickerPopup(dataTv, this, new OnPeriodSelectedListener() {

			@Override
			public void onSelected(PeriodOption option) {
				dataTv.setText(option.getName());
				selectedTimeType = option;
				page = 1;
				loadRecords(true);
			}

		}, PeriodPickerPopup.DEFAULT_MODE);

		popup.setSelected(selectedTimeType);
		popup.show(20, 10);
	}

	private void initClassItems() {

		List<ClassesBean> list = GlobalVariable.getInstance().getClassesBeanList();
		// The all-classes entry has an empty id and starts selected, matching the initial empty
		// classId.
		selectedClass = new PeriodOption("全部班级", "", true);
		classItems.add(selectedClass);
		if (!StringUtils.isEmpty(list)) {
			for (ClassesBean bean : list) {
				PeriodOption option = new PeriodOption(bean.getClassName(), bean.getClassId(), false);
				classItems.add(option);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 743:// 选择单元返回
				if (data != null) {
					if (data.getSerializableExtra("data") != null) {
						// The returned ResourceId replaces the stored one. Its content becomes the
						// label and its dir id becomes the chapter filter, then the list reloads
						// from page 1.
						resourceId = (ResourceId) data.getSerializableExtra("data");
						selectDirTv.setText(resourceId.getContent());
						bookId = resourceId.getBookId();
						chapterId = resourceId.getDirId();
						page = 1;
						loadRecords(true);
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.student_record_data_tv) {
			showTimePopup();
		} else if (id == R.id.record_class_tv) {
			showClassPopup();
		} else if (id == R.id.student_record_select_dir) {
			openChapterSelect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_class_record);
		setTitle("课堂记录");
		setBack(true);
		// Must run before loadSubjects, because initSubjectSelection writes to subjectTv.
		initSubjectView();

		subjectId = getIntent().getStringExtra("subjectId");
		// Set before initViews, which reads its name, and before any request, which sends its id.
		selectedTimeType = new PeriodOption("本学期", "4", true);
		loadSubjects();
		initClassItems();
		initViews();
		loadRecords(true);
	}

	@Override
	protected void onDestroy() {
		// Only the time popup is held in a field, so it is the one dismissed here.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		super.onDestroy();
	}
}
