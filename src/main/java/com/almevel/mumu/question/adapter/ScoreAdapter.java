/*
 * Builds the score-setting list from the question basket and keeps each question's score editable.
 * loadBasket clones the basket groups, adds a header row at index 0 of each group that holds the
 * per-question score, and replaces complex questions with their sub-questions. scoreTexts caches
 * the edit box text by group and child so that recycled rows show what was typed. Plus/minus
 * clicks (ScoreClickListener) and typing (ScoreTextWatcher) each check the projected overall total
 * against ExercisesGroupingUtils.GROUP_TOTAL_SCORE. They then write the cache through putScoreText
 * and call updateScore, which writes the beans and posts a ScoreChangedEvent.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.activity.QuestionBasketScoreSettingActivity;
import com.almevel.mumu.question.event.ScoreChangedEvent;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.EbagListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * In every group, row 0 is the header row and rows 1 onward are questions; scoreTexts uses the
 * same positions, so both must be rebuilt together when groups changes.
 */
public class ScoreAdapter extends BaseExpandableListAdapter {

    //用于缓存每个子列表的题分值，SparseArray<Integer><SparseArray<String>groupPosition<childPosition><score>
    public static SparseArray<SparseArray<String>> scoreTexts;
    //用于显示的题组列表
    private List<ResQuestionListBeans> groups;

    private Context context;
    // 同步分值修改与编辑框的监听回调
    private final Object lock = new Object();
    /**
     * listening is cleared while updateScore applies a score, so watcher callbacks fired meanwhile
     * are ignored; modified stays true once applyScore sets it, since nothing here resets it.
     */
    private boolean listening = true, modified;

    // 获得焦点的编辑框事件，刷新后重新聚焦
    private int focusGroup = -1, focusChild = -1;

    /**
     * The cache is static, so each new adapter replaces the previous adapter's cache before
     * loadBasket fills it again.
     */
    public ScoreAdapter(Context context) {
        this.context = context;
        scoreTexts = new SparseArray<>();
        loadBasket();
    }

    /**
     * Position 0 passes 1 to numberToChinese and appends "、" for the group title.
     */
    private String getIndexLabel(int index) {
        int num = index + 1;
        return Num2ChineseUtils.numberToChinese(num) + "、";
    }

    /**
     * lock is reentrant, so afterTextChanged, which already holds it, can call this on the same
     * thread.
     */
    private synchronized void updateScore(int group, int child, float newTotal) {
        synchronized (lock) {
            listening = false;
            applyScore(group, child, newTotal);
            listening = true;

            EventBus.getDefault().post(new ScoreChangedEvent());
        }
    }

    /**
     * A header-row value (child 0) is copied to every row of the group, header included, matching
     * what applyScore does to the beans.
     */
    private void putScoreText(String value, int group, int child) {
        if (child == 0) {
            for (int i = 0; i < groups.get(group).getmDatas().size(); i++) {
                scoreTexts.get(group).put(i, value);
            }
        } else {
            scoreTexts.get(group).put(child, value);
        }
    }

    private boolean hasComplexQuestion(ResQuestionListBeans bean) {
        for (ResQuestionListBean child : bean.getmDatas())
            if (child.isComlex())
                return true;

        return false;
    }

    /**
     * Starts at 1 so the header row's per-question score is not counted in the group total.
     */
    private float getGroupTotal(ResQuestionListBeans beans) {
        float total = 0;
        for (int i = 1; i < beans.getmDatas().size(); i++) {
            total += beans.getmDatas().get(i).getScoreTotal();
        }
        return total;
    }

    // 应用改变的分值到题目数据上
    private void applyScore(int group, int child, float score) {
        // For child 0 the header bean is set as well, so the header keeps showing the new
        // per-question score.
        if (child == 0)
            for (ResQuestionListBean single : groups
                    .get(group).getmDatas())
                single.setScoreTotal(score);
        else
            groups.get(group).getmDatas().get(child).setScoreTotal(score);
        modified = true;
    }

