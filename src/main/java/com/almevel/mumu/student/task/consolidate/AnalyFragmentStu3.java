/*
 * Shows the logged-in student's statistics per knowledge point in an expandable list and turns the
 * checked points into a practice set. Statistics are requested with the resource's subject id, the
 * user's first class and the stored study year and period, both when the view is created and
 * whenever setResource runs on an attached fragment. Checking items enables the improve button.
 * Its click joins the checked knowledge ids and requests questions, which are sorted, grouped by
 * question type and handed to GongGuPreviewExercisesActivity. The adapter and improveLayout
 * assigned in initView must exist before a statistics response arrives, because the response
 * handler uses both.
 */
package com.almevel.mumu.student.task.consolidate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.almevel.mumu.student.task.consolidate.adapter.StudentKnowledgeAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.AnalyKonwStudentInfo;
import com.almevel.mumuclass.lib_common.entity.AnalysisBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import com.almevel.template.R;

/**
 * 知识点统计
 */

public class AnalyFragmentStu3 extends BaseFragment implements View.OnClickListener,ExpandableListView.OnGroupClickListener{

    /**
     * Supplies the subject id for both requests; when it is null an empty subject id is sent
     * instead.
     */
    private ResourceId resourceId;//知识点参数由此对象传递

    ExpandableListView knowledgeListView;//知识点list
    Button improveButton;//针对性提高

    RelativeLayout emptyLayout;

    /**
     * Handed to knowledgeAdapter and read again by onCheckChanged and onClick, so responses clear
     * and refill this same list rather than assigning a new one.
     */
    List<AnalyKonwStudentInfo> studentInfoList = new ArrayList<>();
    private StudentKnowledgeAdapter knowledgeAdapter;//适配器

    /**
     * Set to true only by updateEmptyState on a non-empty response, and nothing in this class sets
     * it back to false.
     */
    private boolean hasStudentInfo = false;//用于判断列表是否有数据

    View improveLayout;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the host activity to StudentConsolidateActivity, so this fragment throws
        // ClassCastException under any other host.
        resourceId = ((StudentConsolidateActivity)getActivity()).getResourceId();

