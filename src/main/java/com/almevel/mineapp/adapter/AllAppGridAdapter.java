/*
 * Backs a grid of application tiles built from a list of ApplicationsBean, showing each tile's
 * logo and name and, in operating mode, a check mark and drag support. setOperating switches every
 * tile between plain and operating mode by rebinding. Tapping the mark flips the bean's checked
 * flag and posts an OperateEvent on EventBus. A long press in operating mode starts a platform
 * drag whose ClipData carries the bean and its position, in the shape that the drop listener in
 * MyAppAdapter reads.
 */
package com.almevel.mineapp.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mineapp.LocalApp;
import com.almevel.mineapp.OperateEvent;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllAppGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the same list object the caller passed in, so setNewData clears and refills the
     * caller's list as well.
     */
    private List<ApplicationsBean> datas;
    private boolean isOperating;
    public static final int TYPE_MINE = 0x02;
    public static final int TYPE_ALL = 1;

    public AllAppGridAdapter(Context context, List<ApplicationsBean> applications) {
        this.context = context;
        datas = applications;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ApplicationsBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    /**
     * A single holder field, reassigned on each getView call so it points at the tile being bound.
     */
    ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_app_gridlayout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ApplicationsBean bean = datas.get(position);
        // A logo containing an http or https address is fetched by ImageLoader; anything else,
        // including an empty logo, falls back to a bundled icon looked up by app name.
        if (! TextUtils.isEmpty(bean.getLogo()) && (bean.getLogo().contains("http://") || bean.getLogo().contains("https://"))) {
            ImageLoader.load(context, viewHolder.imageView, bean.getLogo());
        } else {
            viewHolder.imageView.setImageResource(LocalApp.getInstance().getIcon(bean.getName()));
        }
        viewHolder.textView.setText(bean.getName());
        viewHolder.operate_img.setVisibility(isOperating ? View.VISIBLE : View.GONE);
        viewHolder.operate_img.setImageResource(bean.isCheck() ? R.drawable.icon_app_seleted : R.drawable.icon_app_normal);
        // The listener is replaced on every bind because a recycled view would otherwise keep the
        // bean of an earlier position.
        viewHolder.operate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(bean);
            }
        });
        // Outside operating mode the long-press listener is cleared, so a recycled tile cannot
        // start a drag.
        if (isOperating) {
            viewHolder.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    // No "pBean" extra is added, so the drop listener reads null there and skips
                    // its same-category check.
                    intent.putExtra("data", bean);
                    intent.putExtra("position",position);
                    ClipData mClipData = ClipData.newIntent("label", intent);
                    v.startDrag(mClipData, new View.DragShadowBuilder(v), v, 0);
                    v.performHapticFeedback(0, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    return true;
                }
            });
        } else {
            viewHolder.item_layout.setOnLongClickListener(null);
        }

        return convertView;
    }

    /**
     * The existing list is reused, and one is created only if the constructor received null;
     * newDatas must be non-null because addAll reads it.
     */
    public void setNewData(List<ApplicationsBean> newDatas) {
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        datas.addAll(newDatas);
        notifyDataSetChanged();

    }

    public void setOperating(boolean operating) {
        isOperating = operating;
        notifyDataSetChanged();
    }

    private void clickItem(ApplicationsBean bean) {
        if (isOperating) {
            bean.setCheck(! bean.isCheck());
            // Event type 1 means the bean is now checked, and 2 means it was unchecked.
            EventBus.getDefault().post(new OperateEvent(bean.isCheck() ? 1 : 2, bean));
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the four views of a tile so that getView avoids repeated findViewById lookups.
     */
    static
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView operate_img;
        LinearLayout item_layout;


        ViewHolder(View view) {
            imageView = view.findViewById(R.id.menuIcon);
            textView = view.findViewById(R.id.itemText);
            operate_img = view.findViewById(R.id.operate_img);
            item_layout = view.findViewById(R.id.item_layout);
        }
    }
}
