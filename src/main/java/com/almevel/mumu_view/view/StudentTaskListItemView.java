/*
 * List item view for one task in a student's task list. The constructor loads the shared subject
 * arrays and inflates and caches the item's children. setView then binds a TaskStudentModel: it
 * sets the subject icon, title, chapter and task-type label, and shows either the requirement text
 * or a screenshot. It also fills in the teacher, the resource and question counts and the
 * deadline. Its status area shows either a text label or a CompletedView, which holds a score rate
 * or a study-completion ratio.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu_view.answer.SubjectResources;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.CompletedView;

import java.util.Locale;
import com.almevel.template.R;

public class StudentTaskListItemView extends LinearLayout {


    //学科名字
    public static String[] subjectNames ;

    //学科图标
    public static int[] subjectIcons ;

    /**
     * This holds this view itself after inflation, because View.inflate returns the root it was
     * given.
     */
    private View rootView;

    //学科图标
    private ImageView subjectImg;

    //作业名字
    private TextView nameText;
    //作业章节
    private TextView chapterText;
    //作业要求
    private TextView requirementText;
    /**
     * This label's text comes from getTaskTypeName.
     */
    private TextView typeText;
    //老师名字
    private TextView teacherText;
    //资源数量
    private TextView resCountText;
    //习题数量
    private TextView questionCountText;
    //截止时间
    private TextView endDateText;
    //状态，待完成
    private TextView stateText;
    //当前任务是否已截止

    private TextView stopText;

    //得分率控件
    private CompletedView rateView;
    //截屏任务图片
    private ImageView screenImg;

    /**
     * This context is kept for inflation, subject lookup, colour resources and image loading.
     */
    private Context context;

    public StudentTaskListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StudentTaskListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // These static arrays are replaced each time any instance is built, so all instances share
        // the latest values. setView gets icons through SubjectResources.getSubjectIcon instead of
        // these arrays.
        subjectNames = SubjectResources.getInstance(context).getSubjectNames();
        subjectIcons = SubjectResources.getInstance(context).getIcons();
        initViews();
    }

    private <T extends View> T findChild(@IdRes int id) {
        return rootView.findViewById(id);
    }

    private void initViews(){
        rootView = View.inflate(context, R.layout.item_student_task_list_content, this);

        subjectImg = (ImageView) findChild(R.id.student_task_subject_detail_subect_img);
        nameText = findChild(R.id.student_task_subject_detail_name_tv);
        chapterText=findChild(R.id.student_task_subject_detail_chapter_tv);
        requirementText = findChild(R.id.student_task_subject_detail_requirement_tv);
        teacherText = findChild(R.id.student_task_subject_detail_teacher_tv);
        resCountText = findChild(R.id.student_task_subject_detail_res_count_tv);
        questionCountText = findChild(R.id.student_task_subject_detail_count_tv);
        stateText = findChild(R.id.student_task_subject_detail_state_tv);
        endDateText = findChild(R.id.student_task_subject_detail_jzrq_tv);
        stopText=findChild(R.id.student_task_subject_stop_tv);
        rateView=findChild(R.id.item_student_task_rate);//得分率
        typeText=findChild(R.id.student_task_type_name_tv);
        screenImg= (ImageView)findChild(R.id.screen_img);

    }


    /**
     * This switches on a String, so a null taskType throws NullPointerException. Several codes
     * share a label (3 and 5, 4 and 6, 11 and 13), and any unlisted code gives an empty label.
     */
    private String getTaskTypeName(String taskType){
        switch (taskType){
            case "1":
                return  "同步任务";
            case "2":
                return  "个性提分";
            case "3":
                return  "错题重做";
            case "5":
                return  "错题重做";
            case "4":
                return  "巩固练习";
            case "6":
                return  "巩固练习";
            case "7":
                return  "课堂练习";
            case "8":
                return  "趣味答题";
            case "9":
                return  "开放任务";
            case "10":
                return  "截屏答题";
            case "11":
                return  "题卡测验";
            case "13":
                return  "题卡测验";
            case "12":
                return  "自主练习";
            default:
                return "";
        }

    }

    /**
     * 设置任务列表项的显示数据
     * @param taskStudentModel
     */
    public void setView(TaskStudentModel taskStudentModel){

        // The icon is looked up by subject name through the SubjectResources singleton.
        subjectImg.setImageResource(SubjectResources.getInstance(context)
                .getSubjectIcon(taskStudentModel.getSubjectName()));

        nameText.setText(taskStudentModel.getTitle());

        chapterText.setVisibility(View.VISIBLE);
        chapterText.setText(taskStudentModel.getChapterName());
        //设置任务类型
        typeText.setText(getTaskTypeName(taskStudentModel.getTaskType()));
        //设置老师的要求
        if (TextUtils.isEmpty(taskStudentModel.getDescribe())){
            // When the description is empty, both the text and the screenshot are hidden, even for
            // a type "10" task that has a screen URL.
            requirementText.setVisibility(GONE);
            screenImg.setVisibility(GONE);
        }else{
            // The image replaces the text only when the task is type "10" and has both a
            // description and a screen URL. Otherwise the description text is shown.
            if("10".equals(taskStudentModel.getTaskType()) && !TextUtils.isEmpty(taskStudentModel.getScreenUrl()) ){//截屏题目
                requirementText.setVisibility(GONE);
                screenImg.setVisibility(View.VISIBLE);
                ImageLoader.load(context, screenImg,taskStudentModel.getScreenUrl());
            }else{
                requirementText.setVisibility(VISIBLE);
                screenImg.setVisibility(GONE);
                requirementText.setText(taskStudentModel.getDescribe());
            }
        }
        //老师名字，已含“老师”或身份为2时不加后缀
        if (TextUtils.isEmpty(taskStudentModel.getTeacherName())) {
            teacherText.setText("");
        } else {
            // The suffix is skipped if the name already contains it or if the logged-in user's
            // identity is 2. For example, "X" becomes "X老师" for other identities.
            if (taskStudentModel.getTeacherName().contains("老师") || GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2) {
                teacherText.setText(taskStudentModel.getTeacherName());
            } else {
                teacherText.setText(String.format("%s老师", taskStudentModel.getTeacherName()));
            }
        }

        // Type "9" never shows a resource count, even when resources exist.
        if (taskStudentModel.getResourceSize() == 0 || "9".equals(taskStudentModel.getTaskType())) {
            resCountText.setVisibility(View.GONE);
        } else {
            resCountText.setVisibility(VISIBLE);
            resCountText.setText(String.format(Locale.getDefault(), "资源%d", taskStudentModel.getResourceSize()));
        }
        // A question size of zero hides the question count.
        if (taskStudentModel.getQuestionSize() == 0) {
            questionCountText.setVisibility(GONE);
        } else {
            questionCountText.setVisibility(View.VISIBLE);
            questionCountText.setText(String.format(Locale.getDefault(), "习题%d", taskStudentModel.getQuestionSize()));
        }
        //设置ui,错题重做不需要
        if("3".equals(taskStudentModel.getTaskType())){
            // This runs after both count checks and overrides them, so type "3" hides both counts
            // whatever their values.
            resCountText.setVisibility(View.GONE);
            questionCountText.setVisibility(View.GONE);
        }

        //设置截止日期
        String date = taskStudentModel.getEndTime();
        // A null or empty end time shows "无". Any other value is formatted by
        // DateUtils.formatYMDHHmm.
        if (TextUtils.isEmpty(date)) {
            endDateText.setText("无");
        } else {
            endDateText.setText(DateUtils.formatYMDHHmm(date));
        }
        //设置任务状态
        if("003".equals(taskStudentModel.getStatus())||"004".equals(taskStudentModel.getStatus())){
           //待完成状态
            stateText.setVisibility(VISIBLE);
            // Statuses 003/004 and 007/008 differ only in label and colour. Both hide the rate
            // view, and any other status takes the rate-view branch below.
            rateView.setVisibility(GONE);
            stateText.setText("待完成");
            stateText.setTextColor(context.getResources().getColor(R.color.maincolor));
        }else if("007".equals(taskStudentModel.getStatus())||"008".equals(taskStudentModel.getStatus())) {
            //已过期状态
            stateText.setVisibility(VISIBLE);
            rateView.setVisibility(GONE);
            stateText.setText("已过期");
            stateText.setTextColor(context.getResources().getColor(R.color.gray_99));

        }else{
            stateText.setVisibility(GONE);
            rateView.setVisibility(VISIBLE);
            // The rate view is set up again on every bind, before its text and progress are set.
            rateView.setType(2);
            rateView.hideOval(true);
            // The placeholder "--" needs at least one question. It is shown when the rate is "--",
            // or when showResultType and finishStatus are both "002".
            if((taskStudentModel.getQuestionSize() != 0 && "--".equals(taskStudentModel.getStudentRate()))
                    || (taskStudentModel.getQuestionSize() != 0 && "002".equals(taskStudentModel.getShowResultType()) && "002".equals(taskStudentModel.getFinishStatus()))){
                //不显示得分率
                rateView.setText("--", "得分率");
                // The progress is reset to 0 so that the placeholder shows an empty ring.
                rateView.setProgress(0);
            }else {
                //得分率
                float rate = 0f;
                String studentRate = taskStudentModel.getStudentRate();
                // Float.parseFloat throws NullPointerException on null and NumberFormatException
                // on non-numeric text. Both are swallowed, so rate stays 0.
                try {
                    rate = Float.parseFloat(studentRate);
                } catch (NumberFormatException | NullPointerException e) {
                }
                // A task with no questions always reaches this branch, even if its rate is "--",
                // because both placeholder conditions require questions.
                if(taskStudentModel.getQuestionSize() == 0){
                    //没有习题的话，学习进度
                    String completedText = null;

                    // Types 9 and 10 always read "1/1"; with resources, the progress below is still
                    // computed from studySource and resourceSize.
                    boolean alwaysComplete = "9".equals(taskStudentModel.getTaskType()) || "10".equals(taskStudentModel.getTaskType());
                    if(alwaysComplete)
                        completedText = "1/1";
                    else
                        completedText = String.format(Locale.getDefault(), "%d/%d",taskStudentModel.getStudySource(), taskStudentModel.getResourceSize());
                    // For types other than 9 and 10, the text is studied resources over total
                    // resources, e.g. 3 studied of 4 reads "3/4".
                    rateView.setText(completedText, "完成情况");
                    // The progress is the completed share of resources as a percentage, e.g. 3 of
                    // 4 studied gives 75. With no resources it is full for types 9 and 10, otherwise 0.
                    rateView.setProgress(taskStudentModel.getResourceSize() == 0 ? (alwaysComplete ? 100 : 0)
                            : (int) ((float) taskStudentModel.getStudySource() / taskStudentModel.getResourceSize() * 100));
                }else if(TextUtils.isEmpty(studentRate)){
                    //没有得分率的话，显示按0处理
                    rateView.setText("0%", "得分率");
                    // A null rate also lands here, because TextUtils.isEmpty treats null as empty.
                    rateView.setProgress(0);
                }else {
                    //显示得分率
                    rateView.setText(String.format(Locale.getDefault(), "%s%%", Utils.getScoreString(rate * 100)), "得分率");
                    // studentRate is read as a fraction. For example, "0.856" gives 85.6 for the
                    // label via Utils.getScoreString, and the progress is truncated by the int
                    // cast to 85.
                    rateView.setProgress((int)(rate * 100));
                }
            }
        }
        //设置任务是否已截止

        if("已截止".equals(taskStudentModel.getTaskStatusName()) ){
            // The stop label is shown only when the status name equals "已截止" exactly. Any other
            // name, or null, hides it.
            stopText.setVisibility(VISIBLE);
        }else{
            stopText.setVisibility(GONE);
        }
    }




}
