/*
 * Displays the grouped questions from its launch intent as an expandable list. The user can open
 * one question's detail, clear every question, or submit them. On submit, every question is
 * numbered in display order and the question uids are joined and posted with the student's first
 * class and the subject id. The response's task and package ids then open the task detail screen,
 * in its tablet or phone form, and this screen closes. The groups live in the static previewBeans
 * field: onCreate fills it from the intent, the adapter and click handlers read it, onRestart
 * prunes it and onDestroy sets it to null.
 */
package com.almevel.mumu.student.task.consolidate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.student.task.consolidate.adapter.ExercisePreviewAdapter;
import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailOfPadActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.GradeExErList;
import com.almevel.mumuclass.lib_common.entity.PublishSuccessResult;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.almevel.template.R;

/**
 * 巩固预览内容界面
 */
public class GongGuPreviewExercisesActivity extends BaseViewActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener{

    /**
     * Static and set to null in onDestroy, so it holds data only while an instance of this screen
     * is alive.
     */
    public static List<ResQuestionListBeans> previewBeans;

    /**
     * Comes from the "classes" extra; AnalyFragmentStu3 passes null for it.
     */
    private GradeExErList gradeExercise; //选中的班级数据
    private ExercisePreviewAdapter adapter;
    private ResourceId resourceId;

    IphoneTreeView treeView;

    Button submitButton;
    TextView emptyTextView;
    RelativeLayout emptyLayout;
    Button removeAllButton;
    LinearLayout buttonLayout;

    private String subjectId;

    /**
     *
     * @param itemBeanList 预览内容列表
     * @param resourceId 资源参数，含科目id
     */
    public static void start(Context context, List<ResQuestionListBeans> itemBeanList, GradeExErList exErList,ResourceId resourceId) {
        Intent intent = new Intent(context, GongGuPreviewExercisesActivity.class);

        // Cast to ArrayList so the list goes in as a Serializable extra; its elements must be
        // serializable for the intent to carry them.
        intent.putExtra("beans", (ArrayList) itemBeanList);
        intent.putExtra("classes", exErList);
        intent.putExtra("resourceId", resourceId);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_preview_exercises);
        setTitle("巩固练习");
        setBack(true);

        gradeExercise = (GradeExErList)getIntent().getSerializableExtra("classes");
        previewBeans = (ArrayList)getIntent().getSerializableExtra("beans");
        resourceId = (ResourceId)getIntent().getSerializableExtra("resourceId");
        // This value is kept only when no resourceId extra was passed.
        subjectId = getIntent().getStringExtra("subjectId");

        //优先使用资源参数中的科目id
        if (resourceId != null) {
            subjectId = resourceId.getSubjectId();
        }


