/*
 * Shows the question groups from QuestionCardManager as rows of a ListView. Each row has a
 * numbered title, move-up, move-down, delete and rename controls, and a grid of its questions
 * filled by QuestionItemAdapter. Every row action and every accepted drop edits the groups list in
 * place and sets the changed flag, which callers read through isChanged and reset with setChanged.
 * The drag listener on each row's grid ties the two adapters together: QuestionItemAdapter starts
 * a drag with an intent carrying the question and its group, and the drop handler here turns the
 * touch point into a slot with findDropIndex, finds the question with findQuestionIndex and moves
 * it. While the finger moves, movement deltas are posted as DragDropEvent on the default EventBus,
 * and after a drop one event with the dropped flag is posted.
 */
package com.almevel.mumu.question.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.activity.PreviewExercisesActivity;
import com.almevel.mumu.question.card.QuestionCardManager;
import com.almevel.mumu.question.event.DragDropEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.ConstraintHeightGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Whatever list QuestionCardManager.getGroups returned at construction; this adapter never
     * copies it, so row actions and drops change that list directly.
     */
    private List<ResQuestionListBeans> groups;
    /**
     * Set to true by every rename, delete, move and accepted drop; the adapter never sets it back
     * to false, only setChanged does.
     */
    private boolean changed;
    /**
     * True from the first ACTION_DRAG_ENTERED until a drop, which is the only place it is cleared;
     * while true, entering other grids leaves fromGroup alone.
     */
    private boolean dragging;
    /**
     * Last drag point inside the current grid, in that grid's coordinates; zero means nothing is
     * recorded yet, so the next location event posts no delta.
     */
    private int     lastTouchY;
    /**
     * Source group of the dragged question; on drop it is overwritten from the intent's position
     * extra before findQuestionIndex reads it.
     */
    private int     fromGroup;
    /**
     * Group whose grid took the drop, which is the row position captured when that grid's listener
     * was bound.
     */
    private int     toGroup;
    private int     lastTouchX;
    private ListView listView;

    /**
     * Holder of the row most recently bound in getView; the listeners use the holder passed to
     * them, not this field.
     */
    private GroupViewHolder holder;

    public QuestionGroupAdapter(Context context, ListView listView) {
        lastTouchY = 0;
        lastTouchX = 0;
        this.listView = listView;
        this.context = context;
        initData();
    }

    private void initData() {
        groups = QuestionCardManager.getInstance().getGroups();
    }


    /**
     * The position captured here is the row index at bind time, and the drop handler treats it as
     * the target group.
     */
    private void setDragListener(final GroupViewHolder holder, final int position) {

        holder.questionGrid.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, android.view.DragEvent event) {
                switch (event.getAction()) {
                    case android.view.DragEvent.ACTION_DRAG_STARTED:
                        LogUtil.i("drag", "开始拖拽位置:position =" + position);
                        break;
                    case android.view.DragEvent.ACTION_DROP:
                        // A drop is the only place dragging is cleared; ACTION_DRAG_ENDED leaves
                        // it as it is.
                        dragging = false;
                        toGroup = position;
                        LogUtil.i("drag", "释放拖拽的view位置:position =" + position + "位置:x =" + event.getX() + ",y=" + event.getY());
                        // The first clip item carries the intent built by QuestionItemAdapter's
                        // long-click listener, with the question under "data" and its group index
                        // under "position".
                        Intent intent = event.getClipData().getItemAt(0).getIntent();
                        ResQuestionListBean bean = (ResQuestionListBean) intent.getSerializableExtra("data");
                        // fromGroup must be set before findQuestionIndex, which searches
                        // groups.get(fromGroup); a missing extra falls back to group 0.
                        fromGroup = intent.getIntExtra("position", 0);
                        int from = findQuestionIndex(bean);
                        int to = findDropIndex(holder, event, bean);
                        // Each row has one slot more than it has columns; turn the slot into an item index.
                        to -= to / (holder.questionGrid.getNumColumns() + 1);
                        // An index at or past the end is pulled back by two. With 6 questions,
                        // index 6 becomes 4.
                        if (to >= groups.get(toGroup).getmDatas().size()) {
                            to = to - 2;
                        }
                        // A point outside every rectangle comes back as -1 and stays -1 through
                        // the slot conversion, because -1 / (columns + 1) is 0 in integer
                        // division; that case, or an index equal to the list size, rejects the
                        // drop with false.
                        if (to == groups.get(toGroup).getmDatas().size() || to == -1) {
                            return false;
                        }
                        // The dragged question was not found in its source group: the drop is
                        // consumed with true, but nothing moves and no event is posted.
                        if (from == -1) {
                            return true;
                        }
                        // Within one group the question is removed first, so to is measured
                        // against the shortened list; dropping on its own index moves nothing,
                        // though changed is still set and the event still posted below.
                        if (fromGroup == toGroup) {
                            if (to != from) {
                                ResQuestionListBeans removeGroup = groups.get(fromGroup);
                                ResQuestionListBean remove = removeGroup.getmDatas().remove(from);
                                // A to beyond the shortened list puts the question just before the
                                // current last element, or at the end when at most one element
                                // remains. With 5 left after removal and to at 7, it goes to index
                                // 4.
                                if (to > removeGroup.getmDatas().size()) {
                                    if (removeGroup.getmDatas().size() - 1 <= 0) {
                                        removeGroup.getmDatas().add(remove);
                                    } else {
                                        removeGroup.getmDatas().add(removeGroup.getmDatas().size() - 1, remove);
                                    }
                                } else {
                                    removeGroup.getmDatas().add(to, remove);
                                }
                                // This adapter only ever sets hasComplex and mix to true, never
                                // clears them; in this branch fromGroup and toGroup are the same
                                // group.
                                if (ExercisesGroupingUtils.getInstence().isComplex(remove)) {
                                    groups.get(toGroup).setHasComplex(true);
                                }
                                removeGroup.setMix(true);
                            }
                        } else {
                            // Across groups the question is removed from the source and inserted
                            // at to when that fits the target list, otherwise appended; only the
                            // target group is marked mixed.
                            ResQuestionListBean remove = groups.get(fromGroup).getmDatas().remove(from);
                            if (to < 0 || to > groups.get(toGroup).getmDatas().size()) {
                                groups.get(toGroup).getmDatas().add(remove);
                            } else {
                                groups.get(toGroup).getmDatas().add(to, remove);
                            }
                            if (ExercisesGroupingUtils.getInstence().isComplex(remove)) {
                                groups.get(toGroup).setHasComplex(true);
                            }
                            groups.get(toGroup).setMix(true);
                        }
                        // Zeroing the last point keeps the next drag from measuring its first
                        // delta against this drop point. The drop branch does not call
                        // notifyDataSetChanged; the posted DragDropEvent(true) is its only outward
                        // signal.
                        lastTouchY = 0;
                        lastTouchX = 0;
                        changed = true;
                        EventBus.getDefault().post(new DragDropEvent(true));
                        return true;
                    case android.view.DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.i("drag", "结束拖拽位置:position =" + position);
                        break;
                    case android.view.DragEvent.ACTION_DRAG_LOCATION:
                        final float innerX = event.getX();
                        final float innerY = event.getY();
                        // Deltas are taken between consecutive location events in this grid's
                        // coordinates. The first event after entering only records the point,
                        // because ACTION_DRAG_ENTERED zeroes lastTouchY. Moving from (100, 40) to
                        // (110, 55) posts distanceX 10 and distanceY 15.
                        if (lastTouchY != 0) {
                            final int distanceX = (int) innerX - lastTouchX;
                            final int distanceY = (int) innerY - lastTouchY;
                            //发送拖拽位移事件
                            DragDropEvent dragDropEvent = new DragDropEvent();
                            dragDropEvent.setDistanceX(distanceX);
                            dragDropEvent.setDistanceY(distanceY);
                            dragDropEvent.setDropped(false);
                            EventBus.getDefault().post(dragDropEvent);
                        }
                        lastTouchX = (int) innerX;
                        lastTouchY = (int) innerY;

                        LogUtil.i("drag", "拖拽的view在BLUE中的位置:x =" + innerX + ",y=" + innerY);
                        break;
                    case android.view.DragEvent.ACTION_DRAG_ENTERED:
                        // Only the first grid entered during a drag sets fromGroup, since dragging
                        // is already true for later ones. The last point is zeroed so that no
                        // delta spans two grids with different origins.
                        if (!dragging) {
                            fromGroup = position;
                        }
                        lastTouchX = 0;
                        lastTouchY = 0;
                        dragging = true;
                        LogUtil.i("drag", "拖拽的view进入监听的view时" + position + "位置:x =" + event.getX() + ",y=" + event.getY());
                        break;
                    case android.view.DragEvent.ACTION_DRAG_EXITED:
                        LogUtil.i("drag", "拖拽的view离开监听的view时位置:position =" + position);
                        break;
                }
                // Returning true, ACTION_DRAG_STARTED included, is what keeps this grid receiving
                // the drag's later events, the drop among them.
                return true;
            }
        });
    }

    /**
     * Splits the grid into rectangles and returns the first one that holds the touch point, or -1
     * if none does. rowWidth is half a cell. With a width of 600 and 6 columns, rowWidth is 50 and
     * column is 7. With 10 children there are 2 rows, and 12 rectangles are built. A grid with no
     * children returns 0 without building rectangles.
     */
    private int findDropIndex(GroupViewHolder holder, android.view.DragEvent event, ResQuestionListBean bean) {
        final int measuredHeight = holder.questionGrid.getMeasuredHeight();
        final int measuredWidth = holder.questionGrid.getMeasuredWidth();
        List<RectF> rects = new ArrayList<>();
        final int column = holder.questionGrid.getNumColumns() + 1;//为了考虑复杂题及第一行
        final int rowWidth = measuredWidth / (holder.questionGrid.getNumColumns() * 2);
        final int size = holder.questionGrid.getChildCount();
        if (size == 0) {
            return 0;
        }
        int row = 0;
        if (size % holder.questionGrid.getNumColumns() == 0) {
            row = size / holder.questionGrid.getNumColumns();
        } else {
            row = size / holder.questionGrid.getNumColumns() + 1;
        }
        final int rowHeight = measuredHeight / row;
        float right;
        // Each row gets column rectangles. With a single column, as for groups holding a complex
        // question, column is 2 and rowWidth is half the width, so a row has only a left and a
        // right half. After the drop handler's slot conversion, the left half of row k gives index
        // k and the right half gives k + 1.
        for (int i = 0; i < size + row; i++) {
            RectF rect = new RectF();
            // A row's first slot is a half-cell strip at the left edge; with rowWidth 50 and 6
            // columns it spans x 0 to 50, and the last slot of the row spans 550 to 600.
            if (i % column == 0) {//第一列全为竖着的处理
                rect.top = i / column * rowHeight;
                rect.left = 0;
                right = rect.left + rowWidth;
            } else if (i % column == column - 1) {//第n列全为竖着的处理
                rect.top = i / column * rowHeight;
                rect.left = measuredWidth - rowWidth;
                right = measuredWidth;
            } else if (i != size + row - 1) {//已添加元素处理
                rect.top = i / column * rowHeight;
                //设置left为最左边
                rect.left = ((i % column) - 1) * 2 * rowWidth + rowWidth;
                //设置View的右side
                right = rect.left + rowWidth * 2;
            } else {//全为竖着的处理
                // The very last rectangle, when it is not a row's first or last slot, runs on to
                // the grid's right edge to cover the space after the last item; with 10 children
                // it is index 11, from 350 to 600.
                rect.top = i / column * rowHeight;
                //设置left为最左边
                rect.left = ((i % column) - 1) * 2 * rowWidth + rowWidth;
                //设置View的右side
                right = measuredWidth;
            }
            rect.right = right;
            rect.bottom = rect.top + rowHeight;
            rects.add(rect);
        }
        final float dragLeft = event.getX();//这边的x和y其实就是手指碰触的坐标点
        final float dragTop = event.getY();
        int index = -1;
        // The first rectangle holding the point wins. RectF.contains includes the left and top
        // edges but not the right and bottom ones, so a point on a shared border belongs to the
        // rectangle to its right or below.
        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(dragLeft, dragTop))//被拖放的View的左上角的点落在哪个区域里，就认为拖放的View落在那个View里
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Looks up the dragged question in the source group by id and returns -1 if it is absent. The
     * scan stops at the first question with an empty id and returns the list's last index instead.
     * With ids a, b, an empty id, then c, looking up c gives 3.
     */
    private int findQuestionIndex(ResQuestionListBean question) {
        int index = -1;
        List<ResQuestionListBean> list = groups.get(fromGroup).getmDatas();
        for (int i = 0; i < list.size(); i++) {
            ResQuestionListBean bean = list.get(i);
            if (TextUtils.isEmpty(bean.getId())) {
                index = list.size() - 1;
                break;
            }
            if (bean.getId().equals(question.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Caches one row's views; it is kept as the row view's tag so that recycled rows skip
     * findViewById.
     */
    static class GroupViewHolder {
        TextView hintText;
        ImageView subjectiveIcon;
        TextView numberText;
        TextView upText;
        TextView downText;
        ConstraintHeightGridView questionGrid;
        TextView deleteText;

        GroupViewHolder(View view) {
            hintText = (TextView) view.findViewById(R.id.structure_set_hint);
            numberText = (TextView) view.findViewById(R.id.exercises_number);
            subjectiveIcon = (ImageView) view.findViewById(R.id.img_issubjective);
            upText = (TextView) view.findViewById(R.id.item_up_tv);
            downText = (TextView) view.findViewById(R.id.item_down_tv);
            deleteText = (TextView) view.findViewById(R.id.btn_consolidate_remove);
            questionGrid = (ConstraintHeightGridView) view.findViewById(R.id.structure_set_eg);
        }
    }

    public List<ResQuestionListBeans> getGroups() {
        return groups;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_struture_p_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final ResQuestionListBeans group = groups.get(position);
        // The title is the one-based Chinese ordinal plus the group title, so position 2 gets the
        // ordinal for 3.
        holder.numberText.setText(String.format("%s%s", formatGroupIndex(position), group.getTitle()));
        // The first row cannot move up and the last cannot move down, so no move listener is bound
        // for their hidden buttons.
        if (position == 0) {
            holder.upText.setVisibility(View.GONE);
        } else {
            holder.upText.setVisibility(View.VISIBLE);
            setMoveUpListener(holder, position);
        }

        if (position == groups.size() - 1) {
            holder.downText.setVisibility(View.GONE);
        } else {
            holder.downText.setVisibility(View.VISIBLE);
            setMoveDownListener(holder, position);
        }

        // An empty group shows the hint and gets 20 dp of top and bottom padding; a non-empty one
        // hides it and gets 5 dp.
        if (StringUtils.isEmpty(group.getmDatas())) {
            holder.hintText.setVisibility(View.VISIBLE);
            int padding = DisplayUtil.dip2px(context, 20);
            holder.questionGrid.setPadding(0, padding, 0, padding);
        } else {
            int padding = DisplayUtil.dip2px(context, 5);
            holder.questionGrid.setPadding(0, padding, 0, padding);
            holder.hintText.setVisibility(View.GONE);
        }
        setDeleteListener(holder, position);
        setTitleEditListener(holder, position, group.getTitle());
        // Any complex question switches the grid to one column, otherwise it uses six;
        // findDropIndex reads this column count, so its slot layout follows the choice.
        if (hasComplexQuestion(group) || hasComplexQuestion(group)) {
            holder.questionGrid.setNumColumns(1);
        } else {
            holder.questionGrid.setNumColumns(6);
        }

        // A fresh item adapter is made on each bind, given the whole groups list and this row's
        // index.
        QuestionItemAdapter itemAdapter = new QuestionItemAdapter(context, position, groups);
        holder.questionGrid.setAdapter(itemAdapter);

        setDragListener(holder, position);

        return convertView;
    }

    private boolean hasComplexQuestion(ResQuestionListBeans group) {
        boolean has = false;
        for (ResQuestionListBean bean : group.getmDatas()) {
            if (bean.isComlex()) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * The title is captured at bind time to prefill the dialog; on confirm the new name is written
     * into the group, changed is set and the list is redrawn.
     */
    private void setTitleEditListener(GroupViewHolder holder, final int position, final String title) {
        holder.subjectiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditNameDialog dialog = new EditNameDialog(context);
                dialog.setName(title);
                dialog.setListener(new EditNameDialog.NameConfirmListener() {
                    @Override
                    public void onConfirm(String name) {
                        changed = true;
                        groups.get(position).setTitle(name);
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
    }

    private void setDeleteListener(GroupViewHolder holder, final int position) {
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In preview mode 1 the last remaining group cannot be deleted. The dialog call
                // casts context to Activity, so that branch needs the adapter to have been built
                // with an Activity context.
                if (PreviewExercisesActivity.previewMode == 1 && StringUtils.getListSize(groups) == 1) {
                    DialogUtil.show("提示", "已到最后一题，不能删除", "确定", (Activity) context);
                } else {
                    groups.remove(position);
                    changed = true;
                    // Delete and both moves run resetSort on the changed list before redrawing.
                    ExercisesGroupingUtils.getInstence().resetSort(groups);
                    notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Moves the row down by removing it and reinserting it at position + 1; this listener is bound
     * only when a row below exists, so that index is in range.
     */
    private void setMoveDownListener(GroupViewHolder holder, final int position) {
        holder.downText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResQuestionListBeans group = groups.remove(position);
                groups.add(position + 1, group);
                changed = true;
                ExercisesGroupingUtils.getInstence().resetSort(groups);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Moves the row up by removing it and reinserting it at position - 1; this listener is bound
     * only for position above 0, so that index is never negative.
     */
    private void setMoveUpListener(GroupViewHolder holder, final int position) {
        holder.upText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResQuestionListBeans group = groups.remove(position);
                groups.add(position - 1, group);
                changed = true;
                ExercisesGroupingUtils.getInstence().resetSort(groups);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 将位置转换为从一开始的汉字序号，后接顿号
     */
    private String formatGroupIndex(int index) {
        return Num2ChineseUtils.numberToChinese(index + 1) + "、";
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
