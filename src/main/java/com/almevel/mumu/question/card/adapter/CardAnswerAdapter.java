/*
 * Feeds an expandable list that edits an answer card. Each group is a titled section taken from
 * the shared group list in QuestionCardManager. Each child is one question, and its answer
 * controls depend on its type string: single choice, multiple choice with a half-score field,
 * fill-in blanks, true/false, or a picture/text answer. getChildView first copies the question
 * bean's data into its ExerciseCardInfo, then hands the row to the per-type binders, which write
 * user input straight back into that card info. Every click that changes data edits the shared
 * lists in place and calls notifyDataSetChanged, so all rows are rebuilt from the model, and the
 * fields a user last touched record their position or tag so the next bind can give focus back.
 */
package com.almevel.mumu.question.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.card.QuestionCardAddAnswerActivity;
import com.almevel.mumu.question.card.QuestionCardManager;
import com.almevel.mumu.question.event.CardEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * The adapter is also the touch listener of every half-score field, so one adapter-wide pair of
 * fields tracks which score field was touched last.
 */
public class CardAnswerAdapter extends BaseExpandableListAdapter implements View.OnTouchListener {
    private Context context;
    /**
     * Holds the manager's list itself, so moves, removals and title changes made here change the
     * manager's data directly.
     */
    private List<ResQuestionListBeans> groups;

    public CardAnswerAdapter(Context context) {
        this.context = context;
        groups = QuestionCardManager.getInstance().getGroups();
    }

    /**
     * Fetches the list again from the manager, since the constructor kept only the reference it
     * got then; without this call, a list the manager replaces would never show.
     */
    public void refreshData(){
        groups = QuestionCardManager.getInstance().getGroups();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getmDatas().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, so an id follows the position, not the question.
        return childPosition;
    }

