/*
 * Shows a list of resources as checkable rows and takes its check state from the map in
 * TaskCreateActivity.selectedResources, keyed by resource uid. getSpecialViewHolder makes each row
 * holder, and refreshHolderView fills it by looking up the row in the adapter's own resources list
 * by position. When the user taps a checkbox, the tap is undone if the map already holds
 * ChoosingResActivity.maxSelectCount entries. Otherwise the change goes to the fragment's
 * itemAddListener and the list is redrawn. The code here only reads the map, through size and
 * containsKey, and never writes it.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.task.ChoosingResActivity;
import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumu.task.fragment.ChooseingResFragment;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class ChooseResAdapter extends SuperBaseAdapter<DataBean>
{

    private Context context;
    private ChooseingResFragment fragment;
    /**
     * This holds the map object that TaskCreateActivity.selectedResources referred to when the
     * adapter was built, so entries added elsewhere show up here. Pointing the static field at a
     * new map later does not update this reference.
     */
    public Map<String, DataBean> selectedMap;
    /**
     * This is the same list handed to the superclass. bindData reads each row from it by position.
     */
    private List<DataBean> resources;

    public ChooseResAdapter(ChooseingResFragment fragment, List datas) {
        super(datas);
        this.fragment = fragment;
        this.context = fragment.getActivity();
        resources = datas;
        selectedMap = TaskCreateActivity.selectedResources;
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new ChooseResHolder(context);
    }


    class ChooseResHolder extends BaseHolder {

        ImageView typeIcon;
        TextView titleText;
        TextView categoryText;
        TextView timeText;
        AppCompatCheckBox checkBox;

        protected ChooseResHolder(Context context) {
            super(context);
        }

        /**
         * 绑定选择事件
         */
        private void bindCheckListener(final DataBean data) {
            // A new listener is set on every bind because holders are reused. If the old one
            // stayed, a tap would report the previous row's bean.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only changes made while the button is pressed count as user input. The
                    // setChecked call in bindData is not pressed, so it lands in the final else
                    // branch and does nothing.
                    if (compoundButton.isPressed() && isChecked) {

                        // The size is checked before the item is reported. For example, with a
                        // maximum of 5 and 5 uids already in the map, a sixth check shows the
                        // toast and is set back to unchecked, and nothing is reported.
                        if (selectedMap.size() >= ChoosingResActivity.maxSelectCount) {
                            Toast.makeText(context, String.format("最多选取%d个资源", ChoosingResActivity.maxSelectCount), Toast.LENGTH_SHORT).show();
                            compoundButton.setChecked(false);
                            return;
                        }

                        if (fragment.itemAddListener != null)
                            fragment.itemAddListener.onItemAdded(data, true);

                    } else if (compoundButton.isPressed() && !isChecked) {

                        if (fragment.itemAddListener != null)
                            fragment.itemAddListener.onItemAdded(data, false);
                    } else {
                        // 非用户点击引起的状态变化不刷新
                        return;
                    }

                    // The redraw makes every row read selectedMap again, so each checkbox matches
                    // whatever the listener did.
                    notifyDataSetChanged();
                }
            });
        }

        public void bindData(DataBean bean, int position) {

            // When StringUtils.isEmpty reports the list as empty, the method returns without
            // binding, and the row keeps its earlier contents.
            if (StringUtils.isEmpty(resources)) return;
            DataBean resBean = resources.get(position);
            // The listener must be bound before setChecked. That way the programmatic change
            // reaches this row's own listener, which ignores it because the button is not pressed.
            bindCheckListener(resBean);
            checkBox.setChecked(selectedMap.containsKey(resBean.getUid()));

            titleText.setText(resBean.getName());

            categoryText.setText(resBean.getCategoryName());
            typeIcon.setImageResource(iconForType(bean.getFileType()));

            String time = resBean.getUploadTime();
            // Only the text before the first space is shown. For example, an upload time "X Y" is
            // shown as "X". A null or empty time clears the field.
            if (!TextUtils.isEmpty(time))
                timeText.setText(time.split(" ")[0]);
            else
                timeText.setText("");

        }

        @Override
        public View initHolderView() {

            View convertView = View.inflate(context, R.layout.item_res_choose_list, null);
            typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
            titleText = (TextView) convertView.findViewById(R.id.title_text);
            categoryText = (TextView) convertView.findViewById(R.id.type);
            timeText = (TextView) convertView.findViewById(R.id.time);
            checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);

            return convertView;
        }

        @Override
        public void refreshHolderView(Object data, int position) {
            bindData((DataBean) data, position);
        }
    }

    /**
     * Maps a file type code to a drawable id. A null or empty code gets the default icon, and an
     * unknown code gets the same drawable as "T001". SelectedResAdapter.iconForType uses the same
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
