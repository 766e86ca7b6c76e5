/*
 * Fills a list with uploaded resources, one row per UploadResInfo, showing a Glide-loaded image
 * from its file path and its file name. Rows are recycled through a holder stored in each view's
 * tag.
 */
package com.almevel.mumu.task.prepare_lessons.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.util.List;
import com.almevel.template.R;

public class UploadResAdapter extends BaseAdapter {
    private List<UploadResInfo> uploadResList;
    private Context context;

    public UploadResAdapter(Context context, List<UploadResInfo> uploadResList) {
        this.uploadResList = uploadResList;
        this.context = context;
    }

    public UploadResInfo getResInfo(int position) {
        return uploadResList.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return uploadResList == null ? 0 : uploadResList.size();
    }

    @Override
    public Object getItem(int position) {
        return getResInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalResHolder personalResHolder;
        //加载布局为一个视图
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_personal_lessons_list_layout, null);
            personalResHolder = new PersonalResHolder(convertView);
        } else {
            // A recycled view already carries the holder that was set as its tag when it was first
            // built.
            personalResHolder = (PersonalResHolder) convertView.getTag();
        }
        UploadResInfo res = getResInfo(position);
        // The default image shows until the file at this path loads. Reusing the same ImageView
        // target lets Glide replace any earlier request for it.
        Glide.with(context).load(res.getFilePath())
                .placeholder(context.getResources().getDrawable(R.drawable.default_img))
                .into(personalResHolder.imageView);
        personalResHolder.nameText.setText(res.getFileName());
        return convertView;
    }

    static class PersonalResHolder {
        ImageView imageView;
        TextView nameText;

        public PersonalResHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.personal_image_view);
            this.nameText = (TextView) view.findViewById(R.id.personal_text_view);
            // Storing the holder in the tag is what lets getView reuse it without repeating
            // findViewById.
            view.setTag(this);
        }
    }
}
