/*
 * Shows one tab per question with its number, a selection indicator and an operation-type heading.
 * The constructor walks the list once. It writes missing question numbers back into the beans and
 * records the first index of each type, taking the type from the parent bean when getpBean() is
 * set. bindViewHolder shows the heading only at that index, so each type's name appears once, on
 * its first question. Callers move the indicator by changing selectedPosition and rebinding, and
 * taps reach the MyOnItemClickListener with the row's layout position.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.almevel.template.R;

public class ExerciseTabAdapter extends RecyclerView.Adapter {

    private Context context;

    private MyOnItemClickListener itemClickListener;

    private List<ResQuestionListBean> questionList;
    boolean whiteMode;
    /**
     * Index of the tab whose indicator is visible; this class never rebinds by itself, so a change
     * shows only after the affected rows are rebound.
     */
    public int selectedPosition = 0;
    /**
     * Both maps get identical entries in the constructor, and lookups use firstPositionByType
     * only. They are built once and do not follow later changes to questionList.
     */
    private Map<String, Integer> firstPositionByType = new HashMap<>();
    private Map<String, Integer> seenTypes = new HashMap<>();

    public ExerciseTabAdapter(Context context, List<ResQuestionListBean> questionList, boolean whiteMode) {
        this.context = context;
       this.questionList = questionList;
       this.whiteMode = whiteMode;
        for (int i = 0; i < StringUtils.getListSize(questionList); i++) {
            ResQuestionListBean questionListBean = questionList.get(i);
            // A question without a number gets its 1-based index, e.g. the third item becomes "3".
            // The write goes into the caller's bean objects, so it stays after the adapter is
            // gone.
            if(TextUtils.isEmpty(questionListBean.getQuestionNum())){
                questionListBean.setQuestionNum((i + 1 )+ "");
            }
            String type;
            // Grouping by the parent's type here must match the same choice in bindViewHolder, or
            // a heading could show on the wrong row.
            if(questionListBean.getpBean()!=null){
                type = questionListBean.getpBean().getOperType();
            }else {
                type = questionListBean.getOperType();
            }
            // 记录每种题型第一次出现的位置
            if (!seenTypes.containsKey(type)) {
                firstPositionByType.put(type, i);
                seenTypes.put(type, i);
            }

        }
    }

    public ExerciseTabViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_teacher_task_exercise_tab,null);
        ExerciseTabViewHolder viewHolder = new ExerciseTabViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ExerciseTabViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        ResQuestionListBean questionListBean = questionList.get(position);
        // White mode puts white text on the bean's own background resource; otherwise only the
        // text colour is set and no background is applied here.
        if (whiteMode) {
            holder.numberText.setBackgroundResource(questionListBean.getBgResouseId());
            holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.numberText.setTextColor(context.getResources().getColor(R.color.statusBarColor));
        }
        String typeName = "";
        String type = "";
        if(questionListBean.getpBean()!=null){
            typeName = questionListBean.getpBean().getOperTypeName();
            type = questionListBean.getpBean().getOperType();
        }else {
            typeName = questionListBean.getOperTypeName();
            type = questionListBean.getOperType();
        }
        holder.typeText.setText(typeName);
        // The stored Integer is unboxed for the comparison with position, so only the recorded
        // first index of this type shows the heading.
        if (firstPositionByType.get(type) == position) {
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        String numStr;
        // White mode always labels by position + 1 even when the bean has its own number.
        // Otherwise the bean's number is used, and the constructor has already filled any empty
        // ones.
        if (TextUtils.isEmpty(questionListBean.getQuestionNum()) || whiteMode)
            numStr = String.format(Locale.getDefault(), "%d", position + 1);
        else
            numStr = String.format("%s", questionList.get(position).getQuestionNum());

        // The label's text size is adjusted for a 24dp width, converted to pixels, before the
        // label is set.
        Utils.adjustTvTextSize(holder.numberText, DisplayUtil.dip2px(context,24f), numStr);
        holder.numberText.setText(numStr);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ExerciseTabViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    public class ExerciseTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView typeText;
        TextView numberText;
        View indicatorView;

        ExerciseTabViewHolder(View view) {
            super(view);
            typeText = (TextView) view.findViewById(R.id.test_ex_type);
            numberText = (TextView) view.findViewById(R.id.tv_circle);
            indicatorView = view.findViewById(R.id.view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the row's place in the current layout, which the
                // listener receives with the tapped view.
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }
}
