/*
 * Shows one classification category as a drop target. Choices dragged onto its list are added to a
 * shared selection list and kept sorted by option. Each change is saved into the question's match
 * answers at this category's index and announced on the EventBus as a ChoiceChangeEvent. The same
 * selection list backs ChoiceAdapter, whose rows carry a delete action that removes the choice,
 * saves again and posts a deleted event. setQuestion must run before any drop or delete, because
 * both read question and position.
 */
package com.almevel.mumu_view.view.exercise.classification;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.EbagListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

public class ClassificationchoiceView extends LinearLayout {

    private Context context;
    private EbagListView listView;
    private TextView nameView;
    private TextView sizeView;
    /**
     * The category's contents in one list: the adapter reads it, the drop handler and the delete
     * callback change it, and loadSelected and setDatas replace it. Nothing checks before adding,
     * so the same choice dropped twice appears twice.
     */
    private List<ChoiceListBean> selectedChoices = new ArrayList<>();

    private ChoiceAdapter adapter;
    private ResQuestionListBean question;
    /**
     * Index of this category inside the question's matchAnswers list. loadSelected reads this slot
     * and saveMatchAnswer writes it.
     */
    private int position;
    /**
     * Pixel width shared by the list, the row cells, the name label and the count label, which
     * gets half of it.
     */
    private int itemWidth;

    public ClassificationchoiceView(Context context) {
        this(context, null);
    }

