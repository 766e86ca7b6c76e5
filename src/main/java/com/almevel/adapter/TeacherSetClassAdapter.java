/*
 * Lists a teacher's classes, showing each class name, an optional version name, the book name and
 * a delete button. The button is visible unless setShowDelete(false) was called. Tapping delete
 * opens a confirmation dialog; confirming calls onDeleteClass with the class at that position and
 * the row view, then dismisses the dialog. onDeleteClass has an empty body, so deletion happens
 * only where it is overridden.
 */
package com.almevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.GiveLessonsClassBean;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.template.R;

import java.util.List;

public class TeacherSetClassAdapter extends BaseAdapter {

    /**
     * Read on each getView call. Changing it affects rows only when they are next drawn.
     */
    private boolean showDelete = true;
    private List<GiveLessonsClassBean> classes;
    private Context context;

    public TeacherSetClassAdapter(Context context, List<GiveLessonsClassBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    public GiveLessonsClassBean getClassAt(int position) {
        // Returns null for a null list; a position outside the list still throws from List.get.
        return classes == null ? null : classes.get(position);
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_set_class_view, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GiveLessonsClassBean gls = getClassAt(position);
        viewHolder.classNameTv.setText(gls.getClassName());
        if (!TextUtils.isEmpty(gls.getBvName())) {
            viewHolder.versionNameTv.setVisibility(View.VISIBLE);
            viewHolder.versionNameTv.setText(gls.getBvName());
        } else {
            // GONE removes the version text from the layout entirely, instead of leaving a blank
            // gap.
            viewHolder.versionNameTv.setVisibility(View.GONE);
        }
        if (!showDelete) {
            viewHolder.deleteTv.setVisibility(View.GONE);
        } else {
            viewHolder.deleteTv.setVisibility(View.VISIBLE);
        }
        viewHolder.mustTv.setText(gls.getBookName());

        // The row view is copied into a final local so the click listener can hand it to
        // onDeleteClass.
        final View rowView = convertView;
        viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The class is looked up again by position at click time rather than using the
                // bean captured during binding.
                showDeleteDialog(getClassAt(position), rowView);
            }
        });
        return convertView;
    }


    private void showDeleteDialog(final GiveLessonsClassBean bean, final View view) {

        // The context is cast to Activity, so this adapter must be built with an Activity context
        // for the dialog to open.
        DialogUtil.show("提示", "删除任教班级后学生将不再收到您所发布的任务、消息及通知等,确认删除？", "确定", "取消", (Activity) context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteClass(bean, view);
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
     * Called after the user confirms, with the class and its row view; the body is empty, so
     * nothing is removed unless this is overridden.
     */
    public void onDeleteClass(GiveLessonsClassBean classBean, View view) {

    }

    public void setShowDelete(boolean showDelete) {
        // Does not refresh the list; the caller must call notifyDataSetChanged for visible rows to
        // change.
        this.showDelete = showDelete;
    }

    static class ViewHolder {
        @BindView(R.id.className)
        TextView classNameTv;
        @BindView(R.id.version_Name)
        TextView versionNameTv;
        @BindView(R.id.must)
        TextView mustTv;
        @BindView(R.id.delete)
        ImageButton deleteTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