        initViews();
        setupViews();
    }

    private void initViews() {
        treeView = (IphoneTreeView) findView(R.id.preview_mListView);
        submitButton = (Button)findView(R.id.preview_submit_bt);
        emptyTextView = (TextView)findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout)findView(R.id.empty);
        removeAllButton = (Button)findView(R.id.preview_all_remove_bt);
        buttonLayout = (LinearLayout)findView(R.id.btn_content_layout);

        removeAllButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setupViews() {
        emptyTextView.setText("暂无题目");

        // An identity of 1 gets the publish label and keeps the remove-all button; any other
        // identity gets the start label and hides that button.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1) {
            submitButton.setText("发布巩固练习");
        } else {
            submitButton.setText("开始做题");
            removeAllButton.setVisibility(View.GONE);
        }

        //初始化题目列表适配器
        adapter = new ExercisePreviewAdapter(context,treeView,previewBeans) {};
        treeView.setAdapter(adapter);

        // Expands every group at start; the null check covers an intent without a "beans" extra.
        if (previewBeans != null) {
            for (int i = 0; i < StringUtils.getListSize(previewBeans); i++) {
                treeView.expandGroup(i);
            }
        }

        View headerView = getLayoutInflater().inflate(R.layout.item_module_gonggu_title_layout,treeView, false);
        headerView.setAlpha(0);

        treeView.setHeaderView(headerView);

        //去掉群组展开箭头
        treeView.setGroupIndicator(null);
        //绑定子项点击事件监听器
        treeView.setOnChildClickListener(this);
        //设置空视图
        treeView.setEmptyView(emptyLayout);

        //屏蔽父项点击事件
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click means groups can't be collapsed, so the groups
                // expanded at start stay open.
                return true;
            }
        });
    }

    public void updateTitleVisibility() {
        // Runs after remove-all. An empty or null list hides the button bar and changes the title.
        if (previewBeans == null || previewBeans.isEmpty()) {
            buttonLayout.setVisibility(View.GONE);
            setTitle("试题篮");
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        //获取选中的子项试题信息
        ResQuestionListBean childBean = previewBeans.get(groupPosition).getmDatas().get(childPosition);

        //预览详情
        ARouter.getInstance().build("/question/exerciseDetail")
                .withBoolean("disShowBottom", true)
                .withSerializable("bean", childBean)
                .navigation();

        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Submit does nothing when there are no groups.
        if (id == R.id.preview_submit_bt) {
            //没有题目时不处理
            if (previewBeans == null || previewBeans.size() == 0) {
                return;
            }

            //拼接数据流
            String content = "";
            String questionIds = "";
            // index keeps counting across groups, so numbering is continuous: groups holding 2 and
            // 1 questions get the numbers 1, 2, 3.
            int index = 0;
            for (int i = 0; i < previewBeans.size(); i++) {

                List<ResQuestionListBean> childBeans = previewBeans.get(i).getmDatas();

                for (int j = 0; j < childBeans.size(); j++) {
                    index++;

                    childBeans.get(j).setQuestionNum("" + index);

                    // Only the last question of the last group has no trailing comma after it, so
                    // uids a, b and c give "a,b,c".
                    if (i == previewBeans.size() - 1 && j == childBeans.size() - 1) {
                        questionIds = questionIds + childBeans.get(j).getUid();
                        content = content + childBeans.get(j).getUid() + ":" ;
                    } else {
                        questionIds = questionIds + childBeans.get(j).getUid() + ",";
                        content = content + childBeans.get(j).getUid() + ":;";
                    }
                }
            }

            //巩固练习发布
            publishExercises(questionIds);

        } else if (id == R.id.preview_all_remove_bt) {//全部删除

            // Empties previewBeans in place, then refreshes the adapter and the button bar.
            previewBeans.clear();
            adapter.notifyDataSetChanged();

            updateTitleVisibility();

            Toast.makeText(this, "清除成功", Toast.LENGTH_LONG).show();
        } else if (id == R.id.menu_back) {
            finish();
        }
    }

    /**
     * Reads the first class, so the user's class list must not be empty, or get(0) throws.
     */
    private void publishExercises(String questionIds) {
        Map<String, String> param = new TreeMap<>();
        param.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        param.put("classId", GlobalVariable.getInstance().getUser().getStudentInfo().getClasses().get(0).getClassId());
        param.put("subjectId", subjectId);
        param.put("questionIds", questionIds);
        param.put("title", "");

        PostListenner listenner = new PostListenner(this, Loading.show(null, this, "布置中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                PublishSuccessResult publishSuccessResult = JsonUtils.objectFromJson(result.getResult(), PublishSuccessResult.class);

                TaskStudentModel taskStudentModel = new TaskStudentModel();
                // The model carries the task and package ids from the server response, along with
                // the fixed status, title and this screen's subject id, into the detail screen.
                taskStudentModel.setStatus("003");
                taskStudentModel.setTaskId(publishSuccessResult.getTaskId());
                taskStudentModel.setPackageId(publishSuccessResult.getPackageId());

                taskStudentModel.setTitle("巩固练习");
                taskStudentModel.setSubjectId(subjectId);

                if (StringUtils.isPad(GongGuPreviewExercisesActivity.this)) {
                    StudentTaskDetailOfPadActivity.start(GongGuPreviewExercisesActivity.this, taskStudentModel);
                } else {
                    StudentTaskDetailActivity.startWithModel(GongGuPreviewExercisesActivity.this, taskStudentModel);
                }

                // Finishing after starting the detail screen removes the preview from the back
                // stack.
                GongGuPreviewExercisesActivity.this.finish();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };

        HttpClient.studentPublishExercises(param, listenner);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static list stops it from outliving this screen.
        previewBeans = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Drops groups whose question lists are now empty. The size is read again on every pass,
        // and i-- steps back so the element that shifts into a removed slot is checked too. For
        // example, with group sizes [0, 0, 2], index 0 is removed twice and the loop ends with one
        // group.
        for (int i = 0; i < StringUtils.getListSize(previewBeans); i++) {

            ResQuestionListBeans group = previewBeans.get(i);

            if (group.getmDatas().size() == 0) {
                previewBeans.remove(group);
                i --;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