    public ClassificationchoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassificationchoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.classification_choice_layout, this);
        setOrientation(VERTICAL);
        nameView = (TextView) findViewById(R.id.classification_choice_name_tv);
        sizeView = (TextView) findViewById(R.id.classification_choice_size_tv);
        listView = (EbagListView) findViewById(R.id.classification_choice_listview);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        int sw = DisplayUtil.getScreenWidth(getContext());
        // On a pad whose screen is wider than 1000 px, only half the width is used. Five columns
        // with seven 10dp gaps are then cut from it. Example: a 2048 px pad at density 2 gives
        // 1024, and 10dp is 20 px, so (1024 - 140) / 5 = 176.
        if (StringUtils.isPad(context) && sw > 1000) {
            sw /= 2;
        }
        itemWidth = (sw - DisplayUtil.dip2px(getContext(), 10) * 7) / 5;
        // On a pad, widths above 120 are first cut to two thirds, and scaled back by 3/2 if that
        // still reaches 100. So 176 becomes 117 and then 175, while 135 becomes 90 and stays
        // there. Integer division drops the fraction at each step.
        if (StringUtils.isPad(context) ) {
            if ( itemWidth > 120) {
                itemWidth = itemWidth * 2 / 3;
                if (itemWidth >= 100) {
                    itemWidth = itemWidth * 3 / 2;
                }
                nameView.setMaxWidth(itemWidth);
            }
        }
        lp.width = itemWidth;
        lp.height = DisplayUtil.dip2px(context, 200);
        listView.setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
        lp2.width = itemWidth / 2;

        // Returning true for every action, including ACTION_DRAG_STARTED, keeps the list
        // registered for the rest of the drag, so it receives DROP and ENDED. The drag's local
        // state must be a ClassificationItemView. The dragged item's background is switched, while
        // the list's background follows enter and exit.
        listView.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                ClassificationItemView view = (ClassificationItemView) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED://拖拽开始
                        view.setBackgroundResource(R.drawable.classification_choice_bg);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED://拖拽的View进入目标区域
                        listView.setBackgroundResource(R.drawable.classification_choice_bg);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED://拖拽的View离开目标区域
                        listView.setBackgroundResource(R.drawable.classification_item_bg);
                        break;
                    case DragEvent.ACTION_DROP://释放拖拽伴随数据
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = (int) event.getY() - view.getWidth() / 2;
                        lp.leftMargin = (int) event.getX() - view.getHeight() / 2;
                        // The dropped choice travels as a Serializable extra named "data" in the
                        // Intent of the first ClipData item. It is appended, then sortChoices
                        // re-sorts the list and refreshes the adapter. The answer is saved with
                        // the flag true, the count is updated, and a non-deleted event is posted
                        // with the choice and question.
                        ClipData clipData = event.getClipData();
                        ClipData.Item item = clipData.getItemAt(0);
                        Intent intent = item.getIntent();
                        ChoiceListBean selectedChoice = (ChoiceListBean) intent.getSerializableExtra("data");
                        selectedChoices.add(selectedChoice);
                        adapter.sortChoices();
                        QuestionUtils.saveMatchAnswer(question, position, selectedChoices, true);
                        sizeView.setText(String.format(Locale.getDefault(), "%d", selectedChoices.size()));
                        ChoiceChangeEvent rightEvent = new ChoiceChangeEvent();
                        rightEvent.setChoice(selectedChoice);
                        rightEvent.setDeleted(false);
                        rightEvent.setQuestion(question);
                        EventBus.getDefault().post(rightEvent);

                        break;
                    // Both backgrounds are reset when any drag ends, whether or not it was dropped
                    // here.
                    case DragEvent.ACTION_DRAG_ENDED:// 拖拽结束
                        view.setBackgroundResource(R.drawable.classification_item_bg);
                        listView.setBackgroundResource(R.drawable.classification_item_bg);
                    default:
                        break;
                }
                return true;
            }
        });
        adapter = new ChoiceAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the selection from the stored answer. The entry at position is split into
     * two-character option codes, and each code is matched to the first choice with that option.
     * Example: "A1B2" yields "A1" and "B2". An odd trailing character is ignored (length 5 gives
     * two chunks), and codes with no matching choice are skipped. With no answers, or fewer than
     * position + 1 entries, the selection stays empty.
     */
    private void loadSelected() {
        selectedChoices.clear();
        QustionsAnswers qustionsAnswers = question.getDoingAnswers();
        if (qustionsAnswers != null && !StringUtils.isEmpty(qustionsAnswers.getMatchAnswers())) {
            List<String> answers = qustionsAnswers.getMatchAnswers();
            if (answers.size() > position) {
                String answer = answers.get(position);
                for (int i = 0; i < answer.length() / 2; i++) {
                    String choice = answer.substring(i * 2, (i + 1) * 2);
                    for (int j = 0; j < question.getChoiceList().size(); j++) {
                        if (question.getChoiceList().get(j).getOption().equals(choice)) {
                            selectedChoices.add(question.getChoiceList().get(j));
                            break;
                        }
                    }

                }
            }
        }
        sizeView.setText(String.format(Locale.getDefault(), "%d", selectedChoices.size()));
    }

    /**
     * Binds this category to an answer slot. question must be non-null, because loadSelected reads
     * its answers and choice list right away. The loaded order is the stored order and is not
     * re-sorted here.
     */
    public void setQuestion(ResQuestionListBean question, int position) {
        this.question = question;
        this.position = position;
        loadSelected();
        adapter.notifyDataSetChanged();
    }

    /**
     * This replaces the selection without sorting or saving it.
     */
    public void setDatas(List<ChoiceListBean> datas) {
        selectedChoices.clear();
        selectedChoices.addAll(datas);
        adapter.notifyDataSetChanged();
        sizeView.setText(String.format(Locale.getDefault(), "%d", datas.size()));
    }

    /**
     * Names longer than three characters get a 1.5x width budget for fitting the text (80 becomes
     * 120). The label's max width is then capped at the plain itemWidth.
     */
    public void setNames(@NonNull String names) {
        int tvwidth = itemWidth;
        if (names.length() > 3) {
            tvwidth = tvwidth * 3 / 2;
        }
        DisplayUtil.getAndroiodScreenProperty(getContext());
        Utils.adjustTvTextSize(nameView, tvwidth, names);
        nameView.setMaxWidth(itemWidth);

        nameView.setText(names);
    }


    class ChoiceAdapter extends BaseAdapter {
        /**
         * Orders choices by option with String.compareTo, so codes sort by character: "A2" comes
         * before "B1", and "10" before "9". It ends by refreshing the list.
         */
        void sortChoices() {
            Collections.sort(selectedChoices, new Comparator<ChoiceListBean>() {
                @Override
                public int compare(ChoiceListBean o1, ChoiceListBean o2) {
                    return o1.getOption().compareTo(o2.getOption());
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return selectedChoices.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedChoices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                // Cells are sized only when a new row is inflated; recycled rows reuse the width
                // and height stored in their holder. The item view's params are cast to
                // LinearLayout.LayoutParams, so its parent in the row layout must be a
                // LinearLayout.
                convertView = LayoutInflater.from(context).inflate(R.layout.classification_choice_item_layout, null);
                holder = new ItemHolder(convertView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
                int ww;
                int hh;

                int sWidth = DisplayUtil.getScreenWidth(getContext());

                // Cells are itemWidth less 30 px on screens wider than 720 px, otherwise less 20
                // px, with height at width / 1.4. Example: itemWidth 174 on a 1080 px screen gives
                // 144 × 102.
                if (sWidth > 720) {
                    ww = itemWidth - 30;
                } else {
                    ww = itemWidth - 20;
                }

                hh = (int) (ww / 1.4);

                lp.width = ww;
                lp.height = hh;
                holder.height = hh;
                holder.width = ww;
                holder.itemView.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ChoiceListBean choice = selectedChoices.get(position);
            holder.itemView.setContent(choice.getValue(), holder.width, holder.height);
            // The delete listener is bound again on every getView call, so it captures this row's
            // current position. It removes the choice, re-sorts, updates the count, saves with the
            // flag false and then posts a deleted event. The outer position it saves with is the
            // answer slot, not the row.
            holder.itemView.setCanDelete(new ClassificationItemView.OnDeleteListener() {
                @Override
                public void onDelete() {
                    ChoiceListBean bean = selectedChoices.remove(position);
                    sortChoices();
                    sizeView.setText(String.format(Locale.getDefault(), "%d", selectedChoices.size()));
                    ChoiceChangeEvent event = new ChoiceChangeEvent();
                    event.setChoice(bean);
                    event.setDeleted(true);
                    event.setQuestion(question);
                    QuestionUtils.saveMatchAnswer(question, ClassificationchoiceView.this.position, selectedChoices, false);
                    EventBus.getDefault().post(event);
                }
            });
            return convertView;
        }

        class ItemHolder {
            ClassificationItemView itemView;
            int width;
            int height;

            ItemHolder(View itemView) {
                this.itemView = (ClassificationItemView) itemView.findViewById(R.id.item_view);
            }
        }
    }
}
