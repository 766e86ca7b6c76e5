/*
 * Teacher's classroom summary screen with three cards: assigned homework with the number awaiting
 * marking, a class comment score, and a count of class records. Each card opens its detail screen.
 * onCreate fires three independent requests; each success callback writes its part into the shared
 * MyClassModol and redraws every card through bindClassView. Replies can arrive in any order, so
 * the model's count and score getters fall back to "0", and a partial redraw shows zeros instead
 * of failing.
 */
package com.almevel.mineapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.AppHelper;
import com.almevel.comment.TeacherClassCommentActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

import java.util.HashMap;
import java.util.Map;

/**
 *  我的课堂
 */
public class MineClassActivity extends BaseViewActivity implements View.OnClickListener {
    private TextView teacher_class_des_tv,teacher_class_task_count_tv,teacher_class_comment_count_tv,teacher_class_record_count_tv;
    private RelativeLayout teacher_class_task_layout,teacher_class_comment_layout,teacher_class_record_layout;
    /**
     * Shared by all three request callbacks and read by the click handler; each field stays null
     * until its request succeeds.
     */
    private MyClassModol classModol =new MyClassModol(); //课堂MODEL
    private TextView teacher_classroom_task_more_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class);
        setTitle("我的课堂");
        setBack(true);


        initView();
        // The three requests are not chained; whichever returns first triggers the first redraw.
        getTeacherSetTaskNum();
        getTeacherCommentScore();
        getTeacherRecordCount();

    }

    private void initView() {
        teacher_class_des_tv= (TextView) findView(R.id.teacher_class_des_tv);
        teacher_class_task_count_tv= (TextView) findView(R.id.teacher_class_task_count_tv);
        teacher_class_comment_count_tv= (TextView) findView(R.id.teacher_class_comment_count_tv);
        teacher_class_record_count_tv= (TextView) findView(R.id.teacher_class_record_count_tv);

        teacher_classroom_task_more_tv = (TextView) findView(R.id.teacher_classroom_task_more_tv);

        teacher_class_task_layout= (RelativeLayout) findView(R.id.teacher_class_task_layout);
        teacher_class_comment_layout= (RelativeLayout) findView(R.id.teacher_class_comment_layout);
        teacher_class_record_layout= (RelativeLayout) findView(R.id.teacher_class_record_layout);


        teacher_class_comment_layout.setOnClickListener(this);
        teacher_class_task_layout.setOnClickListener(this);
        teacher_class_record_layout.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.teacher_class_task_layout) {
            ARouter.getInstance().build("/task/teacher/list").withBoolean("isClass",true).navigation();
        } else if (id == R.id.teacher_class_comment_layout) {
            Intent intent = new Intent(this, TeacherClassCommentActivity.class);
            // classId and subjectId come from the comment-score reply and are null if the card is
            // tapped before that reply arrives.
            intent.putExtra("classId", classModol.getCommentClassId())
                    .putExtra("subjectId", classModol.getCommentSubjectId());
            startActivity(intent);
        } else if (id == R.id.teacher_class_record_layout) {
            // The subject id comes from the record-count reply and is null until that reply
            // arrives.
            ARouter.getInstance().build("/studentTask/record").withString("subjectId", classModol.getRecordSubjectId()).navigation();
        }


    }

    private void bindClassView() {
        // Shows the plain prompt when nothing awaits marking. Otherwise the count is shown first
        // in grey: a count of "3" renders a grey 待批阅3 followed by ,去看看.
        if (TextUtils.isEmpty(classModol.getToCorrectCount()) || "0".equals(classModol.getToCorrectCount())){
            teacher_classroom_task_more_tv.setText("去看看");
        }else {
            teacher_classroom_task_more_tv.setText(Html.fromHtml(String.format("<font color='#999999'>待批阅%s</font>,去看看",classModol.getToCorrectCount())));
        }


        // The score is parsed as a float and truncated toward zero before the sign is added:
        // "12.7" becomes +12, "-3.5" becomes -3, "0.4" becomes 0, and an empty score reads as "0".
        // A non-numeric score makes parseFloat throw.
        teacher_class_comment_count_tv.setText(classModol.fomatScore(((int) Float.parseFloat(classModol.getCommentScore()))+""));
        teacher_class_record_count_tv.setText(classModol.fomatScore(classModol.getRecordCount()));
        teacher_class_task_count_tv.setText(classModol.fomatScore(classModol.getTaskCount()));

        // The hint tests only for exactly "0", which is also what an empty or missing record count
        // reads as.
        teacher_class_des_tv.setText("0".equals(classModol.getRecordCount()) ? "今天还没有上课记录～！" : "今天有新的课堂记录产生，回顾一下吧～！");
    }

    /**
     * 查询老师某班级的班级积分
     */
    private void getTeacherCommentScore() {
        Map<String,String>param = new HashMap<>();
        // Every request is scoped to the signed-in teacher's uid.
        param.put("teacherId", AppHelper.getUser2(this).getUid());
        HttpClient.getTeacherCommentScore(this, param, new PostListenner(this,null){
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // The reply is read as a flat string map; keys missing from it leave the matching
                // model fields null.
                Map<String,String> resultMap = JsonUtils.mapFromJson(result.getResult());
                classModol.setCommentScore(resultMap.get("commentScore"));
                classModol.setCommentClassId(resultMap.get("classId"));
                classModol.setCommentSubjectId(resultMap.get("subjectId"));
                bindClassView();
            }
        });
    }

    /**
     * 查询老师的课堂记录数
     */
    private void getTeacherRecordCount() {
        Map<String,String> param = new HashMap<String ,String>();
        param.put("teacherId", AppHelper.getUser2(this).getUid());
        HttpClient.getTeacherRecordCount(this, param, new PostListenner(this,null){
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Map<String,String> resultMap = JsonUtils.mapFromJson(result.getResult());

                // The server reports the record count under historyCount.
                classModol.setRecordCount(resultMap.get("historyCount"));
                classModol.setRecordSubjectId(resultMap.get("subjectId"));

                bindClassView();

            }
        });
    }

    /**
     * 查询老师布置的作业数和待批改的作业数
     */
    private void getTeacherSetTaskNum() {
        Map<String,String> param = new HashMap<String ,String>();
        param.put("teacherId", AppHelper.getUser2(this).getUid());
        HttpClient.getTeacherSetTaskNum(this, param, new PostListenner(this,null){
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Map<String,String> resultMap = JsonUtils.mapFromJson(result.getResult());

                classModol.setTaskCount(resultMap.get("taskCount"));
                classModol.setToCorrectCount(resultMap.get("toCorrectCount"));
                bindClassView();

            }
        });
    }

    /**
     * Plain holder of the three replies as strings. The counts and the score default to "0" when
     * empty, while the ids and the to-mark count are returned as stored.
     */
    static class MyClassModol{
        private String taskCount,commentScore,recordCount,commentClassId,commentSubjectId,toCorrectCount,recordSubjectId;

        /**
         * Adds a plus sign to anything that is not exactly "0" and not negative: "5" gives +5, "0"
         * stays 0, "-2" stays -2. The value must be non-null; the callers here pass getters that
         * never return null.
         */
        public String fomatScore(String value) {
            String result = value;
            if (!"0".equals(value) && !value.startsWith("-")){
                result = "+"+value;
            }
            return  result;
        }

        public String getCommentClassId() {
            return commentClassId;
        }

        public String getCommentScore() {
            return TextUtils.isEmpty(commentScore) ? "0" : commentScore;
        }

        public String getCommentSubjectId() {
            return commentSubjectId;
        }

        public String getRecordCount() {
            return TextUtils.isEmpty(recordCount) ? "0" : recordCount;
        }

        public String getRecordSubjectId() {
            return recordSubjectId;
        }

        public String getTaskCount() {
            return TextUtils.isEmpty(taskCount) ? "0" : taskCount;
        }

        public String getToCorrectCount() {
            return toCorrectCount;
        }

        public void setCommentClassId(String commentClassId) {
            this.commentClassId = commentClassId;
        }

        public void setCommentScore(String commentScore) {
            this.commentScore = commentScore;
        }

        public void setCommentSubjectId(String commentSubjectId) {
            this.commentSubjectId = commentSubjectId;
        }

        public void setRecordCount(String recordCount) {
            this.recordCount = recordCount;
        }

        public void setRecordSubjectId(String recordSubjectId) {
            this.recordSubjectId = recordSubjectId;
        }

        public void setTaskCount(String taskCount) {
            this.taskCount = taskCount;
        }

        public void setToCorrectCount(String toCorrectCount) {
            this.toCorrectCount = toCorrectCount;
        }
    }
}
