/*
 * Shows the details of one class record and lets the user open each recorded operation. onCreate
 * reads the history id, sets up the list and calls loadByIdentity. That method fetches the teacher
 * or student detail and stores the identity that the item click later uses to choose
 * openTeacherOperation or openOperation. Both dispatch on the operation type code to task screens,
 * a screenshot screen, a fetched resource preview or a direct file preview.
 */
package com.almevel.mumu.student.task.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.student.task.R;
import com.almevel.mumu.student.task.screenshot.StudentScreenshotsActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu_view.view.StudentClassDetailTopView;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassRecordDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ClassRecordHistoryDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentClassRecordDetailActivity extends BaseViewActivity {

	private String historyId;
	private EbagListView listView;
	private StudentClassDetailTopView topView;
	private ClassRecordDetailsBean detailsBean;
	private RecordDetailAdapter adapter;
	/**
	 * Shared with the adapter and refilled in place by showDetails.
	 */
	private List<ClassRecordHistoryDetailsBean> operations = new ArrayList<>();
	/**
	 * Set by loadByIdentity: 1 is teacher and 2 is student. With any other value, item clicks do
	 * nothing.
	 */
	private int identity;

	private void initViews() {
		topView = (StudentClassDetailTopView) findView(R.id.student_record_detail_top_view);
		listView = (EbagListView) findView(R.id.student_record_detail_listview);
		adapter = new RecordDetailAdapter(operations, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClassRecordHistoryDetailsBean bean = operations.get(position);
				if (identity == 1) {
					openTeacherOperation(bean);
				} else if (identity == 2) {
					openOperation(bean);
				}
			}
		});
	}

	/**
	 * The extra is omitted for an empty id, so the detail screen then reads null.
	 */
	public static void start(Activity activity, String historyId) {
		Intent intent = new Intent(activity, StudentClassRecordDetailActivity.class);
		if (!TextUtils.isEmpty(historyId)) {
			intent.putExtra("historyId", historyId);
		}
		activity.startActivity(intent);
	}

	/**
	 * 任务类型为 10 时打开截图页，其余打开任务详情
	 * @param bean
	 * @param taskType
	 */
	private void openTask(ClassRecordHistoryDetailsBean bean, String taskType) {
		if ("10".equals(taskType)) {
			openScreenshots(bean);
		} else {
			openTaskDetail(bean);
		}
	}

	/**
	 * An unparsable response leaves the header and list untouched; a parsed one with no operations
	 * empties the list.
	 */
	private void showDetails(String content) {
		detailsBean = JsonUtils.objectFromJson(content, ClassRecordDetailsBean.class);
		if (detailsBean != null) {
			topView.setData(detailsBean);
			if (!StringUtils.isEmpty(detailsBean.getOperations())) {
				operations.clear();
				operations.addAll(detailsBean.getOperations());
			} else {
				operations.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void loadByIdentity() {
		identity = GlobalVariable.getInstance().getUser().getIdentity().getIdentity();
		if (identity == 1) {// 老师
			loadHistoryDetail();
		} else if (identity == 2) {// 学生
			loadStudentEvaluate();
		}
	}

	/**
	 * Under K003, K005 and K006, task types 9 and 10 go to the teacher detail_open route and other
	 * task types go to the plain detail route. K004 always opens detail_open. Unlisted operation
	 * types are ignored.
	 */
	private void openTeacherOperation(ClassRecordHistoryDetailsBean bean) {
		String operationType = bean.getOperationType();
		String taskType = bean.getTaskType();
		switch (operationType) {
			case "K003":
			case "K005":
			case "K006":
				if ("10".equals(taskType) || "9".equals(taskType)) {
					ARouter.getInstance().build("/task/teacher/detail_open")
							.withString("taskId", bean.getOperationId())
							.navigation();
				} else {
					ARouter.getInstance().build("/task/teacher/detail").withString("taskId", bean.getOperationId())
							.navigation();
				}
				break;
			case "K004":
				ARouter.getInstance().build("/task/teacher/detail_open")
						.withString("taskId", bean.getOperationId())
						.navigation();
				break;
			case "K001":// 资源预览
				loadResource(bean);
				break;
			case "K007":// 文件预览
				previewFile(bean);
				break;
		}

	}

	/**
	 * Builds a one-item list without a server call. operationInfo becomes the only location URL,
	 * operationId serves as both name and id, and the preview opens at index 0.
	 */
	private void previewFile(ClassRecordHistoryDetailsBean model) {
		List<DataBean> dataBeans = new ArrayList<>();
		List<String> locationUrl = new ArrayList<>();
		locationUrl.add(model.getOperationInfo());
		DataBean bean = new DataBean();
		bean.setName(model.getOperationId());
		bean.setLocationUrl(locationUrl);
		bean.setFileType("T005");
		bean.setFileSize(model.getResourceSize());
		bean.setId(model.getOperationId());
		dataBeans.add(bean);
		ARouter.getInstance().build("/mumu/resPreview").withInt("position", 0)
				.withSerializable("dataBeans", (Serializable) dataBeans).withInt("type", 48)
				.navigation();
	}

	// 请求按照学生和老师的不一样
	private void loadStudentEvaluate() {
		User loginUser = GlobalVariable.getInstance().getUser();
		if (loginUser == null) {
			return;
		}

		List<ClassesBean> classes = loginUser.getStudentInfo().getClasses();

		Map<String, String> params = new HashMap<>();
		params.put("historyId", historyId);
		// Sends the student's first class, or an empty classId when the student has none.
		params.put("classId", StringUtils.isEmpty(classes) ? "" : classes.get(0).getClassId());
		HttpClient.getPcStudentHistoryEvaluateDetail(this, params, new PostListenner(this, Loading.show(null, this, "")) {

			@Override
			protected void code2000(ResponseResult response) {
				showDetails(response.getResult());
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}
		});
	}

	private void loadHistoryDetail() {

		Map<String, String> params = new HashMap<>();
		params.put("historyId", historyId);
		// Teachers fetch the detail by history id alone.
		HttpClient.getHistoryDetail(this, params, new PostListenner(this, Loading.show(null, this, "")) {

			@Override
			protected void code2000(ResponseResult response) {
				showDetails(response.getResult());
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}
		});
	}

	private void openScreenshots(ClassRecordHistoryDetailsBean model) {
		TaskStudentModel screenModel = new TaskStudentModel();
		screenModel.setTaskId(model.getOperationId());
		screenModel.setTitle(model.getOperationInfo());
		StudentScreenshotsActivity.start(this, screenModel, true);
	}
	private void openTaskDetail(ClassRecordHistoryDetailsBean model) {
		// Built from the same fields as openScreenshots, plus the show-result flag below.
		TaskStudentModel taskModel = new TaskStudentModel();
		taskModel.setTaskId(model.getOperationId());
		taskModel.setTitle(model.getOperationInfo());
		taskModel.setShowResult("001"); // 设置展示成绩
		StudentTaskDetailActivity.startWithModelFromRecord(this, taskModel, true);
	}

	// 加载资源并预览
	private void loadResource(ClassRecordHistoryDetailsBean model) {
		User user = GlobalVariable.getInstance().getUser();
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("userId", user.getUid());
		paramsMap.put("resId", model.getOperationId());
		// Fetches the resource for this user and resource id, then previews it as a one-item list
		// at index 0; an unparsable result opens nothing.
		HttpClient.loadResourceFile(this, paramsMap, new PostListenner(this, Loading.show(null, this, "加载中...")) {
			@Override
			protected void code2000(ResponseResult response) {
				super.code2000(response);
				DataBean item = JsonUtils.objectFromJson(response.getResult(), DataBean.class);
				if (item == null) {
					return;
				}
				List<DataBean> dataBeans = new ArrayList<>();
				dataBeans.add(item);
				ARouter.getInstance().build("/mumu/resPreview").withInt("position", 0)
						.withSerializable("dataBeans", (Serializable) dataBeans).withInt("type", 48)
						.navigation();
			}
		});

	}

	/**
	 * Student-side mapping. K003 and K005 depend on the task type through openTask, K004 always
	 * opens screenshots and K006 always opens task detail. Unlisted types are ignored.
	 */
	public void openOperation(ClassRecordHistoryDetailsBean model) {
		String operationType = model.getOperationType();
		String taskType = model.getTaskType();
		switch (operationType) {
			case "K001":// 资源预览
				loadResource(model);
				break;
			case "K003":
			case "K005":
				openTask(model, taskType);
				break;
			case "K004":
				openScreenshots(model);
				break;
			case "K006":
				openTaskDetail(model);
				break;
			case "K007":// 文件预览
				previewFile(model);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_class_record_detail);
		setBack(true);
		// May be null when started without an id; it is sent to the request as is.
		historyId = getIntent().getStringExtra("historyId");
		setTitle("详情");
		initViews();
		// Runs after initViews, because showDetails needs topView and the adapter in place.
		loadByIdentity();
	}
}
