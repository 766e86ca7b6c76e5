/*
 * Binds a list of applications, one row each with an icon and a name, reusing recycled rows. Glide
 * loads the icon from the logo address and shows the default app icon while loading and on error.
 * An empty logo skips Glide and sets the default icon directly.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.template.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * "应用"页的应用列表: 图标(logo 地址) + 名称
 */
public class MainApplicationsAdapter extends BaseAdapter {

    private Context context;
    private List<ApplicationsBean> applications;

    public MainApplicationsAdapter(Context context, List<ApplicationsBean> applications) {
        this.context = context;
        this.applications = applications;
    }

    @Override
    public int getCount() {
        return applications == null ? 0 : applications.size();
    }

    @Override
    public Object getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_application, parent, false);
        }
        // No holder is kept in the tag, so both views are found again on every bind.
        ImageView icon = (ImageView) convertView.findViewById(R.id.application_icon_iv);
        TextView name = (TextView) convertView.findViewById(R.id.application_name_tv);
        ApplicationsBean application = applications.get(position);
        name.setText(application.getName());
        if (TextUtils.isEmpty(application.getLogo())) {
            // Clearing cancels any load still pending on this recycled view, so an earlier row's
            // logo cannot arrive later and cover the default icon.
            Glide.clear(icon);
            icon.setImageResource(R.drawable.icon_app_normal);
        } else {
            Glide.with(context.getApplicationContext()).load(application.getLogo())
                    .placeholder(R.drawable.icon_app_normal).error(R.drawable.icon_app_normal).into(icon);
        }
        return convertView;
    }
}
