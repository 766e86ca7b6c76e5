/*
 * Lists resource files by name, with an icon chosen from each file's type through
 * Utils.getDrawableId. A fresh row is inflated on every getView call and the recycled view is
 * ignored, so there is no holder or per-row state to keep in sync.
 */
package com.almevel.mumu.task.open.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

public class ResourceAdapter extends BaseAdapter {

    private List<DataBean> items;


    public ResourceAdapter(List<DataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_open_task_list_res, null);
        ImageView resIv = (ImageView) view.findViewById(R.id.res_img);
        TextView nameTv = (TextView) view.findViewById(R.id.res_name_tv);
        DataBean info = items.get(i);
        nameTv.setText(info.getFileName());
        resIv.setImageResource(Utils.getDrawableId(info.getFileType()));

        // Whatever is set last is what shows: getName, or an empty string when it is null,
        // replaces the file name set just above.
        nameTv.setText(info.getName()!=null?info.getName():"");
        resIv.setImageResource(Utils.getDrawableId(info.getFileType()));
        return view;
    }
}
