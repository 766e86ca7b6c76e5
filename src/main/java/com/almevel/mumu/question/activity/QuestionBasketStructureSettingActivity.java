/*
 * Shows the basket's groups in a ListView inside a ScrollView, lets the user append new groups,
 * and scrolls the ScrollView while a row is dragged. The ListView is given a fixed height covering
 * all rows, so only the ScrollView scrolls. Heights captured when a drag enters decide whether
 * auto-scroll may happen, and DragDropEvent messages arrive over EventBus on the main thread. When
 * fromType is 1091, the singleton's basket list is saved on entry and replaced with
 * QuestionCardManager groups, then the saved list is put back in finish.
 */
package com.almevel.mumu.question.activity;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.adapter.ExercisesBasketAdapter;
import com.almevel.mumu.question.card.QuestionCardManager;
import com.almevel.mumu.question.event.DragDropEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.almevel.template.R;

public class QuestionBasketStructureSettingActivity extends BaseViewActivity {

    private ScrollView scrollView;
    private RelativeLayout titleLayout;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView addButton;
    private ListView listView;
    private ExercisesBasketAdapter adapter;

    private int pendingScroll;
    /**
     * Difference between two consecutive drag Y positions, used directly as the scroll amount.
     */
    private int dragOffset;

    /**
     * totalHeight is the ListView's full measured height and listHeight the visible space left for
     * it; both stay 0 until the first ACTION_DRAG_ENTERED, so no auto-scroll happens before that.
     */
    private int totalHeight = 0, listHeight = 0;
    /**
     * A lastDragY of 0 means there is no previous sample, so the first location event only records
     * its position.
     */
    private float lastDragX, lastDragY;

