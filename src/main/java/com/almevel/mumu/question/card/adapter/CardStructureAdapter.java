/*
 * Lets the user edit the card structure, with one row per group: a Chinese ordinal and title, move
 * up and down, remove, rename, and a grid of the group's questions. The adapter reads its list
 * from QuestionCardManager.getGroups and edits that same list in place, so every change updates
 * the manager directly. Tapping a grid cell whose question has an empty id, the placeholder, opens
 * the add-question screen for that group. Removing a group posts a CardEvent, setting code 27 when
 * no groups remain or 26 when groups remain but the question count is below 1.
 */
package com.almevel.mumu.question.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.card.QuestionCardAddQuestionActivity;
import com.almevel.mumu.question.card.QuestionCardManager;
import com.almevel.mumu.question.event.CardEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.view.ConstraintHeightGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CardStructureAdapter extends BaseAdapter {

    private Context context;

    private List<ResQuestionListBeans> groups;

    public CardStructureAdapter(Context context) {

        this.context = context;

        // getGroups re-adds placeholders if they were removed, so each group's grid ends with a
        // cell that has an empty id.
        groups = QuestionCardManager.getInstance().getGroups();

    }

    private String formatOrdinal(int position) {

        return Num2ChineseUtils.numberToChinese(position + 1) + "、";

    }

    /**
     * Moves the group by taking it out at its position and inserting it one slot earlier. The
     * listener is bound only when position is above 0. notifyDataSetChanged rebinds every row, so
     * the captured positions stay current.
     */
    private void bindMoveUp(final ItemViewHolder holder, final int position) {

        holder.upView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ResQuestionListBeans group = groups.remove(position);

                groups.add(position - 1, group);

                notifyDataSetChanged();

            }

        });

    }

    /**
     * Matches by rId rather than by reference, and renames only the first group with that rId.
     */
    private void showRenameDialog(final ResQuestionListBeans group) {

        EditNameDialog editNameDialog = new EditNameDialog(context);

        editNameDialog.setTitle("修改");

        editNameDialog.setListener(new EditNameDialog.NameConfirmListener() {

            @Override
            public void onConfirm(String groupName) {

                for (ResQuestionListBeans item : groups) {

                    if (group.getrId().equals(item.getrId())) {

                        item.setTitle(groupName);

                        break;

                    }

                }

                notifyDataSetChanged();

            }

        });

        editNameDialog.show();

    }

    /**
     * Bound only when the row is not last, so position + 1 never exceeds the list size after the
     * removal.
     */
    private void bindMoveDown(final ItemViewHolder holder, final int position) {

        holder.downView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ResQuestionListBeans group = groups.remove(position);

                groups.add(position + 1, group);

                notifyDataSetChanged();

            }
        });

    }

    /**
     * Removing a group also removes its questions from the shared state. The event is posted on
     * every removal, but a code is set only in the two cases below.
     */
    private void bindRemove(final ItemViewHolder holder, final int position) {

        holder.removeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                groups.remove(position);

                notifyDataSetChanged();

                CardEvent event = new CardEvent();

                // An empty list is checked first, so code 27 takes priority over 26.
                if (groups.size() == 0) {

                    event.setCode(27);

                } else if (QuestionCardManager.getInstance().getQuestionCount() < 1) {

                    event.setCode(26);

                }

                EventBus.getDefault().post(event);

            }
        });

    }

    @Override
    public int getCount() {

        return groups.size();

    }

    @Override
    public Object getItem(int position) {

        return groups.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_struture_p_layout,
                    null);

            holder = new ItemViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ItemViewHolder) convertView.getTag();

        }

        final ResQuestionListBeans group = groups.get(position);

        holder.titleView.setText(String.format("%s%s", formatOrdinal(position), group.getTitle()));

        // The first row hides "up" and the last hides "down"; a single row hides both. A view that
        // is hidden keeps whatever listener it had before.
        if (position == 0) {

            holder.upView.setVisibility(View.GONE);

        } else {

            holder.upView.setVisibility(View.VISIBLE);

            // Listeners are set on every bind because holders are reused across positions.
            bindMoveUp(holder, position);

        }

        if (position == groups.size() - 1) {

            holder.downView.setVisibility(View.GONE);

        } else {

            holder.downView.setVisibility(View.VISIBLE);

            bindMoveDown(holder, position);

        }

        bindRemove(holder, position);

        holder.subjectiveIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showRenameDialog(group);

            }

        });

        // Creates a fresh grid adapter on each bind over the group's list, so the grid reflects
        // the current entries.
        QuestionGridAdapter gridAdapter = new QuestionGridAdapter(group.getmDatas(), context);

        holder.gridView.setAdapter(gridAdapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ResQuestionListBean resQuestionListBean = group.getmDatas().get(i);

                // Only a placeholder cell opens the add-question screen; tapping a real question
                // does nothing.
                if (TextUtils.isEmpty(resQuestionListBean.getId())) {

                    Intent intent = new Intent(context, QuestionCardAddQuestionActivity.class);

                    intent.putExtra("titleBean", group);

                    context.startActivity(intent);

                }

            }

        });

        return convertView;

    }

    static class ItemViewHolder {

        TextView structureHintView;

        TextView titleView;

        ImageView subjectiveIcon;

        TextView upView;

        TextView downView;

        TextView removeView;

        ConstraintHeightGridView gridView;

        ItemViewHolder(View view) {

            structureHintView = (TextView) view.findViewById(R.id.structure_set_hint);

            titleView = (TextView) view.findViewById(R.id.exercises_number);

            subjectiveIcon = (ImageView) view.findViewById(R.id.img_issubjective);

            upView = (TextView) view.findViewById(R.id.item_up_tv);

            downView = (TextView) view.findViewById(R.id.item_down_tv);

            removeView = (TextView) view.findViewById(R.id.btn_consolidate_remove);

            gridView = (ConstraintHeightGridView) view.findViewById(R.id.structure_set_eg);

            // The hint is hidden on every row.
            structureHintView.setVisibility(View.GONE);

        }

    }

}
