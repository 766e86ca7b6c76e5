/*
 * Feeds a list of class cards that shows each class name and student count, limited to the first
 * four classes.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.List;

public class MainHomeClassAdapter extends BaseAdapter {

    private Context context;
    private List<ClassesBean> classes;

    public MainHomeClassAdapter(Context context, List<ClassesBean> classes) {

        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        // Caps the row count at four, so 3 classes give 3 rows and 6 classes give 4.
        return StringUtils.getListSize(classes) <= 4 ? StringUtils.getListSize(classes) : 4;
    }

    @Override
    public Object getItem(int position) {
        // Reads from the full list, so it is not limited by the cap.
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The row's ViewHolder is kept in the view tag, so only a freshly inflated row is bound by
        // ButterKnife.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_main_home_class, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTv.setText(classes.get(position).getClassName());
        // For example, a count of 30 gives 学生30人.
        viewHolder.countTv.setText(String.format("学生%s人",classes.get(position).getStudentCount()));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.count_tv)
        TextView countTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
