/*
 * Drives the list of question groups shown while assembling a paper. Each row shows one group's
 * numbered title, up, down, delete and rename controls, and a grid of its questions filled by
 * ResQuestionGroupAdapter. All rows read and edit basketList, which the constructor takes from the
 * ExercisesGroupingUtils singleton; the reorder and delete handlers call resetSort on that utility
 * before redrawing. Each grid also gets a drag listener: movement inside a grid is posted to
 * EventBus as DragDropEvent deltas. On drop, the question carried in the drag's Intent is moved
 * within its group or into the target group, at an insertion index that getDropIndex derives from
 * the drop point.
 */
package com.almevel.mumu.question.adapter;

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

/**
 * 组卷配置适配器
 */
public class ExercisesBasketAdapter extends BaseAdapter {
    /**
     * Groups in display order, with each group's questions in getmDatas(). Handlers below edit
     * this list in place and index it by the row position captured when the row was bound.
     */
    private List<ResQuestionListBeans> basketList;
    private Context context;
    /**
     * Previous drag coordinates inside a grid. A lastY of 0 means there is no previous sample, so
     * the next ACTION_DRAG_LOCATION only records the point and posts nothing.
     */
    int lastY = 0;
    int lastX = 0;
    /**
     * Set on the first ACTION_DRAG_ENTERED of a drag and cleared on ACTION_DROP, so only that
     * first entry records dragFromPosition.
     */
    private boolean isDragging;
    private int dropPosition;
    /**
     * Source group index. On drop it is overwritten from the Intent's "position" extra and then
     * read by findBeanPosition, so it must be set before that call.
     */
    private int dragFromPosition;
    /**
     * Holder of the row most recently passed through getView; it is reassigned on every call.
     */
    private ExerciseViewHolder currentHolder;
    private ListView listView;

    public ExercisesBasketAdapter(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
        // Fills basketList before the ListView first asks for getCount.
        loadBasket();
    }

    // 获取拖拽释放点所在区域的索引，未命中返回 -1。
    private int getDropIndex(ExerciseViewHolder holder, DragEvent event, ResQuestionListBean bean) {
        int id = 0;
        // 容器的高
        int measuredHeight = holder.gridView.getMeasuredHeight();
        // 容器的宽
        int measuredWidth = holder.gridView.getMeasuredWidth();
        // 每行区域数为列数加一
        int rawVerticalItemCount = holder.gridView.getNumColumns() + 1;
        // 半个格子的宽度
        int cellWidth = measuredWidth / (holder.gridView.getNumColumns() * 2);
        // 图片展示的格子总数
        int childCount = holder.gridView.getChildCount();
        // 图片展示的行数
        int rows;
        // Ceiling division: 13 children in 6 columns give 2 full rows plus 1, so 3 rows.
        if (childCount % holder.gridView.getNumColumns() == 0) {
            rows = childCount / holder.gridView.getNumColumns();
        } else {
            rows = (childCount / holder.gridView.getNumColumns()) + 1;
        }
        //这里要注意了，当为空的时候，仍应该有一个放置的位置
        if (rows == 0) {
            rows = 1;
        }
        // Rows share the grid's full measured height equally.
        int cellHeight = measuredHeight / rows;
        // 新建格子数加行数个矩形
        List<RectF> rects = new ArrayList<>();
        // One rect per insertion slot, which is childCount slots plus one extra trailing slot per
        // row. Example with 6 columns and width 600, so cellWidth 50: slot 0 spans x 0–50, slots
        // 1–5 span 50–150 up to 450–550, each covering the right half of one cell and the left
        // half of the next, and slot 6 spans 550–600. Slot i lies in row i / 7.
        for (int i = 0, len = childCount + rows; i < len; i++) {
            RectF rect = new RectF();
            // Index 0 and every multiple of rawVerticalItemCount is a half-cell strip on the
            // left edge.
            if (i % rawVerticalItemCount == 0) {
                rect.top = i / rawVerticalItemCount * cellHeight;
                rect.left = 0;
                rect.right = rect.left + cellWidth;
            } else if (i % rawVerticalItemCount == rawVerticalItemCount - 1) {
                rect.top = i / rawVerticalItemCount * cellHeight;
                rect.left = measuredWidth - cellWidth;
                rect.right = measuredWidth;
            } else if (i == len - 1) {
                rect.top = i / rawVerticalItemCount * cellHeight;
                rect.left = ((i % rawVerticalItemCount) - 1) * 2 * cellWidth + cellWidth;
                rect.right = measuredWidth;
            } else {
                rect.top = i / rawVerticalItemCount * cellHeight;
                rect.left = ((i % rawVerticalItemCount) - 1) * 2 * cellWidth + cellWidth;
                rect.right = rect.left + 2 * cellWidth;
            }
            rect.bottom = rect.top + cellHeight;
            rects.add(rect);
        }
        // 遍历矩形  检测本View拖拽进当前ViewGroup的区域
        float x = event.getX();
        float y = event.getY();
        // The first rect containing the point wins. A point inside no rect, such as one below the
        // last row, gives -1.
        for (int i = 0, len = rects.size(); i < len; i++) {
            if (rects.get(i).contains(x, y)) {
                id = i;
                break;
            } else {
                id = -1;
            }
        }
        return id;
    }