    /**
     * True if any row in the group needs a picture answer; the loop does not stop at the first
     * match.
     */
    private boolean needsPictureAnswer(int group) {
        boolean needs = false;
        for (int i = 0; i < groups.get(group).getmDatas().size(); i++)
            if (groups.get(group).getmDatas().get(i).isNeedPictureAnswer())
                needs = true;
        return needs;
    }

    // 从收题列表缓存重新构建题组列表
    private void loadBasket() {
        // 先分组生成题组列表（未使用复合题分组）
        groups = new ArrayList<>();
        // Groups are cloned, and their questions are cloned below, so score edits change only
        // these copies and not the basket's own beans.
        for (ResQuestionListBeans beans : ExercisesGroupingUtils.getInstence().getBasketList()) {
            ResQuestionListBeans copy = (ResQuestionListBeans) beans.clone();
            // The size check counts entries before the empty-id filter below.
            if (StringUtils.getListSize(copy.getmDatas()) < 2 && QuestionBasketScoreSettingActivity.type == 1075) {
                continue;
            } else {
                List<ResQuestionListBean> resQuestionList = new ArrayList<>();
                for (ResQuestionListBean rqb : copy.getmDatas()) {
                    // Entries without an id are dropped from the copy.
                    if (!TextUtils.isEmpty(rqb.getId())) {
                        resQuestionList.add((ResQuestionListBean) rqb.clone());
                    }
                }
                // 第一个分值为标题，通过题组判断，适配成无复合题的标题
                ResQuestionListBean first = new ResQuestionListBean();

                if (!StringUtils.isEmpty(beans.getmDatas())) {
                    // The header's starting score comes from the original list's first entry, or
                    // from its first sub-question when that entry is complex.
                    ResQuestionListBean single = beans.getmDatas().get(0);
                    if (single.isComlex())
                        single = single.getSubQuestions().get(0);
                    first.setScoreTotal(single.getScoreTotal());
                }

                resQuestionList.add(0, first);

                copy.setmDatas(resQuestionList);
                groups.add(copy);
            }
        }
        // 如果包含复合题，分组生成时不删除父题，在这里拆分复合题
        for (int i = 0; i < groups.size(); i++)
            if (hasComplexQuestion(groups.get(i))) {
                // Each complex question is replaced in place by its sub-questions, so order is
                // kept and the header stays at index 0.
                List<ResQuestionListBean> newList = groups.get(i)
                        .getmDatas();
                List<ResQuestionListBean> children = new ArrayList<ResQuestionListBean>();
                for (ResQuestionListBean single : newList) {
                    if (single.isComlex())
                        children
                                .addAll(single.getSubQuestions());
                    else
                        children.add(single);
                }

                // Clearing and refilling the same list object keeps the group's data list
                // reference unchanged.
                newList.clear();
                newList.addAll(children);
            }

        // 构建列表缓存，key为试题分组列表的position
        rebuildScoreTexts();
    }

    private void rebuildScoreTexts() {
        scoreTexts.clear();

        float myScore=0;
        String scoreString="";
        for (int i = 0; i < groups.size(); i++) {
            SparseArray<String> array = new SparseArray<>();
            for (int j = 0; j < StringUtils.getListSize(groups.get(i).getmDatas()); j++) {
                myScore=groups.get(i).getmDatas().get(j).getScoreTotal();
                // Float-to-string gives texts such as "2.0" for a score of 2.
                scoreString= myScore + "";
                array.put(j, scoreString);
            }
            scoreTexts.put(i, array);
        }
    }

    /**
     * Returns the live list, so callers see and share every score change.
     */
    public List<ResQuestionListBeans> getGroups() {
        return groups;
    }

    // 标记列表是否被修改过
    public boolean isModified() {
        return modified;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getmDatas().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_question_braket_score_smaller_layout, null);
            holder = new ChildViewHolder(convertView);
            //解决edittext 监听错乱的问题
            holder.watcher = new ScoreTextWatcher();
            holder.scoreInput.addTextChangedListener(holder.watcher);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The watcher is turned off while the row is rebound, so the setText below doesn't count
        // as user input; it is turned on again at the end.
        holder.watcher.active = false;
        // Rows are recycled, so the watcher must be pointed at this row's group, child and bean
        // before any callback.
        holder.watcher.setPosition(childPosition, groupPosition);
        holder.watcher.holder = holder;
        ResQuestionListBean single = groups
                .get(groupPosition).getmDatas().get(childPosition);

