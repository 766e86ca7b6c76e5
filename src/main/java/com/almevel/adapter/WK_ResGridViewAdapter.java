/*
 * Shows resources in a grid, each cell with a name, the first image URL and a selection marker.
 * Tapping a marker toggles that resource in the public selectedBeans map, keyed by uid, then
 * redraws the grid and calls changeListener so the host can react to the new selection. Each bind
 * recomputes a cell's marker from that map, so the map is the single record of what is selected.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.testpic.ImageSelectFragment1;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WK_ResGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public so callers can read or preset the selection. Keying by uid means two beans with the
     * same uid share one selection entry.
     */
    public Map<String, DataBean> selectedBeans = new HashMap<>();
    private ArrayList<DataBean> beans;
    private ImageSelectFragment1.ChangeListener changeListener;

    public WK_ResGridViewAdapter(Context context, ArrayList<DataBean> beans, ImageSelectFragment1.ChangeListener changeListener) {
        this.context = context;
        this.beans = beans;
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        // beans must be non-null here, since there is no null guard.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wk_res, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DataBean item = beans.get(position);
        holder.tvAppsName.setText(item.getName());
        // The first location URL is loaded when StringUtils.isEmpty reports the list non-empty,
        // and an empty string otherwise, with icon_error_image passed as the drawable argument.
        ImageLoader.load(context, holder.imageView, StringUtils.isEmpty(item.getLocationUrl()) ? "" : item.getLocationUrl().get(0), R.drawable.icon_error_image);
        // The selected state is set in both branches so a recycled cell never keeps another bean's
        // marker.
        if (selectedBeans.containsKey(item.getUid())) {
            holder.choosed.setSelected(true);
        } else {
            holder.choosed.setSelected(false);
        }
        // A new listener is attached on every bind so the captured position always matches the
        // bean currently shown in this cell.
        holder.choosed.setOnClickListener(new SelectClickListener(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_apps_icon)
        ImageView imageView;
        @BindView(R.id.ll_apps_icon)
        LinearLayout ivAppsIcon;
        @BindView(R.id.tv_apps_name)
        TextView tvAppsName;
        @BindView(R.id.choosed)
        ImageView choosed;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class SelectClickListener implements View.OnClickListener {
        int position;

        public SelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The marker's selected flag is flipped first, and the map is then brought in line
            // with it. notifyDataSetChanged rebinds every cell from the map before the optional
            // listener is told.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                selectedBeans.put(beans.get(position).getUid(), beans.get(position));
            } else {
                selectedBeans.remove(beans.get(position).getUid());
            }
            notifyDataSetChanged();
            if (changeListener != null)
                changeListener.changeSelect();
        }
    }
}
