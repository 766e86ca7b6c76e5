/*
 * Shows questions grouped into sections in an expandable list. Each group header summarises its
 * questions, and each child row renders one question with its stem, audio, answer area and a
 * basket toggle button. Group and child rows are read from the same groups list, so each group's
 * getmDatas() list must match what the list view was last told through notifyDataSetChanged. A
 * child is bound by getChildView and then showAttachments, showAnswers and bindItemControls, each
 * clearing what a recycled row left behind. Basket membership, counts and scores live in the
 * shared ExercisesGroupingUtils singleton, which the click handler changes before refreshing the
 * button.
 */
package com.almevel.mumu.question.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.activity.PreviewExercisesActivity;
import com.almevel.mumu.question.activity.QuesiotnGroupDetailActivity;
import com.almevel.mumu.question.activity.QuestionGroupDetailListActivity;
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.complex.ComplexQuestionView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.AnimationUtil;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;

import java.util.List;
import java.util.Locale;

/**
 * 按题组分组显示题目的adapter
 */
public class ExerciseExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Each entry is a group header. Its getmDatas() items are the children.
     */
    private List<ResQuestionListBeans> groups;

    /**
     * Used to inflate rows, build child views and show toasts and dialogs; its concrete class also
     * decides which basket icon and counter text the animations target.
     */
    private Activity activity;

    /**
     * When true, bindAddButton makes the join button INVISIBLE, so the row keeps its layout space;
     * it changes only through setSelectMode.
     */
    private boolean selectMode;

    /**
     * Protected, so instances come from subclasses or this package; the list is held by reference,
     * so callers that change it must call notifyDataSetChanged.
     */
    protected ExerciseExpandableAdapter(Activity activity, List<ResQuestionListBeans> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * Hook called at the end of every updateSelectButton, that is, each time a child row is bound
     * and after each add or remove click; empty here so subclasses can override it.
     */
    public void onSelectionChanged() {
    }

    /**
     * Hook that receives the cloned and scored copy just before it is added to the basket; empty
     * by default.
     */
    public void onQuestionAdded(ResQuestionListBean rq) {
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds all visible rows so each join button picks up the new visibility.
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getChildId and getGroupId), so they change whenever data
        // moves.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 获取具体组的child 注意mDatas.get(i) 即某个组 mDatans.get(i).get(j)即拿到某个组的某个孩子
        return groups.get(groupPosition).getmDatas().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child index within its group, so the same id repeats across groups.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ExerciseViewHolder holder = null;
        // A recycled row brings back its holder from the tag, so every view state set below must
        // be reset on each bind, not only on first inflate.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_consolidate_test, null);
            holder = new ExerciseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExerciseViewHolder) convertView.getTag();
        }

        ResQuestionListBean rq = groups.get(groupPosition).getmDatas().get(childPosition);

        // Composite questions hide both the type header and the picture-answer label; other
        // questions show the header, and the label follows isNeedPictureAnswer.
        if (ExercisesGroupingUtils.getInstence().isComplex(rq)){
            holder.titleTextView.setVisibility(View.GONE);
            holder.subjectiveView.setVisibility(View.GONE);
        }else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            if(rq.isNeedPictureAnswer()){
                holder.subjectiveView.setVisibility(View.VISIBLE);
            }else {
                holder.subjectiveView.setVisibility(View.GONE);
            }
        }
        holder.titleTextView.setText(rq.getTypeString());
        // The number comes from the question's position across all groups, not from childPosition.
        // For question 3 whose type string is 单选 and whose score formats as 2, the text reads 第3题
        // 单选(2分). It replaces the plain type string set just above.
        String title = String.format(Locale.getDefault(), "第%d题 %s(%s分)",ExercisesGroupingUtils.getInstence().getQuestionNum(rq,groups), rq.getTypeString(), Utils.getFormatFloat(rq.getScoreTotal()));
        holder.titleTextView.setText(Html.fromHtml(title));

        //题目显示
        String content = rq.getContent();
        // Skips re-parsing the HTML when the recycled view already shows this stem.
        if (!content.equals(holder.contentView.text)){
            if (!TextUtils.isEmpty(content)){
                holder.contentView.setHtmlFromString(content, false);
            }else {
                holder.contentView.setHtmlFromString("", false);
            }
        }
        // Each helper clears the layout it fills, so a recycled row never keeps another question's
        // players or answer views.
        showAttachments(holder, rq);
        showAnswers(holder,rq,childPosition);
        bindItemControls(holder, rq);
        return convertView;
    }


    private void showAttachments(ExerciseViewHolder holder,ResQuestionListBean rq) {

        // Cleared first because a recycled row would otherwise keep the previous question's
        // players.
        holder.musicLayout.removeAllViews();
        // 显示音频。
        if (rq.getAttachments() != null && rq.getAttachments().size() > 0) {
            List<ResQuestionListBean.Attach> attach = rq.getAttachments();
            for (int j = 0; j < StringUtils.getListSize(attach); j++) {
                // Creates one new player per attachment URL; a null or empty list leaves the
                // layout empty.
                Mp3Player mp3Player = new Mp3Player(activity, 1);
                mp3Player.init(attach.get(j).getUrl());
                holder.musicLayout.addView(mp3Player);
            }
        }
    }

    /**
     * Layout defaults are set first for the composite case: the stem is fixed at 160dp and the
     * container wraps its content. childPosition is not read here.
     */
    private void showAnswers(ExerciseViewHolder holder,ResQuestionListBean rq, int childPosition) {
        holder.answerLayout.removeAllViews();
        String type = rq.getFilterType();
        //设置显示数据
        LinearLayout.LayoutParams hasContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //固定160dp高度
        LinearLayout.LayoutParams hasNoContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        hasNoContentLayoutParams.height = DisplayUtil.dip2px(activity,160);
        holder.contentView.setLayoutParams(hasNoContentLayoutParams);//设置题干显示高度为160dp
        holder.contentLayout.setLayoutParams(hasContentLayoutParams);//设置内容整体容器为wrap_content
        holder.answerLayout.setPadding(0,0,0,0);//内部间距全部清零
        // QT006 and QT008 get sub-question views; QT009, QT010, QT001 and QT002 get their own
        // answer views; any other type leaves the answer area empty.
        if ("QT006".equals(type) || "QT008".equals(type)) {
            //判断当前是否为复合题，是 则填充子题
            addSubQuestions(holder,rq);
        }else {//非复合题将题干高度改为wrap_content

            // For non-composite types the params swap: the stem wraps its content and the outer
            // container takes the 160dp height, with 16dp padding at left, right and bottom.
            holder.contentView.setLayoutParams(hasContentLayoutParams);//通用
            holder.contentLayout.setLayoutParams(hasNoContentLayoutParams);
            int padding16dp = DisplayUtil.dip2px(activity,16);
            holder.answerLayout.setPadding(padding16dp,0,padding16dp,padding16dp);
            List<ChoiceListBean> choices = rq.getChoiceList();
            holder.answerLayout.removeAllViews();//移除所有视图。
            //按题型显示答案区域
            if ("QT009".equals(type)) {//匹配题
                addMatchingView(holder, rq);
            } else if ("QT010".equals(type)) {//分类题
                addClassificationView(holder, rq);
            } else if ("QT001".equals(type) || "QT002".equals(type)) {//单选多选
                addChoiceViews(holder, choices);
            }
        }
    }

    private void addMatchingView(ExerciseViewHolder holder,ResQuestionListBean rq){
        // A new matching view is built on each bind; the previous one was removed at the start of
        // showAnswers.
        MatchingNormalView matchingView = new MatchingNormalView(activity);
        matchingView.setDatas(rq);
        holder.answerLayout.addView(matchingView);
    }

    private void addClassificationView(ExerciseViewHolder holder,ResQuestionListBean rq){
        ClassificationNormalView classificationView = new ClassificationNormalView(activity);
        classificationView.setBackgroundResource(R.color.white);
        classificationView.setDatas(rq);
        holder.answerLayout.addView(classificationView);
    }

    /**
     * 添加单选，多选选项
     */
    private void addChoiceViews(ExerciseViewHolder holder,List<ChoiceListBean> choices){
        // Inflates one row per choice: the option label goes on the check box and the choice value
        // is rendered as HTML. No listener is attached to the check box here.
        for (int i = 0; i < StringUtils.getListSize(choices); i++) {
            View view = View.inflate(activity, R.layout.item_exercises_choose_view, null);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.select_checkbox);
            HtmlTextView htmlTextView = (HtmlTextView) view.findViewById(R.id.answer_content);
            ChoiceListBean bean = choices.get(i);
            htmlTextView.setHtmlFromString(bean.getValue(), false);
            checkBox.setText(bean.getOption());
            holder.answerLayout.addView(view);
        }
    }

    /**
     * 添加子题视图数据。填充数据到小题。
     */
    private void addSubQuestions(ExerciseViewHolder holder, ResQuestionListBean rq) {

        // The container wraps its content, so the stacked sub-question views set its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.contentLayout.setLayoutParams(params);//设置内容整体容器为wrap_content
        for (int i = 0; i < StringUtils.getListSize(rq.getSubQuestions()); i++) {
            final ResQuestionListBean childQuesiton = rq.getSubQuestions().get(i);
            //显示小题.隐藏底部按钮
            ComplexQuestionView complexQuestionView = new ComplexQuestionView(activity);
            // Each sub-question is numbered by its own position across all groups, and its bottom
            // buttons are hidden.
            int questionNum = ExercisesGroupingUtils.getInstence().getQuestionNum(childQuesiton,groups);
            complexQuestionView.setData(childQuesiton,questionNum,true);
            complexQuestionView.setShowBottomButton(false);
            holder.answerLayout.addView(complexQuestionView);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group size comes from getmDatas(), the same list that getChild and getChildView index
        // into.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_preview_ex_group_title_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //获取题组
        ResQuestionListBeans beans = groups.get(groupPosition);
        // Headers are numbered from one in Chinese numerals: position 0 yields the numeral for 1
        // followed by 、. Then come the title, the count of top-level entries in getmDatas(), and
        // the total score from ExercisesGroupingUtils.
        String groupNumText = Num2ChineseUtils.numberToChinese(groupPosition + 1) + "、";
        String totleScoreText = Utils.getScoreString(ExercisesGroupingUtils.getInstence().getTotleScore(beans));
        holder.titleView.setText(String.format(Locale.getDefault(), "%s%s (共%d题,合计%s分)", groupNumText, beans.getTitle(), groups.get(groupPosition).getmDatas().size(), totleScoreText));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private void bindItemControls(ExerciseViewHolder holder,ResQuestionListBean rq){
        // The row's check box is always hidden; the join button is shown first, and bindAddButton
        // may then hide it for select mode or corrected questions.
        holder.joinButton.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.GONE);
        bindAddButton(holder, rq);
        updateSelectButton(holder.joinButton,rq);
    }

    private void bindAddButton(ExerciseViewHolder holder,final ResQuestionListBean bean) {

        final Button button = holder.joinButton;
        if (selectMode){
            holder.joinButton.setVisibility(View.INVISIBLE);
        }else {
            holder.joinButton.setVisibility(View.VISIBLE);
        }
        // A getIsCorrected value of "1" shows the invalid label and makes the button GONE,
        // overriding the select-mode visibility set just above.
        if ("1".equals(bean.getIsCorrected())){
            holder.invalidView.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        }else {
            holder.invalidView.setVisibility(View.GONE);
        }
        //设置加入篮子按钮点击事件。
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当且仅当当前点击的题目不在篮子中，添加 否则删除。
                if (!ExercisesGroupingUtils.getInstence().containsKey(bean)) {
                    //题目数量超过100,不能再添加
                    if (ExercisesGroupingUtils.getInstence().getBasketCount() >= ExercisesGroupingUtils.GROUP_TOTAL_COUNT){
                        Toast.makeText(activity,"题包数量不能超过100",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //总分不能超过500
                    if (ExercisesGroupingUtils.getInstence().getTotalScorce() + ExercisesGroupingUtils.getInstence().getBeanScore(bean) > ExercisesGroupingUtils.GROUP_TOTAL_SCORE){
                        Toast.makeText(activity,"题包总分数不能超过500",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //设置题目分数
                    ResQuestionListBean destRq = (ResQuestionListBean) bean.clone();
                    ExercisesGroupingUtils.getInstence().setItemScore(destRq);
                    onQuestionAdded(destRq);
                    ExercisesGroupingUtils.getInstence().addToBasket(destRq);
                    //移入篮子动画。
                    ImageView bottomImage = null;
                    if (activity instanceof QuesiotnGroupDetailActivity) {
                        bottomImage = ((QuesiotnGroupDetailActivity) activity).bottomImage;
                    } else if (activity instanceof QuestionGroupDetailListActivity) {
                        bottomImage = ((QuestionGroupDetailListActivity) activity).bottomImage;
                    } else {
                        bottomImage = new ImageView(activity);
                    }
                    new AnimationUtil(activity, button, bottomImage).move(R.drawable.icon_jia);
                }else {
                    // When PreviewExercisesActivity.fromType is 1 and getBasketGroupCount returns
                    // 1, removal is refused and a dialog is shown instead.
                    if(PreviewExercisesActivity.fromType == 1 && ExercisesGroupingUtils.getInstence().getBasketGroupCount() == 1){
                        DialogUtil.show("提示","已到最后一题，不能删除","确定",activity);
                        return;
                    }
                    //从篮子中去除这个题目、
                    ExercisesGroupingUtils.getInstence().removeFromBasket(bean);
                    //篮子题目个数抖动提示。
                    TextView tagerView = null;
                    if (activity instanceof QuesiotnGroupDetailActivity) {
                        tagerView = ((QuesiotnGroupDetailActivity) activity).numText;
                    } else if (activity instanceof QuestionGroupDetailListActivity) {
                        tagerView = ((QuestionGroupDetailListActivity) activity).numText;
                    } else {
                        tagerView = new TextView(activity);
                    }
                    // Shakes the host's count text, or a detached TextView for other hosts.
                    AnimationUtil.animyaohuang(tagerView, 12);
                }
                // Refreshes only this button; other rows update when they are next bound.
                updateSelectButton(button,bean);
            }
        });
    }

    private void updateSelectButton(final Button button,ResQuestionListBean bean){
        // Text, color and border follow basket membership: 移除 with the orange stroke when
        // containsKey is true, otherwise 选入 with the main-color stroke.
        if(ExercisesGroupingUtils.getInstence().containsKey(bean)){
            // 已经在选择中
            button.setText("移除");
            button.setTextColor(activity.getResources().getColor(R.color.modul_class_task_answer_card_half_textcolor));
            button.setBackground(activity.getResources().getDrawable(R.drawable.mumu_task_shape_ee6f2d_stroke_r));
        }else{
            // 未选择
            button.setText("选入");
            button.setTextColor(activity.getResources().getColor(R.color.statusBarColor));
            button.setBackground(activity.getResources().getDrawable(R.drawable.mumu_task_shape_maincolor_stroke_r));
        }
        onSelectionChanged();
    }
    /**
     * Holds the single title view of a group header row.
     */
    static class GroupViewHolder{
        TextView titleView;
        GroupViewHolder(View view){
            titleView = (TextView)view.findViewById(R.id.group_name_l);

        }
    }

    /**
     * Caches the child row's views once per inflated layout, so rebinding skips repeated
     * findViewById lookups.
     */
    static class ExerciseViewHolder{
        TextView titleTextView;
        TextView subjectiveView;
        TextView invalidView;
        CheckBox checkBox;
        Button joinButton;

        HtmlTextView contentView;
        LinearLayout musicLayout;
        LinearLayout answerLayout;
        LinearLayout contentLayout;

        ExerciseViewHolder(View view){
            titleTextView = (TextView) view.findViewById(R.id.exercises_number);
            subjectiveView = (TextView) view.findViewById(R.id.tv_issubjective);
            invalidView = (TextView) view.findViewById(R.id.invalid_tv);
            checkBox = (CheckBox) view.findViewById(R.id.select_cb);
            joinButton = (Button) view.findViewById(R.id.btn_consolidate_joined);
            contentView = (HtmlTextView)view.findViewById(R.id.content);
            musicLayout = (LinearLayout) view.findViewById(R.id.music_layout);
            answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        }
    }
}
