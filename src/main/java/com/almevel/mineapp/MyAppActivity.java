/*
 * Lists every app category from the server and lets the user pick apps in a manage mode. Apps
 * already in the user's local selection are checked and moved to the front of their category. The
 * manage button toggles isOperating: entering shows cancel and tips and puts the adapter into
 * operating mode, and leaving collects checked apps with getSaveApps and saves them. The screen
 * stays in manage mode if nothing is checked. Cancel, or back during manage mode, calls reset,
 * which restores the list from the copy taken at load. A successful save rewrites the local
 * selection and closes the screen.
 */
package com.almevel.mineapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mineapp.adapter.MyAppAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.NewAppBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;
import com.almevel.mumuclass.lib_common.event.AppItemClickEvent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAppActivity extends BaseViewActivity {

    private ScrollView scrollView;

    /**
     * True while in manage mode. reset and the manage button flip this flag instead of setting it,
     * so reset is only correct while it is true.
     */
    private boolean isOperating;
    private TextView tipsTv;

    /**
     * Snapshot of the loaded categories, filled once in initData and afterwards only read by
     * reset.
     */
    private final List<NewAppBean> backUpAllBeans = new ArrayList<>();

    /**
     * The list the adapter displays, so it is changed in place with clear and addAll.
     */
    private final List<NewAppBean> newAppBeanList = new ArrayList<>();

    private TextView textBtn;
    private TextView cancelTv;
    private ImageButton menuBack;
    private EbagListView app_content_lv;
    private MyAppAdapter myAppAdapter;

    /**
     * Back in manage mode discards edits instead of leaving; both the system back key and the
     * title back button route here.
     */
    private void back() {
        if (isOperating) {
            reset();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Appends to `to` without clearing it, so callers clear first. Each category, its app list and
     * its apps are new objects, so checking an app in one list leaves the other as it was.
     */
    private void copyBackup(List<NewAppBean> from, List<NewAppBean> to) {
        for (NewAppBean newAppBean : from) {
            NewAppBean bean = new NewAppBean();
            bean.setId(newAppBean.getId());
            bean.setName(newAppBean.getName());
            bean.setAppList(JsonUtils.listFromJson(JsonUtils.jsonFromObject(newAppBean.getAppList()), UserMobileApplicationVO.class));
            to.add(bean);
        }
    }


    private List<UserMobileApplicationVO> getSaveApps() {
        List<UserMobileApplicationVO> saveList = new ArrayList<>();
        for (NewAppBean newAppBean : newAppBeanList) {
            // Numbering restarts in each category and follows display order. Checked apps A and C
            // around an unchecked B get sort 1 and 2, and the next category starts again at 1. The
            // sort is written into the displayed objects themselves.
            int sort = 0;//排序
            if (newAppBean.getAppList() != null) {
                for (UserMobileApplicationVO vo : newAppBean.getAppList()) {
                    if (vo.isCheck()) {
                        sort++;
                        vo.setSort(sort + "");
                        saveList.add(vo);
                    }

                }
            }
        }
        return saveList;

    }

    private void initData() {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("mobileType", "1");
        HttpClient.getUserMobileAppList(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<NewAppBean> lists = JsonUtils.listFromJson(result.getResult(), NewAppBean.class);
                // The user's local selection. When it is empty, no app is marked and no selected
                // list is built.
                List<NewAppBean> mineApps = LocalApp.getInstance().getMineApps();
                if (mineApps.size() > 0) {
                    for (NewAppBean allAppBean : lists) {
                        List<UserMobileApplicationVO> selectedAppBeans = new ArrayList<>();
                        for (int j = 0; j < StringUtils.getListSize(allAppBean.getAppList()); j++) {
                            UserMobileApplicationVO app = allAppBean.getAppList().get(j);
                            boolean isAdd = false;
                            // An app matches the local selection when both appName and mobileType
                            // are equal. The first hit marks it checked, copies its sort (or "0"
                            // when that is blank) and ends both inner loops through isAdd.
                            for (NewAppBean mineApp : mineApps) {
                                for (int k = 0; k < StringUtils.getListSize(mineApp.getAppList()); k++) {

                                    UserMobileApplicationVO myApp = mineApp.getAppList().get(k);

                                    if (app.getAppName().equals(myApp.getAppName()) && app.getMobileType().equals(myApp.getMobileType())) {
                                        isAdd = true;
                                        app.setCheck(true);
                                        app.setSort(TextUtils.isEmpty(myApp.getSort()) ? "0" : myApp.getSort());
                                        break;
                                    }

                                }

                                if (isAdd)
                                    break;
                            }
                            if (isAdd) {
                                selectedAppBeans.add(app);
                            }
                        }
                        allAppBean.setSelectedList(selectedAppBeans);
                    }
                }
                for (NewAppBean newAppBean : lists) {
                    if (StringUtils.getListSize(newAppBean.getAppList()) > 0) {
                        Iterator<UserMobileApplicationVO> iterator = newAppBean.getAppList().iterator();
                        while (iterator.hasNext()) {
                            UserMobileApplicationVO next = iterator.next();
                            // Every app with a non-blank sort is removed here, including those
                            // just marked, so only apps with a blank sort keep their places.
                            // Marked apps come back only through the selected list.
                            if (!TextUtils.isEmpty(next.getSort())) {
                                iterator.remove();
                            }
                        }
                        if (StringUtils.getListSize(newAppBean.getSelectedList()) > 0) {
                            // Selected apps are ordered by UserMobileApplicationVO's own
                            // comparison and placed ahead of the rest. With apps X, Y, Z where Y
                            // and Z are in the local selection, X remains, then the sorted Y and Z
                            // are inserted before it.
                            Collections.sort(newAppBean.getSelectedList());

                            newAppBean.getAppList().addAll(0, newAppBean.getSelectedList());
                        }

                    }
                }
                // The backup is a separate copy taken before any edits, so reset can return to
                // this loaded state.
                copyBackup(lists, backUpAllBeans);
                // Appends without clearing, so initData is meant to run once, from onCreate.
                newAppBeanList.addAll(lists);
                myAppAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitleView() {
        setTitle("全部应用");
        setBack(true);
        textBtn = findView(R.id.textbtn);
        textBtn.setText("管理");
        textBtn.setVisibility(View.VISIBLE);

        menuBack = findView(R.id.menu_back);
        menuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        cancelTv = findView(R.id.left_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped first, so the branches below act on the new mode.
                isOperating = !isOperating;
                if (isOperating) {
                    textBtn.setText("完成");
                    cancelTv.setVisibility(View.VISIBLE);
                    menuBack.setVisibility(View.GONE);
                    myAppAdapter.setOperating(isOperating);
                    tipsTv.setVisibility(View.VISIBLE);
                } else {
                    List<UserMobileApplicationVO> list = getSaveApps();
                    // With nothing checked the flip is undone and the screen stays in manage mode,
                    // so saveApp is only called with at least one app.
                    if (list.size() == 0) {
                        isOperating = !isOperating;
                        ToastUtils.showLongToast("至少添加一个应用");
                    } else {
                        textBtn.setText("管理");
                        cancelTv.setVisibility(View.GONE);
                        menuBack.setVisibility(View.VISIBLE);
                        tipsTv.setVisibility(View.GONE);
                        // The UI leaves manage mode at once; the screen closes only in saveApp's
                        // success callback.
                        saveApp(list);
                        myAppAdapter.setOperating(isOperating);
                    }
                }
            }
        });
    }

    private void initView() {
        tipsTv = findView(R.id.tips_tv);
        scrollView = findView(R.id.scrollView);
        app_content_lv = findView(R.id.app_content_lv);
        myAppAdapter = new MyAppAdapter(newAppBeanList);
        app_content_lv.setAdapter(myAppAdapter);
        View emptyView = findView(R.id.empty);
        app_content_lv.setEmptyView(emptyView);
        // While something is dragged over the scroll view, the view scrolls to the drag point.
        // Returning true for every action, including ACTION_DRAG_STARTED through the default
        // branch, keeps the view receiving the rest of the drag.
        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                String logText;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        logText = "拖拽的view进入监听的view时位置:"
                                + "x =" + event.getX() + ",y=" + event.getY();
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        logText = "拖拽的view离开监听的view时";
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        float x = event.getX();
                        float y = event.getY();
                        // scrollTo sets absolute offsets, so the scroll position becomes the
                        // pointer's x and y inside the view.
                        scrollView.scrollTo((int) x, (int) y);
                        logText = "拖拽的view在BLUE中的位置:"
                                + "x =" + x + ",y=" + y;
                        LogUtil.i("drag", logText);
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        logText = "结束拖拽位置";
                        break;
                    case DragEvent.ACTION_DROP:
                        logText = "释放拖拽的view位置:position =位置:"
                                + "x =" + event.getX() + ",y=" + event.getY();
                        break;
                    default:
                        return true;
                }
                LogUtil.i("drag", logText);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app);
        initTitleView();
        initView();
        initData();

        EventBus.getDefault().register(this);

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void reset() {
        isOperating = !isOperating;
        cancelTv.setVisibility(View.GONE);
        menuBack.setVisibility(View.VISIBLE);
        tipsTv.setVisibility(View.GONE);
        textBtn.setText("管理");
        // Rebuilds the displayed list from fresh copies of the backup, so edits made in manage
        // mode never reach backUpAllBeans and reset can be repeated.
        newAppBeanList.clear();
        copyBackup(backUpAllBeans, newAppBeanList);
        myAppAdapter.setOperating(isOperating);
    }

    /**
     * On success, the local mine list is replaced with every category currently displayed, holding
     * only its checked apps, and the screen closes.
     */
    private void saveApp(List<UserMobileApplicationVO> saveList) {

        // saveList carries the per-category sort values that getSaveApps just numbered.
        String jsonApplication = JsonUtils.jsonFromObject(saveList);
        Map<String, String> params = new TreeMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("jsonApplication", jsonApplication);
        HttpClient.saveMineApp(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                LogUtil.d("保存成功");
                // LocalApp's list is cleared and refilled in place; this is the list initData
                // matches against on the next load.
                LocalApp.getInstance().getMineApps().clear();
                for (NewAppBean newAppBean : newAppBeanList) {
                    NewAppBean mine = new NewAppBean();
                    mine.setId(newAppBean.getId());
                    mine.setName(newAppBean.getName());
                    List<UserMobileApplicationVO> checked = new ArrayList<>();
                    if (newAppBean.getAppList() != null) {
                        for (UserMobileApplicationVO vo : newAppBean.getAppList()) {
                            if (vo.isCheck()) {
                                checked.add(vo);
                            }
                        }
                    }
                    mine.setAppList(checked);
                    LocalApp.getInstance().getMineApps().add(mine);
                }
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateEvent(OperateEvent event) {
    }

    // 点击本页的应用时启动该应用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppItemClickEvent event) {
        // Other screens post the same event type; only events whose source is a MyAppActivity
        // launch an app here.
        if (!(event.getFrom() instanceof MyAppActivity)) return;
        LocalApp.startApp(event.getApplicationVO(), this);
    }


}
