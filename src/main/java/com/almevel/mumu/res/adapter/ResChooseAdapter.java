/*
 * Shows a list of resources as rows that each carry a check box, and keeps the user's picks in
 * selectedBeans, keyed by uid. Rows come from ChooseViewHolder: initHolderView inflates the layout
 * and finds the views, and refreshHolderView calls bindData, which binds a fresh check listener
 * and then restores the checked state from selectedBeans. Every change, whether a single tap or
 * setAllSelected, hands the whole map to the hosting NewResActivity through setSelection and then
 * redraws the list. The fragment must be attached to a NewResActivity, because both paths cast its
 * activity to that type.
 */
package com.almevel.mumu.res.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.res.NewResActivity;
import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class ResChooseAdapter extends SuperBaseAdapter<DataBean> {

    private BaseFragment fragment;
    private Context context;

    private List<DataBean> dataList;

    /**
     * Shared by the adapter and every row holder. Because it is keyed by uid, two beans with the
     * same uid take one entry and the later put wins.
     */
    public Map<String, DataBean> selectedBeans = new HashMap<>();

    /**
     * dataList is the same list given to the superclass, so setAllSelected and bindData index the
     * list the adapter displays.
     */
    public ResChooseAdapter(BaseFragment fragment, List<DataBean> dataList) {
        super(dataList);
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.dataList = dataList;
    }

    /**
     * Rebuilds the selection from scratch: true puts every bean of dataList in the map, false
     * leaves it empty. The activity then receives the map with true as the second argument, while
     * a single tap passes false.
     */
    public void setAllSelected(boolean isSelect) {
        selectedBeans.clear();
        if (isSelect) {
            for (int i = 0; i < dataList.size(); i++) {
                selectedBeans.put(dataList.get(i).getUid(), dataList.get(i));
            }
        }
        ((NewResActivity) fragment.getActivity()).setSelection(selectedBeans, true);
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new ChooseViewHolder(fragment.getActivity());
    }

    class ChooseViewHolder extends BaseHolder {

        TextView titleText;
        ImageView typeIcon;
        TextView typeText;
        TextView timeText;
        AppCompatCheckBox checkBox;

        protected ChooseViewHolder(Context context) {
            super(context);
        }

        /**
         * Each bind replaces the previous listener, so a recycled check box always updates the
         * bean of the row it currently shows.
         */
        private void bindCheckListener(final DataBean bean) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // bindData calls setChecked after binding this listener, and that call fires
                    // it with isPressed false. It returns here, so restoring the saved state never
                    // changes selectedBeans or triggers another redraw.
                    if (buttonView.isPressed()) {//只处理手动触发的勾选变化
                        if (isChecked)//如果高亮的话，证明被选中，将此bean放入选中集合
                            selectedBeans.put(bean.getUid(), bean);
                        else//未被选中移除
                            selectedBeans.remove(bean.getUid());
                    } else
                        return;
                    //将选中集合设置给父容器
                    ((NewResActivity) fragment.getActivity()).setSelection(selectedBeans, false);
                    notifyDataSetChanged();
                }
            });
        }

        void initViews(View view) {
            titleText = (TextView) view.findViewById(R.id.title_text);
            typeIcon = (ImageView) view.findViewById(R.id.type_iv);
            typeText = (TextView) view.findViewById(R.id.type);
            timeText = (TextView) view.findViewById(R.id.time);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
            // Identity 2 hides the box but keeps its space, and identity 1 shows it. Any other
            // value leaves the visibility set in the layout.
            if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2)
                checkBox.setVisibility(View.INVISIBLE);
            else if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 1)
                checkBox.setVisibility(View.VISIBLE);
        }

        /**
         * Reads the bean from dataList by position rather than using b, and returns without
         * binding anything when the list is empty.
         */
        public void bindData(DataBean b, int position) {
            if (StringUtils.isEmpty(dataList)) return;
            final DataBean bean = dataList.get(position);
//            初始化checkbox
            bindCheckListener(bean);
            checkBox.setChecked(selectedBeans.containsKey(bean.getUid()));
            titleText.setText(bean.getName());
            typeText.setText(bean.getCategoryName());
            typeIcon.setImageResource(Utils.getDrawableId(bean.getFileType()));
//            上传时间只保留空格前的日期部分
            String uploadTime = bean.getUploadTime();
            // If uploadTime has no space, the whole string is kept. Otherwise the code falls back
            // to createTime formatted by DateUtils. When both are empty it clears the text, so a
            // recycled row does not show the previous row's date.
            if (!TextUtils.isEmpty(uploadTime))
                timeText.setText(uploadTime.split(" ")[0]);
            else if (!TextUtils.isEmpty(bean.getCreateTime())) {
                timeText.setText(DateUtils.formatTimes(bean.getCreateTime()));
            } else timeText.setText("");
        }

        @Override
        public View initHolderView() {
            View view = View.inflate(context, R.layout.item_module_res_choose_list, null);
            initViews(view);
            return view;
        }

        @Override
        public void refreshHolderView(Object itemBean, int position) {
            bindData((DataBean) itemBean, position);
        }
    }

}