        //设置输入限制，必须能输入一位小数
        holder.scoreInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if (childPosition == 0) {
            holder.title.setText("单题分值");
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        } else {
            holder.title.setText(String.format(Locale.getDefault(), "%d、%s", ExercisesGroupingUtils.getInstence().getQuestionNum(single, groups, true), single.getTypeString()));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
        // The cached text, not the bean score, is shown, so partial input such as "3." survives a
        // redraw.
        String scoreText = scoreTexts.get(groupPosition).get(childPosition);
        holder.scoreInput.setText(scoreText);

        // Empty text or a value under 0.5 marks the box with an error and lets it take focus
        // again.
        if (!TextUtils.isEmpty(holder.scoreInput.getText()) && !(Float.parseFloat(holder.scoreInput.getText().toString()) < 0.5f)) {
            holder.scoreInput.setError(null);
        } else {
            holder.scoreInput.setFocusable(true);
            holder.scoreInput.setFocusableInTouchMode(true);
            if ((focusChild != -1 && focusChild == childPosition) && (focusGroup != -1 && focusGroup == groupPosition)) {
                holder.scoreInput.requestFocus();
            }
            holder.scoreInput.setError("请输入正确分值");
        }

        // Only the box last edited (focusGroup/focusChild, set in afterTextChanged) takes focus
        // again after a refresh.
        if ((focusChild != -1 && focusChild == childPosition) && (focusGroup != -1 && focusGroup == groupPosition)) {
            holder.scoreInput.requestFocus();
        }

        holder.scoreInput.setSelection(holder.scoreInput.getText().length());
        // New listeners are made on each bind so they capture this row's positions and holder.
        holder.plusButton.setOnClickListener(new ScoreClickListener(true,
                groupPosition, childPosition, holder));
        holder.minusButton.setOnClickListener(new ScoreClickListener(
                false, groupPosition, childPosition, holder));
        // The shown text becomes the watcher's baseline, against which it detects deletions.
        holder.watcher.setScoreText(holder.scoreInput.getText().toString());
        holder.watcher.active = true;// 刷新时不回调分值校验

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getmDatas().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_question_braket_score_big_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ResQuestionListBeans group = groups.get(groupPosition);
        holder.title.setText(String.format("%s%s", getIndexLabel(groupPosition), group.getTitle()));

        float total = getGroupTotal(group);
        String fen = Utils.getScoreString(total);
        // The question count is the row count minus the header row.
        holder.score.setText(String.format(Locale.getDefault(), "%d题，共%s分", (group.getmDatas().size() - 1), fen));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; all interaction goes through the buttons and edit box.
        return false;
    }

    static class ChildViewHolder {
        // 两端的加减分按钮
        Button minusButton, plusButton;
        // 中间的显示输入编辑框
        EditText scoreInput;
        // 标题
        TextView title;

        //解决editext 文字监听错乱问题
        ScoreTextWatcher watcher;


        ChildViewHolder(View view) {
            title = view.findViewById(R.id.score_set_smaller_single_tv);
            scoreInput = view.findViewById(R.id.score_set_smaller_score_tv);
            scoreInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minusButton = view
                    .findViewById(R.id.score_set_smaller_jian_btn);
            plusButton = view.findViewById(R.id.score_set_smaller_jia_btn);
        }
    }

    static class GroupViewHolder {
        TextView title, score;
        EbagListView list;

        public GroupViewHolder(View view) {
            title = view.findViewById(R.id.score_set_title_tv);
            score = view.findViewById(R.id.score_set_score_tv);
            list = view.findViewById(R.id.score_set_listView);
        }
    }

