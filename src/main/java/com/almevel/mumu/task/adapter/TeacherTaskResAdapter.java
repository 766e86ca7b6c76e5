/*
 * Lists a task's resources, one row per entry in taskResInfo.getResources(), with a type icon,
 * name and count. The count is the total student count minus the size of that resource's student
 * list, shown over the total. Tapping the count opens PublicStudentDialog on that same student
 * list, with its size in the title. getFileTypeIcon is public and static, so the code-to-drawable
 * mapping is usable without an adapter instance.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskResInfo;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.PublicStudentDialog;
import com.almevel.template.R;

public class TeacherTaskResAdapter extends BaseAdapter {

    private Context context;
    private TeacherTaskResInfo taskResInfo;

    public TeacherTaskResAdapter(Context context, TeacherTaskResInfo resInfo) {
        this.context = context;
        this.taskResInfo = resInfo;
    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(taskResInfo.getResources());
    }

    @Override
    public Object getItem(int position) {
        return  taskResInfo.getResources().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResourceViewHolder viewHolder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_teacher_task_detial_res,null);
            viewHolder = new ResourceViewHolder(convertView);
            // The tag is set here because this holder's constructor, unlike the other holders
            // here, does not set it.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ResourceViewHolder) convertView.getTag();
        }

        DataBean resourceInfo = taskResInfo.getResources().get(position).getResourceInfo();
        // Without resource info, the row is cleared to the default icon and empty text.
        if (resourceInfo==null){
            viewHolder.typeImage.setImageResource(getFileTypeIcon(null));
            viewHolder.nameText.setText("");
            viewHolder.statusText.setText("");
            // Clearing the listener matters because a reused view may still hold one bound to
            // another position's students.
            viewHolder.statusText.setOnClickListener(null);
            return convertView;
        }

        viewHolder.typeImage.setImageResource(getFileTypeIcon(resourceInfo.getFileType()));
        viewHolder.nameText.setText(resourceInfo.getName());

        int noStudyCount = StringUtils.getListSize(taskResInfo.getResources().get(position).getStudents());
        int allCount = taskResInfo.getStudentTotalCount();
        // For example, 30 students in total and 4 in this resource's list show "26/30", and an
        // empty list shows "30/30".
        viewHolder.statusText.setText((allCount-noStudyCount) + "/" + allCount);
        // The listener captures only position and rereads the resource list on tap, so the dialog
        // gets the list as it is when tapped.
        viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicStudentDialog(context, taskResInfo.getResources().get(position).getStudents(), "未学习学生 " + StringUtils.getListSize(taskResInfo.getResources().get(position).getStudents())).show();
            }
        });

        return convertView;
    }
    /**
     * 资源类型图标
     */
    public static int getFileTypeIcon(String type) {
        // A null or empty type gets the default icon, but a non-empty code missing from the switch
        // falls through to the PPT icon.
        if (TextUtils.isEmpty(type)) {
            return R.drawable.icon_res_type2_deafult;
        }
        switch (type) {
            case "T001":
                return R.drawable.icon_res_type2_ppt;
            case "T002":
                return R.drawable.icon_res_type2_word;
            case "T007":
                return R.drawable.icon_res_type2_pdf;
            case "T005":
                return R.drawable.icon_res_type2_img;
            case "T009":
                return R.drawable.icon_res_type2_exl;
            case "T008":
                return R.drawable.icon_res_type2_txt;
            case "T004":
                return R.drawable.icon_res_type2_mp3;
            case "T003":
                return R.drawable.icon_res_type2_mp4;
            case "T010":
                return R.drawable.icon_res_type2_wkj;
            case "C007":
                // C007 is the only code outside the T series.
                return R.drawable.modul_class_task_res_package_icon;
        }
        return R.drawable.icon_res_type2_ppt;
    }

    static class ResourceViewHolder {
        ImageView typeImage;
        TextView nameText,statusText;

        ResourceViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.res_name);
            typeImage = (ImageView) view.findViewById(R.id.type_img);
            statusText = (TextView) view.findViewById(R.id.status_tv);
        }
    }
}
