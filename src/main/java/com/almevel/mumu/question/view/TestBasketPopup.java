/*
 * Shows the question basket as a popup list of groups, each with its title, question count,
 * sub-question count and total score, under a header that sums up the selection. The constructor
 * copies the basket from the ExercisesGroupingUtils singleton, builds the views, sets up the
 * window and dims the host activity at once. dismiss restores full opacity. showAboveAnchor places
 * the popup above a given view, setBeans can replace the groups shown, and the clear button
 * dismisses the popup before passing the click on to the caller's listener.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 试题篮popup
 */

public class TestBasketPopup extends PopupWindow {

    private final View contentView;
    private ListView listView;
    private TextView numText;
    private TextView clearText;
    private View.OnClickListener clickListener;

    /**
     * A separate list of the groups; later basket changes do not appear unless setBeans replaces
     * its contents.
     */
    private List<ResQuestionListBeans> beans = new ArrayList<>();
    private Activity activity;
    /**
     * Recorded by setBeans; nothing else in this class reads it.
     */
    private boolean replaceMode;      // 替换模式

    public TestBasketPopup(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        // Inflated first because both initViews and setupPopup use contentView.
        contentView = View.inflate(activity, R.layout.popup_test_basket_layout, null);
        this.activity = activity;
        this.clickListener = onClickListener;
        beans.addAll(ExercisesGroupingUtils.getInstence().getBasketList());
        initViews();
        setupPopup();
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.popup_test_basket_list_view);
        numText = (TextView) contentView.findViewById(R.id.popup_test_basket_num_tv);
        clearText = (TextView) contentView.findViewById(R.id.popup_test_basket_clear_tv);
        listView.setAdapter(new BasketAdapter());
        // Uses the singleton's basket count, which need not equal the number of groups listed.
        String text = String.format("已选题目 <font color=\"#5BC9C1\">%d</font> 题", ExercisesGroupingUtils.getInstence().getBasketCount());
        numText.setText(Html.fromHtml(text));
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the activity's opacity before the caller handles the
                // clear action.
                dismiss();
                clickListener.onClick(v);
            }
        });
    }

    private void setupPopup() {
        //init
        this.setContentView(contentView);
        //设置宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置可以显示动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置背景
        ColorDrawable dw = new ColorDrawable(0xfafafa);
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置按钮可触
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置窗口透明度
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 刷新清除按钮状态
     *
     * @param type 刷新类型  1——隐藏清除按钮
     */
    public void updateClearVisibility(int type) {
        // Only type 1 has an effect; any other value leaves the button as it is.
        if (type == 1) {
            clearText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(Activity context, float alpha) {
        // Changes the whole activity window: alpha 0.5 with the dim-behind flag fades it, and
        // alpha 1 restores it. The flag is added on both calls.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 显示
     */
    public void showAboveAnchor(View v) {
        final View contentView = this.contentView;
        // Passing 0 for both specs measures in unspecified mode, which gives the content's natural
        // size.
        contentView.measure(0, 0);

        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.size_40dp);
        // Height grows by one 40dp row for each group after the first; a measured 300 px, 3 groups
        // and 120 px rows give 540 px. With no groups the term is negative, so one row height is
        // subtracted.
        popupHeight = popupHeight + (beans.size() - 1) * itemHeight;

        // x centres the popup over the anchor, and y puts its bottom at the anchor's top edge. An
        // anchor at left 100 and 200 wide with a 400-wide popup gives x = 100 + 100 - 200 = 0.
        this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth()/2 - popupWidth/2,
                location[1] - popupHeight);
    }


    public void setBeans(List<ResQuestionListBeans> beans, boolean replaceMode) {
        this.replaceMode = replaceMode;
        // Only replace mode swaps the groups, refreshes the list and hides the clear button;
        // otherwise only the flag is stored.
        if (replaceMode) {
            this.beans.clear();
            this.beans.addAll(beans);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            clearText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新汇总信息
     */
    public void updateSummary(boolean isComplex, int num, String score) {
        // Combined groups show the given count and score. Otherwise num and score are ignored and
        // the singleton's basket count is shown.
        String text = isComplex ? String.format(Locale.getDefault(), "本题组共 <font color=\"#5BC9C1\">%d</font> 题，共<font color=\"#5BC9C1\">%s</font>分",
                num, score) :
                String.format(Locale.getDefault(), "已选题目 <font color=\"#5BC9C1\">%d</font> 题",
                        ExercisesGroupingUtils.getInstence().getBasketCount());
        numText.setText(Html.fromHtml(text));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the activity opacity lowered in the constructor.
        setWindowAlpha(activity, 1);
    }

    class BasketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View contextView;
            BasketViewHolder holder;
            if (convertView == null) {
                holder = new BasketViewHolder();
                contextView = LayoutInflater.from(activity).inflate(R.layout.popup_test_basket_layout_item,
                        null);
                holder.nameText = (TextView) contextView.findViewById(R.id.popup_test_basket_item_name_tv);
                holder.numText = (TextView) contextView.findViewById(R.id.popup_test_basket_item_num_tv);
                contextView.setTag(holder);
            } else {
                contextView = convertView;
                holder = (BasketViewHolder) contextView.getTag();
            }
            ResQuestionListBeans bean = beans.get(position);
            // The score text is the singleton's total for this group, formatted by
            // Utils.getScoreString.
            String score = Utils.getScoreString(ExercisesGroupingUtils.getInstence().getTotleScore(bean));
            holder.nameText.setText(bean.getTitle());
            // The first number counts the group's top-level questions; the second counts
            // sub-questions through countQuestions.
            String text = String.format(Locale.getDefault(),
                    "<font color=\"#5BC9C1\">%d</font> 题(<font color=\"#5BC9C1\">%d</font>小题),共 <font color=\"#5BC9C1\">%s</font> 分",
                    bean.getmDatas().size(), countQuestions(bean), score);
            holder.numText.setText(Html.fromHtml(text));
            return contextView;
        }

        /**
         * A combined question adds one per sub-question and any other question adds one. One
         * combined question with 3 sub-questions plus 2 plain ones gives 5.
         */
        private int countQuestions(ResQuestionListBeans bean) {
            int count = 0;
            for (ResQuestionListBean questionListBean : bean.getmDatas()) {
                if (questionListBean.isComlex()) {
                    for (ResQuestionListBean tmp: questionListBean.getSubQuestions()) {
                        count++;
                    }
                } else {
                    count++;
                }
            }
            return count;
        }

        class BasketViewHolder {
            TextView nameText;
            TextView numText;
        }
    }
}
