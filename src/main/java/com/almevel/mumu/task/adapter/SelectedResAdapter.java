/*
 * Shows the chosen resources, each with a name, a type icon and an optional cancel icon. It
 * supports reordering through moveItem and removal through the cancel icon or removeItem. Removing
 * an item also removes its uid from TaskCreateActivity.selectedResources and updates the static
 * totalCount. Three display flags can blank a row's name: the target of the last move, the last
 * row when lastPlaceholder is false, and emptyPos.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.List;
import com.almevel.template.R;

public class SelectedResAdapter extends BaseAdapter
{
    private Context context;
    public List<DataBean> items;
    private TextView nameText;
    private ImageView cancelView;
    private ImageView iconView;

    private boolean moving = false;//是否移动中

    private int moveTargetPos;
    /**
     * moveItem sets this flag, and the first getView call for moveTargetPos clears it while moving
     * is false.
     */
    private boolean moved = false;//是否刚完成移动
    boolean lastPlaceholder = true;
    /**
     * This count is static, so every instance shares it. It is set when the list given to the
     * constructor is non-null and after each removeItem. moveItem leaves it unchanged.
     */
    public static int totalCount;

    /**
     * The default of -1 matches no position, so no row is blanked until a caller sets this.
     */
    public int emptyPos = -1;//特殊的空位置

    private TextView countText;

    public SelectedResAdapter(Context context, List<DataBean> appData, TextView countText) {
        this.context = context;
        this.items = appData;
        if (appData != null) {
            totalCount = appData.size();
        }
        this.countText = countText;
    }

    /**
     * The uid is removed from the shared selection before the list entry is removed, so a redraw
     * elsewhere will no longer see it as selected.
     */
    public void removeItem(int position) {

        DataBean deletedBean = items.get(position);
        if (TaskCreateActivity.selectedResources != null)
            TaskCreateActivity.selectedResources.remove(deletedBean.getUid());

        items.remove(position);
        totalCount = items.size();

        notifyDataSetChanged();

    }

    /**
     * The item is inserted before the old copy is removed, so the removal index has to allow for
     * the shift. For example, with [A,B,C,D], moving 1 to 3 adds B at 4 to give [A,B,C,D,B], then
     * removes index 1 to give [A,C,D,B]. Moving 3 to 1 adds D at 1 to give [A,D,B,C,D], then
     * removes index 4 to give [A,D,B,C].
     */
    public void moveItem(int oldPosition, int newPosition) {
        moveTargetPos = newPosition;
        DataBean data = getBean(oldPosition);
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, data);
            items.remove(oldPosition);
        } else {
            items.add(newPosition, data);
            items.remove(oldPosition + 1);
        }


        moved = true;
        notifyDataSetChanged();
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public DataBean getBean(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    private boolean showCancel = false;

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever items are moved or removed.
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {

        // A new row is inflated on every call, and the view fields are overwritten each time, so
        // they always point at the most recently built row.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_task_res_selected, null);
        nameText = (TextView) convertView.findViewById(R.id.tvAppsName);
        cancelView = (ImageView) convertView.findViewById(R.id.ivCancel);
        iconView = (ImageView) convertView.findViewById(R.id.ivAppsIcon);

        DataBean bean = getBean(position);
        nameText.setText(bean.getName() == null ? "" : bean.getName());
        iconView.setImageResource(iconForType(bean.getFileType()));


        if (showCancel)
            cancelView.setVisibility(View.VISIBLE);
        else
            cancelView.setVisibility(View.INVISIBLE);

        // The move target is blanked only once. The flag is cleared on the first draw after the
        // move ends, so later redraws show the name again.
        if (moved && position == moveTargetPos && !moving) {

            //移动目标位置清除文字并隐藏删除按钮
            nameText.setText("");
            nameText.setSelected(true);
            nameText.setEnabled(true);
            moved = false;

            cancelView.setVisibility(View.GONE);
        }

        //不添加空占位时，清除最后一项的文字
        if (!lastPlaceholder) {
            // lastPlaceholder starts as true, so this branch runs only after package code sets it
            // to false.
            if (position == items.size() - 1) {
                nameText.setText("");
                nameText.setSelected(true);
                nameText.setEnabled(true);
            }
        }

        //特殊的空位置不显示文字
        if (emptyPos == position) {
            nameText.setText("");
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal runs 50 ms later on a Handler bound to the looper of the thread that
                // built the view. It removes the bean shown when tapped, looked up again at run time.
                final DataBean clicked = getBean(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int index = items.indexOf(clicked);
                            if (index < 0) return;
                            removeItem(index);
                            notifyDataSetChanged();
                            // The label is refreshed after removal. For example, removing one of
                            // three items shows the count as 2.
                            countText.setText("已选取" + items.size() + "个");
                        } catch (Exception e) {
                        }
                    }
                }, 50);
            }
        });
        return convertView;
    }


    /**
     * Maps a file type code to a drawable id. A null or empty code gets the default icon, and an
     * unknown code gets the same drawable as "T001". ChooseResAdapter.iconForType uses the same
     * mapping.
     */
    public static int iconForType(String fileType) {
        if (TextUtils.isEmpty(fileType)) return R.drawable.icon_res_type2_deafult;

        int res;
        switch (fileType) {
            case "C007":
                res = R.drawable.modul_class_task_res_package_icon;
                break;
            case "T001":
                res = R.drawable.icon_res_type2_ppt;
                break;
            case "T004":
                res = R.drawable.icon_res_type2_mp3;
                break;
            case "T005":
                res = R.drawable.icon_res_type2_img;
                break;
            case "T002":
                res = R.drawable.icon_res_type2_word;
                break;
            case "T003":
                res = R.drawable.icon_res_type2_mp4;
                break;
            case "T009":
                res = R.drawable.icon_res_type2_exl;
                break;
            case "T008":
                res = R.drawable.icon_res_type2_txt;
                break;
            case "T007":
                res = R.drawable.icon_res_type2_pdf;
                break;
            case "T010":
                res = R.drawable.icon_res_type2_wkj;
                break;
            default:
                res = R.drawable.icon_res_type2_ppt;
                break;
        }

        return res;
    }
}