    /**
     * Plus and minus step the row's score by 1; on the header row the change applies to every
     * question in the group.
     */
    class ScoreClickListener implements View.OnClickListener {
        boolean increase;
        int position;
        ChildViewHolder holder;
        private int groupPos;

        ScoreClickListener(boolean increase, int groupPosition, int childPosition,
                           ChildViewHolder holder) {
            this.increase = increase;
            this.position = childPosition;
            this.holder = holder;
            this.groupPos = groupPosition;
        }

        // 加号功能实现，直接修改点击的编辑框
        void increaseScore(int index) {
            ResQuestionListBean single = groups
                    .get(groupPos).getmDatas().get(index);
            // Example: a score of 2.5 becomes 3.5.
            float groupScore = single.getScoreTotal() + 1;

            float currentTotal;
            if (index == 0) {
                // For the header row the projected total drops the group's current total and adds
                // n times the new score. Example: an overall total of 100 with a group of five
                // questions at 2 each gives 100 - 10 + 5*3 = 105 when the new score is 3.
                currentTotal = ExercisesGroupingUtils.getInstence().getTotalScorce(groups) - ExercisesGroupingUtils.getInstence().getTotleScore(groups.get(groupPos)) +
                        (groups.get(groupPos).getmDatas().size() - 1) * groupScore;
            } else
                currentTotal = ExercisesGroupingUtils.getInstence().getTotalScorce(groups) - single.getScoreTotal() + groupScore;

            // 总分不能超过最大分值
            if (currentTotal <= ExercisesGroupingUtils.GROUP_TOTAL_SCORE) {
                // The cache is written before updateScore so a refresh triggered by the event
                // shows the new text.
                putScoreText(groupScore + "", groupPos, index);
                updateScore(groupPos, index, groupScore);
            } else {
                ToastUtils.showShortToast("已到达设置的最大分值");
            }
        }

        // 减号功能实现，直接修改点击的编辑框
        void decreaseScore(int index) {
            ResQuestionListBean single = groups
                    .get(groupPos).getmDatas().get(index);
            // The minus step is refused if the result would not be above 0: 1 becomes 0 and is
            // refused, while 1.5 becomes 0.5 and is accepted. The upper limit is not checked here.
            float groupScore = single.getScoreTotal() - 1;
            // 必须大于0分

            if (groupScore <= 0) {
                ToastUtils.showShortToast("已到达设置的最小分值");
                return;
            }

            putScoreText(groupScore + "", groupPos, index);
            updateScore(groupPos, index, groupScore);
        }

        @Override
        public void onClick(View v) {
            if (increase) {
                increaseScore(position);
            } else {
                decreaseScore(position);
            }
        }
    }

    /**
     * One watcher belongs to each recycled edit box. getChildView sets its row and baseline text,
     * and the active flag mutes callbacks caused by the code's own setText calls.
     */
    class ScoreTextWatcher implements TextWatcher {

        private String text;// 编辑框上一次的文本
        // 当前编辑框需要使用的变量，随列表而变化
        ResQuestionListBean bean;
        ChildViewHolder holder;
        private int groupPos, childPos;

        boolean active;// 防止setText触发后的回调引起死循环，这里用一个boolean变量取巧

        private void checkAndApply(float newScore, int position) {
            // The no-argument overall total is checked first; if it is 0 or less, nothing is
            // applied.
            float totleScore = ExercisesGroupingUtils.getInstence().getTotalScorce();
            if (totleScore <= 0) {
                ToastUtils.showShortToast("分值必须大于0");
                return;
            }

            // 这里是输入值超出范围的判断
            float currentTotal;
            // Uses the same projected-total formula as increaseScore, with the typed value in
            // place of the stepped one.
            if (position == 0) {
                currentTotal = ExercisesGroupingUtils.getInstence().getTotalScorce(groups) - ExercisesGroupingUtils.getInstence().getTotleScore(groups.get(groupPos)) +
                        (groups.get(groupPos).getmDatas().size() - 1) * newScore;

            } else
                currentTotal = ExercisesGroupingUtils.getInstence().getTotalScorce(groups) - bean.getScoreTotal() + newScore;

            // Over the limit, the box and the cache go back to the bean's current score and the
            // beans are not updated.
            if (currentTotal > ExercisesGroupingUtils.GROUP_TOTAL_SCORE) {
                // 不应用输入值，恢复最近的值
                ToastUtils.showShortToast("不能超过设置的最大分值");
                active = false;
                // active is cleared around this setText so the restore doesn't re-enter
                // afterTextChanged.
                holder.scoreInput.setText(String.format("%s", bean.getScoreTotal()));
                active = true;
                putScoreText(bean.getScoreTotal() + "", groupPos, position);

                // 没有变化，不用更新数据
            } else {
                holder.scoreInput.setSelection(holder.scoreInput.getText()
                        .length());
                updateScore(groupPos, position, newScore);
            }
        }

