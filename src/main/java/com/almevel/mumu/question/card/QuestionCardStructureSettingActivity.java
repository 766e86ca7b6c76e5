/*
 * Shows the card's question groups in a ListView stretched to its full content height inside a
 * ScrollView, so that only the ScrollView scrolls. The user can add named groups up to a total of
 * 20. While a row is dragged, the ScrollView scrolls, either from its own drag listener or from
 * DragDropEvent posts received through EventBus. The manager's groups are copied when the screen
 * is created, and leaving with changes offers to discard them by restoring that copy.
 */
package com.almevel.mumu.question.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.card.adapter.QuestionGroupAdapter;
import com.almevel.mumu.question.event.DragDropEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题卡结构设置
 */
public class QuestionCardStructureSettingActivity extends BaseViewActivity {

    private ListView listView;

    private QuestionGroupAdapter adapter;

    private RelativeLayout rootView;

    private TextView addButton, saveText;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private ScrollView scrollView;

    /**
     * Set to the list's measured height each time a drag enters the scroll view.
     */
    private int totalHeight = 0;// 所有题组总高度
    private int listViewHeight = 0;// ListVIew的高度等于屏幕高度减去上方view高度,顶部滚动条高度

    /**
     * Copy of the manager's groups taken in onCreate. It holds the same group objects, so
     * restoring it brings back which groups are present and their order.
     */
    private List<ResQuestionListBeans> selectedBeans = new ArrayList<>();


