/*
 * Lists app categories, each row showing a category title with an icon and an inner grid of that
 * category's apps built by MainHomeAppGridAdapter. Every bind creates a new inner adapter that
 * carries the current operating flag, so setOperating here refreshes all inner grids. setDrag
 * installs a drop listener on each inner grid. On a drop, addItem maps the point to a tile index,
 * the dragged app moves there within the same category's list, and every app's sort value is
 * renumbered. Drags carrying a different category are ignored.
 */
package com.almevel.mineapp.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.NewAppBean;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class MyAppAdapter extends BaseAdapter {

    private final List<NewAppBean> appBeanList;

    public MyAppAdapter(@NonNull List<NewAppBean> list) {
        appBeanList = list;
    }

    @Override
    public int getCount() {
        return appBeanList.size();
    }

    @Override
    public NewAppBean getItem(int position) {
        return appBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Taken from the parent on the first inflate, then reused for resources and inner adapters in
     * later binds.
     */
    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_content, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewAppBean bean = appBeanList.get(position);
        Drawable dw;
        // Known category names get their own drawables; any other name gets the generic icon.
        switch (bean.getName()) {
            case "智慧管理":
                dw = context.getResources().getDrawable(R.drawable.icon_app_manager);
                break;
            case "智慧评价":
                dw = context.getResources().getDrawable(R.drawable.icon_app_evaluation);
                break;
            case "智慧教学":
            case "教育教学":
                dw = context.getResources().getDrawable(R.drawable.icon_app_teach);
                break;
            default:
                dw = context.getResources().getDrawable(R.drawable.icon_other);
                break;
        }
        //设置drawableLeft
        viewHolder.app_teach_tv.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
        viewHolder.app_teach_tv.setText(bean.getName());
        // A category without an app list gets no adapter and no drop listener, so a recycled row
        // does not keep the previous category's grid.
        if (bean.getAppList() != null) {
            MainHomeAppGridAdapter appGridAdapter = new MainHomeAppGridAdapter(context, bean);
            appGridAdapter.setOperating(isOperating);
            viewHolder.app_teach_gv.setAdapter(appGridAdapter);
            setDrag(bean, viewHolder.app_teach_gv, appGridAdapter);
        } else {
            viewHolder.app_teach_gv.setAdapter(null);
            viewHolder.app_teach_gv.setOnDragListener(null);
        }

        return convertView;
    }

    /**
     * 拖拽相关
     *
     * @param bean
     * @param gridView
     * @param appGridAdapter
     */
    private void setDrag(final NewAppBean bean, final EbagGridView gridView, final MainHomeAppGridAdapter appGridAdapter) {
        gridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {

                switch (dragEvent.getAction()) {
                    //拖拽开始事件
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    //拖拽进入事件
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LogUtil.i("drag", "拖拽的view进入监听的view时位置:x =" + dragEvent.getX() + ",y=" + dragEvent.getY());
                        break;
                    //结束拖拽事件
                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.i("drag", "结束拖拽位置");
                        break;
                    //拖拽动作事件
                    case DragEvent.ACTION_DRAG_LOCATION:
                        LogUtil.i("drag", "拖拽的view在BLUE中的位置:x =" + dragEvent.getX() + ",y=" + dragEvent.getY());
                        break;
                    //离开事件
                    case DragEvent.ACTION_DRAG_EXITED:
                        LogUtil.i("drag", "拖拽的view离开监听的view时");
                        break;
                    //释放事件
                    case DragEvent.ACTION_DROP:
                        LogUtil.i("drag", "释放拖拽的view位置:position =位置:x =" + dragEvent.getX() + ",y=" + dragEvent.getY());
                        //获取交换的位置
                        ClipData clipData = dragEvent.getClipData();
                        // The first clip item holds the Intent built by the grid's long-press
                        // handler; if the "position" extra is missing, it defaults to 0.
                        Intent intent = clipData.getItemAt(0).getIntent();
                        int position = intent.getIntExtra("position",0);
                        NewAppBean pBean = (NewAppBean) intent.getSerializableExtra("pBean");
                        // A drag carrying a different parent category is ignored, while a drag
                        // with none, such as one from the all-apps grid, passes this check.
                        if (pBean != null && bean.getId() != pBean.getId()) {
                            LogUtil.i("drag", "不在同一个类型应用中");
                            break;
                        }
                        List<UserMobileApplicationVO> appList = bean.getAppList();
                        int index = addItem(gridView, dragEvent);
                        // A drop past the last tile, for example on an empty cell of the last row,
                        // clamps to the last index.
                        if (index > appList.size() - 1) {
                            index = appList.size() - 1;
                        }
                        // -1 from addItem means the point hit no cell, so nothing moves.
                        if (index < 0) {
                            break;
                        }
                        // Removing first and then inserting at the target moves the app: with apps
                        // A, B, C, D, position 0 and index 2 give B, C, A, D.
                        appList.add(index, appList.remove(position));
                        //替换完之后设置sort值
                        int i=0;
                        for (UserMobileApplicationVO userVo:appList){
                            userVo.setSort(++i+"");
                        }
                        appGridAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * 拖入图标，计算拖入的位置
     * 问题，当前adapter 的位置，拖动的位置，目标位置
     *
     * @param gridView
     * @param dragEvent
     * @return
     */
    private int addItem(EbagGridView gridView, DragEvent dragEvent) {
        int aMeasuredHeight = gridView.getMeasuredHeight();
        int aMeasuredWidth = gridView.getMeasuredWidth();
        /**
         * 1.四个位置边界的集合区域集合
         * 2.判断拖入的位置在哪个区间
         */
        int count = gridView.getCount();
        // rows is the tile count divided by the column count, rounded up and at least 1, and each
        // row's height is the measured height split evenly across the rows.
        int rows = count % gridView.getNumColumns() == 0 ? count / gridView.getNumColumns() : (count / gridView.getNumColumns()) + 1;
        if (rows == 0) {
            rows = 1;
        }
        int height = aMeasuredHeight / rows;
        // Each column is split into two halves of width measuredWidth / (2 × columns), so the cell
        // list holds 2 × columns half-cells per row, in row-major order.
        int width = aMeasuredWidth / (gridView.getNumColumns() * 2);

        //1.四个位置边界的集合区域集合
        ArrayList<RectF> rectFs = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            for (int k = 0; k < gridView.getNumColumns() * 2; k++) {
                RectF cellRect = new RectF();
                cellRect.top = i * height;
                cellRect.left = k * width;
                cellRect.right = (k + 1) * width;
                cellRect.bottom = (i + 1) * height;
                rectFs.add(cellRect);
            }
        }

        //2.判断拖入的位置在哪个区间
        int index = -1;
        float x = dragEvent.getX();
        float y = dragEvent.getY();
        for (int i = 0; i < rectFs.size(); i++) {
            if (rectFs.get(i).contains(x, y)) {
                // index becomes the 1-based number of the half-cell that was hit; RectF.contains
                // excludes the right and bottom edges, so a point on those edges, or in pixels
                // lost to integer division, leaves index at -1.
                index = i + 1;
                break;
            }
        }
        // Rounding odd numbers up pairs the two halves of each column, and halving then
        // subtracting one gives the tile index: with 4 columns and 800 px width, x = 250 in row 0
        // hits half-cell 3, which becomes 4 and then tile 1, while x = 50 in row 1 hits half-cell
        // 9, which gives tile 4. With no hit, -1 becomes 0 and then -1 again.
        if (index % 2 != 0) {//index为奇数
            index += 1;
        }
        index = index / 2 - 1;
        return index;
    }

    /**
     * Passed to each inner adapter that getView creates.
     */
    private boolean isOperating;


    /**
     * notifyDataSetChanged rebinds every row, and each rebind creates a new inner adapter in the
     * new mode.
     */
    public void setOperating(boolean operating) {
        isOperating = operating;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        EbagGridView app_teach_gv;
        TextView app_teach_tv;


        ViewHolder(View view) {
            app_teach_tv = view.findViewById(R.id.app_teach_tv);
            app_teach_gv = view.findViewById(R.id.app_teach_gv);
        }
    }
}
