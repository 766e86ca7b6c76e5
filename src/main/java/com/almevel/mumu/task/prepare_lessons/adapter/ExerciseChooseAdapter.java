/*
 * Shows exercise packages as checkable rows and keeps the selection in two static maps shared with
 * other screens: TaskCreateActivity.selectedResources holds chosen beans, and
 * PrepareLessonsDetailsNewActivity.selectedBeans holds the ones not chosen. Each row's checked
 * state is read from selectedResources when it is bound, and a user click moves the bean between
 * the two maps, refreshes the list and tells the hosting PrepareLessonsResChooseActivity. A uid
 * given through setPendingUid is selected automatically the first time its row is bound. The
 * context passed in must be that activity, because the holder casts it.
 */
package com.almevel.mumu.task.prepare_lessons.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumu.task.prepare_lessons.PrepareLessonsDetailsNewActivity;
import com.almevel.mumu.task.prepare_lessons.PrepareLessonsResChooseActivity;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.List;
import com.almevel.template.R;

public class ExerciseChooseAdapter extends SuperBaseAdapter<String> {

    private Context appContext;
    private List<DataBean> dataList;

    /**
     * The raw list is handed to the base adapter and also kept here typed as DataBean.
     */
    public ExerciseChooseAdapter(Context appContext, List dataList) {
        super(dataList);
        this.appContext = appContext;
        this.dataList = dataList;
    }

    /**
     * Uid to select once on bind; reset to an empty string after use, so later binds leave the
     * user's choice alone.
     */
    private String pendingUid;

    public void setPendingUid(String pendingUid) {
        this.pendingUid = pendingUid;
    }

    /**
     * Checking moves the bean from selectedBeans to selectedResources and tags it as T006/C007.
     */
    private static void select(DataBean bean) {
        bean.setFileType("T006");
        bean.setCategory("C007");
        TaskCreateActivity.selectedResources.put(bean.getUid(), bean);
        //选中的资源 在已备课资源列表中移除
        PrepareLessonsDetailsNewActivity.selectedBeans.remove(bean.getUid());
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new ExerciseHolder(appContext);
    }

    class ExerciseHolder extends BaseHolder {

        TextView titleText;
        TextView countText;
        TextView scoreText;
        AppCompatCheckBox checkBox;

        protected ExerciseHolder(Context context) {
            super(context);
        }

        private void bindCheckListener(final DataBean bean) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The isPressed check lets only real taps move beans, so setChecked calls made
                    // while binding a recycled row don't touch the maps. The selection callback
                    // below still runs for every change.
                    if (buttonView.isPressed() && isChecked) {
                        // Unchecking moves it back.
                        select(bean);

                        // Rebinds all rows so each checkbox matches selectedResources again.
                        notifyDataSetChanged();
                    } else if (buttonView.isPressed() && !isChecked) {
                        //未选中
                        TaskCreateActivity.selectedResources.remove(bean.getUid());
                        // Returns the bean to the unselected map under the same uid key.
                        PrepareLessonsDetailsNewActivity.selectedBeans.put(bean.getUid(), bean);

                        notifyDataSetChanged();
                    }
                    ((PrepareLessonsResChooseActivity) context).onSelectionChanged();
                }
            });
        }

        public void bindData(DataBean bean, int position) {
            titleText.setText(bean.getName());
            countText.setText(bean.getQuestionCount() + "道题目");
            final String scoresStr = context.getResources().getString(R.string.exercises_scores_text);
            // The score line is hidden when the total is zero or negative.
            if (bean.getTotalScore() > 0f) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(String.format(scoresStr, bean.getTotalScore() + ""));
            } else {
                scoreText.setVisibility(View.GONE);
            }
            // Restores the checked state from the shared map. The listener still attached from the
            // row's previous bean ignores this, since the box is not pressed.
            checkBox.setChecked(TaskCreateActivity.selectedResources.containsKey(bean.getUid()));

            // Select the pending item once and clear it
            if (!TextUtils.isEmpty(pendingUid) && bean.getUid().equals(pendingUid)) {
                // Cleared before selecting, so the rebinds caused by later refreshes do not select
                // this bean again.
                pendingUid = "";
                checkBox.setChecked(true);
                select(bean);
                ((PrepareLessonsResChooseActivity) context).onSelectionChanged();
            }

            // Attached last, so the setChecked calls above reach only the earlier listener.
            bindCheckListener(bean);
        }

        @Override
        public View initHolderView() {
            View inflate = View.inflate(context, R.layout.item_exercisepackage_choose_list, null);
            titleText = (TextView) inflate.findViewById(R.id.title_text);
            countText = (TextView) inflate.findViewById(R.id.count);
            scoreText = (TextView) inflate.findViewById(R.id.exercises_socres_tv);
            checkBox = (AppCompatCheckBox) inflate.findViewById(R.id.checkbox);
            return inflate;
        }

        @Override
        public void refreshHolderView(Object data, int position) {
            // Every item in the data list is expected to be a DataBean.
            bindData((DataBean) data, position);
        }
    }
}