    /**
     * 查找题目在原来题目中位置
     *
     * @param bean
     * @return
     */
    private int findBeanPosition(ResQuestionListBean bean) {
        // Searches the group given by dragFromPosition, so that field must already hold the drag
        // source.
        List<ResQuestionListBean> list = basketList.get(dragFromPosition).getmDatas();
        for (int i = 0; i < list.size(); i++) {
            ResQuestionListBean resQuestionListBean = list.get(i);
            // An entry with an empty id ends the scan and yields the group's last index, whatever
            // bean is sought. -1 means no entry matched.
            if (TextUtils.isEmpty(resQuestionListBean.getId())) {
                return list.size() - 1;
            } else if (resQuestionListBean.getId().equals(bean.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回带标点符合的中文序号
     *
     * @param position index
     * @return
     */
    private String formatNumberLabel(int position) {
        // Example: position 0 gives the Chinese numeral for one, followed by the enumeration
        // comma.
        String chinese = Num2ChineseUtils.numberToChinese(position + 1);
        return chinese + "、";
    }

    /**
     * 绑定试题向上移动按钮点击事件
     *
     * @param h
     * @param position
     */
    private void bindMoveUpButton(ExerciseViewHolder h, final int position) {
        h.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the row index captured at bind time. The button is hidden on row 0,
                // so position - 1 is at least 0. resetSort is applied to the reordered list before
                // the redraw.
                ResQuestionListBeans moved = basketList.remove(position);
                basketList.add(position - 1, moved);
                ExercisesGroupingUtils.getInstence().resetSort(basketList);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定试题向下移动按钮点击事件
     *
     * @param h
     * @param position
     */
    private void bindMoveDownButton(ExerciseViewHolder h, final int position) {
        h.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Down is hidden on the last row, so after the removal position + 1 is at most the
                // shortened size and add stays in range.
                ResQuestionListBeans moved = basketList.remove(position);
                basketList.add(position + 1, moved);
                ExercisesGroupingUtils.getInstence().resetSort(basketList);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定试题删除按钮点击事件
     *
     * @param h
     * @param position
     */
    private void bindDeleteButton(ExerciseViewHolder h, final int position) {
        h.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With previewType 1, the only remaining group cannot be deleted; a dialog is
                // shown and the list is left unchanged.
                if (PreviewExercisesActivity.previewType == 1 && StringUtils.getListSize(basketList) == 1) {
                    DialogUtil.show("提示", "已到最后一题，不能删除", "确定", (Activity) context);
                    return;
                }
                basketList.remove(position);
                ExercisesGroupingUtils.getInstence().resetSort(basketList);

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定拖拽事件
     *
     * @param position
     */
    private void bindDragListener(final ExerciseViewHolder holder, final int position, final ResQuestionGroupAdapter adapter) {
        // The listener sits on the group's grid, so event coordinates are relative to that grid,
        // which is what getDropIndex measures against.
        holder.gridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {

                        LogUtil.i("drag", "开始拖拽位置:position =" + position);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        if (!isDragging) {
                            dragFromPosition = position;
                        }
                        // Zeroing resets the delta baseline, so the first location event in a
                        // newly entered grid posts nothing.
                        lastY = 0;
                        lastX = 0;
                        isDragging = true;
                        LogUtil.i("drag", "拖拽的view进入监听的view时" + position + "位置:x =" + event.getX() + ",y=" + event.getY() + "");
                        break;
                    }
                    case DragEvent.ACTION_DRAG_LOCATION: {
                        float x = event.getX(), y = event.getY();
                        // Posts the movement since the previous sample. For example, going from
                        // (100,200) to (110,190) gives deltaX 10 and deltaY -10, sent with
                        // dragging false.
                        if (lastY != 0) {
                            //得到平移的距离

                            int deltaX = (int) x - lastX;
                            int deltaY = (int) y - lastY;
                            DragDropEvent dragDropEvent = new DragDropEvent();
                            dragDropEvent.setDeltaX(deltaX);
                            dragDropEvent.setDeltaY(deltaY);
                            dragDropEvent.setDragging(false);
                            EventBus.getDefault().post(dragDropEvent);
                        }

                        lastX = (int) x;
                        lastY = (int) y;

                        LogUtil.i("drag",  "拖拽的view在BLUE中的位置:x =" + x + ",y=" + y);

                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {

                        LogUtil.i("drag", "结束拖拽位置:position =" + position);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        LogUtil.i("drag", "拖拽的view离开监听的view时位置:position =" + position);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {// 释放view，更改数据位置
                        isDragging = false;
                        dropPosition = position;
                        LogUtil.i("drag", "释放拖拽的view位置:position =" + position + "位置:x =" + event.getX() + ",y=" + event.getY() + "");
                        // The first ClipData item carries an Intent with the dragged bean under
                        // "data" and its source group under "position", which is read as 0 when
                        // absent.
                        Intent intent = event.getClipData().getItemAt(0).getIntent();
                        ResQuestionListBean data = (ResQuestionListBean) intent.getSerializableExtra("data");
                        dragFromPosition = intent.getIntExtra("position", 0);
                        // Resolved only after dragFromPosition is replaced from the Intent,
                        // because findBeanPosition searches that group.
                        int dragIndex = findBeanPosition(data);
                        int dropIndex = getDropIndex(holder, event, data);
                        // Each row has one slot more than it has columns; turn the slot into an item index.
                        dropIndex -= dropIndex / (holder.gridView.getNumColumns() + 1);
                        // An index at or past the target group's size is pulled back by one; with
                        // 3 items, index 3 becomes 2.
                        if (dropIndex >= basketList.get(dropPosition).getmDatas().size()) {
                            dropIndex -= 1;
                        }
                        // Bean not found in the source group: the drop is consumed with no data
                        // change and no DragDropEvent posted.
                        if (dragIndex == -1) {
                            return true;
                        }
                        // Same group: dragIndex is removed first, so entries after it shift down
                        // by one before dropIndex is used.
                        if (dragFromPosition == dropPosition) {//x拖动的view在原view
                            if (dropIndex != dragIndex) {
                                ResQuestionListBeans fromGroup = basketList.get(dragFromPosition);
                                ResQuestionListBean resQuestionListBean = fromGroup.getmDatas().remove(dragIndex);
                                // When dropIndex lies past the shortened list, the bean goes in
                                // before the last entry if at least two entries remain; otherwise
                                // it is appended.
                                if (dropIndex > fromGroup.getmDatas().size()) {
                                    if ((fromGroup.getmDatas().size() - 1) > 0) {
                                        fromGroup.getmDatas().add(fromGroup.getmDatas().size() - 1, resQuestionListBean);

                                    } else {
                                        fromGroup.getmDatas().add(resQuestionListBean);
                                    }
                                } else if (dropIndex != -1) {
                                    fromGroup.getmDatas().add(dropIndex, resQuestionListBean);
                                } else {
                                    fromGroup.getmDatas().add(resQuestionListBean);

                                }
                                // A moved complex question sets hasComplex on the target group,
                                // and setMix(true) follows every actual move.
                                if (ExercisesGroupingUtils.getInstence().isComplex(resQuestionListBean)) {
                                    basketList.get(dropPosition).setHasComplex(true);
                                }
                                fromGroup.setMix(true);
                            }
                        } else {
                            // Across groups: the bean is removed from the source, then appended to
                            // the target on a miss (-1) or inserted at dropIndex.
                            ResQuestionListBeans fromGroup = basketList.get(dragFromPosition);
                            ResQuestionListBean resQuestionListBean = fromGroup.getmDatas().remove(dragIndex);
                            if (dropIndex == -1) {
                                basketList.get(dropPosition).getmDatas().add(resQuestionListBean);
                            } else {
                                basketList.get(dropPosition).getmDatas().add(dropIndex, resQuestionListBean);
                            }
                            if (ExercisesGroupingUtils.getInstence().isComplex(resQuestionListBean)) {
                                basketList.get(dropPosition).setHasComplex(true);
                            }
                            basketList.get(dropPosition).setMix(true);
                        }
                        // Resets the delta baseline and posts a DragDropEvent constructed with
                        // true once the drop has been applied.
                        lastY = 0;
                        lastX = 0;
                        EventBus.getDefault().post(new DragDropEvent(true));
                    }
                }
                // Accepting every event, ACTION_DRAG_STARTED included, keeps this grid receiving
                // the rest of the drag.
                return true;

            }
        });
    }

    /**
     * 绑定标题编辑事件
     *
     * @param holder
     * @param position
     */
    private void bindTitleEditListener(ExerciseViewHolder holder, final int position, final String title) {
        // The title captured at bind time prefills the dialog. Confirming writes the new name to
        // the group at position and redraws.
        holder.subjectiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditNameDialog dialog = new EditNameDialog(context);
                dialog.setName(title);
                dialog.setListener(new EditNameDialog.NameConfirmListener() {
                    @Override
                    public void onConfirm(String name) {
                        basketList.get(position).setTitle(name);
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 判断是否有复合题
     *
     * @param bean
     * @return
     */
    private boolean hasComplexQuestion(ResQuestionListBeans bean) {
        // Returns true as soon as one question reports isComlex; an empty group gives false.
        for (ResQuestionListBean questionListUIBean : bean.getmDatas()) {
            if (questionListUIBean.isComlex()) {
                return true;
            }
        }
        return false;
    }

    private void loadBasket() {
        basketList = ExercisesGroupingUtils.getInstence().getBasketList();
    }

    /**
     * Returns the adapter's own list reference, so callers see every edit made here and share the
     * list with it.
     */
    public List<ResQuestionListBeans> getBasketList2() {
        return basketList;
    }

    @Override
    public int getCount() {
        return basketList.size();
    }

    @Override
    public Object getItem(int i) {
        return basketList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent. The holder is stored as the view's tag so recycled rows
            // skip the findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_question_struture_p_layout, null);
            currentHolder = new ExerciseViewHolder(view);
            view.setTag(currentHolder);
        } else {
            currentHolder = (ExerciseViewHolder) view.getTag();
        }
        ResQuestionListBeans bean = basketList.get(i);

        // The label is the Chinese numeral of i + 1 plus an enumeration comma, then the group
        // title.
        currentHolder.numberTextView.setText(String.format("%s%s", formatNumberLabel(i), bean.getTitle()));
        if (i == 0) {
            // 首项
            currentHolder.upButton.setVisibility(View.GONE);
        } else {
            currentHolder.upButton.setVisibility(View.VISIBLE);
            bindMoveUpButton(currentHolder, i);
        }
        if (i == basketList.size() - 1) {
            currentHolder.downButton.setVisibility(View.GONE);
        } else {
            currentHolder.downButton.setVisibility(View.VISIBLE);
            bindMoveDownButton(currentHolder, i);
        }
        // An empty group shows the hint and gets 20dp of top and bottom padding on the grid; a
        // non-empty group gets 5dp.
        if (StringUtils.isEmpty(bean.getmDatas())) {
            currentHolder.hintTextView.setVisibility(View.VISIBLE);
            int verticalMargin = DisplayUtil.dip2px(context, 20);
            currentHolder.gridView.setPadding(0, verticalMargin, 0, verticalMargin);
        } else {
            int verticalMargin = DisplayUtil.dip2px(context, 5);
            currentHolder.gridView.setPadding(0, verticalMargin, 0, verticalMargin);
            currentHolder.hintTextView.setVisibility(View.GONE);
        }
        // Listeners are rebound on every getView because they capture the row index, which changes
        // after moves and deletes.
        bindDeleteButton(currentHolder, i);
        bindTitleEditListener(currentHolder, i, bean.getTitle());
        // Any complex question switches the grid to one column; otherwise it uses 6. The column
        // count also sets the slot count that getDropIndex works with.
        if (hasComplexQuestion(bean)) {
            currentHolder.gridView.setNumColumns(1);
        } else if (hasComplexQuestion(bean)) {
            currentHolder.gridView.setNumColumns(1);
        } else {
            currentHolder.gridView.setNumColumns(6);
        }
        // A fresh grid adapter is created on each bind, given the row index and the whole group
        // list.
        ResQuestionGroupAdapter adapter = new ResQuestionGroupAdapter(this.context, i, basketList);
        currentHolder.gridView.setAdapter(adapter);
        bindDragListener(currentHolder, i, adapter);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    static class ExerciseViewHolder {
        ConstraintHeightGridView gridView;
        TextView upButton;
        TextView downButton;
        TextView removeButton;
        TextView numberTextView;
        TextView hintTextView;
        ImageView subjectiveIcon;

        public ExerciseViewHolder(View view) {
            hintTextView = (TextView) view.findViewById(R.id.structure_set_hint);
            numberTextView = (TextView) view.findViewById(R.id.exercises_number);
            subjectiveIcon = (ImageView) view.findViewById(R.id.img_issubjective);
            upButton = (TextView) view.findViewById(R.id.item_up_tv);
            downButton = (TextView) view.findViewById(R.id.item_down_tv);
            removeButton = (TextView) view.findViewById(R.id.btn_consolidate_remove);
            gridView = (ConstraintHeightGridView) view.findViewById(R.id.structure_set_eg);
        }
    }
}
