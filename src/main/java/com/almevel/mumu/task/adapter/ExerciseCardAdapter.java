/*
 * Turns a shared list of ExerciseCardInfos groups into an expandable list of question cards. Each
 * group row shows a Chinese ordinal, the group title, the question count and the summed score.
 * Each child row is an answer editor chosen by the card's filter type: choice buttons, fill-in
 * blanks, true/false, or image answers. Every edit writes straight into the ExerciseCardInfo
 * objects and then calls notifyDataSetChanged, so rows are always rebuilt from the model. The
 * groups list is the caller's own, so removing and reordering cards here changes it directly.
 */
package com.almevel.mumu.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.task.TeacherExersiceCardActivity;
import com.almevel.mumu_view.answer.QuestionTypeNames;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfos;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.almevel.template.R;

public class ExerciseCardAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {


    /**
     * The caller's list, used without copying. Removing a card, removing a group or moving a card
     * changes this list in place.
     */
    private List<ExerciseCardInfos> groups;
    private Context context;

    /**
     * Letters used for choice options. bindSingleChoice and bindMultiChoice index this array with
     * values below getOption(), so a card must have at most eight options.
     */
    private String[] options;
    private IphoneTreeView treeView;

    /**
     * Read by getHeadViewClickStatus. A group position with no entry counts as state 0.
     */
    private HashMap<Integer, Integer> headerStates = new HashMap();


    public ExerciseCardAdapter(Context context, IphoneTreeView ptrListView, List<ExerciseCardInfos> groups) {
        this.context = context;
        this.groups = groups;
        options = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
        treeView = ptrListView;
    }