        /**
         * Binds the bean as well, since checkAndApply reads its current score for the projected
         * total and for the restore.
         */
        public void setPosition(int childpos, int grouppos) {
            this.childPos = childpos;
            this.groupPos = grouppos;
            bean = groups.get(grouppos)
                    .getmDatas().get(childpos);
        }

        public void setScoreText(String scoreText) {
            this.text = scoreText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            synchronized (lock) {
                // active is cleared at once so text changes made during handling don't recurse;
                // every path sets it back to true.
                if (active && listening) {
                    active = false;
                    focusChild = childPos;
                    focusGroup = groupPos;
                    // 对分值简单校验
                    float newScore = 0f;
                    // A shorter text than last time counts as a deletion. It is cached and applied
                    // as typed, without rounding, so the user can clear digits. Empty text, or a
                    // lone ".", applies a score of 0.
                    if (!TextUtils.isEmpty(text) && text.length() > s.length()) {
                        text = s.toString();
                        active = true;
                        putScoreText(text, groupPos, childPos);
                        if (TextUtils.isEmpty(text) || ".".equals(text)) {
                            updateScore(groupPos, childPos, 0);
                        } else {
                            newScore = Float.parseFloat(text);
                            updateScore(groupPos, childPos, newScore);
                        }
                        return;
                    }

                    // Input that is not shorter than before is normalised. The whole part is
                    // parsed, and a fraction of "5" or "0" keeps the exact value. For a bean
                    // without picture answers, any other fraction becomes .5: "3.7" and "3.25"
                    // both give 3.5.
                    text = s.toString();
                    // split drops trailing empty strings, so "3." gives ["3"] and only the whole
                    // part counts.
                    String[] fen = s.toString().split("\\.");
                    // 只输入"."时拆分结果为空数组
                    if (fen.length > 0 && !TextUtils.isEmpty(fen[0]))
                        newScore = Float.parseFloat(fen[0]);

                    // On the header row of a group where any question needs a picture answer, the
                    // fraction is ignored: "3.5" gives 3, cached as "3.0".
                    if (fen.length > 1 && !(childPos == 0 && needsPictureAnswer(groupPos))) {
                        if ("5".equals(fen[1])) {
                            newScore = Float.parseFloat(s.toString());
                        } else if ("0".equals(fen[1])) {
                            newScore = Float.parseFloat(s.toString());
                        } else if (!bean.isNeedPictureAnswer()) {//如果不是需要图片答案的
                            newScore += 0.5;
                        }
                    }

                    String result = "";

                    // Text that ends with a dot keeps it in the cache, so "3." stays "3." and a
                    // lone "." becomes "0.".
                    if (s.toString().endsWith(".")) {
                        result = (int) newScore + ".";
                    } else {
                        if (fen.length > 1) {
                            result = newScore + "";
                        } else {
                            result = (int) newScore + "";
                        }
                    }

                    // The cache gets the normalised value ("3.5" for "3.7") even when
                    // checkAndApply later restores it.
                    putScoreText(result, groupPos, childPos);

                    // checkAndApply can still refuse the value and replace both the cache and the
                    // box text.
                    checkAndApply(newScore, childPos);
                    active = true;// 设置完毕后结束屏蔽，恢复到编辑状态的回调

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
