/*
 * Shows a teacher each student of one open task, with name, submit time and a state label that can
 * be a button. getView reads the task-level status and isStudentDo from the static
 * TeacherOpenTaskDetailActivity.currentTask, then reads each bean's own status. It passes
 * submitted rows to applyCheckState and unsubmitted rows to applyRemindState. Tapping a remind
 * button runs remind, which posts taskId, studentId and classId; in the code2000 callback it flags
 * the bean as reminded, redraws the list and asks the host activity to refresh its notify-all
 * button. So currentTask must be set before rows draw, and the context must be a
 * TeacherOpenTaskDetailActivity.
 */
package com.almevel.mumu.task.open.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.task.open.teacher.TeacherOpenTaskDetailActivity;
import com.almevel.mumuclass.lib_common.entity.OpenTaskFinishedStudentBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.RatingBar;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

/**
 * 开放型作业-学生列表数据适配器
 */
public class FinishedStudentAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; remind edits beans in this list in place, then redraws.
     */
    private List<OpenTaskFinishedStudentBean> students;
    private Context context;
    /**
     * Sent with every remind request, together with the tapped student's id.
     */
    private String taskId;
    private String classId;//班级编号

    public FinishedStudentAdapter(Context context, List<OpenTaskFinishedStudentBean> students, String taskId, String classId) {
        this.context = context;
        this.students = students;
        this.taskId = taskId;
        this.classId = classId;
    }

    public OpenTaskFinishedStudentBean getStudent(int index) {
        return students.get(index);
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return getStudent(position);
    }

    /**
     * Every row reports the same id 0, so callers cannot tell students apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder = null;
        // A new row gets a holder that tags itself onto the view; a recycled row takes that holder
        // back from its tag, so rows never repeat the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_open_task_teacher_details_adapter_layout, null);
            holder = new StudentViewHolder(convertView);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }
        final OpenTaskFinishedStudentBean bean = getStudent(position);
        holder.nameView.setText(bean.getStudentName());
        // Reset the views that later branches change, because a recycled row may still show
        // another student's comment stars or a hidden state label.
        holder.noCommentStar.setVisibility(View.VISIBLE);
        holder.commentStar.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.VISIBLE);
        // The task-level status is checked first and overrides every per-student status.
        if ("001".equals(TeacherOpenTaskDetailActivity.currentTask.getStatus())) {
            //任务状态为 001 时不显示学生状态
            holder.timeView.setText("--");
            holder.stateView.setVisibility(View.GONE);
        } else {
            //按单个学生的状态显示
            switch (bean.getStatus()) {
                case "005":
                    //已提交
                    try{
                        // Parses the submit time with sdf5 and reformats it with sdf7. If the time
                        // is null or doesn't parse, the exception is only printed and the time
                        // view keeps the text the recycled row had.
                        holder.timeView.setText(DateUtils.sdf7.format(DateUtils.sdf5.parse(bean.getSubmitTime())));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    applyCheckState(bean,holder);
                    // Returns early so the gray, unclickable reset at the end doesn't overwrite
                    // the style that applyCheckState just set.
                    return convertView;
                case "003":
                case "004":
                    //未提交,可提醒
                    holder.timeView.setText("--");
                    applyRemindState(bean,holder.stateView);
                    return convertView;
                case "007":
                    //已过期
                    holder.timeView.setText("--");
                    holder.stateView.setText("已过期");
                    break;
                case "008":
                    //已截止
                    holder.timeView.setText("--");
                    holder.stateView.setText("已截止");
                    break;
                default:
                    // Any other status returns with only the resets above applied, so the time and
                    // state text stay as the recycled row left them.
                    return convertView;
            }
        }
        // Reached by the expired and closed cases and by task status "001". It also clears any
        // remind listener and outline that a recycled row may still carry.
        holder.stateView.setTextColor(context.getResources().getColor(R.color.gray_99));
        holder.stateView.setOnClickListener(null);
        holder.stateView.setClickable(false);
        holder.stateView.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }

    /**
     * Compared with bean.getIsRemind(); these are compile-time constants, which the String switch
     * requires.
     */
    private final String REMINDED_FLAG= "001";
    private final String UNREMINDED_FLAG="002";
    /**
     * @param bean 该条item的实体类
     * @param stateView  进行中和未提交状态
     */
    private void applyRemindState(final OpenTaskFinishedStudentBean bean, TextView stateView) {
        // A null isRemind throws a NullPointerException here, because a String switch calls
        // hashCode on its value.
        switch (bean.getIsRemind()) {
            case REMINDED_FLAG://已提醒
                stateView.setText("已提醒");
                stateView.setTextColor(context.getResources().getColor(R.color.gray_99));
                stateView.setOnClickListener(null);
                stateView.setClickable(false);
                stateView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case UNREMINDED_FLAG:   //提醒
                stateView.setText("提醒");
                stateView.setTextColor(Color.parseColor("#ee6f2d"));
                // The listener captures this row's bean, so the request and the flag update apply
                // to the student who was tapped.
                stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remind(bean);
                    }
                });
                stateView.setClickable(true);
                stateView.setBackgroundResource(R.drawable.mumu_task_shape_ee6f2d_stroke_r);
                break;
            default:
                LogUtil.e("OpenTaskTeacherDetailsAdapter:getIsRemind为其他类型");
                // The label stays hidden only until the row is bound again, since getView sets it
                // visible first.
                stateView.setVisibility(View.GONE);
                break;

        }
    }
    private final String CHECKED_FLAG= "001";
    private final String UNCHECKED_FLAG="002";

    /**
     * Sets the label for a submitted student. When the task's isStudentDo is "002", every
     * submitted row shows "已完成" and the review state is not checked. Otherwise isChecked selects
     * between a reviewed row, which swaps to commentStar with the teacher's score, and an
     * unreviewed row. Both of those get an outlined label with no click listener.
     */
    private void applyCheckState(OpenTaskFinishedStudentBean bean,StudentViewHolder holder) {
        if("002".equals(TeacherOpenTaskDetailActivity.currentTask.getIsStudentDo())){
            holder.stateView.setText("已完成");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.statusBarColor));
            holder.stateView.setOnClickListener(null);
            holder.stateView.setClickable(false);
            holder.stateView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        switch (bean.getIsChecked()) {
            /**
             * 001    点评完成
             * 002    点评未完成
             */
            case CHECKED_FLAG://已批阅
                holder.stateView.setText("查看");
                holder.stateView.setTextColor(context.getResources().getColor(R.color.statusBarColor));
                holder.stateView.setOnClickListener(null);
                holder.stateView.setClickable(false);
                holder.stateView.setBackgroundResource(R.drawable.mumu_task_shape_maincolor_stroke_r);
                holder.noCommentStar.setVisibility(View.GONE);
                holder.commentStar.setVisibility(View.VISIBLE);
                try{
                    // If there is no teacher comment or the score is not a number, the exception
                    // is only printed and the star keeps the value it had before.
                    holder.commentStar.setStar(Float.parseFloat(bean.getTeacherComment().getScore()));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case UNCHECKED_FLAG://未批阅(点评 按钮)
                holder.stateView.setText("点评");
                holder.stateView.setTextColor(context.getResources().getColor(R.color.maincolor));
                holder.stateView.setOnClickListener(null);
                holder.stateView.setClickable(false);
                holder.stateView.setBackgroundResource(R.drawable.mumu_task_shape_maincolor_stroke_r);
                break;
            default:
                LogUtil.e("OpenTaskTeacherDetailsAdapter:getIsChecked为其他类型");
                holder.stateView.setVisibility(View.GONE);
                break;

        }
    }

    static class StudentViewHolder {
        TextView nameView;
        TextView stateView;
        TextView timeView;
        RatingBar commentStar;
        RatingBar noCommentStar;

        public StudentViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.item_open_task_teacher_look_student_name_tv);
            stateView = (TextView) convertView.findViewById(R.id.item_open_task_teacher_look_student_state_tv);
            timeView = (TextView) convertView.findViewById(R.id.item_open_task_teacher_look_student_time_tv);
            commentStar = (RatingBar) convertView.findViewById(R.id.comment_star);
            noCommentStar = (RatingBar) convertView.findViewById(R.id.no_comment_star);
            convertView.setTag(this);
        }
    }

    /**
     * Casts the adapter's context, so this throws ClassCastException for any other host.
     */
    public void notifyActivityRefresh() {
        ((TeacherOpenTaskDetailActivity) context).updateNoticeAllButton();
    }

    private void remind(final OpenTaskFinishedStudentBean bean) {

        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("studentId", bean.getStudentId());
        map.put("classId", classId);

        // Only code2000 is overridden, so every other response is left to PostListenner, and the
        // bean stays unreminded.
        PostListenner listenner = new PostListenner(context, Loading.show(null, context, "提醒中...")) {
            @Override
            protected void code2000(ResponseResult result){
                super.code2000(result);
                // Sets the REMINDED_FLAG value, so the redraw that follows shows "已提醒" without a
                // listener.
                bean.setIsRemind("001");
                notifyDataSetChanged();
                TabToast.showTopMsg(context,"已提醒" + bean.getStudentName() + "同学,提交任务");
                notifyActivityRefresh();
            }
        };

        HttpClient.getOpenTaskRemindStudent(context, map, listenner);
    }
}
