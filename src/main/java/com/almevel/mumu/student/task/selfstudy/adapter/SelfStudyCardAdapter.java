/*
 * Shows self-study tasks as RecyclerView cards and opens a task's detail screen when its card is
 * tapped. onCreateViewHolder hands off to createCardViewHolder, which inflates the card layout and
 * wraps it in a CardViewHolder that finds its subviews once. onBindViewHolder casts the holder and
 * hands off to bindItem. bindItem fills the texts, the flow layout, the status button and a click
 * listener from the task at that position. The list is kept by reference, so getItemCount and
 * bindItem read it as the caller last left it.
 */
package com.almevel.mumu.student.task.selfstudy.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.mumuclass.lib_common.view.flow.FlowLayout;

import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

public class SelfStudyCardAdapter extends RecyclerView.Adapter{
    private Activity activity;
    private List<StudentSelfTaskBeans.TaskBean> tasks;

    public SelfStudyCardAdapter(Activity activity, List<StudentSelfTaskBeans.TaskBean> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_student_self_study_card_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    public void bindItem(CardViewHolder holder, int position){
        // These flow-layout settings are reapplied on every bind, before the task bean is handed
        // to the layout.
        holder.passUserLayout.setFlag(true);
        holder.passUserLayout.setSpWidth(10);
        // Final because the anonymous click listener below captures it.
        final StudentSelfTaskBeans.TaskBean task = tasks.get(position);
        holder.passUserLayout.setStudentSelfTaskBean(task);
        // Uses the default locale for %d; for example, a total of 5 gives "已有5位同学通关".
        holder.passTv.setText(String.format(Locale.getDefault(), "已有%d位同学通关", task.getTotal()));
        holder.nameTv.setText(task.getTitle());
        holder.chapterTv.setText(task.getChapterName());
        // The status must be non-null: this branch and the click listener call equals on it
        // directly. Statuses other than these three clear the button's background and its text.
        if (task.getStudentStatus().equals("004")) {
            holder.statusBtn.setBackgroundResource(R.drawable.student_self_study_item_bottom_blue_bg);
            holder.statusBtn.setText("已开启");
        }else if (task.getStudentStatus().equals("003")) {
            holder.statusBtn.setBackgroundResource(R.drawable.student_self_study_item_bottom_grey_bg);
            holder.statusBtn.setText("未开启");
        }else if ("009".equals(task.getStudentStatus())) {
            holder.statusBtn.setBackgroundResource(R.drawable.student_self_study_item_bottom_yellow_bg);
            holder.statusBtn.setText("待批阅");
        }else {
            holder.statusBtn.setBackgroundResource(0);
            holder.statusBtn.setText("");
        }
        // A new listener replaces the old one on each bind, so a recycled card always opens the
        // task it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status "003" cards ignore taps; every other status, including unrecognised
                // ones, opens the detail screen.
                if (!task.getStudentStatus().equals("003"))
                    StudentTaskDetailActivity.startWithTaskBean(activity, task);
            }
        });
    }
    @Override
    public int getItemCount() {
        return tasks.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView passTv;
        private TextView nameTv;
        private TextView chapterTv;
        private TextView statusBtn;
        private FlowLayout passUserLayout;

        public CardViewHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            cardView = (CardView) view.findViewById(R.id.cardView);
            passTv = (TextView) view.findViewById(R.id.self_study_item_pass_tv);
            nameTv = (TextView) view.findViewById(R.id.self_study_item_name_tv);
            chapterTv = (TextView) view.findViewById(R.id.self_study_item_chapter_tv);
            statusBtn = (TextView) view.findViewById(R.id.self_study_item_btn);
            passUserLayout = (FlowLayout) view.findViewById(R.id.self_study_item_pass_user_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }
}