    /**
     * Scrolls the ScrollView during a drag. Entering records both heights, each location event
     * scrolls by the change in y since the previous event when the list is taller than the visible
     * area, and a drop clears the tracking.
     */
    private void setupDragListener() {

        scrollView.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                String dragStatus = "";
                RelativeLayout view = (RelativeLayout) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        dragStatus = "开始拖拽位置";

                        break;


                    case DragEvent.ACTION_DRAG_ENTERED:// 拖拽的view进入root界面时触发的事件


                        // Visible height is the screen minus the status bar, title text, title
                        // layout and add button, e.g. 1920 − 60 − 100 − 120 − 140 = 1500.
                        listViewHeight = DisplayUtil.getScreenHeigth(QuestionCardStructureSettingActivity.this)
                                - DisplayUtil.getStatueHeight(QuestionCardStructureSettingActivity.this)
                                - titleText.getMeasuredHeight() - titleLayout.getMeasuredHeight()
                                - addButton.getMeasuredHeight();

                        totalHeight = listView.getMeasuredHeight();

                        dragStatus = "拖拽的view进入rootview时" + "totalHeight = "
                                + totalHeight;

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragStatus = "拖拽的view离开rootview时";

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragStatus = "结束拖拽位置: ";

                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        float x = event.getX();
                        float y = event.getY();



                        // A dragStartY of 0 marks the first sample after a reset, which only
                        // records the position; y moving from 800 to 830 then scrolls down by 30.
                        if (totalHeight > listViewHeight&& dragStartY!=0) {

                            scrollDelta = (int) (y- dragStartY);

                            scrollView.scrollBy(0, scrollDelta);

                        }
                        dragStartX = x;
                        dragStartY = y;

                        LogUtil.i("drag", "拖拽的view在rootview中的位置:x ="
                                + x + ",y=" + y+",lv_height="+listViewHeight);

                        // Location and drop events return here, so only the other actions reach
                        // the log below.
                        return true;

                    case DragEvent.ACTION_DROP:
                        // 松手时重置拖拽状态


                        dragStartX = 0;
                        dragStartY = 0;
                        scrollDelta = 0;

                        return true;
                    default:
                        return true;
                }
                LogUtil.i("drag", dragStatus);
                return true;
            }
        });
    }

    /**
     * Previous drag position in ScrollView coordinates; zero means there is no earlier sample yet.
     */
    private float dragStartX;
    private float dragStartY;
    private int scrollDelta;
    private int lastDragOffset;
    private void bindListeners() {


        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The check is done before the dialog opens, so a 20th group can still be added
                // when 19 exist.
                if (StringUtils.getListSize(adapter.getGroups()) >= 20) {
                    Toast.makeText(QuestionCardStructureSettingActivity.this,
                            "最多只有20道大题", Toast.LENGTH_SHORT).show();

                } else {
                    // Marked as changed before the dialog opens, so cancelling the dialog still
                    // makes back ask about discarding.
                    adapter.setChanged(true);


                    final EditNameDialog dialog = new EditNameDialog(context);
                    dialog.setTitle("新增大题");
                    dialog.setListener(new EditNameDialog.NameConfirmListener() {
                        @Override
                        public void onConfirm(String name) {
                            List<ResQuestionListBeans> list = adapter.getGroups();
                            // The second argument is the new count, e.g. 4 when three groups
                            // already exist.
                            list.add(new ResQuestionListBeans(name, list.size() + 1));


                            // The list is re-measured so that it grows to fit, and fullScroll is
                            // posted so it runs after the new layout.
                            refreshList();
                            listView.setSelection(list.size() - 1);
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {

                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without the discard prompt, keeping whatever the adapter changed.
                finish();
            }
        });

    }

    private void initViews() {

        scrollView = (ScrollView) findView(R.id.scrollview);
        saveText = (TextView) findView(R.id.structure_set_save_tv);
        titleLayout = (RelativeLayout) findView(R.id.struture_title_layout);
        rootView = (RelativeLayout) findView(R.id.basket_structure_rootView);
        titleText = (TextView) findView(R.id.struture_title_tv);
        listView = (ListView) findView(R.id.structure_set_lv);
        addButton = (TextView) findView(R.id.structure_set_add_tv);


        adapter = new QuestionGroupAdapter(this, listView);

        listView.setAdapter(adapter);

        refreshList();

        ((ImageButton) findViewById(R.id.menu_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * Asks before leaving only if the adapter reports changes; "放弃" finishes the screen and
     * refills the manager's groups from the snapshot.
     */
    private void handleBack() {
        // 如果有改动则提示是否放弃修改
        if (adapter.isChanged()) {
            DialogUtil.show("提示", "是否放弃本次修改", "放弃", "取消", this,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            QuestionCardManager.getInstance().getGroups().clear();
                            QuestionCardManager.getInstance().getGroups().addAll(selectedBeans);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }


    private void refreshList() {
        measureListViewHeight(listView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes every row visible at once by getting each row view, measuring it, and adding up the
     * heights plus one divider between each pair of rows, then writing the total to the layout
     * params. For example, three rows of 100px with 2px dividers give 304. Each row must be a
     * LinearLayout because of the cast.
     */
    public int measureListViewHeight(ListView listView) {
        ListAdapter listadapter = listView.getAdapter();

        if (listadapter == null) {
            return 0;
        }

        int totalHeight = 0;

        for (int i = 0; i < listadapter.getCount(); i++) {

            LinearLayout listItem = (LinearLayout) listadapter
                    .getView(i, null, listView);


            // A 0 spec is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

            LogUtil.d("数据" + i, String.valueOf(totalHeight));
        }

        totalHeight += listView.getDividerHeight() * (listadapter.getCount() - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight;

        LogUtil.d("数据", "listview总高度=" + totalHeight);

        listView.setLayoutParams(params);

        return totalHeight;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_card_structure_setting);

        EventBus.getDefault().register(this);

        setTitle("结构设置");

        initViews();

        bindListeners();

        setupDragListener();

        // The snapshot is taken after the views are set up and before any user edit.
        selectedBeans.addAll(QuestionCardManager.getInstance().getGroups());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dragDropEvent(DragDropEvent dragEvent) {
        if (dragEvent.isEnd()) {
            dragStartX = 0;
            dragStartY = 0;
            lastDragOffset = 0;
            refreshList();
        } else {
            dragEvent.consume();
            int sy = scrollView.getScrollY();
            LogUtil.d("sy", sy + "");
            int offset = dragEvent.getOffset();
            if (totalHeight > listViewHeight) {

                    // With a total of 2000 and a visible height of 1500, scrolling continues while
                    // scrollY is below 500.
                    if (sy < (totalHeight-listViewHeight)){
                        scrollView.scrollBy(0, offset);
                    }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
