package com.almevel.acfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.animation.item.base.ListItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.AddressActivity;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.adapter.ChatListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.EventBusMsg;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogoutUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.utils.OnItemLongClickListener;
import com.almevel.views.MsgMenuDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 消息盒子
 */
public class MainFragment1 extends BaseFragment implements ChatListAdapter.ItemClickListener
        , OnItemLongClickListener, Observer {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.imageButton)
    ImageButton imageButton;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    private ChatListAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private List<MsgBoxBean> msgBoxes = new ArrayList<>();

    private int sortCounter;

    public static Map<String, String> makeTopMap;
    private long lastRefreshTime;


    private void deleteBox(final MsgBoxBean boxBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("boxId", boxBean.getBoxId());

        PostJsonListenner listenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult reports) {
                super.code2000(reports);
                ToastUtils.makeText("成功删除消息盒子", getActivity());

                for (MsgBoxBean item : msgBoxes) {
                    if (boxBean.getBoxId().equals(item.getBoxId())) {
                        msgBoxes.remove(item);
                        chatAdapter.clearAndRefresh();
                        if (msgBoxes.isEmpty()) {//没有聊天列表显示空页面
                            updateEmptyView();
                        }
                        break;
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };

        HttpClient.deleteBox(params, listenner);
    }

    /**
     * 清空未读消息
     *
     * @param boxId 消息盒子id
     */
    private void cleanUnReadMsg(String boxId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("boxId", boxId);

        PostJsonListenner listenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult reports) {
                super.code2000(reports);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };

        HttpClient.cleanUnReadMsg(getActivity(), params, listenner);
    }


    private void initViews() {
        empty_tv.setText("暂无消息");
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatListAdapter(getActivity(), msgBoxes);
        chatAdapter.setItemClickListener(this);
        chatAdapter.setItemLongClickListener(this);

        recyclerView.setAdapter(chatAdapter);
        updateEmptyView();

        recyclerView.setItemAnimator(new ListItemAnimator());

        //打开通讯录页面
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent);
            }
        });
    }

    private void updateEmptyView() {
        if (empty != null) {
            empty.setVisibility(StringUtils.isEmpty(msgBoxes) ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(StringUtils.isEmpty(msgBoxes) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadMsgBoxes() {
        msgBoxes.clear();
        sortCounter = 0;

        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("terminal", "app");

        PostJsonListenner listenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult reports) {
                super.code2000(reports);

                List<MsgBoxBean> data = JsonUtils.listFromJson(reports.getResult(), MsgBoxBean.class);
                if (!StringUtils.isEmpty(data)) {
                    //最新排序
                    Collections.sort(data, new Comparator<MsgBoxBean>() {
                        public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                            return compareByLatest(o1, o2);
                        }

                        private int compareByLatest(MsgBoxBean o1, MsgBoxBean o2) {
                            return o2.getLatestMsgCreateTime().compareTo(o1.getLatestMsgCreateTime());
                        }
                    });
                    for (MsgBoxBean bean : data) {
                        if (makeTopMap != null && makeTopMap.containsKey(bean.getBoxId())) {//置顶判断
                            bean.setSort(0);
                        } else if (!TextUtils.isEmpty(bean.getUnReadMsgCount()) &&
                                !"0".equals(bean.getUnReadMsgCount())) {
                            bean.setSort(++sortCounter);// 0 留给置顶
                        } else {
                            continue;
                        }
                    }
                    //除了置顶和有未读消息外，其余按最新排序
                    if (StringUtils.isEmpty(msgBoxes)) {
                        msgBoxes.addAll(data);
                    } else {
                        for (MsgBoxBean m : data) {
                            if (!msgBoxes.contains(m))
                                msgBoxes.add(m);
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                //置顶排到最上面
                Collections.sort(msgBoxes, new Comparator<MsgBoxBean>() {
                    public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                        return compareBySort(o1, o2);
                    }

                    private int compareBySort(MsgBoxBean o1, MsgBoxBean o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });

                updateEmptyView();
                chatAdapter.clearAndRefresh();
            }
        };

        HttpClient.getMsgBoxList(getActivity(), params, listenner);
    }

    public void refresh() {
        if (chatAdapter == null || recyclerView == null) return;
        if (System.currentTimeMillis() - lastRefreshTime > 500) {
            lastRefreshTime = System.currentTimeMillis();
            if (AppHelper.getUser2(getActivity()) == null) {//用户信息为空
                ToastUtils.showShortToast("用户信息为空，重新登录");
                LogoutUtils.logout(getActivity());
                return;
            }
            loadMsgBoxes();
            updateEmptyView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main1, null);
        unbinder = ButterKnife.bind(this, view);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
        }
        loadMakeTopMap(AppHelper.getUser2(getActivity()).getUid());
        initViews();
        //注册EventBus
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 读出这个用户存下的置顶会话 (会话 id → 置顶时间) 到 makeTopMap; 聊天设置页在消息页显示之前也要用它
     */
    public static void loadMakeTopMap(String uid) {
        makeTopMap = JsonUtils.mapFromJson(SaveDate.getInstence(AppHelper.getAppContext()).getMakeTop(uid));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (makeTopMap != null) {
            makeTopMap.clear();
            makeTopMap = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * 收到刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg.NotifyChatListMsg msg) {
        refresh();
    }


    /**
     * 点击
     *
     * @param position recyclerview 索引
     */
    @Override
    public void onItemClick(int position, View v) {
        if (position >= msgBoxes.size()) position = msgBoxes.size() - 1;
        if (position == -1) return;

        MsgBoxBean bean = msgBoxes.get(position);
        switch (bean.getBoxId()) {
            case "5":
                if (AppHelper.getUser2(getActivity()).getIdentity().getIdentity() == 1) {
                    ARouter.getInstance().//老师
                            build("/task/teacher/list").navigation();
                    break;
                }
                // 非老师身份进入消息详情
            case "4":
                MessageDetailActivity.start(getActivity(), bean);
                break;
            default:
                break;
        }
        //清空未读消息、并告知服务器
        cleanUnReadMsg(bean.getBoxId());
    }


    /**
     * 长按
     *
     * @param position recyclerview 索引
     */
    @Override
    public void onItemLongClick(final int position, View v) {
        if (position == -1) return;
        MsgMenuDialog dialog = new MsgMenuDialog(getActivity(), msgBoxes.get(position)) {
            @Override
            public void onDeleteClick() {
                MsgBoxBean boxBean = msgBoxes.get(position);
                deleteBox(boxBean);
            }


            @Override
            public void onMakeTopClick(int which) {
                if (which == 0) {
                    makeTopMap.put(msgBoxes.get(position).getBoxId(), System.currentTimeMillis() + "");
                } else {
                    makeTopMap.remove(msgBoxes.get(position).getBoxId());
                }
                SaveDate.getInstence(AppHelper.getAppContext())
                        .setMakeTop(AppHelper.getUser2(getActivity()).getUid(), JsonUtils.jsonFromObject(makeTopMap));
                loadMsgBoxes();
            }
        };
        dialog.showMenu();
    }
}
