/*
 * Shows a list of question beans in a RecyclerView. Each row gets a type line, an HTML stem, audio
 * players, an answer area chosen by question type, and either a select checkbox or a join button.
 * onBindViewHolder passes each row to bindItem, which fills the views in a fixed order and ends in
 * bindCheckState. In checkbox mode, taps write the bean's isChecked flag and post a
 * QuestionCheckedEvent; in button mode, taps add or remove the bean in the shared
 * ExercisesGroupingUtils basket, whose contents set the button label on every bind and tap. The
 * constructor is protected, so the adapter is used through subclasses, which can fill the empty
 * hooks onDataChanged and onQuestionSelected.
 */
package com.almevel.mumu.question.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.activity.PreviewExercisesActivity;
import com.almevel.mumu.question.activity.QuestionGroupDetailListActivity;
import com.almevel.mumu.question.activity.QuestionMineActivity;
import com.almevel.mumu.question.activity.TeaCreateExercisesActivity;
import com.almevel.mumu.question.event.QuestionCheckedEvent;
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.AnimationUtil;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

public class ConsolidateTestAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Backing list, read by position in bindItem and scanned by getCheckedQuestions; a null list
     * counts as zero rows.
     */
    private List<ResQuestionListBean> questions;
    private MyOnItemClickListener itemClickListener;
    /**
     * When true, rows show a checkbox instead of the join button; changed only through
     * setSelectMode, which rebinds every row.
     */
    private boolean selectMode;
    private boolean buttonHidden;

    protected ConsolidateTestAdapter(Activity activity, List<ResQuestionListBean> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    /**
     * @param button 加入按钮
     * @param bean   题目数据bean
     */
    private void updateJoinButton(Button button, ResQuestionListBean bean) {
        if ((ExercisesGroupingUtils.getInstence().containsKey(bean))) {
            button.setText("移除");
            button.setTextColor(activity.getResources().getColor(R.color.modul_class_task_answer_card_half_textcolor));
            button.setBackground(activity.getResources().getDrawable(R.drawable.mumu_task_shape_ee6f2d_stroke_r));
        } else {
            button.setText("选入");
            button.setTextColor(activity.getResources().getColor(R.color.statusBarColor));
            button.setBackground(activity.getResources().getDrawable(R.drawable.mumu_task_shape_maincolor_stroke_r));
        }

        onDataChanged();
    }

    /**
     * Clears musicLayout first, because a recycled holder still holds players from its previous
     * bean. It then adds one Mp3Player per attachment, so a bean with three attachment URLs yields
     * three players stacked in order.
     */
    private void showAttachments(ViewHolder holder, ResQuestionListBean bean) {

        //清除所有的子view
        holder.musicLayout.removeAllViews();

        //在已有view下面添加新的view布局
        if (bean.getAttachments() != null && bean.getAttachments().size() > 0) {
            List<ResQuestionListBean.Attach> mAtatchs = bean.getAttachments();

            for (int i = 0; i < StringUtils.getListSize(mAtatchs); i++) {
                Mp3Player mp3Player = new Mp3Player(activity, 1);
                mp3Player.init(mAtatchs.get(i).getUrl());

                holder.musicLayout.addView(mp3Player);
            }

        }
    }

    /**
     * Depends on showAnswerArea having already cleared answerLayout; each choice row shows the
     * option text on the checkbox and the value as HTML beside it.
     */
    private void showChoices(ViewHolder holder, List<ChoiceListBean> choiceList) {

        for (int i = 0; i < StringUtils.getListSize(choiceList); i++) {
            View choiceView = View.inflate(activity, R.layout.item_exercises_choose_view, null);
            AppCompatCheckBox typeCheckBox = (AppCompatCheckBox) choiceView.findViewById(R.id.select_checkbox);
            HtmlTextView answerContent = (HtmlTextView) choiceView.findViewById(R.id.answer_content);
            ChoiceListBean listBean = choiceList.get(i);
            answerContent.setHtmlFromString(listBean.getValue(), false);
            String answerType = listBean.getOption();
            typeCheckBox.setText(answerType);
            holder.answerLayout.addView(choiceView);
        }
    }

    /**
     * answerLayout is emptied before dispatch, so any question type outside these four codes ends
     * up with an empty answer area rather than a stale one.
     */
    private void showAnswerArea(ViewHolder holder, ResQuestionListBean bean) {
        List<ChoiceListBean> choiceList = bean.getChoiceList();
        holder.answerLayout.removeAllViews();

        String questionType = bean.getQuestionType();

        if ("QT009".equals(questionType)) {//连线题
            showMatching(holder, bean);
        } else if ("QT010".equals(questionType)) {//归类题
            showClassification(holder, bean);
        } else if ("QT001".equals(questionType) || "QT002".equals(questionType)) {//选择题
            showChoices(holder, choiceList);
        }


    }


    /**
     * The view is made non-clickable, so the classification layout is shown for display only.
     */
    private void showClassification(ViewHolder holder, ResQuestionListBean bean) {
        final ClassificationNormalView classificationNormalView = new ClassificationNormalView(activity);
        classificationNormalView.setBackgroundResource(R.color.white);
        classificationNormalView.setDatas(bean);
        classificationNormalView.setClickable(false);
        holder.answerLayout.addView(classificationNormalView);

    }

    /**
     * Like showClassification, a fresh non-clickable view is built on every bind and appended to
     * the already-cleared answerLayout.
     */
    private void showMatching(ViewHolder holder, ResQuestionListBean bean) {
        final MatchingNormalView matchingNormalView = new MatchingNormalView(activity);
        matchingNormalView.setDatas((bean));
        matchingNormalView.setClickable(false);
        holder.answerLayout.addView(matchingNormalView);
    }


    /**
     * 复选框模式设置处理
     *
     * @param holder
     * @param bean
     */
    private void bindCheckState(ViewHolder holder, final ResQuestionListBean bean) {

        // The invalid marker depends only on isCorrected being "1", so it also shows in select
        // mode, where such questions still get a checkbox.
        holder.invalidView.setVisibility("1".equals(bean.getIsCorrected()) ? View.VISIBLE : View.GONE);
        if (selectMode) {
            holder.joinButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The new listener must be installed before setChecked below. Otherwise, the listener
            // left on a recycled checkbox would fire for the old bean and overwrite that bean's
            // isChecked with this bean's state.
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.isChecked = isChecked;
                    EventBus.getDefault().post(new QuestionCheckedEvent());
                }
            });
            // If this changes the checked state, the listener just set runs, writing the same
            // value back into the bean and posting one QuestionCheckedEvent.
            holder.checkBox.setChecked(bean.isChecked);
        } else {
            if ("1".equals(bean.getIsCorrected())) {//无效试题
                holder.joinButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            } else {//正常试题加入按钮
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                bindJoinButton(holder, bean);
                // The click listener is bound before the label refresh; both work on the same bean
                // captured for this row.
                updateJoinButton(holder.joinButton, bean);
            }
        }
    }


    /**
     * 绑定加入按钮的事件
     *
     * @param holder
     * @param bean
     */
    private void bindJoinButton(final ViewHolder holder, final ResQuestionListBean bean) {
        holder.joinButton.setVisibility(buttonHidden ? View.INVISIBLE : View.VISIBLE);
        final Button button = holder.joinButton;
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ExercisesGroupingUtils.getInstence().containsKey(bean)) {
                    // In preview with openMode 1, removal is refused when the basket's group count
                    // is exactly 1, so the basket can't be emptied from that screen; the label is
                    // left unchanged by the early return.
                    if (PreviewExercisesActivity.openMode == 1 && ExercisesGroupingUtils.getInstence().getBasketGroupCount() == 1) {

                        DialogUtil.show("提示", "已到最后一题，不能删除", "确定", activity);
                        return;
                    }

                    ExercisesGroupingUtils.getInstence().removeFromBasket(bean);
                    TextView basketCountView;

                    // Each known host activity exposes its own basket counter view to shake. Any
                    // other host gets a new detached TextView, so the animation call always has a
                    // target.
                    if (activity instanceof TeaCreateExercisesActivity) {
                        basketCountView = ((TeaCreateExercisesActivity) activity).basketCountText;
                    } else if (activity instanceof QuestionMineActivity) {
                        basketCountView = ((QuestionMineActivity) activity).basketNumText;
                    } else if (activity instanceof QuestionGroupDetailListActivity) {
                        basketCountView = ((QuestionGroupDetailListActivity) activity).numText;
                    } else {
                        basketCountView = new TextView(activity);
                    }

                    AnimationUtil.animyaohuang(basketCountView, 12);
                } else {

                    // The count limit is checked before the score limit; the test is >=, so adding
                    // stops as soon as the count reaches GROUP_TOTAL_COUNT.
                    if (ExercisesGroupingUtils.getInstence().getBasketCount() >= ExercisesGroupingUtils.GROUP_TOTAL_COUNT) {
                        Toast.makeText(activity, "题包数量不能超过100", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The test is strict >, so a bean whose score brings the total exactly to
                    // GROUP_TOTAL_SCORE is still accepted.
                    if ((ExercisesGroupingUtils.getInstence().getTotalScorce() + ExercisesGroupingUtils.getInstence().getBeanScore(bean)) > ExercisesGroupingUtils.GROUP_TOTAL_SCORE) {
                        Toast.makeText(activity, "题包总分数不能超过500", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //设置试题分数
                    ExercisesGroupingUtils.getInstence().setItemScore(bean);

                    onQuestionSelected(bean);
                    ExercisesGroupingUtils.getInstence().addToBasket(bean);

                    ImageView basketIconView;

                    if (activity instanceof TeaCreateExercisesActivity) {
                        basketIconView = ((TeaCreateExercisesActivity) activity).basketImage;
                    } else if (activity instanceof QuestionMineActivity) {
                        basketIconView = ((QuestionMineActivity) activity).basketImage;
                    } else if (activity instanceof QuestionGroupDetailListActivity) {
                        basketIconView = ((QuestionGroupDetailListActivity) activity).bottomImage;
                    } else {
                        basketIconView = new ImageView(activity);
                    }

                    // The fly-in animation starts from this row's button and ends at the host's
                    // basket icon, or at a detached ImageView for other hosts.
                    new AnimationUtil(activity, button, basketIconView).move(R.drawable.icon_jia);
                }
                // Reached only when the add or remove went through; each early return above leaves
                // the label as it was.
                updateJoinButton(button, bean);
            }
        });
    }

    /**
     * Inflates without a parent, so the row layout's own layout params are not applied from the
     * RecyclerView.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_consolidate_test, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void onDataChanged() {

    }

    /**
     * Steps run in this order every bind; each step resets the views it owns, because the holder
     * may carry another bean's state.
     */
    public void bindItem(final ViewHolder holder, int position) {
        final ResQuestionListBean bean = questions.get(position);

        //1.主观题标支
        if (!bean.isNeedPictureAnswer()) {
            holder.subjectiveView.setVisibility(View.GONE);
        } else {
            holder.subjectiveView.setVisibility(View.VISIBLE);
        }

        //2.显示试题类型和难度
        if (TextUtils.isEmpty(bean.getQuestionTypeName())) {
            holder.typeView.setText(bean.getTypeString());
        } else {
            holder.typeView.setText(bean.getQuestionTypeName());
        }

        String type = TextUtils.isEmpty(bean.getQuestionTypeName()) ? bean.getTypeString() : bean.getQuestionTypeName();
        // Builds, for example, type "A", difficulty "B" and use count 3 into "A/B/使用 <font
        // color=...>3</font> 次". Html.fromHtml then renders the count in the teal colour.
        String typeDiff = String.format("%s/%s/使用  <font color=\"#5BC9C1\">%s</font> 次", type, bean.getDifficultyName(), bean.getUseTime());
        holder.typeView.setText(Html.fromHtml(typeDiff));

        //3.处理试题描述
        String content = bean.getContent();
        // Skips re-parsing the HTML when the view already holds the same string. A null content
        // always passes and resets the view to an empty string, so a recycled row never keeps old
        // text.
        if (content == null || !content.equals(holder.contentView.text)) {
            if (!TextUtils.isEmpty(content)) {
                holder.contentView.setHtmlFromString(content, false);
            } else {
                holder.contentView.setHtmlFromString("", false);
            }
        }

        //4.音频
        showAttachments(holder, bean);
        //5.答案区域
        showAnswerArea(holder, bean);

        //6.选择或加入按钮
        bindCheckState(holder, bean);

        int size = StringUtils.getListSize(bean.getSubQuestions());
        // Only beans the basket utility reports as complex show the sub-question count, formatted
        // with the default locale, e.g. 4 sub-questions gives "共4题".
        if (ExercisesGroupingUtils.getInstence().isComplex(bean)) {
            holder.complexNumView.setText(String.format(Locale.getDefault(), "共%d题", size));

            holder.complexNumView.setVisibility(View.VISIBLE);
        } else {
            holder.complexNumView.setVisibility(View.GONE);
        }
    }


    public void onQuestionSelected(ResQuestionListBean bean) {

    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.selectMode = isSelectMode;
        // Rebinds all rows so bindCheckState swaps buttons and checkboxes at once.
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in adapter order holding only beans whose isChecked flag was set by the
     * row checkboxes; it is empty when none are checked.
     */
    public List<ResQuestionListBean> getCheckedQuestions() {
        List<ResQuestionListBean> list = new ArrayList<>();
        for (ResQuestionListBean bean : questions) {
            if (bean.isChecked) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Finds every row view once, at creation, and forwards row taps to the listener registered
     * through setOnItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView complexNumView;
        TextView typeView;
        TextView subjectiveView;
        CheckBox checkBox;
        Button joinButton;
        HtmlTextView contentView;
        LinearLayout musicLayout;
        LinearLayout answerLayout;
        TextView invalidView;

        ViewHolder(View itemView) {
            super(itemView);
            complexNumView = (TextView) itemView.findViewById(R.id.complex_num_tv);
            typeView = (TextView) itemView.findViewById(R.id.exercises_number);
            subjectiveView = (TextView) itemView.findViewById(R.id.tv_issubjective);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_cb);
            joinButton = (Button) itemView.findViewById(R.id.btn_consolidate_joined);
            contentView = (HtmlTextView) itemView.findViewById(R.id.content);
            musicLayout = (LinearLayout) itemView.findViewById(R.id.music_layout);
            answerLayout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
            invalidView = (TextView) itemView.findViewById(R.id.invalid_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is registered are ignored; the reported index is the row's
            // current layout position.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }
}