    /**
     * Rows are recycled, so every view state the binders use must be set on each bind; a reused
     * view keeps whatever an earlier question left on it.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_card_group_answer_child_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final List<ResQuestionListBean> list = groups.get(groupPosition).getmDatas();
        final ResQuestionListBean bean = list.get(childPosition);
        final ExerciseCardInfo info = bean.getCardInfo();
        // Runs before any binder, because the binders read score, half score, answers and option
        // count from the card info it fills.
        copyBeanToCardInfo(bean, info);

        int number = QuestionCardManager.getInstance().assignQuestionNum(bean);
        // The label joins the number from the manager, the bean's type name and its formatted
        // total score.
        holder.childNumberView.setText(String.format(Locale.getDefault(), "%d、%s(本题%s分)",
                number, bean.getFilterTypeName(), Utils.getFormatFloat(bean.getScoreTotal())));
        bindHalfScoreInput(groupPosition, childPosition, holder, info, bean);
        bindQuestionType(holder, info, childPosition, bean);
        updateMoveButtons(childPosition, holder, list);

        // Move and remove listeners are attached again on every bind so that they capture this
        // row's current position and list.
        moveItemUp(holder, childPosition, list);
        moveItemDown(holder, childPosition, list);
        removeItem(holder, childPosition, list);
        return convertView;
    }

    private String formatNumberLabel(int index) {
        // Numbers groups with Chinese numerals counted from one: group index 0 gets the numeral
        // for 1 followed by the separator 、.
        return Num2ChineseUtils.numberToChinese(index + 1) + "、";
    }

    /**
     * Only multiple-choice questions (QT002) show the partial-credit field; for every other type
     * the field, its label and its layout are hidden.
     */
    private void bindHalfScoreInput(int groupPosition, int childPosition,
                                    ChildViewHolder holder, ExerciseCardInfo info,
                                    ResQuestionListBean bean) {
        if ("QT002".equals(info.getFilterType())) {
            holder.lostLayout.setVisibility(View.VISIBLE);
            holder.childTextView.setVisibility(View.VISIBLE);
            holder.scoreEdit.setVisibility(View.VISIBLE);

            // The adapter's own onTouch records which score field was touched, so focus can return
            // to it after a rebind.
            holder.scoreEdit.setOnTouchListener(this);
            // A recycled EditText may still carry the watcher of a question it showed before; that
            // watcher is detached so typing here never writes into the other question's card.
            View.OnFocusChangeListener oldFocusListener = holder.scoreEdit.getOnFocusChangeListener();
            if (oldFocusListener instanceof ScoreFocusListener) {
                holder.scoreEdit.removeTextChangedListener(((ScoreFocusListener) oldFocusListener).scoreWatcher);
            }
            // Cleared before focus and text are set below, so neither requestFocus nor setText can
            // attach or fire a watcher while the stored value is loaded.
            holder.scoreEdit.setOnFocusChangeListener(null);
            ScoreFocusListener focusListener = new ScoreFocusListener(holder, groupPosition, childPosition);
            holder.scoreEdit.setTag(new int[]{groupPosition, childPosition});
            // Gives focus back to the score field touched last, since notifyDataSetChanged
            // rebuilds every row and would otherwise drop it.
            if (focusedPosition != -1 && groupPosition == focusedGroupPosition && childPosition == focusedPosition) {
                holder.scoreEdit.requestFocus();
            } else {
                holder.scoreEdit.clearFocus();
            }
            // A stored half score is shown as it is. Otherwise a default of half the total is only
            // displayed, and the card keeps 0 until the user edits the focused field.
            if (info.getHalfScore() != 0) {
                holder.scoreEdit.setText(String.format("%s", Utils.getFormatFloat(info.getHalfScore())));
            } else {
                String halfValue = Utils.getFormatFloat(bean.getScoreTotal() / 2f);
                // Rounds the decimal part down to .0 or .5 by comparing the digits after the point
                // as strings: 1.75 gives "75", which sorts after "5", so it becomes 1.5, while
                // 1.25 becomes 1.0. A value with no point is left as it is.
                String[] floats = halfValue.split("\\.");
                if (floats.length > 1) {
                    if (!floats[1].equals("0") && !floats[1].equals("5")) {
                        String last = floats[1].compareTo("5") >= 0 ? "5" : "0";
                        halfValue = floats[0] + "." + last;
                    }
                }
                holder.scoreEdit.setText(halfValue);
            }
            // Attached last. If the field already holds focus, no focus change will arrive to add
            // the watcher, so it is added here directly.
            holder.scoreEdit.setOnFocusChangeListener(focusListener);
            if (holder.scoreEdit.hasFocus()) {
                holder.scoreEdit.addTextChangedListener(focusListener.scoreWatcher);
            }
        } else {
            holder.childTextView.setVisibility(View.GONE);
            holder.scoreEdit.setVisibility(View.GONE);
            holder.lostLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts against size - 2 because the last entry of each list is never shown (see
     * getChildrenCount), so the last visible row has index size - 2. With a list of size 2 there
     * is one visible row, and both move arrows are hidden.
     */
    private void updateMoveButtons(int position, ChildViewHolder holder, List<ResQuestionListBean> list) {
        if (position == 0) {
            if (list.size() == 2) {
                holder.moveDownView.setVisibility(View.GONE);
            } else {
                holder.moveDownView.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            holder.moveUpView.setVisibility(View.GONE);
        } else {
            if (position == list.size() - 2) {
                holder.moveUpView.setVisibility(View.VISIBLE);
                holder.moveDownView.setVisibility(View.GONE);
            } else {
                holder.moveUpView.setVisibility(View.VISIBLE);
                holder.moveDownView.setVisibility(View.VISIBLE);
            }
            holder.removeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves this question one place up by removing it and inserting it again in the shared list.
     * The up arrow is hidden on row 0, so position - 1 stays in range.
     */
    private void moveItemUp(ChildViewHolder holder, int position, List<ResQuestionListBean> list) {
        holder.moveUpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ResQuestionListBean bean = list.remove(position);
                list.add(position - 1, bean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Moves this question one place down. The down arrow is hidden on the last visible row, so the
     * question never moves into the hidden last entry's place.
     */
    private void moveItemDown(ChildViewHolder holder, int position, List<ResQuestionListBean> list) {
        holder.moveDownView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ResQuestionListBean bean = list.remove(position);
                list.add(position + 1, bean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes this question from the group's list in place; the rebind renumbers and repositions
     * the remaining rows.
     */
    private void removeItem(ChildViewHolder holder, final int position, final List<ResQuestionListBean> list) {
        holder.removeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no visible child remains, a CardEvent is posted on the default EventBus.
                list.remove(position);
                notifyDataSetChanged();
                if (list.size() <= 1) {
                    EventBus.getDefault().post(new CardEvent());
                }
            }
        });
    }

    /**
     * Builds one label per option, from A upward. A label shows as selected when the answer list
     * holds exactly that letter.
     */
    private void bindSingleChoiceOptions(ChildViewHolder holder, final ExerciseCardInfo info) {
        holder.optionItemLayout.removeAllViews();
        for (int i = 0; i < info.getOption(); i++) {
            View view = View.inflate(context, R.layout.layout_card_choose_layout, null);
            final TextView choice = (TextView) view.findViewById(R.id.choose_tv);
            choice.setText(optionLabels[i]);
            if (info.getAnswer().contains(optionLabels[i])) {
                choice.setSelected(true);
            } else {
                choice.setSelected(false);
            }
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replacing the whole answer keeps a single-choice question at one letter; the
                    // rebind then refreshes every option's selected state.
                    info.getAnswer().clear();
                    info.getAnswer().add(choice.getText().toString());
                    notifyDataSetChanged();
                }
            });

            holder.optionItemLayout.addView(view);
        }
    }

    /**
     * Builds one toggle per option. An option counts as selected when any answer entry contains
     * its letter, so both ["A","C"] and a single entry "AC" select A and C.
     */
    private void bindMultiChoiceOptions(final ChildViewHolder holder, final ExerciseCardInfo info) {
        holder.optionItemLayout.removeAllViews();
        for (int i = 0; i < info.getOption(); i++) {
            View view = View.inflate(context, R.layout.layout_card_choose_layout, null);
            final TextView choice = (TextView) view.findViewById(R.id.choose_tv);
            choice.setText(optionLabels[i]);
            boolean isSelect = false;
            for (int j = 0; j < StringUtils.getListSize(info.getAnswer()); j++) {
                isSelect = false;
                if (info.getAnswer().get(j).contains(optionLabels[i])) {
                    isSelect = true;
                    break;
                }
            }
            choice.setSelected(isSelect);
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choice.isSelected()) {
                        choice.setSelected(false);
                    } else {
                        choice.setSelected(true);
                    }

                    //set answer to card
                    StringBuilder sb = new StringBuilder();
                    List<String> tempList = new ArrayList<>();
                    // The answer is rebuilt from the selected state of all option views in layout
                    // order, so it stays sorted by letter: choosing C and then A stores [A, C].
                    // This relies on optionItemLayout holding exactly one option view per option,
                    // in label order.
                    for (int i = 0; i < info.getOption(); i++) {
                        TextView tv = (TextView) holder.optionItemLayout.getChildAt(i).findViewById(R.id.choose_tv);
                        if (tv.isSelected()) {
                            sb.append(tv.getText().toString());
                            tempList.add(tv.getText().toString());
                        }
                    }
                    info.getAnswer().clear();
                    info.getAnswer().addAll(tempList);
                    notifyDataSetChanged();
                }
            });
            holder.optionItemLayout.addView(view);
        }
    }

    /**
     * Builds two options, value 1 first and value 0 second; the chosen value is stored as the
     * string "1" or "0" in the answer's first entry.
     */
    private void bindTrueFalseOptions(final ChildViewHolder holder, final ExerciseCardInfo info) {
        holder.optionItemLayout.removeAllViews();
        for (int i = 1; i >= 0; i--) {
            View view = View.inflate(context, R.layout.layout_card_choose_layout, null);
            final TextView choice = (TextView) view.findViewById(R.id.choose_tv);
            choice.setText(i == 1 ? "正确" : "错误");
            final int value = i;
            // With no answer yet, neither option is selected.
            if (StringUtils.isEmpty(info.getAnswer()) || !("" + i).equals(info.getAnswer().get(0))) {
                choice.setSelected(false);
            } else {
                choice.setSelected(true);
            }
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the option already chosen returns early, so no rebind happens.
                    if (choice.isSelected()) return;
                    info.getAnswer().clear();
                    info.getAnswer().add("" + value);
                    notifyDataSetChanged();
                }
            });

            holder.optionItemLayout.addView(view);
        }
    }

    /**
     * The third argument is the question's child position within its group, as bindQuestionType
     * passes it, and is used only to build focus tags. Each blank holds a list of accepted
     * answers, and each answer is edited in its own row.
     */
    private void bindBlanks(final ChildViewHolder holder, final ExerciseCardInfo info, final int groupPosition) {
        holder.blankItemLayout.removeAllViews();

        // On the first bind of a fill-in question every blank gets one empty answer, so it shows a
        // single input row.
        if (StringUtils.isEmpty(info.getBlanksAnswers())) {
            info.setBlanksAnswers(new ArrayList<>());
            for (int i = 0; i < info.getBlankCount(); i++) {
                ArrayList<String> last = new ArrayList<>();
                last.add("");
                info.getBlanksAnswers().add(last);
            }
        }
        for (int p = 0; p < info.getBlankCount(); p++) {
            final int position = p;

            View view = View.inflate(context, R.layout.layout_card_blanks_layout, null);
            TextView blankChildCountTv = (TextView) view.findViewById(R.id.blank_child_count_tv);
            blankChildCountTv.setText(String.format(Locale.getDefault(), "%d", position + 1));
            LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.blank_child_layout);
            for (int child = 0; child < info.getBlanksAnswers().get(position).size(); child++) {
                final int childPosition = child;
                View childView = View.inflate(context, R.layout.layout_card_blanks_layout_child, null);

                final EditText editText = (EditText) childView.findViewById(R.id.blank_edit);
                TextView deleteTv = (TextView) childView.findViewById(R.id.child_delete_tv);
                TextView addTv = (TextView) childView.findViewById(R.id.child_add_tv);

                editText.setText(info.getBlanksAnswers().get(position).get(childPosition));
                // The delete button is hidden while a blank has one row, so no blank can drop to
                // zero rows from the UI.
                if (info.getBlanksAnswers().get(position).size() <= 1) {
                    deleteTv.setVisibility(View.INVISIBLE);
                } else {
                    deleteTv.setVisibility(View.VISIBLE);
                }
                // The add button shows only on the last row of a blank and only while the blank
                // has fewer than 8 rows, which caps each blank at 8 answers.
                if (!(info.getBlanksAnswers().get(position).size() >= 8) && childPosition == info.getBlanksAnswers().get(position).size() - 1) {
                    addTv.setVisibility(View.VISIBLE);
                } else {
                    addTv.setVisibility(View.INVISIBLE);
                }
                deleteTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row by the index captured at bind time; the rebind renumbers
                        // the remaining rows.
                        info.getBlanksAnswers().get(position).remove(childPosition);
                        notifyDataSetChanged();
                    }
                });
                addTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.getBlanksAnswers().get(position).add("");
                        notifyDataSetChanged();
                    }
                });

                //edit text setting
                String tag = "" + position + "" + childPosition + "" + groupPosition;
                // The tag joins blank index, row index and question position with no separator:
                // blank 0, row 1 and question 3 give "013". A match with focusedTag marks the
                // field touched last, which gets focus back after the rebind.
                boolean isRequestFocus = focusedTag.equals(tag);
                if (isRequestFocus) {
                    editText.requestFocus();
                } else {
                    editText.clearFocus();
                }
                editText.setTag(tag);
                // On release the field's tag is saved in focusedTag; returning false lets the
                // EditText handle the touch as usual.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);// 当点击这个View时,直接获得焦点
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            EditText et = (EditText) v;
                            focusedTag = (String) et.getTag();
                        }
                        return false;
                    }
                });
                // Added after setText, so loading the stored answer writes nothing back; each edit
                // overwrites this row's entry in place without a rebind.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.getBlanksAnswers().get(position).set(childPosition, editText.getText().toString());
                    }
                });

                childLayout.addView(childView);
            }
            holder.blankItemLayout.addView(view);
        }
    }

    private void bindQuestionType(final ChildViewHolder holder, final ExerciseCardInfo info,
                                  final int position, final ResQuestionListBean bean) {
        // Known types show exactly one of the three answer areas and fill it, and QT005 and QT007
        // share the picture/text area. An unknown type changes no visibility, and a null type
        // would throw in the string switch.
        switch (info.getFilterType()) {
            case "QT001"://单选
                holder.optionLayout.setVisibility(View.VISIBLE);
                holder.blankLayout.setVisibility(View.GONE);
                holder.objectiveLayout.setVisibility(View.GONE);
                bindSingleChoiceOptions(holder, info);
                break;
            case "QT002"://多选
                holder.optionLayout.setVisibility(View.VISIBLE);
                holder.blankLayout.setVisibility(View.GONE);
                holder.objectiveLayout.setVisibility(View.GONE);
                bindMultiChoiceOptions(holder, info);
                break;
            case "QT003"://填空
                holder.optionLayout.setVisibility(View.GONE);
                holder.blankLayout.setVisibility(View.VISIBLE);
                holder.objectiveLayout.setVisibility(View.GONE);
                bindBlanks(holder, info, position);
                break;
            case "QT004"://判断
                holder.optionLayout.setVisibility(View.VISIBLE);
                holder.blankLayout.setVisibility(View.GONE);
                holder.objectiveLayout.setVisibility(View.GONE);
                bindTrueFalseOptions(holder, info);
                break;
            case "QT005":
            case "QT007":
                holder.optionLayout.setVisibility(View.GONE);
                holder.blankLayout.setVisibility(View.GONE);
                holder.objectiveLayout.setVisibility(View.VISIBLE);
                bindSubjectiveAnswer(holder, info, bean);
                break;
            default:
                break;
        }
    }

    /**
     * Picks one of three displays. An empty answer list with no text shows the local or remote
     * pictures in pathAnswers. An empty answer list with text shows the text editor. A non-empty
     * answer list shows server pictures when its first entry is an http jpg/png link, and is
     * otherwise taken as text.
     */
    private void bindSubjectiveAnswer(final ChildViewHolder holder, final ExerciseCardInfo info, final ResQuestionListBean bean) {
        holder.objectiveAnswerLayout.removeAllViews();

        if (StringUtils.isEmpty(info.getAnswer())) {
            holder.inputAnswerLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.getSubjectiveAnswer())) {
                // Allows at most three pictures: the add buttons disappear at three. The text
                // button shows only while there are no pictures, so a question gets either text or
                // pictures.
                if (info.getPathAnswers().size() < 3) {
                    if (info.getPathAnswers().size() < 1) {
                        holder.writeAnswerImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.writeAnswerImage.setVisibility(View.GONE);
                    }
                    holder.picAnswerImage.setVisibility(View.VISIBLE);
                } else {
                    holder.inputAnswerLayout.setVisibility(View.GONE);
                }

                for (int i = 0; i < info.getPathAnswers().size(); i++) {
                    final int pathIndex = i;
                    View view = View.inflate(context, R.layout.layout_card_subjective_answer, null);
                    holder.objectiveAnswerLayout.addView(view);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_answer);
                    ImageView deleteAnswerImg = (ImageView) view.findViewById(R.id.delete_answer);
                    String url = info.getPathAnswers().get(pathIndex);
                    if (url.contains("http://")) {
                        ImageLoader.load(context, imageView, url);
                    } else {
                        ImageLoader.loadFromFile(context, new File(info.getPathAnswers().get(pathIndex)), imageView);
                    }
                    deleteAnswerImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the picture by the index captured at bind; the rebind
                            // creates the remaining picture rows again with new indexes.
                            info.getPathAnswers().remove(pathIndex);
                            notifyDataSetChanged();
                        }
                    });
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<ImageData> list = new ArrayList<ImageData>();
                            ImageData imageData = new ImageData();
                            imageData.setBigUri(info.getPathAnswers().get(pathIndex));
                            list.add(imageData);
                            PhotosDialog photosDialog = new PhotosDialog(context, false, false, list);

                            photosDialog.showPhotos(0);
                        }
                    });
                }
            } else {
                bindTextAnswer(holder, info, bean);
            }
        } else {
            // Only the first entry decides. A list whose first entry is an http link containing
            // jpg or png is shown entirely as pictures.
            String url = info.getAnswer().get(0);
            if (url.contains("http") && (url.contains("jpg") || url.contains("png"))) {
                for (int i = 0; i < info.getAnswer().size(); i++) {
                    final int pathIndex = i;
                    holder.picAnswerImage.setVisibility(View.VISIBLE);
                    holder.writeAnswerImage.setVisibility(View.GONE);

                    View view = View.inflate(context, R.layout.layout_card_subjective_answer, null);
                    holder.objectiveAnswerLayout.addView(view);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_answer);
                    ImageView deleteAnswerImg = (ImageView) view.findViewById(R.id.delete_answer);
                    ImageLoader.load(context, imageView, info.getAnswer().get(pathIndex));

                    deleteAnswerImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting any one server picture clears the whole answer list, which
                            // sends the next bind into the empty-answer branch.
                            info.getAnswer().clear();
                            notifyDataSetChanged();
                        }
                    });
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<ImageData> list = new ArrayList<ImageData>();
                            ImageData imageData = new ImageData();
                            imageData.setUrl(info.getAnswer().get(pathIndex));
                            list.add(imageData);
                            PhotosDialog photosDialog = new PhotosDialog(context, false, false, list);

                            photosDialog.showPhotos(0);
                        }
                    });
                }
            } else {
                // A text answer in the list is copied into subjectiveAnswer so that bindTextAnswer
                // shows it and edits it.
                info.setSubjectiveAnswer(url);
                bindTextAnswer(holder, info, bean);
            }
        }
        // Both buttons get listeners on every bind, whatever their visibility. The context must be
        // an Activity for the cast. The crop dialog is kept in a static field of
        // QuestionCardAddAnswerActivity; its single-file result appends the file's absolute path
        // to pathAnswers and rebinds, while its multi-file result adds nothing here.
        holder.picAnswerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionCardAddAnswerActivity.cropDialog = new SelectImgWithCropDialog((Activity) context, null, true) {
                    @Override
                    public void getResult(File file) {
                        super.getResult(file);
                        info.getPathAnswers().add(file.getAbsolutePath());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void getResult(List<File> files) {
                        super.getResult(files);
                    }
                };
            }
        });
        holder.writeAnswerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text, at most 300 characters, becomes subjectiveAnswer, so the next
                // bind shows it through bindTextAnswer.
                EditTextDialog dialog = new EditTextDialog(context, "答案录入", "", 1, 6) {
                    @Override
                    public void result(String resultStr) {
                        info.setSubjectiveAnswer(resultStr);
                        notifyDataSetChanged();
                    }
                };
                dialog.setMaxLenght(300);
                dialog.show();
            }
        });
    }

    /**
     * Copies the bean's score, half score, answers and option count into the card info. The half
     * score and answers are copied only while the card has none, so what was entered in the UI
     * survives a rebind.
     */
    private void copyBeanToCardInfo(ResQuestionListBean bean, ExerciseCardInfo info) {
        // The total score is refreshed from the bean on every bind, so the clamp in
        // ScoreTextWatcher uses the current total.
        info.setScore(bean.getScoreTotal());
        // A non-zero missSelectionScore on the bean is copied only while the card has no half
        // score, so a half score typed in the UI survives a rebind.
        if (bean.getMissSelectionScore() != 0 && info.getHalfScore() == 0)
            info.setHalfScore(bean.getMissSelectionScore());
        if (!StringUtils.isEmpty(bean.getAnswerList())
                && StringUtils.isEmpty(info.getAnswer())) {
            // For picture/text questions the first entry decides: an http link with jpg or png
            // makes the whole list the picture answers, and any other text fills subjectiveAnswer
            // only while that is empty.
            if ("QT005".equals(bean.getFilterType())
                    || "QT007".equals(bean.getFilterType())) {
                String val = bean.getAnswerList().get(0);
                if (val.contains("http:") && (val.contains("jpg") || val.contains("png"))) {
                    info.setPathAnswers(bean.getAnswerList());
                } else if (val.contains("/sundata/small") && val.endsWith("jpg")) {
                    // local small-image paths are not taken as a text answer
                } else {
                    if (TextUtils.isEmpty(info.getSubjectiveAnswer()))
                        info.setSubjectiveAnswer(val);
                }
            } else {
                // All other types take the bean's list as their answer list.
                info.setAnswer(bean.getAnswerList());
                info.post2localAnswer();
            }
        }
        String optionSize = bean.getOptionSize();
        int size = 0;
        // An empty option size leaves the card's option count untouched; a non-numeric one sets it
        // to 0, so no option buttons are built.
        if (!TextUtils.isEmpty(optionSize)) {
            try {
                size = Integer.parseInt(optionSize);
            } catch (NumberFormatException e) {
            }
            info.setOption(size);
        }
    }

    /**
     * Group and child position of the score field touched last, or -1 when none;
     * bindHalfScoreInput gives focus back to the field at this position.
     */
    private int focusedPosition = -1;
    private int focusedGroupPosition = -1;
    /**
     * Tag of the blank field touched last; bindBlanks compares it with each field's tag to restore
     * focus.
     */
    private String focusedTag = "";
    /**
     * Indexed by option number in the choice binders, so an option count above seven would run
     * past the end of this array.
     */
    private String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G"};

    /**
     * Handles the touch on the score field registered in bindHalfScoreInput. The field's tag holds
     * its group and child position, set in bindHalfScoreInput. Returning false lets the EditText go on
     * handling the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText et = (EditText) v;
            int[] tagPosition = (int[]) et.getTag();
            // Stored for the next bind, which compares both values with each score field's own
            // positions.
            focusedGroupPosition = tagPosition[0];
            focusedPosition = tagPosition[1];
        }
        return false;
    }

    /**
     * Adds the score watcher while the field has focus and removes it when focus is lost, so only
     * typed text, and not setText calls made while binding unfocused rows, reaches the card.
     * bindHalfScoreInput reads scoreWatcher from a recycled field's old listener to detach it.
     */
    private class ScoreFocusListener implements View.OnFocusChangeListener {
        private ChildViewHolder holder;
        private int groupPosition, childPosition;
        private ScoreTextWatcher scoreWatcher;

        public ScoreFocusListener(ChildViewHolder holder, int groupPosition, int childPosition) {
            this.holder = holder;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            scoreWatcher = new ScoreTextWatcher(holder, groupPosition, childPosition);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if (hasFocus) {
                et.addTextChangedListener(scoreWatcher);
            } else {
                et.removeTextChangedListener(scoreWatcher);
            }
        }
    }

    /**
     * Looks up its bean and card once, at construction, from the positions it was made for; a new
     * watcher is made on each bind, so it follows the question now at those positions.
     */
    private class ScoreTextWatcher implements TextWatcher {
        private ChildViewHolder holder;
        private int groupPosition, childPosition;
        private ResQuestionListBean bean;
        private ExerciseCardInfo cardInfo;

        public ScoreTextWatcher(ChildViewHolder holder, int groupPosition, int childPosition) {
            this.holder = holder;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            bean = groups.get(groupPosition).getmDatas().get(childPosition);
            cardInfo = bean.getCardInfo();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String val = s.toString();
            // An empty field is ignored, and the stored half score stays as it was.
            if (TextUtils.isEmpty(val))
                return;
            float inputValue;
            try {
                inputValue = Float.parseFloat(val);
            } catch (NumberFormatException e) {
                // incomplete input such as "."
                return;
            }
            // setText here enters this watcher again, since it is attached while the field has
            // focus; the nested call handles the new text, and the outer call then finishes with
            // the clamped value.
            if (inputValue < 0) {
                holder.scoreEdit.setText("0");
                inputValue = 0;
            }
            // Caps the value at the total score: with a total of 4, typing 6 puts the total into
            // the field and stores it.
            if (inputValue > cardInfo.getScore()) {
                val = String.format("%s", cardInfo.getScore());
                holder.scoreEdit.setText(val);
                inputValue = cardInfo.getScore();
            }

            // Uses the same .0/.5 rounding as the default value: 2.3 becomes 2.0, and 2.7 and 2.55
            // become 2.5, because the digit strings are compared and "55" sorts after "5".
            String[] floats = val.split("\\.");
            if (floats.length > 1) {
                if (!floats[1].equals("0") && !floats[1].equals("5")) {
                    String last = floats[1].compareTo("5") >= 0 ? "5" : "0";
                    val = floats[0] + "." + last;
                    holder.scoreEdit.setText(val);
                    inputValue = Float.parseFloat(val);
                }
            }
            cardInfo.setHalfScore(inputValue);
            // setText moves the caret to the start, so it is put back at the end for further
            // typing.
            holder.scoreEdit.setSelection(holder.scoreEdit.getText().toString().length());
        }
    }


    /**
     * The group row shows only the numbered title and the edit icon; its answer list view is
     * hidden on creation and is never shown here.
     */
    static class GroupViewHolder {
        TextView numberView;
        ImageView subjectiveIcon;
        EbagListView answerListView;

        GroupViewHolder(View view) {
            numberView = (TextView) view.findViewById(R.id.card_exercises_number);
            subjectiveIcon = (ImageView) view.findViewById(R.id.card_img_issubjective);
            answerListView = (EbagListView) view.findViewById(R.id.card_answer_lv);
            answerListView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds all row views once for each inflated row; the binders then switch these areas on and
     * off for each question type.
     */
    static class ChildViewHolder {
        TextView childNumberView, removeButton;
        TextView moveUpView, moveDownView;
        EditText scoreEdit;
        TextView childTextView;
        private LinearLayout optionLayout;
        private LinearLayout optionItemLayout;
        private TextView tipsView;
        private LinearLayout blankLayout;
        private LinearLayout blankItemLayout;
        private LinearLayout objectiveLayout;
        private LinearLayout objectiveAnswerLayout;
        private TextView objectiveAnswerTips;
        private ImageView picAnswerImage, writeAnswerImage;
        private LinearLayout lostLayout;
        private RelativeLayout inputAnswerLayout;

        ChildViewHolder(View view) {
            removeButton = (TextView) view.findViewById(R.id.btn_consolidate_remove);
            moveDownView = (TextView) view.findViewById(R.id.item_down_tv);
            moveUpView = (TextView) view.findViewById(R.id.item_up_tv);
            childTextView = (TextView) view.findViewById(R.id.card_child_tv);
            scoreEdit = (EditText) view.findViewById(R.id.card_child_et);
            childNumberView = (TextView) view.findViewById(R.id.card_child_number);
            // Decimal input without the signed flag, so the keyboard offers no minus sign.
            scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            lostLayout = (LinearLayout) view.findViewById(R.id.card_question_lost_layout);

            optionLayout = (LinearLayout) view.findViewById(R.id.card_question_option_layout);
            optionItemLayout = (LinearLayout) view.findViewById(R.id.card_question_option_item_layout);
            tipsView = (TextView) view.findViewById(R.id.card_qustion_tips_tv);

            blankLayout = (LinearLayout) view.findViewById(R.id.card_question_blank_layout);
            blankItemLayout = (LinearLayout) view.findViewById(R.id.card_question_blank_item_layout);

            objectiveLayout = (LinearLayout) view.findViewById(R.id.card_question_objective_layout);
            objectiveAnswerLayout = (LinearLayout) view.findViewById(R.id.card_question_objective_answer_layout);
            objectiveAnswerTips = (TextView) view.findViewById(R.id.objective_answer_tips_tv);
            picAnswerImage = (ImageView) view.findViewById(R.id.objective_answer_pic_img);
            writeAnswerImage = (ImageView) view.findViewById(R.id.objective_answer_write_img);

            inputAnswerLayout = (RelativeLayout) view.findViewById(R.id.card_question_objective_input_answer_layout);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The last entry of each group's list is not shown as a row, and the move buttons and the
        // removal check count with that. A group's list is expected to hold at least one entry.
        return groups.get(groupPosition).getmDatas().size() - 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return StringUtils.getListSize(groups);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The title-edit listener is set on each bind so it holds the group now shown at this
        // position.
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.layout_card_group_answer_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final ResQuestionListBeans group = groups.get(groupPosition);
        holder.numberView.setText(String.format("%s%s", formatNumberLabel(groupPosition), group.getTitle()));
        holder.subjectiveIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTitleDialog(group);
            }
        });
        return convertView;
    }

    /**
     * On confirm, the title is set on the first group in groups with the same rId, and then all
     * rows rebind.
     */
    private void showEditTitleDialog(final ResQuestionListBeans group) {
        EditNameDialog dialog = new EditNameDialog(context);
        dialog.setTitle("修改");
        dialog.setListener(new EditNameDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String value) {
                for (ResQuestionListBeans beans : groups) {
                    if (group.getrId().equals(beans.getrId())) {
                        beans.setTitle(value);
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when rows move or are removed, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; all interaction goes through the views inside each
        // row.
        return false;
    }

    /**
     * Replaces the add buttons with an editable, scrolling text field that holds subjectiveAnswer.
     */
    private void bindTextAnswer(final ChildViewHolder holder,
                                final ExerciseCardInfo info, final ResQuestionListBean bean) {
        holder.inputAnswerLayout.setVisibility(View.GONE);
        View view = View.inflate(context, R.layout.layout_card_group_answer_child_text_answer, null);
        holder.objectiveAnswerLayout.addView(view);
        EditText textAnswer = (EditText) view.findViewById(R.id.text_answer_tv);
        textAnswer.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView deleteAnswerImg = (ImageView) view.findViewById(R.id.text_answer_delete_img);
        textAnswer.setText(info.getSubjectiveAnswer());
        deleteAnswerImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the bean's answer, the text and the card's answer list, so the next bind
                // shows the empty state with the add buttons.
                bean.setAnswer(null);
                info.setSubjectiveAnswer("");
                info.getAnswer().clear();
                notifyDataSetChanged();
            }
        });
        // Added after setText, so only user edits write back; the text is stored on every change
        // without a rebind.
        textAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                info.setSubjectiveAnswer(s.toString());
            }
        });
    }
}
