/*
 * Shows a read-only, expandable view of the card: each group is a header, and each entry in its
 * list is a child row. A header shows a Chinese ordinal, the title, the entry count and the group
 * score. A child row shows the question number, type name and score, and marks questions that need
 * a picture answer. bindAnswer maps the filter type code to one of three answer layouts: plain
 * text, numbered blank answers, or images and HTML. The adapter reads the list passed to its
 * constructor, so changes to that list appear on the next refresh.
 */
package com.almevel.mumu.question.card.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardDetailAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<ResQuestionListBeans> groups;

    public CardDetailAdapter(Context context, @NonNull List<ResQuestionListBeans> groups) {

        this.context = context;

        this.groups = groups;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return groups.get(groupPosition).getmDatas().get(childPosition);

    }

    /**
     * Positions serve as ids; hasStableIds returns false, so the list view does not rely on them
     * across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;

    }

    /**
     * Reuses a recycled row through the holder stored in its tag, then rebinds every field,
     * because recycled rows still hold the previous question's content.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_card_detail_child_layout, null);

            holder = new ChildViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ChildViewHolder) convertView.getTag();

        }

        ResQuestionListBean bean = groups.get(groupPosition).getmDatas().get(childPosition);

        // Produces "number、type name(score分)". The number comes from ExercisesGroupingUtils, which
        // is given the whole group list.
        holder.titleView.setText(String.format(Locale.getDefault(), "%d、%s(%s分)",
                ExercisesGroupingUtils.getInstence().getQuestionNum(bean, groups), bean.getFilterTypeName(), Utils.getFormatFloat
                        (bean.getScoreTotal())));

        // The chips view is shown only for questions flagged as needing a picture answer;
        // otherwise it is hidden so a recycled row does not keep it.
        if (bean.isNeedPictureAnswer()) {

            holder.chipsView.setVisibility(View.VISIBLE);

        } else {

            holder.chipsView.setVisibility(View.GONE);

        }

        bindAnswer(bean, holder);

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Counts every entry in the list, so a placeholder still present is shown as a child too.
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

        GroupViewHolder holder;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_preview_ex_group_title_layout, null);

            holder = new GroupViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (GroupViewHolder) convertView.getTag();

        }

        ResQuestionListBeans group = groups.get(groupPosition);

        // Converts the 1-based position to a Chinese numeral. Example: position 0 becomes the
        // numeral for 1, followed by "、".
        String titleName = Num2ChineseUtils.numberToChinese((groupPosition + 1)) + "、";

        String totleScore = Utils.getScoreString(ExercisesGroupingUtils.getInstence().getTotleScore(group));

        // The count shown is the raw size of the group list, so it includes any placeholder
        // present.
        holder.titleView.setText(String.format(Locale.getDefault(), "%s%s (共%d题,合计%s分)", titleName, group.getTitle(),
                groups.get
                        (groupPosition).getmDatas().size(), totleScore));

        return convertView;

    }

    /**
     * Empties the answer container first because a recycled holder still contains the previous
     * row's answer views.
     */
    private void bindAnswer(ResQuestionListBean bean, ChildViewHolder holder) {

        holder.answerLayout.removeAllViews();

        // map the question type to the way its answer is shown
        int answerIndex = -1;

        // Type codes not listed leave answerIndex at -1, which reaches the default branch, so no
        // answer view is added.
        switch (bean.getFilterType()) {

            case "QT001":

                answerIndex = 0;

                break;

            case "QT002":

                answerIndex = 1;

                break;

            case "QT003":

                answerIndex = 3;

                break;

            case "QT007":

                answerIndex = 4;

                break;

            case "QT004":

                answerIndex = 2;

                break;

            case "QT005":

                answerIndex = 5;

                break;


        }

        // QT001, QT002 and QT004 share a single-text display; an empty answer shows "暂无" in a
        // smaller gray style.
        switch (answerIndex) {

            case 0:

            case 1:

            case 2:

                TextView tv = new TextView(context);

                if (TextUtils.isEmpty(bean.getAnswer())) {

                    tv.setText("暂无");

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    tv.setTextColor(context.getResources().getColor(R.color.gray_33));

                } else {

                    String answer = bean.getAnswer();

                    // For QT004, "1" shows as 正确 and any other value as 错误.
                    if ("QT004".equals(bean.getFilterType())) {

                        answer = "1".equals(answer) ? "正确" : "错误";

                    }

                    tv.setText(answer);

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    tv.setTextColor(context.getResources().getColor(R.color.maincolor));

                }

                holder.answerLayout.addView(tv);

                break;

            // QT003 shows one numbered row per entry in the answer list, starting at 1, when the
            // answer string is not empty.
            case 3:

                if (TextUtils.isEmpty(bean.getAnswer())) {

                    TextView textView = new TextView(context);

                    textView.setText("暂无");

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    textView.setTextColor(context.getResources().getColor(R.color.gray_33));

                    holder.answerLayout.addView(textView);

                } else {

                    for (int i = 0; i < StringUtils.getListSize(bean.getAnswerList()); i++) {

                        View view = View.inflate(context, R.layout.layout_card_blank_answer, null);

                        TextView numView = (TextView) view.findViewById(R.id.card_objective_blanks_done_item_num_tv);

                        HtmlTextView contentView = (HtmlTextView) view.findViewById(R.id.card_objective_blanks_done_item_content_tv);

                        numView.setText(String.format(Locale.getDefault(), "%d", i + 1));

                        contentView.setHtmlFromString(bean.getAnswerList().get(i), false);

                        holder.answerLayout.addView(view);

                        // Each blank answer is stacked in its own row.
                        holder.answerLayout.setOrientation(LinearLayout.VERTICAL);

                    }

                }

                break;

            // QT007 falls through to the QT005 handling.
            case 4:


            case 5:

                if (TextUtils.isEmpty(bean.getAnswer())) {

                    TextView textView = new TextView(context);

                    textView.setText("暂无");

                    textView.setTextColor(context.getResources().getColor(R.color.gray_33));

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    holder.answerLayout.addView(textView);

                } else {

                    // Since && binds tighter than ||, images are chosen when the answer contains
                    // both "http:" and "jpg", or contains "png" anywhere.
                    if ((bean.getAnswer().contains("http:") && bean.getAnswer().contains("jpg")) || bean.getAnswer().contains
                            ("png")) {

                        // The images come from the answer list, not from the answer string tested
                        // above; the container is set to horizontal so the images sit side by
                        // side.
                        for (final String url : bean.getAnswerList()) {


                            final View view = View.inflate(context, R.layout.layout_card_subjective_answer, null);

                            holder.answerLayout.addView(view);

                            holder.answerLayout.setOrientation(LinearLayout.HORIZONTAL);

                            ImageView image = (ImageView) view.findViewById(R.id.imageView_answer);

                            ImageView delete = (ImageView) view.findViewById(R.id.delete_answer);

                            ImageLoader.load(context, image, url);

                            // The delete control is hidden because this view is read-only.
                            delete.setVisibility(View.GONE);

                            // Each listener captures its own url and opens a dialog holding that
                            // single image at index 0.
                            image.setOnClickListener(new View.OnClickListener() {//点击看大图

                                @Override
                                public void onClick(View view) {

                                    ArrayList<ImageData> imgs = new ArrayList<ImageData>();

                                    ImageData imageData = new ImageData();

                                    imageData.setUrl(url);

                                    imgs.add(imageData);

                                    PhotosDialog photosDialog = new PhotosDialog(context, false, false, imgs);

                                    photosDialog.showPhotos(0);


                                }
                            });
                        }

                    } else {

                        // Answers that do not match the image test are rendered as HTML in the
                        // main color.
                        HtmlTextView htmlTv = new HtmlTextView(context);

                        htmlTv.setHtmlFromString(bean.getAnswer(), false);

                        htmlTv.setTextColor(context.getResources().getColor(R.color.maincolor));

                        htmlTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        holder.answerLayout.addView(htmlTv);

                    }

                }

                break;

            default:

                break;

        }

    }

    @Override
    public boolean hasStableIds() {

        return false;

    }

    /**
     * Rows do not respond to selection; the image listeners above handle the only interaction.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;

    }

    static class ChildViewHolder {

        TextView titleView;

        TextView chipsView;

        LinearLayout answerLayout;

        ChildViewHolder(View view) {

            titleView = (TextView) view.findViewById(R.id.card_detail_child_title_tv);

            chipsView = (TextView) view.findViewById(R.id.card_detail_child_chips_tv);

            answerLayout = (LinearLayout) view.findViewById(R.id.card_detail_child_answer_layout);

        }

    }

    static class GroupViewHolder {

        TextView titleView;

        GroupViewHolder(View view) {

            titleView = (TextView) view.findViewById(R.id.group_name_l);

        }

    }

}
