/*
 * Binds a RecyclerView of task resources, one row per TaskDetailRes. Each row shows a study-state
 * badge, the resource name, a file-type icon and a selected or plain background. Status "005" gets
 * the "已学习" badge and a main-colour name. Any other status gets "待学习" and the name colours
 * captured when the holder was built. Row taps go to the OnResClickListener if one is set. The
 * Context used for colours is taken from the parent in createHolder, so binding relies on at least
 * one holder having been created first.
 */
package com.almevel.mumu.student.task.task.answercard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

public class TaskResAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StudentTaskDetailBean.TaskDetailRes> items;
    private OnResClickListener listener;

    public interface OnResClickListener {
        void onResClick(StudentTaskDetailBean.TaskDetailRes res);
    }

    static class ResViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView stateView;
        TextView nameView;
        /**
         * Captured before any recolouring, so a recycled row bound to a non-"005" resource gets
         * its original name colours back instead of keeping the main colour.
         */
        ColorStateList defaultNameColors;

        public ResViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_layout);
            icon = (ImageView) itemView.findViewById(R.id.modul_class_task_res_list_item_img);
            stateView = (TextView) itemView.findViewById(R.id.modul_class_task_res_list_item_state_tv);
            nameView = (TextView) itemView.findViewById(R.id.modul_class_task_res_list_item_name_tv);
            defaultNameColors = nameView.getTextColors();
        }
    }

    public TaskResAdapter(List<StudentTaskDetailBean.TaskDetailRes> items) {
        this.items = items;
    }

    /**
     * Inflates the row without attaching it, because RecyclerView attaches holder views itself.
     */
    public ResViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_modul_student_task_res_item, parent, false);
        return new ResViewHolder(v);
    }

    /**
     * Each styled property is set in both branches, because holders are recycled between
     * resources.
     */
    public void bindHolder(ResViewHolder holder, int position) {
        final StudentTaskDetailBean.TaskDetailRes res = items.get(position);
        DataBean resInfo = res.getResourceInfo();

        if ("005".equals(res.getResourceStatus())) {
            holder.stateView.setText("已学习");
            holder.stateView.setBackgroundResource(R.drawable.modul_class_task_res_studyed_bg);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else {
            holder.stateView.setText("待学习");
            holder.stateView.setBackgroundResource(R.drawable.modul_class_task_res_study_bg);
            holder.nameView.setTextColor(holder.defaultNameColors);
        }

        // The adapter only reads isSelected; after changing it, the item must be notified before
        // the background updates.
        if (res.isSelected()) {
            holder.container.setBackgroundResource(R.drawable.modul_student_task_res_item_shape_gray_p);
        } else {
            holder.container.setBackgroundResource(R.drawable.modul_student_task_res_item_shape_gray);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after binding.
                if (listener != null) {
                    listener.onResClick(res);
                }
            }
        });

        // A null resourceInfo gives an empty name, and Utils.getDrawableId receives an empty file
        // type.
        holder.nameView.setText(resInfo == null ? "" : resInfo.getName());
        holder.icon.setImageResource(Utils.getDrawableId(resInfo == null ? "" : resInfo.getFileType()));
    }

    public void setListener(OnResClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ResViewHolder.
        bindHolder((ResViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
