/*
 * Lists a teacher's subjects, each showing its name, book name, a major-subject marker or a "设为主授"
 * button, and a delete button. editable controls whether the delete button and the set-major
 * button appear. The set-major and delete clicks end in onSetMajor and deleteSubject, whose bodies
 * here are empty, so overriding them is how those actions get behaviour. Deleting first asks for
 * confirmation through DialogUtil.
 */
package com.almevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.template.R;

import java.util.List;

public class TeacherSetSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<GiveLessonsSubjectBean> subjects;
    private boolean editable = true;

    public TeacherSetSubjectAdapter(Context context, List<GiveLessonsSubjectBean> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    /**
     * context is cast to Activity, so the adapter must be built with an Activity or this throws
     * when delete is tapped. Only the confirm button calls deleteSubject. Cancel and a touch
     * outside just close the dialog.
     */
    private void showDeleteConfirm(final GiveLessonsSubjectBean linkBean, final View rowView) {
        DialogUtil.show("提示", "删除科目后对应的授课班级也会删除，确定删除？", "确定", "取消", (Activity) context,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSubject(linkBean, rowView);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true);
    }

    /**
     * Returns null when there is no list. An out-of-range position still throws from List.get.
     */
    public GiveLessonsSubjectBean getSubject(int position) {
        return subjects == null ? null : subjects.get(position);
    }

    public void onSetMajor(GiveLessonsSubjectBean linkBean, int position) {

    }

    public void deleteSubject(GiveLessonsSubjectBean linkBean, View rowView) {

    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old controls until
     * the caller refreshes the list.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int i) {
        return getSubject(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_set_subject_view, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiveLessonsSubjectBean bean = getSubject(position);
        holder.subjectNameTv.setText(bean.getSubjectName());
        holder.versionNameTv.setText(bean.getBookName());
        // mustTv is cleared on every bind so a recycled row shows no leftover text.
        holder.mustTv.setText("");
        // Comparing from the "1" literal means a null isMajor counts as not major instead of
        // throwing.
        if ("1".equals(bean.getIsMajor())) {
            holder.setSubjectTv.setText("主授");
            holder.setSubjectTv.setTextColor(context.getResources().getColor(R.color.red_light));
            // The background, click listener and clickability are cleared because a recycled row
            // may have been a set-major button for another subject.
            holder.setSubjectTv.setBackgroundResource(0);
            holder.setSubjectTv.setOnClickListener(null);
            holder.setSubjectTv.setClickable(false);
            if (editable) {
                holder.deleteTv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteTv.setVisibility(View.GONE);
            }
        } else {
            holder.setSubjectTv.setText("设为主授");
            holder.setSubjectTv.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            holder.setSubjectTv.setBackgroundResource(R.drawable.shape_transbutton_blue);
            // The bean is looked up again at click time from the captured position rather than
            // from the bean bound here.
            holder.setSubjectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLessonsSubjectBean linkBean = getSubject(position);
                    onSetMajor(linkBean, position);
                }
            });
            if (editable) {
                holder.deleteTv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteTv.setVisibility(View.GONE);
            }
        }
        // The row view is captured in a final local so the click handler can pass it through the
        // confirmation dialog to deleteSubject.
        final View rowView = convertView;
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiveLessonsSubjectBean linkBean = getSubject(position);
                showDeleteConfirm(linkBean, rowView);
            }
        });
        // In read-only mode, non-major rows lose the set-major button while the major row keeps
        // its label. Visibility is reset both ways so recycled rows stay correct.
        if (!editable && !"1".equals(bean.getIsMajor())) {
            holder.setSubjectTv.setVisibility(View.GONE);
        } else {
            holder.setSubjectTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.subjectNameTv)
        TextView subjectNameTv;
        @BindView(R.id.mustTv)
        TextView mustTv;
        @BindView(R.id.versionNameTv)
        TextView versionNameTv;
        @BindView(R.id.setSubjectTv)
        TextView setSubjectTv;
        @BindView(R.id.deleteTv)
        ImageButton deleteTv;

        /**
         * ButterKnife fills the annotated fields from the row. Storing the holder as the tag is
         * what lets getView fetch it again when the row is reused.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
