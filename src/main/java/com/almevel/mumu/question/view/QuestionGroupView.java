/*
 * Displays the structure of one question in a question group. A plain question gets a single row
 * with its type and number. A combined question gets a grid whose first cell is the material and
 * whose later cells are its sub-questions. setBeanList supplies the grouped list used for
 * numbering, and setQuestion fills the shared questions list that StructAdapter reads and switches
 * which of the two layouts is visible. The view intercepts every touch, so its children receive no
 * touch events.
 */
package com.almevel.mumu.question.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.view.EbagNonClickGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 试题组内试题结构显示
 */

public class QuestionGroupView extends RelativeLayout {


    private EbagNonClickGridView gridView;
    private List<ResQuestionListBeans> beanList;
    private LinearLayout normalLayout;
    private StructAdapter adapter;
    /**
     * Shared with StructAdapter, which reads its size and items; only setQuestion changes it.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();

    public QuestionGroupView(Context context) {
        this(context, null);
    }

    public QuestionGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initView because inflation and adapter creation use it.
        this.context = context;
        initView();
    }

    private Context context;

    private void initView() {
        // Inflates straight into this layout as the parent, so the returned view is this view
        // itself.
        View contentView = View.inflate(context, R.layout.layout_complex_listview, this);
        gridView = (EbagNonClickGridView) contentView.findViewById(R.id.complex_ed);
        normalLayout = (LinearLayout) contentView.findViewById(R.id.normal_layout);
        adapter = new StructAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void setQuestion(ResQuestionListBean item, List<ResQuestionListBean> questions) {
        this.questions.clear();
        // 是否组合题
        if (ExercisesGroupingUtils.getInstence().isComplex(item)) {
            item.setComplexGroup(true);
            this.questions.add(0, item);
            this.normalLayout.setVisibility(GONE);
            this.gridView.setVisibility(VISIBLE);
            this.questions.addAll(questions);
            adapter.notifyDataSetChanged();
        } else {
            this.normalLayout.setVisibility(VISIBLE);
            this.gridView.setVisibility(GONE);
            this.normalLayout.removeAllViews();
            // A fresh row is built on each call; the previous row was removed just above, so rows
            // never pile up.
            View layout = View.inflate(context, R.layout.item_question_struture_c_layout, null);
            TextView typeText = (TextView) layout.findViewById(R.id.structure_c_type_tv);
            TextView numText = (TextView) layout.findViewById(R.id.structure_c_num_tv);
            typeText.setText(item.getTypeString());
            // The number comes from getQuestionNum with beanList as last passed to setBeanList,
            // which is null if setBeanList was never called.
            numText.setText(String.format(Locale.getDefault(), "第%d题", ExercisesGroupingUtils.getInstence().getQuestionNum(item, beanList)));
            this.normalLayout.addView(layout);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setBeanList(List<ResQuestionListBeans> beanList) {
        this.beanList = beanList;
    }

    class StructAdapter extends BaseAdapter {

        private Context context;

        StructAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StructViewHolder structViewHolder;
            View contextView;
            if (convertView == null) {
                contextView = LayoutInflater.from(context).inflate(R.layout.item_question_struture_c_layout, null);
                structViewHolder = new StructViewHolder(contextView);

                contextView.setTag(structViewHolder);
            } else {
                structViewHolder = (StructViewHolder) convertView.getTag();
                contextView = convertView;
            }

            ResQuestionListBean item = questions.get(position);
            // The group item that setQuestion put first is labelled as material in both text views
            // instead of showing a type and number.
            if (item.isComplexGroup()) {
                structViewHolder.typeText.setText("材料");
                structViewHolder.numText.setText("材料");
            } else {
                structViewHolder.typeText.setText(item.getTypeString());
                structViewHolder.numText.setText(String.format(Locale.getDefault(), "第%d题", ExercisesGroupingUtils.getInstence()
                        .getQuestionNum(item, beanList)));
            }
            return contextView;
        }

        class StructViewHolder {

            TextView typeText;
            TextView numText;
            RelativeLayout rootLayout;

            public StructViewHolder(View contextView) {
                typeText = (TextView) contextView.findViewById(R.id.structure_c_type_tv);
                numText = (TextView) contextView.findViewById(R.id.structure_c_num_tv);
                rootLayout = (RelativeLayout) contextView.findViewById(R.id.structure_c_root_layout);
            }
        }
    }

    /**
     * Sizes a grid to the summed height of its rows by measuring only the first cell of each row
     * with unspecified constraints. For example, 7 items in 3 columns measure items 0, 3 and 6.
     * Returns without change when the grid has no adapter.
     */
    public void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(), numColumns = gridView.getNumColumns(); i < len; i += numColumns) {
            View listItem = adapter.getView(i, null, gridView);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
