/*
 * Hosts one fragment chosen by the user's identity code: 2 gets the student fragment and any other
 * value gets the teacher fragment. The title comes from the "title" intent extra, with a default
 * when it is blank. The activity is registered on EventBus from onCreate to onDestroy and relays
 * each RefreshMsgEvent list to that fragment on the main thread. getWebMsgDatas produces such an
 * event: it fetches message boxes, merges them into mList, orders them by sort in onFinish and
 * posts the event, which this activity also receives.
 */
package com.almevel.mineapp;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.MainFragment2ForStudent;
import com.almevel.acfragment.MainFragment2ForTeacher;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.RefreshMsgEvent;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineTeachingActivity extends BaseViewActivity {

    BaseFragment fragment;

    private final List<MsgBoxBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_teaching);
        setBack(true);
        String title = getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(title) ? "教学与学习" : title;
        setTitle(title);
        // Paired with the unregister in onDestroy, so refreshMsgEvent can only fire while this
        // activity exists.
        EventBus.getDefault().register(this);
        int identity = GlobalVariable.getInstance().getUser().getIdentity().getIdentity();
        if (identity == 2) {
            fragment = new MainFragment2ForStudent();
        } else {
            fragment = new MainFragment2ForTeacher();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.content_fragment, fragment);
        ft.commit();

    }

    // 获取消息盒子列表，结束后按 sort 排序并发送刷新事件
    private void getWebMsgDatas() {
        // Cleared before the request so each call rebuilds the list; if code2000 adds nothing,
        // onFinish posts an empty list.
        mList.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("terminal", "app");
        HttpClient.getMsgBoxList(this, params, new PostJsonListenner(this, null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<MsgBoxBean> list = JsonUtils.listFromJson(result.getResult(), MsgBoxBean.class);
                if (!StringUtils.isEmpty(list)) {
                    // 按最新消息时间倒序
                    Collections.sort(list, new Comparator<MsgBoxBean>() {
                        @Override
                        public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                            return o2.getLatestMsgCreateTime().compareTo(o1.getLatestMsgCreateTime());
                        }
                    });
                    // Right after the clear this takes the addAll branch. The other branch skips
                    // boxes already present, as judged by MsgBoxBean.equals.
                    if (StringUtils.isEmpty(mList)) {
                        mList.addAll(list);
                    } else {
                        for (MsgBoxBean bean : list) {
                            if (!mList.contains(bean)) {
                                mList.add(bean);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Collections.sort is stable, so boxes with equal sort keep the newest-first order
                // from code2000. Sort values 3, 1, 2 come out as 1, 2, 3.
                Collections.sort(mList, new Comparator<MsgBoxBean>() {
                    @Override
                    public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });
                if (mList != null) {
                    EventBus.getDefault().post(new RefreshMsgEvent(mList));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsgEvent(RefreshMsgEvent event) {
        // Events with a null list are ignored. Any poster of RefreshMsgEvent, not only
        // getWebMsgDatas, reaches the fragment through here.
        if (event.getList() != null) {
            fragment.refrushMsg(event.getList());
        }
    }



}