        loadChapterStatistics();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_module_analy_know;
    }

    /**
     * “知识点统计” 界面资源更新时调用
     */
    public void setResource(ResourceId resourceId) {
        this.resourceId = resourceId;

        // Without an activity there is no context for the request; the stored resourceId is used
        // when onViewCreated loads later.
        if (getActivity() == null) {
            return;
        }

        loadChapterStatistics();
    }

    /**
     * 加载“知识点统计” 界面需要的数据
     */
    private void loadChapterStatistics() {

        String subjectId = "";

        if (resourceId != null)
            subjectId = resourceId.getSubjectId();

        User user = GlobalVariable.getInstance().getUser();

        // A null or empty class list is checked here. The request below uses the first class only.
        if (StringUtils.isEmpty(user.getStudentInfo().getClasses())) {
            Toast.makeText(getActivity(), "暂无班级信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // A TreeMap keeps the request parameters in key order.
        TreeMap<String, String> map = new TreeMap<>();

        map.put("subjectId", subjectId);
        map.put("classId", user.getStudentInfo().getClasses().get(0).getClassId());
        map.put("studentId", user.getUid());
        map.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(getActivity()).getStudyPeriod());

        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Clearing before parsing means an empty response leaves the list empty, so the
                // empty view set in initView shows.
                studentInfoList.clear();

                List<AnalyKonwStudentInfo> infos = JsonUtils.listFromJson(result.getResult(), AnalyKonwStudentInfo.class);

                // Only a non-empty result is copied in and passed on to the adapter as having
                // data; in both cases the adapter is notified afterwards.
                if(!updateEmptyState(infos)) {
                    studentInfoList.addAll(infos);
                    knowledgeAdapter.setHasData(hasStudentInfo);
                }

                knowledgeAdapter.notifyDataSetChanged();
            }
        };

        HttpClient.getChpaterStatistics(getActivity(), map, listenner);
    }

    /**
     * 根据列表是否有数据，刷新界面状态
     * @param listStu 列表数据
     * @return 列表为空时返回 true
     */
    private boolean updateEmptyState(List<AnalyKonwStudentInfo> listStu) {
        boolean empty;

        // An empty result hides the improve area, so nothing can be submitted; a non-empty one
        // shows it and marks that data exists.
        if (StringUtils.isEmpty(listStu)){
            empty = true;
            improveLayout.setVisibility(View.GONE);
            knowledgeAdapter.notifyDataSetChanged();
        } else {
            empty = false;
            improveLayout.setVisibility(View.VISIBLE);
            hasStudentInfo = true;
        }

        return empty;
    }

    /**
     * 根据题型分组
     */
    private List<ResQuestionListBeans> groupExercises(List<AnalysisBean> datas) {

        int size = StringUtils.getListSize(datas);

        int sort = 0;
        int lastSort = 0;

        ResQuestionListBeans questionListBeans;

        List<ResQuestionListBeans> previewBeans = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            questionListBeans = new ResQuestionListBeans();
            questionListBeans.setTitle(datas.get(i).getOperTypeName());

            String type = datas.get(i).getOperTypes();

            questionListBeans.setType(type);

            // A type with a known sort value keeps it and becomes the new lastSort. A type whose
            // getSort returns 0 gets lastSort plus one and is flagged as mixed. For example, sorts
            // 1, 3, 0, 0 become 1, 3, 4, 5, and a leading 0 becomes 1.
            sort = ExercisesGroupingUtils.getInstence().getSort(type);

            if (sort == 0) {//综合题 专门分组
                sort = ++lastSort;
                questionListBeans.setMix(true);
            } else {
                lastSort = sort;
            }
            questionListBeans.setSort(sort);

            List<ResQuestionListBean> questions = datas.get(i).getTaskQuestionTemplates();

            // Each question gets its own score set. QT006 questions first pass their sub-questions
            // to setClozeSubBeansScore and QT008 questions to setSubBeansScore.
            int questionCount = questions.size();
            //计算各题分值
            for (int j = 0; j < questionCount; j++) {
                if ("QT006".equals(questions.get(j).getFilterType())) {
                    ExercisesGroupingUtils.getInstence().setClozeSubBeansScore(questions.get(j).getSubQuestions());
                } else if ("QT008".equals(questions.get(j).getFilterType())) {
                    ExercisesGroupingUtils.getInstence().setSubBeansScore(questions.get(j).getSubQuestions());
                }
                ExercisesGroupingUtils.getInstence().setItemScore(questions.get(j));
            }

            //各个题型的数据
            questionListBeans.setmDatas(questions);
            previewBeans.add(questionListBeans);
        }

        return previewBeans;
    }

    /**
     * 预览内容
     */
    public void openPreview(List<AnalysisBean> analysisBeen) {

        // Sorts the caller's list in place by grouping sort value, so groupExercises meets the
        // types in ascending order. Types returning 0 sort before positive values and are then
        // numbered upward from 1.
        Collections.sort(analysisBeen, new Comparator<AnalysisBean>() {
            @Override
            public int compare(AnalysisBean o1, AnalysisBean o2) {
                return ExercisesGroupingUtils.getInstence().getSort(o1.getOperTypes()) - ExercisesGroupingUtils.getInstence().getSort(o2.getOperTypes());
            }
        });

        List<ResQuestionListBeans> datas = groupExercises(analysisBeen);

        // Passes null for the class data, so the preview activity's gradeExercise stays null.
        GongGuPreviewExercisesActivity.start(getContext(),datas, null,resourceId);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        knowledgeListView = (ExpandableListView) findView(R.id.lv_knowledge);
        improveButton = (Button)findView(R.id.btn_improve);
        emptyLayout = (RelativeLayout)findView(R.id.empty);
        improveLayout = findView(R.id.btn_improve_ll);

        improveButton.setOnClickListener(this);

        knowledgeListView.setOnGroupClickListener(this);
        // onCheckChanged rescans the whole list and enables the improve button only while at least
        // one item is checked.
        knowledgeAdapter = new StudentKnowledgeAdapter(getActivity(), studentInfoList) {//知识点列表展示数据
            @Override
            public void onCheckChanged() {
                super.onCheckChanged();
                boolean check = false;
                for (AnalyKonwStudentInfo info : studentInfoList)
                    if (info.isChecked()) {
                        check = true;
                        break;
                    }
                improveButton.setEnabled(check);
            }
        };
        knowledgeListView.setAdapter(knowledgeAdapter);
        knowledgeListView.setEmptyView(emptyLayout);
    }

    @Override
    public void onClick(View v) {
        // With no statistics loaded there is nothing to select, so no request is made.
        if (StringUtils.isEmpty(studentInfoList))
            return;

        // Collects the checked ids in the form "a,b," with a trailing comma, which
        // loadExerciseQuestions removes.
        StringBuffer sb = new StringBuffer();

        for (AnalyKonwStudentInfo info : studentInfoList) {
            if (info.isChecked()) {
                sb.append(info.getKnowledgeId()).append(",");
            }
        }

        loadExerciseQuestions(sb);
    }

    /**
     * 针对性提高，加载题目
     *
     * @param sb 选中的知识点id，以逗号结尾
     */
    private void loadExerciseQuestions(StringBuffer sb) {

        // An empty buffer means nothing was checked. The check also keeps the deletion below from
        // running on a zero-length buffer.
        if (TextUtils.isEmpty(sb)) {
            Toast.makeText(getActivity(), "请选择知识点", Toast.LENGTH_SHORT).show();
            return;
        }

        // Drops the trailing comma, so "12,15," becomes "12,15".
        sb.delete(sb.length() - 1, sb.length());

        String subjectId = "";
        if (resourceId != null) {
            subjectId = resourceId.getSubjectId();
        }

        TreeMap<String, String> map = new TreeMap<>();

        map.put("subjectId", subjectId);
        map.put("knowledgeIds", sb.toString());
        map.put("taskType", "6");

        map.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        map.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(getActivity()).getStudyPeriod());

        // The listener receives a loading dialog titled "正在组题" for the duration of the request.
        PostListenner listenner = new PostListenner(getActivity(), Loading.show(null, getActivity(), "正在组题")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                List<AnalysisBean> analysisBeans = JsonUtils.listFromJson(result.getResult(), AnalysisBean.class);

                // An empty question list only shows a toast, and no preview opens.
                if (StringUtils.isEmpty(analysisBeans)) {
                    Toast.makeText(AnalyFragmentStu3.this.getActivity(), "暂无可练习的客观题", Toast.LENGTH_SHORT).show();
                    return;
                }

                openPreview(analysisBeans);
            }
        };

        HttpClient.getQuestionForExercises(getActivity(), map, listenner);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves group expansion and collapse to the list's default handling.
        return false;
    }

}