    /**
     * Filled in readIntentExtras and written back to the singleton in finish.
     */
    private List<ResQuestionListBeans> basketBeans = new ArrayList<>(); // 这里保留开始的数据
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_basket_structure_setting);
        // Paired with unregister in onDestroy; without it dragDropEvent is never called.
        EventBus.getDefault().register(this);
        setBack(true);
        setTitle("结构设置");
        readIntentExtras();
        // Must run before setupAddButton and setupDragListener, since both use the views and
        // adapter bound here.
        bindViews();
        setupAddButton();
        setupDragListener();
    }

    private void setupDragListener() {
        // 判断view长按拖拽的处理
        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // 获得拖拽的view
                RelativeLayout dreagView = (RelativeLayout) event.getLocalState();
                String dragStatus = "";
                // 获取当前事件类型
                switch (event.getAction()) {
                    // 开始拖拽
                    case DragEvent.ACTION_DRAG_STARTED:
                        dragStatus = "开始拖拽位置";
                        break;
                    //结束拖拽
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragStatus = "结束拖拽位置: ";
                        break;
                    //拖拽位置
                    case DragEvent.ACTION_DRAG_LOCATION:
                        float touchX = event.getX();
                        float touchY = event.getY();
                        // 判断是否超过一个屏幕可以滚动
                        if (totalHeight > listHeight) {
                            if (lastDragY != 0) {
                                dragOffset = (int) (touchY - lastDragY);
                                scrollView.scrollBy(0, dragOffset);
                            }
                        }
                        // Stored on every location event, so each scroll step is relative to the
                        // previous event.
                        lastDragX = touchX;
                        lastDragY = touchY;
                        LogUtil.i("drag", "拖拽的view在rootview中的位置:" + "x =" + touchX + ",y=" + touchY + ",lv_height=" + listHeight);
                        // 返回true告诉Android系统,把事件交给我来处理了,其他的对象不要再处理了.
                        return true;
                    case DragEvent.ACTION_DROP: {
                        // Cleared so the next drag starts with no previous sample and does not
                        // jump.
                        lastDragX = 0;
                        lastDragY = 0;
                        dragOffset = 0;
                        return true;
                    }
                    // 当前view进入
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Visible space estimate, e.g. 1920 screen − 60 status bar − 100 title
                        // text − 120 title layout − 140 add button = 1500; measured again on every
                        // enter.
                        listHeight = DisplayUtil.getScreenHeigth(QuestionBasketStructureSettingActivity.this)
                                - DisplayUtil.getStatueHeight(QuestionBasketStructureSettingActivity.this)
                                - titleText.getMeasuredHeight()-titleLayout.getMeasuredHeight()-addButton.getMeasuredHeight();
                        // Because measureListViewHeight fixed the layout height, this is the sum
                        // of all rows plus dividers.
                        totalHeight = listView.getMeasuredHeight();
                        dragStatus = "拖拽的view进入rootview时totalHeight = " + totalHeight;
                        break;
                    // 当前view离开
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragStatus = "拖拽的view离开rootview时";
                        break;
                    // Other actions are accepted without logging.
                    default:
                        return true;
                }
                LogUtil.i("drag", dragStatus);
                return true;
            }
        });
    }

    private void setupAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the adapter's list holds 20 or more entries, a toast is shown and no dialog
                // opens.
                if (StringUtils.getListSize(adapter.getBasketList2()) >= 20) {
                    Toast.makeText(QuestionBasketStructureSettingActivity.this, "最多只有20道大题", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditNameDialog dialog = new EditNameDialog(context);
                dialog.setTitle("新增大题");
                dialog.setListener(new EditNameDialog.NameConfirmListener() {
                    @Override
                    public void onConfirm(String name) {
                        List<ResQuestionListBeans> basketList = adapter.getBasketList2();
                        ResQuestionListBeans resQuestionListBeans = new ResQuestionListBeans(name);
                        resQuestionListBeans.setType(name);
                        // The id joins name, current size and "1", e.g. name "A" with 3 entries
                        // gives "A31"; sort becomes 3 + 9 = 12.
                        resQuestionListBeans.setrId(name + basketList.size() + "1");
                        resQuestionListBeans.setSort(basketList.size() + 9);
                        // The entry is appended to the list returned by getBasketList2, and the
                        // adapter is then notified to redraw.
                        basketList.add(resQuestionListBeans);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(basketList.size() - 1);
                        // Posted so the scroll to the bottom runs after the layout pass caused by
                        // the data change.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);

                            }
                        });

                    }
                });
                dialog.show();
            }
        });
    }

    private void bindViews() {
        scrollView = (ScrollView) findView(R.id.scrollview);
        titleLayout = (RelativeLayout) findView(R.id.struture_title_layout);
        rootLayout = (RelativeLayout) findView(R.id.basket_structure_rootView);
        titleText = (TextView) findView(R.id.struture_title_tv);
        listView = (ListView) findView(R.id.structure_set_lv);
        addButton = (TextView) findView(R.id.structure_set_add_tv);

        // The adapter receives the ListView itself as well as the activity.
        adapter = new ExercisesBasketAdapter(this, listView);
        listView.setAdapter(adapter);

        // Fixes the ListView's height to its content once the adapter is attached.
        refreshListLayout();
    }

    /**
     * 获取数据
     */
    private void readIntentExtras() {
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 1091) { // 以前有data的，对data复制给basketBeans
            ExercisesGroupingUtils instence = ExercisesGroupingUtils.getInstence();
            basketBeans.addAll(instence.getBasketList());
            // The saved copy must be taken before clearRecords, and the card manager's groups are
            // loaded afterwards.
            instence.clearRecords();
            instence.setBeansList(QuestionCardManager.getInstance().getGroups());
        }
    }

    private void refreshListLayout() {
        // Resizes the ListView from the current rows before the adapter redraws.
        measureListViewHeight(listView);
        adapter.notifyDataSetChanged();
    }


    /**
     * 测量listview总高度
     *
     * @param listView
     */
    public int measureListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the layout params are left unchanged.
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // 获取listadapter的数量
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // 获取listview的每一个item
            LinearLayout listViewItem = (LinearLayout) listAdapter.getView(i, null, listView);
            // 计算子项view 的宽高
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
            LogUtil.d("数据" + i, String.valueOf(totalHeight));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. 4 rows of 150 with divider 2 give 600 +
        // 3 × 2 = 606.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        LogUtil.d("数据", "listview总高度=" + params.height);
        listView.setLayoutParams(params); // 将计算的参数值赋给listView item布局
        return params.height;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dragDropEvent(DragDropEvent dragDropEvent) {
        // A finished drop resets the drag state; any other event carries a scroll distance to
        // apply.
        if (dragDropEvent.isDropFinished()) {
            // 拖拽结束,给默认值
            lastDragX = 0;
            lastDragY = 0;
            pendingScroll = 0;
            // drop结束了刷新listview，不至于有空白出现
            refreshListLayout();
        } else {
            int scroll = scrollView.getScrollY();
            LogUtil.d("sy", scroll + "");
            int d = dragDropEvent.getScrollDistance();
            // 判断是否超过一个屏幕可以滚动,且scrollview还在底端以外走
            if (totalHeight > listHeight && scroll < totalHeight - listHeight) {
                scrollView.scrollBy(0, d);
            }
        }
    }

    @Override
    public void finish() {
        if (fromType == 1091) { // 插入题蓝进来的，旧的data需要回复回去
            ExercisesGroupingUtils instence = ExercisesGroupingUtils.getInstence();
            // Puts back the list saved in readIntentExtras, replacing the card manager groups
            // loaded there.
            instence.setBeansList(basketBeans);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister this event receiver
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so this activity gets no further events.
        ExercisesGroupingUtils.getInstence().refreshBasket();
    }

}
