/*
 * Renders wrong-answer questions, one row each with a numbered heading, the question HTML in a
 * WebView, audio players, a type-specific answer area, a teacher-only lost-score rate and a select
 * button. getView recycles rows through a ViewHolder and calls bindItem, which runs the bind steps
 * in a fixed order. The adapter stores no selection state: binds and clicks both query the shared
 * WrongQuestionSelection singleton. A click toggles the question there, posts a
 * ChapterChangedEvent on the default EventBus and redraws the list so the button and backgrounds
 * follow the new state.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu.wrong.event.ChapterChangedEvent;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WrongQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<ResQuestionListBean> questions;

    /**
     * The list is kept by reference, and getCount calls size() on it without a null check, which
     * is why it must not be null.
     */
    public WrongQuestionAdapter(Context context, @NonNull List<ResQuestionListBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    private void bindItem(ViewHolder holder, int position) {
        ResQuestionListBean item = questions.get(position);
        // Rows are reused, so visibility is set in both branches to overwrite whatever the
        // previous question left.
        if (!item.isNeedPictureAnswer()) {
            holder.subjectiveText.setVisibility(View.GONE);
        } else {
            holder.subjectiveText.setVisibility(View.VISIBLE);
        }
        // The heading is " n、type", with " (score分)" appended only when the total score is
        // non-zero. For example, position 2 with a score of 5 gives " 3、type (…分)", where
        // Utils.getFormatFloat formats the score. The type name falls back to getTypeString when
        // getQuestionTypeName is empty.
        String numberFormat = " %d、%s";
        String numberText;
        if(item.getScoreTotal()==0){
            numberText = String.format(Locale.getDefault(),numberFormat,
                    position + 1, TextUtils.isEmpty(item.getQuestionTypeName())? item.getTypeString():item.getQuestionTypeName());
        }else{
            numberText = String.format(Locale.getDefault(),numberFormat+" (%s分)",
                    position + 1, TextUtils.isEmpty(item.getQuestionTypeName())? item.getTypeString():item.getQuestionTypeName(), Utils.getFormatFloat(item.getScoreTotal()));
        }
        // The heading is parsed with Html.fromHtml, so markup inside the type name is rendered
        // rather than shown literally.
        holder.numberText.setText(Html.fromHtml(numberText));
        String content = item.getContent();

        // The question body is HTML, loaded with no base URL and decoded as UTF-8.
        holder.contentWeb.loadDataWithBaseURL(null,content,"text/html", "UTF-8", null);
        holder.contentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //失分率
        bindLostRate(holder,item);
        // bindAttachments and bindAnswer empty their containers first, so rebinding a reused row
        // does not pile up old players or answers.
        bindAttachments(holder, item);
        bindAnswer(holder, item);
        // The listener is replaced on every bind, so a recycled row acts on the question it
        // currently shows.
        bindClickListener(holder,item);
        bindSelectButton(holder, item);
    }

    /**
     * 绑定失分率
     */
    private void bindLostRate(ViewHolder holder, ResQuestionListBean item) {
        // Students see neither the rate nor the per-option chart. A user who is neither a student
        // nor a teacher leaves both views as the recycled row had them.
        if (GlobalVariable.getInstance().getUser().isStudent()) {
            holder.lostScoreText.setVisibility(View.GONE);
            holder.optionRecycler.setVisibility(View.GONE);
        } else if (GlobalVariable.getInstance().getUser().isTeacher()) {
            Map<String, Float> percentMap = item.getPercentMap();
            if (percentMap != null && percentMap.containsKey("percentError")) {
                // percentError is a fraction, so 0.25 becomes 25 here. Utils.getFormatFloat2
                // formats that number, and the doubled %% in the format string adds a single
                // literal percent sign.
                float lostRate = percentMap.get("percentError") * 100;
                holder.lostScoreText.setVisibility(View.VISIBLE);
                holder.lostScoreText.setText(String.format("失分率：%s%%", Utils.getFormatFloat2(lostRate)));
            } else {
                holder.lostScoreText.setVisibility(View.GONE);
            }
            // Only choice questions get the horizontal per-option chart, and a new layout manager
            // and OptionRateAdapter are built on every bind.
            if(item.isChoose()){
                holder.optionRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.optionRecycler.setLayoutManager(layoutManager);
                OptionRateAdapter optionRateAdapter = new OptionRateAdapter(context, item);
                holder.optionRecycler.setAdapter(optionRateAdapter);
            }else {
                holder.optionRecycler.setVisibility(View.GONE);
            }
        }

    }

    private void bindChoices(ViewHolder holder, List<ChoiceListBean> choiceList, ResQuestionListBean mResQuestionListBean) {
        // Selection is looked up once per question, so all of its choice rows share one
        // background.
        boolean hasSelected = WrongQuestionSelection.getInstance().containsQuestion(mResQuestionListBean);

        HtmlTextView answerContent;
        AppCompatCheckBox selectCheckbox;
        int backgroundColor;
        // Each choice inflates a fresh row into answerLayout, which bindAnswer has just emptied.
        // The checkbox shows the option label and the HtmlTextView shows the choice body.
        for (int i = 0; i < StringUtils.getListSize(choiceList); i++) {
            View itemView = View.inflate(context, R.layout.item_exercises_choose_view, null);
            selectCheckbox = itemView.findViewById(R.id.select_checkbox);
            answerContent = itemView.findViewById(R.id.answer_content);
            if(hasSelected){
                answerContent.setBackgroundColor(Color.rgb(249,255,255));
                backgroundColor = R.color.wrong_item_selected_color;
            }else{
                backgroundColor = R.color.white;
            }
            answerContent.setBackgroundResource(backgroundColor);
            ChoiceListBean choiceListBean = choiceList.get(i);
            answerContent.setHtmlFromString(choiceListBean.getValue(),false);
            selectCheckbox.setText(choiceListBean.getOption());
            holder.answerLayout.addView(itemView);
        }
    }

    /**
     * 绑定音频附件
     */
    private void bindAttachments(ViewHolder holder, ResQuestionListBean item) {
        // Cleared first so a recycled row drops the players of its previous question.
        holder.musicLayout.removeAllViews();
        if (item.getAttachments() != null && item.getAttachments().size() > 0) {
            Mp3Player mp3Player;
            List<ResQuestionListBean.Attach> attachments = item.getAttachments();

            for (int i = 0; i < StringUtils.getListSize(attachments); i++) {
                // Each attachment gets its own new Mp3Player, initialised with that attachment's
                // URL.
                mp3Player = new Mp3Player(context, 1);
                mp3Player.init(attachments.get(i).getUrl());
                holder.musicLayout.addView(mp3Player);
            }
        }
    }

    /**
     * 绑定答题区
     */
    private void bindAnswer(ViewHolder holder, ResQuestionListBean item) {
        List<ChoiceListBean> choiceList = item.getChoiceList();

        // answerLayout is emptied before dispatch. QT009 goes to matching, QT010 to
        // classification, QT001 or QT002 to the choice list, and any other type leaves the area
        // blank.
        holder.answerLayout.removeAllViews();
        String questionType = item.getQuestionType();

        if ("QT009".equals(questionType)) {
            bindMatching(holder, item);
        }  else if ("QT010".equals(questionType)) {
            bindClassification(holder, item);
        }  else if("QT001".equals(questionType) || "QT002".equals(questionType)){
            bindChoices(holder, choiceList, item);
        }
    }

    private void bindClassification(ViewHolder holder, ResQuestionListBean item) {
        ClassificationNormalView normalView = new ClassificationNormalView(context);
        normalView.setBackgroundResource(R.color.white);
        normalView.setDatas(item);
        // Made non-clickable so the classification view only displays the question's data;
        // bindMatching does the same for its view.
        normalView.setClickable(false);
        holder.answerLayout.addView(normalView);
    }

    private void bindMatching(ViewHolder holder, ResQuestionListBean item) {
        MatchingNormalView normalView = new MatchingNormalView(context);
        normalView.setDatas(item);
        normalView.setClickable(false);
        holder.answerLayout.addView(normalView);
    }

    /**
     * 绑定选择
     */
    private void bindSelectButton(ViewHolder holder, ResQuestionListBean item) {
        // Both branches set all five properties (three backgrounds plus the button's text, colour
        // and drawable), so a recycled row never keeps another question's highlight.
        boolean hasSelected = WrongQuestionSelection.getInstance().containsQuestion(item);
        if (hasSelected) {
            holder.itemContentLayout.setBackgroundResource(R.color.wrong_item_selected_color);
            holder.contentLayout.setBackgroundResource(R.color.wrong_item_selected_color);
            holder.contentWeb.setBackgroundResource(R.color.wrong_item_selected_color);
            holder.consolidateButton.setText("取消");
            holder.consolidateButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.consolidateButton.setBackground(context.getResources().getDrawable(R.drawable.mumu_task_shape_red_r));
        } else {
            holder.itemContentLayout.setBackgroundResource(R.color.white);
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.contentWeb.setBackgroundResource(R.color.white);
            holder.consolidateButton.setText("选中");
            holder.consolidateButton.setTextColor(context.getResources().getColor(R.color.statusBarColor));
            holder.consolidateButton.setBackground(context.getResources().getDrawable(R.drawable.mumu_task_shape_maincolor_stroke_r));
        }
    }

    private void bindClickListener(ViewHolder holder, ResQuestionListBean item) {
        holder.consolidateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is re-read when the button is clicked, so the toggle follows the
                // selection as it is now, even if it changed after the row was bound.
                boolean hasSelected = WrongQuestionSelection.getInstance().containsQuestion(item);
                if (hasSelected) {
                    WrongQuestionSelection.getInstance().removeQuestion(item);
                } else {
                    WrongQuestionSelection.getInstance().addQuestion(item);
                }
                // The event informs subscribers that the selection changed. notifyDataSetChanged
                // then rebinds the visible rows so each button and background matches the
                // singleton.
                EventBus.getDefault().post(new ChapterChangedEvent());
                notifyDataSetChanged();
            }
        });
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
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_wrong, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    /**
     * Finds each child view once per inflated row; bindItem writes to every one of them on each
     * bind.
     */
    static class ViewHolder {
        TextView numberText;
        TextView subjectiveText;
        Button consolidateButton;
        WebView contentWeb;
        LinearLayout musicLayout;
        LinearLayout answerLayout;
        TextView lostScoreText;
        RecyclerView optionRecycler;
        LinearLayout contentLayout;
        FrameLayout itemContentLayout;

        ViewHolder(View v) {
            numberText = v.findViewById(R.id.exercises_number);
            subjectiveText = v.findViewById(R.id.tv_issubjective);
            consolidateButton = v.findViewById(R.id.btn_consolidate_joined);
            contentWeb = v.findViewById(R.id.content);
            musicLayout = v.findViewById(R.id.music_layout);
            answerLayout = v.findViewById(R.id.answer_layout);
            lostScoreText = v.findViewById(R.id.lost_socre_tv);
            optionRecycler = v.findViewById(R.id.option_rv);
            contentLayout = v.findViewById(R.id.content_layout);
            itemContentLayout = v.findViewById(R.id.wrong_item_content_layout);
        }
    }
}
