/*
 * Runs the answer area for a classification question. bindQuestion builds one
 * ClassificationchoiceView per column name in a row that scrolls sideways, then works out which
 * choices are not yet placed from the saved answers and shows them as cards in a flow layout.
 * Long-pressing a card starts a system drag that carries the choice. Placements and removals come
 * back as ChoiceChangeEvent through EventBus, which edits the pool and redraws it. The view
 * listens only while it is attached to a window, so events posted while it is detached are not
 * received.
 */
package com.almevel.mumu_view.view.exercise.classification;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.almevel.mumu_view.view.XCFlowLayout;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类题作答区: 上面每个分类一列 (ClassificationchoiceView), 下面是还没分类的选项;
 * 长按选项拖到某一列即放入该分类, 在列里点删除则回到下面.
 */
public class ClassificationView extends LinearLayout {

    private final LinearLayout columnsLayout;
    private final XCFlowLayout poolLayout;
    private final List<ClassificationchoiceView> columnViews = new ArrayList<>();
    /**
     * Choices not in any column: in choice-list order after refreshPool, with choices that come
     * back from a column added at the end.
     */
    private final List<ChoiceListBean> pool = new ArrayList<>();
    private ResQuestionListBean question;
    private StudentTaskDetailBean detailBean;

    public ClassificationView(Context context) {
        this(context, null);
    }

    public ClassificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        columnsLayout = new LinearLayout(context);
        columnsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(columnsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        poolLayout = new XCFlowLayout(context);
        int padding = dp(8);
        poolLayout.setPadding(padding, padding, padding, padding);
        addView(poolLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindQuestion(ResQuestionListBean question, StudentTaskDetailBean detailBean) {
        this.question = question;
        this.detailBean = detailBean;
        // Columns are always rebuilt; a null question also empties the pool, because refreshPool
        // needs a question.
        columnsLayout.removeAllViews();
        columnViews.clear();
        if (question == null) {
            pool.clear();
            poolLayout.removeAllViews();
            return;
        }
        List<String> names = question.getClassifitionColumnName();
        for (int i = 0; i < StringUtils.getListSize(names); i++) {
            ClassificationchoiceView columnView = new ClassificationchoiceView(getContext());
            columnView.setNames(names.get(i));
            // Column i is given the index i, which pairs it with the i-th name.
            columnView.setQuestion(question, i);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(5), dp(5), dp(5), dp(5));
            columnsLayout.addView(columnView, lp);
            columnViews.add(columnView);
        }
        refreshPool();
    }

    /**
     * 未分类的选项 = 全部选项 - 已保存在各分类答案里的选项
     */
    private void refreshPool() {
        pool.clear();
        List<String> used = new ArrayList<>();
        QustionsAnswers answers = question.getDoingAnswers();
        if (answers != null && !StringUtils.isEmpty(answers.getMatchAnswers())) {
            for (String answer : answers.getMatchAnswers()) {
                // Each answer string is read as two-character option codes, for example A1B2 gives
                // A1 and B2; an odd trailing character is dropped because length / 2 rounds down.
                // Only options that are exactly two characters long can match.
                for (int i = 0; answer != null && i < answer.length() / 2; i++) {
                    used.add(answer.substring(i * 2, (i + 1) * 2));
                }
            }
        }
        List<ChoiceListBean> choices = question.getChoiceList();
        for (int i = 0; i < StringUtils.getListSize(choices); i++) {
            if (!used.contains(choices.get(i).getOption())) {
                pool.add(choices.get(i));
            }
        }
        showPool();
    }

    private void showPool() {
        poolLayout.removeAllViews();
        // Sizes five cards per row. Example: a 1080px screen at a scale of 3 gives (1080 - 210) /
        // 5 = 174px wide and 174 / 1.4 = 124px high.
        int width = (getResources().getDisplayMetrics().widthPixels - dp(10) * 7) / 5;
        int height = (int) (width / 1.4f);
        for (final ChoiceListBean choice : pool) {
            final ClassificationItemView itemView = new ClassificationItemView(getContext());
            itemView.setContent(choice.getValue(), width, height);
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    // The choice travels in the ClipData as an Intent extra, while the card itself
                    // is the drag's local state for drop targets in the same process.
                    intent.putExtra("data", (Serializable) choice);
                    ClipData data = ClipData.newIntent("choice", intent);
                    // Returning the startDrag result means the long press is consumed only if a
                    // drag actually began.
                    return itemView.startDrag(data, new DragShadowBuilder(itemView), itemView, 0);
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
            lp.setMargins(dp(5), dp(5), dp(5), dp(5));
            poolLayout.addView(itemView, lp);
        }
    }

    /**
     * 本题的选项放入分类 (从未分类里去掉) 或从分类删除 (回到未分类); 别的题的事件不管
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceChanged(ChoiceChangeEvent event) {
        // Events for other questions, or with no choice, are ignored; the question is matched by
        // reference.
        if (question == null || event.getChoice() == null || event.getQuestion() != question) {
            return;
        }
        String option = event.getChoice().getOption();
        if (event.isDeleted()) {
            // A choice already in the pool is not added again, so repeated delete events never
            // make duplicate cards.
            for (ChoiceListBean bean : pool) {
                if (bean.getOption().equals(option)) {
                    return;
                }
            }
            // The question's own bean is added rather than the event's object, so the pool keeps
            // holding the question's instances.
            for (ChoiceListBean bean : question.getChoiceList()) {
                if (bean.getOption().equals(option)) {
                    pool.add(bean);
                    break;
                }
            }
        } else {
            // Placing a choice removes only the first pool entry with that option.
            for (int i = 0; i < pool.size(); i++) {
                if (pool.get(i).getOption().equals(option)) {
                    pool.remove(i);
                    break;
                }
            }
        }
        // The whole pool is redrawn after any change.
        showPool();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber registers twice, so the check keeps repeated attaches
        // from registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