    /**
     * Collapses the row first and changes the model only when the animation ends, so the row keeps
     * its binding while it shrinks. originalHeight is saved because collapseView leaves
     * layoutParams.height at 0. Restoring it matters because the same view may be reused through
     * convertView, and a reused view would otherwise stay invisible.
     */
    private void removeItemWithAnimation(final View itemView, final int groupPos, final int childPos) {
        final int originalHeight = itemView.getLayoutParams().height;

        collapseView(itemView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the card by object through List.remove(Object), so the first card equal
                // to it is removed.
                getInfos(groupPos).getmDatas().remove(getCard(groupPos, childPos));
                // When a group's last card is removed, the group's type is passed to
                // QuestionTypeNames.fillTypeName and the whole group is dropped, so no empty group
                // row stays behind.
                if (getInfos(groupPos).getmDatas().size() == 0) {
                    QuestionTypeNames.fillTypeName(getInfos(groupPos).getType());
                    groups.remove(getInfos(groupPos));
                }
                itemView.getLayoutParams().height = originalHeight;
                // notifyDataSetChanged runs before the two hooks, so overrides of the hooks
                // already see the updated list.
                notifyDataSetChanged();
                onCardsChanged();
                onCardsRefreshed();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Shrinks the view's height from its measured height down to zero.
    private void collapseView(final View view, Animation.AnimationListener listener) {
        // interpolatedTime goes from 0 to 1, so the height goes from the measured height down to
        // 0. For example, with 200 px at a time of 0.25 the height is 200 - 50 = 150 px.
        // requestLayout makes each new height take effect on the next layout pass.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            // Returning true tells the animation framework that the view's bounds change while the
            // animation runs.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(300L);
        view.startAnimation(animation);
    }


    /**
     * Does nothing here. It runs after a card is removed with animation, so a subclass can
     * override it to react to the change.
     */
    public void onCardsChanged() {
    }

    /**
     * Also does nothing here. It runs right after onCardsChanged when a card is removed.
     */
    public void onCardsRefreshed() {
    }

    public ExerciseCardInfo getCard(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getmDatas().get(childPosition);
    }

    public ExerciseCardInfos getInfos(int groupPositon) {
        return groups.get(groupPositon);
    }

    /**
     * Always hides the header view, so IphoneTreeView never shows a floating group header,
     * whatever getTreeHeaderState returns.
     */
    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        header.setVisibility(View.GONE);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCard(groupPosition, childPosition);
    }

    /**
     * Returns the child's position, and hasStableIds is false, so a child's id changes whenever
     * cards are moved or removed.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, final View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        final View itemView;
        // A new row gets a ViewHolder, which stores itself as the view's tag. A reused row gets
        // its holder back from that tag.
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.item_exercises_card_child_layout, null);
            holder = new ViewHolder(itemView);

        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        final ExerciseCardInfos infos = groups.get(groupPosition);
        final ExerciseCardInfo info = getCard(groupPosition, childPosition);

        // The "subjective" tag appears only for QT005 and QT007. QT006 is bound as subjective
        // below but shows no tag.
        if (!info.getFilterType().equals("QT007") && !info.getFilterType().equals("QT005")) {
            holder.subjectiveTag.setVisibility(View.GONE);
        } else {
            holder.subjectiveTag.setVisibility(View.VISIBLE);
        }

        String allscore = context.getResources().getString(R.string.exercises_score_text);
        float score = info.getScore();
        // For QT003 the score is per blank, so the total is the score times getBlankCount. For
        // example, a score of 2 with 3 blanks shows 6.
        if (info.getFilterType().equals("QT003")) {
            score = info.getScore() * info.getBlankCount();
        }
        // The number is 1-based and followed by the score, formatted with the exercises_score_text
        // template.
        holder.numberView.setText((childPosition + 1) + "、 " + String.format(allscore, Utils.getScoreString(score) + ""));
        holder.removeButton.setTextColor(context.getResources().getColor(R.color.red));
        holder.removeButton.setBackground(context.getResources().getDrawable(R.drawable.shape_transbutton_red));
        // The listeners capture this binding's groupPosition and childPosition. They are set again
        // on every bind, so a reused row never keeps listeners from an earlier binding.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItemWithAnimation(itemView, groupPosition, childPosition);
            }
        });
        holder.upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the card up by removing it and inserting it one index earlier. For
                // example, a card at index 2 moves to 1 and the card at 1 moves to 2. At index 0
                // it shows a toast instead.
                if (childPosition == 0) {
                    Toast.makeText(context, "已在最上一题", Toast.LENGTH_SHORT).show();
                } else {
                    infos.getmDatas().remove(childPosition);
                    infos.getmDatas().add(childPosition - 1, info);
                    notifyDataSetChanged();
                }
            }
        });
        holder.downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the up button, but toward the end. On the last card it shows a toast
                // instead of moving.
                if (childPosition == infos.getmDatas().size() - 1) {
                    Toast.makeText(context, "已在最下一题", Toast.LENGTH_SHORT).show();
                } else {
                    infos.getmDatas().remove(childPosition);
                    infos.getmDatas().add(childPosition + 1, info);
                    notifyDataSetChanged();
                }
            }
        });
        // Each handled type shows exactly one of the three answer areas: choice, blanks or
        // subjective. It then calls the matching bind method, which rebuilds that area's child
        // views.
        switch (info.getFilterType()) {
            case "QT001":
                holder.subjectParent.setVisibility(View.GONE);
                holder.blanksParent.setVisibility(View.GONE);
                holder.chooseParent.setVisibility(View.VISIBLE);
                bindSingleChoice(holder, info);
                break;
            case "QT002":
                holder.subjectParent.setVisibility(View.GONE);
                holder.blanksParent.setVisibility(View.GONE);
                holder.chooseParent.setVisibility(View.VISIBLE);
                bindMultiChoice(holder, info);
                break;
            case "QT003":
                holder.subjectParent.setVisibility(View.GONE);
                holder.blanksParent.setVisibility(View.VISIBLE);
                holder.chooseParent.setVisibility(View.GONE);
                bindBlanks(holder, info);
                break;
            case "QT004":
                holder.subjectParent.setVisibility(View.GONE);
                holder.blanksParent.setVisibility(View.GONE);
                holder.chooseParent.setVisibility(View.VISIBLE);
                bindTrueFalse(holder, info);
                break;
            case "QT005":
            case "QT006":
            case "QT007":
                holder.subjectParent.setVisibility(View.VISIBLE);
                holder.blanksParent.setVisibility(View.GONE);
                holder.chooseParent.setVisibility(View.GONE);
                bindSubjective(holder, info);
                break;

        }
        return itemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Position -1 returns no children. getTreeHeaderState also treats -1 as "no group".
        if (groupPosition == -1) {
            return 0;
        }
        // A null groups list or a null card list counts as zero children.
        if (groups != null && groups.get(groupPosition).getmDatas() != null) {
            return groups.get(groupPosition).getmDatas().size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return getInfos(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Copies the group title into each card's filterTypeName, so cards match a renamed group.
     */
    private void applyGroupTitle(ExerciseCardInfos infos) {
        for (int i = 0; i < infos.getmDatas().size(); i++) {
            infos.getmDatas().get(i).setFilterTypeName(infos.getTitle());
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exersice_card_title_layout, null);
        }
        final ExerciseCardInfos infos = groups.get(groupPosition);
        float totalScore = 0;
        // Adds up the group's score, counting QT003 cards as score times blank count. For example,
        // a card worth 2 plus a QT003 card worth 1.5 with 4 blanks gives 2 + 6 = 8.
        for (int i = 0; i < infos.getmDatas().size(); i++) {
            totalScore = totalScore + (infos.getmDatas().get(i).getFilterType().equals("QT003") ? infos.getmDatas().get(i).getScore() * infos.getmDatas().get(i).getBlankCount() : infos.getmDatas().get(i).getScore());
        }
        // The group ordinal is 1-based and converted to Chinese numerals by Num2ChineseUtils.
        String number = Num2ChineseUtils.numberToChinese(groupPosition + 1);
        TextView titleTv = (TextView) convertView.findViewById(R.id.group_name);
        ImageView rename = (ImageView) convertView.findViewById(R.id.rename);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog stores the new name in QuestionTypeNames.TYPE_NAMES under the
                // group's type. It then sets the group title, refreshes, and pushes the title down
                // to every card in the group.
                EditTextDialog editTextDialog = new EditTextDialog(context, "重命名", "请输入题型名称", 1) {
                    @Override
                    public void result(String text) {
                        QuestionTypeNames.TYPE_NAMES.put(infos.getType(), text);
                        infos.setTitle(text);
                        notifyDataSetChanged();
                        applyGroupTitle(infos);
                    }
                };
                // Limits the typed group name to 10 characters.
                editTextDialog.setMaxLenght(10);
                editTextDialog.show();

            }
        });
        // The title joins the ordinal, the group title, the card count and the formatted total
        // score.
        titleTv.setText(number + infos.getTitle() + " (共" + groups.get(groupPosition).getmDatas().size() + "题,合计" + Utils.getScoreString(totalScore) + "分)");


        return convertView;
    }

    /**
     * Holds the row's child views so a reused row needs no new findViewById lookups.
     */
    static class ViewHolder {
        TextView numberView, subjectiveTag, upView, downView, answerModeView;
        Button removeButton, imgButton, textButton;
        LinearLayout chooseLayout, blanksLayout, subjectLayout, subjectBtnLayout, chooseParent, blanksParent, subjectParent;

        ViewHolder(View view) {
            this.numberView = (TextView) view.findViewById(R.id.exercises_number);
            this.removeButton = (Button) view.findViewById(R.id.btn_consolidate_remove);
            this.subjectiveTag = (TextView) view.findViewById(R.id.tv_issubjective);
            this.upView = (TextView) view.findViewById(R.id.item_up_tv);
            this.downView = (TextView) view.findViewById(R.id.item_down_tv);
            this.answerModeView = (TextView) view.findViewById(R.id.answer_mode_tv);
            this.imgButton = (Button) view.findViewById(R.id.img_btn);
            this.textButton = (Button) view.findViewById(R.id.text_btn);
            this.chooseParent = (LinearLayout) view.findViewById(R.id.answer_choose_layout_parent);
            this.chooseLayout = (LinearLayout) view.findViewById(R.id.answer_choose_layout);
            this.blanksParent = (LinearLayout) view.findViewById(R.id.answer_blanks_layout_parent);
            this.blanksLayout = (LinearLayout) view.findViewById(R.id.answer_blanks_layout);
            this.subjectLayout = (LinearLayout) view.findViewById(R.id.answer_subject_layout);
            this.subjectParent = (LinearLayout) view.findViewById(R.id.answer_subject_layout_parent);
            this.subjectBtnLayout = (LinearLayout) view.findViewById(R.id.answer_subject_btn_layout);
            // Stores the holder as the view's tag. getChildView reads it back when the row is
            // reused.
            view.setTag(this);
        }
    }

    /**
     * Has two modes. While getAnswer is not empty, it shows only the first answer as an image
     * loaded by ImageLoader.load and hides the add-image button. Otherwise it shows one image per
     * local file path in getPathAnswers.
     */
    private void bindSubjective(ViewHolder holder, final ExerciseCardInfo info) {
        // Removes the previous binding's answer views so a reused row doesn't pile up images.
        holder.subjectLayout.removeAllViews();
        if (!StringUtils.isEmpty(info.getAnswer())) {
            holder.imgButton.setVisibility(View.GONE);
            View v = View.inflate(context, R.layout.mumu_task_item_subjective_answer, null);
            holder.subjectLayout.addView(v);
            ImageView iv = (ImageView) v.findViewById(R.id.imageView_answer);
            ImageView deleteButton = (ImageView) v.findViewById(R.id.delete_answer);
            ImageLoader.load(context, iv, info.getAnswer().get(0));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the answer list makes the next rebind switch to the local-path
                    // mode, where images can be added.
                    info.getAnswer().clear();
                    notifyDataSetChanged();
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preview gets a single ImageData whose url is the answer string.
                    ArrayList<ImageData> imgs = new ArrayList<>();
                    ImageData data = new ImageData();
                    data.setUrl(info.getAnswer().get(0));
                    imgs.add(data);
                    new PhotosDialog(context, false, false, imgs).showPhotos(0);
                }
            });
        } else {
            // The add-image button shows only while fewer than 3 local images are attached. For
            // example, with 3 paths it is hidden.
            if (info.getPathAnswers().size() < 3) {
                holder.imgButton.setVisibility(View.VISIBLE);
            } else {
                holder.imgButton.setVisibility(View.GONE);
            }

            for (int i = 0; i < info.getPathAnswers().size(); i++) {
                // pathIndex is a per-iteration copy of i, so each delete and preview listener
                // works on its own entry.
                final int pathIndex = i;
                View v = View.inflate(context, R.layout.mumu_task_item_subjective_answer, null);
                holder.subjectLayout.addView(v);
                ImageView iv = (ImageView) v.findViewById(R.id.imageView_answer);
                ImageView ib = (ImageView) v.findViewById(R.id.delete_answer);
                ImageLoader.loadFromFile(context, new File(info.getPathAnswers().get(i)), iv);
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the path at its index and rebinds, so the remaining images are
                        // laid out again with new indexes.
                        info.getPathAnswers().remove(pathIndex);
                        notifyDataSetChanged();
                    }
                });
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<ImageData> imgs = new ArrayList<>();
                        ImageData data = new ImageData();
                        // Local images are passed to the preview through setBigUri, while the
                        // remote answer above uses setUrl.
                        data.setBigUri(info.getPathAnswers().get(pathIndex));
                        imgs.add(data);
                        new PhotosDialog(context, false, false, imgs).showPhotos(0);
                    }
                });
            }
        }
        holder.imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts context to Activity, so the adapter must be built with an Activity when
                // subjective cards are shown. The dialog is kept in the static
                // TeacherExersiceCardActivity.cropDialog.
                TeacherExersiceCardActivity.cropDialog = new SelectImgWithCropDialog((Activity) context, null, true) {
                    @Override
                    public void getResult(final File file) {
                        super.getResult(file);
                        // Each single picked file adds its absolute path to getPathAnswers, then
                        // the row rebinds. The 3-image limit is enforced only by hiding the
                        // button.
                        info.getPathAnswers().add(file.getAbsolutePath());
                        notifyDataSetChanged();
                    }


                    // The multi-file result only calls the parent class and adds nothing to the
                    // card.
                    @Override
                    public void getResult(final List<File> files) {
                        super.getResult(files);
                    }
                };

            }
        });

        holder.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast("等待弹框设计图！！");
                EditTextDialog editDialog = new EditTextDialog(context, "答案录入", "", 1) {
                    @Override
                    public void result(String text) {

                    }
                };
                editDialog.show();
            }
        });
    }

    /**
     * True/false answers are stored as a single string, "1" or "0", in getAnswer. The loop counts
     * down so the "1" option comes first.
     */
    private void bindTrueFalse(ViewHolder holder, final ExerciseCardInfo info) {
        holder.chooseLayout.removeAllViews();
        for (int i = 1; i >= 0; i--) {
            final int value = i;
            View v = View.inflate(context, R.layout.item_answer_card_choose_layout, null);
            final TextView tv = (TextView) v.findViewById(R.id.choose_tv);
            tv.setText(i == 1 ? "正确" : "错误");
            // An option is selected only when the first answer string equals its value. An empty
            // answer list leaves both unselected.
            if (!StringUtils.isEmpty(info.getAnswer())) {
                if (("" + i).equals(info.getAnswer().get(0))) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            } else {
                tv.setSelected(false);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing. Otherwise the
                    // answer is replaced and the row rebinds to show the new selection.
                    if (tv.isSelected()) {
                        return;
                    }
                    info.getAnswer().clear();
                    info.getAnswer().add(value + "");
                    notifyDataSetChanged();
                }
            });
            holder.chooseLayout.addView(v);
        }
    }

    /**
     * Single choice keeps at most one letter in getAnswer. A tap replaces the whole list with the
     * tapped letter, so tapping the selected letter again keeps it.
     */
    private void bindSingleChoice(final ViewHolder holder, final ExerciseCardInfo info) {
        holder.chooseLayout.removeAllViews();
        for (int i = 0; i < info.getOption(); i++) {
            View v = View.inflate(context, R.layout.item_answer_card_choose_layout, null);
            final TextView tv = (TextView) v.findViewById(R.id.choose_tv);
            tv.setText(options[i]);
            // Selection is found by list membership, so the answer list must hold the bare letter,
            // for example "B".
            if (info.getAnswer().contains(options[i])) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.getAnswer().clear();
                    info.getAnswer().add(tv.getText().toString());
                    notifyDataSetChanged();
                }
            });
            holder.chooseLayout.addView(v);
        }
    }

    /**
     * Multi-choice keeps all chosen letters as one string in getAnswer(0), in option order. For
     * example, A and C selected gives "AC", and an option is shown as selected when that string
     * contains its letter.
     */
    private void bindMultiChoice(final ViewHolder holder, final ExerciseCardInfo info) {
        holder.chooseLayout.removeAllViews();
        for (int i = 0; i < info.getOption(); i++) {
            View v = View.inflate(context, R.layout.item_answer_card_choose_layout, null);
            final TextView tv = (TextView) v.findViewById(R.id.choose_tv);
            tv.setText(options[i]);
            if (StringUtils.isEmpty(info.getAnswer())) {
                tv.setSelected(false);
            } else {
                if (info.getAnswer().get(0) != null && info.getAnswer().get(0).contains(options[i])) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped option. Then the whole answer is rebuilt from the
                    // selection state of every option view.
                    if (tv.isSelected()) {
                        tv.setSelected(false);
                    } else {
                        tv.setSelected(true);
                    }
                    StringBuilder answer = new StringBuilder();
                    for (int i = 0; i < info.getOption(); i++) {
                        // Reads options back by child index. This relies on chooseLayout holding
                        // exactly the option views in order, which the removeAllViews call and the
                        // addView calls in this method ensure.
                        TextView optionText = (TextView) holder.chooseLayout.getChildAt(i).findViewById(R.id.choose_tv);
                        if (optionText.isSelected()) {
                            answer.append(optionText.getText().toString());
                        }
                    }
                    // The answer is always a single joined string. If nothing is selected, it is
                    // one empty string, not an empty list.
                    info.getAnswer().clear();
                    info.getAnswer().add(answer.toString());
                    notifyDataSetChanged();
                }
            });

            holder.chooseLayout.addView(v);
        }
    }

    /**
     * Each blank has a list of accepted answers, and each of those gets an editable row.
     */
    private void bindBlanks(final ViewHolder holder, final ExerciseCardInfo info) {
        holder.blanksLayout.removeAllViews();
        // When there are no blank answers yet, it creates one list per blank, each holding one
        // empty string. For example, 3 blanks give [[""], [""], [""]]. An existing non-empty list
        // must have at least getBlankCount entries, because get(i) is read for each blank.
        if (StringUtils.isEmpty(info.getBlanksAnswers())) {
            info.setBlanksAnswers(new ArrayList<ArrayList<String>>());
            for (int j = 0; j < info.getBlankCount(); j++) {
                ArrayList<String> items = new ArrayList<>();
                items.add("");
                info.getBlanksAnswers().add(items);
            }
        }
        for (int i = 0; i < info.getBlankCount(); i++) {
            final int groupIdx = i;
            View v = View.inflate(context, R.layout.item_answer_card_blanks_layout, null);
            TextView countTv = (TextView) v.findViewById(R.id.blank_child_count_tv);
            countTv.setText("" + (i + 1));
            final LinearLayout blankLayout = (LinearLayout) v.findViewById(R.id.blank_child_layout);
            for (int j = 0; j < info.getBlanksAnswers().get(i).size(); j++) {
                final int childIdx = j;
                View childView = View.inflate(context, R.layout.item_answer_card_blanks_layout_child, null);
                final EditText et = (EditText) childView.findViewById(R.id.blank_edit);
                TextView delete = (TextView) childView.findViewById(R.id.child_delete_tv);
                TextView add = (TextView) childView.findViewById(R.id.child_add_tv);
                // The text is set before the TextWatcher is added, so filling in the stored value
                // doesn't trigger a write-back.
                et.setText(info.getBlanksAnswers().get(groupIdx).get(childIdx));
                // A blank always keeps at least one entry, because delete is hidden when only one
                // remains.
                if (info.getBlanksAnswers().get(groupIdx).size() <= 1) {
                    delete.setVisibility(View.INVISIBLE);
                } else {

                    delete.setVisibility(View.VISIBLE);
                }
                // A blank holds at most 4 entries, and the add button shows only on its last
                // entry. For example, with 3 entries only entry 2 shows add, and with 4 no entry
                // does.
                if (info.getBlanksAnswers().get(groupIdx).size() >= 4) {
                    add.setVisibility(View.INVISIBLE);
                } else {
                    if (childIdx == info.getBlanksAnswers().get(groupIdx).size() - 1) {
                        add.setVisibility(View.VISIBLE);
                    } else {
                        add.setVisibility(View.INVISIBLE);
                    }
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by index, then rebinds so the remaining entries get new indexes
                        // and new listeners.
                        info.getBlanksAnswers().get(groupIdx).remove(childIdx);
                        notifyDataSetChanged();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.getBlanksAnswers().get(groupIdx).add("");
                        notifyDataSetChanged();
                    }
                });
                et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Lets the row's parent pass focus down to its children so the EditText
                        // can take focus inside the list row. Returning false keeps normal touch
                        // handling, such as placing the cursor.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        return false;
                    }
                });
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Writes each change into the model at its blank and entry index without
                        // calling notifyDataSetChanged. This way typing doesn't rebuild the row or
                        // take focus away from the field.
                        info.getBlanksAnswers().get(groupIdx).set(childIdx, et.getText().toString());

                    }
                });

                blankLayout.addView(childView);
            }

            holder.blanksLayout.addView(v);
        }
    }

    /**
     * False because child ids are positions that change when cards move.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onHeadViewClick(int groupPosition) {
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // Returns the stored click state for the group, or 0 when none has been stored.
        if (headerStates.containsKey(groupPosition)) {
            return headerStates.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // 0: no header, 1: floating header, 2: header pushed up
        if (groupPosition == -1 || groups.get(groupPosition).getmDatas().size() == 0) {
            return 0;
        } else {
            // For example, in a group of 5 cards, child 4 gives 2 (header pushed up). Child -1 of
            // a collapsed group gives 0. Any other position, including -1 of an expanded group,
            // gives 1.
            final int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                return 2;
            } else if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
