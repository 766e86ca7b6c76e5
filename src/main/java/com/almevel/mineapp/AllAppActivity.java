/*
 * Shows two grids of applications: every application the server returns for the current user, and
 * the user's own chosen set, which can be edited in a management mode toggled by the title button.
 * onCreate wires the title bar, creates both adapters, requests the full list and registers for
 * OperateEvent messages. While managing, OperateEvent messages add (type 1) or remove (type 2)
 * entries in the chosen set. Pressing 完成 posts that set to the server, while back or cancel leave
 * the mode without saving. Each adapter holds the activity's own list instance, so in-place
 * changes followed by notifyDataSetChanged are what refresh the grids.
 */
package com.almevel.mineapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almevel.mineapp.adapter.AllAppGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllAppActivity extends BaseViewActivity {
    private EbagGridView all_app_gridview;
    private EbagGridView mine_app_gridview;

    private AllAppGridAdapter allAppGridAdapter;
    private AllAppGridAdapter mineAppAdapter;
    /**
     * Backing list for allAppGridAdapter; it must be changed in place and never reassigned, or the
     * adapter would keep showing the old instance.
     */
    private List<ApplicationsBean> allBeans =new ArrayList<>();
    /**
     * Backing list for mineAppAdapter, filled and trimmed by operateEvent and emptied by reset.
     */
    private List<ApplicationsBean> mineBeans = new ArrayList<>();

    private TextView cancelTv;
    private ImageButton menu_back;

    private TextView textbtn; // 管理/完成

    /**
     * True while in management mode; it stops taps in the full grid from launching apps and is
     * pushed to both adapters so they can render the editing state.
     */
    private boolean isOperating = false;


    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * In management mode, back leaves the mode without saving instead of finishing the activity.
     */
    private void back() {
        if (isOperating) {
            reset();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the application list for the logged-in user with mobileType "1" and merges the
     * response into allBeans by name.
     */
    private void initData() {
        Map<String, String> map = new TreeMap<>();

        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("mobileType", "1");

        HttpClient.getApplications(this, map, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ApplicationsBean> listBean = JsonUtils.listFromJson(result.getResult(), ApplicationsBean.class);
                for (ApplicationsBean bean : listBean) {
                    //校验有套过滤   同名 不加入
                    boolean isHave = false;
                    for (ApplicationsBean existing : allBeans) {
                        if (existing.getName().equals(bean.getName())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave)
                        allBeans.add(bean);
                }

                // The grid reads allBeans directly, so it only redraws after this notification.
                allAppGridAdapter.notifyDataSetChanged();
            }
        });

    }


    private void initTitleView() {
        setTitle("应用管理");
        setBack(true);

        textbtn = (TextView) findView(R.id.textbtn);
        textbtn.setText("管理");
        textbtn.setVisibility(View.VISIBLE);

        menu_back = (ImageButton) findView(R.id.menu_back);
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        cancelTv = (TextView) findView(R.id.left_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // Flips the mode; leaving it (label 完成 back to 管理) is the only path here that saves, and
        // both adapters are told the new state either way.
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOperating = !isOperating;
                if (isOperating) {
                    textbtn.setText("完成");
                    cancelTv.setVisibility(View.VISIBLE);
                    menu_back.setVisibility(View.GONE);
                }
                else
                {
                    textbtn.setText("管理");
                    cancelTv.setVisibility(View.GONE);
                    menu_back.setVisibility(View.VISIBLE);
                    // Runs after isOperating is already false, so the save callback re-applies the
                    // non-editing state to the adapters.
                    saveApp();
                }

                allAppGridAdapter.setOperating(isOperating);
                mineAppAdapter.setOperating(isOperating);
            }
        });
    }

    private void initView() {

        allAppGridAdapter = new AllAppGridAdapter(this, allBeans);
        mineAppAdapter = new AllAppGridAdapter(this, mineBeans);
        all_app_gridview = (EbagGridView) findView(R.id.all_app_gridview);
        mine_app_gridview = (EbagGridView) findView(R.id.mine_app_gridview);
        mine_app_gridview.setAdapter(mineAppAdapter);
        all_app_gridview.setAdapter(allAppGridAdapter);


        all_app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes allBeans directly because the adapter is backed by that
                // same list.
                ApplicationsBean bean = allBeans.get(i);
                if (!isOperating)
                    LocalApp.startApp(bean, AllAppActivity.this);
            }
        });

        mine_app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ApplicationsBean bean = mineBeans.get(i);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);

        // Order matters: the title button's handler uses the adapters built in initView, and the
        // response handler in initData calls allAppGridAdapter, so initView must run before
        // initData completes.
        initTitleView();
        initView();
        initData();

        // Registered only after the views and adapters exist, because operateEvent updates
        // mineAppAdapter.
        EventBus.getDefault().register(this);
    }

    //取消管理状态
    private void reset() {
        // Flips rather than clears the flag; callers reach it while operating, so it ends false,
        // and the chosen set is dropped without a save request.
        isOperating = !isOperating;
        mineBeans.clear();

        allAppGridAdapter.setOperating(isOperating);
        mineAppAdapter.setOperating(isOperating);
        cancelTv.setVisibility(View.GONE);
        menu_back.setVisibility(View.VISIBLE);
        textbtn.setText("管理");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so it may touch the adapter; entries are matched by name, not
     * by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateEvent(OperateEvent event) {
        ApplicationsBean bean = event.getBean();
        if (event.getType() == 2) { //删除
            // The size check comes before any match. Example: with one chosen app, any delete
            // request shows the toast and leaves the list unchanged.
            if (mineBeans.size() < 2) {
                TabToast.showTopMsg(this, "最少留一个应用");
                return;
            }
            for(ApplicationsBean existing:mineBeans){
                if(bean.getName().equals(existing.getName())){
                    mineBeans.remove(existing);
                    // Leaving the for-each right after remove avoids the
                    // ConcurrentModificationException that continuing the iteration would raise.
                    break;
                }
            }

        } else if (event.getType() == 1) {
            boolean isHave = false;
            for (ApplicationsBean existing : mineBeans) {
                if (bean.getName().equals(existing.getName())) {
                    isHave = true;
                    break;
                }

            }
            // Adding an app whose name is already chosen is ignored.
            if (!isHave)
                mineBeans.add(bean);
        }
        mineAppAdapter.notifyDataSetChanged();

    }

    //保存应用设置
    private void saveApp() {
        //拿到所选的  定制应用
        List<UserMobileApplicationVO> list = new ArrayList<>();
        for (ApplicationsBean bean : mineBeans) {
            UserMobileApplicationVO vo = new UserMobileApplicationVO(bean.getName());
            vo.setAppId((bean.getId() == 0L ? "" : bean.getId() + ""));
            vo.setAppName(vo.getAppName() == null ? "" : vo.getAppName());//应用名称
            vo.setAppType(bean.getMobileType() + ""); //应用类型
            vo.setPackageName(bean.getPackageName() == null ? "" : bean.getPackageName()); //应用所对应包名
            vo.setUrl(bean.getUrl() == null ? "" : bean.getUrl());
            vo.setLogo(bean.getLogo()==null?"":bean.getLogo());// logo图片
            list.add(vo);
        }
        // When nothing is chosen, no request is sent.
        if (list.size() < 1)
            return;
        // The whole list travels as one JSON string in the jsonApplication field, next to userId.
        String json = JsonUtils.jsonFromObject(list);
        Map<String, String> map = new TreeMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("jsonApplication", json);

        HttpClient.saveMineApp(this, map, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                LogUtil.d("保存成功" );
                // After the server accepts the set, the list held by
                // LocalApp.getInstance().getMineApps() is emptied.
                LocalApp.getInstance().getMineApps().clear();
                allAppGridAdapter.setOperating(isOperating);
                mineAppAdapter.setOperating(isOperating);
            }
        });
    }
}
