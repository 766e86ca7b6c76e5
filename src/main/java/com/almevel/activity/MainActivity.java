package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.MainFragment1;
import com.almevel.acfragment.MainFragment3;
import com.almevel.acfragment.MainFragment4;
import com.almevel.mineapp.MainFragment2ForStudentOfEnshi;
import com.almevel.mineapp.MainFragment2ForTeacherOfEnshiApp;
import com.almevel.mineapp.MainFragmentSpace;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.ClassCancelLoginEvent;
import com.almevel.mumuclass.lib_common.signalr.CommSignalRClient;
import com.almevel.mumuclass.lib_common.signalr.CommUDPClientManager;
import com.almevel.mumuclass.lib_common.utils.LogoutUtils;
import com.almevel.template.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面: 底部五个标签 消息、首页(按身份: 学生首页或教师首页)、联系人、我的空间、个人
 */
public class MainActivity extends BaseViewActivity implements View.OnClickListener {

    public static final int TAB_MSG = 0;
    public static final int TAB_HOME = 1;
    public static final int TAB_CONTACTS = 2;
    public static final int TAB_SPACE = 3;
    public static final int TAB_ME = 4;

    /** 首页标签, 首次使用引导指向它 */
    public View helpTargetView;
    private final BaseFragment[] fragments = new BaseFragment[5];
    private final TextView[] tabs = new TextView[5];
    private TextView msgCountTv;
    private int current = -1;

    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabs[TAB_MSG] = (TextView) findViewById(R.id.main_tab_msg);
        tabs[TAB_HOME] = (TextView) findViewById(R.id.main_tab_home);
        tabs[TAB_CONTACTS] = (TextView) findViewById(R.id.main_tab_contacts);
        tabs[TAB_SPACE] = (TextView) findViewById(R.id.main_tab_space);
        tabs[TAB_ME] = (TextView) findViewById(R.id.main_tab_me);
        msgCountTv = (TextView) findViewById(R.id.main_tab_msg_count);
        helpTargetView = tabs[TAB_HOME];
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        User user = AppHelper.getUser2(this);
        fragments[TAB_MSG] = new MainFragment1();
        fragments[TAB_HOME] = user != null && user.isStudent() ? new MainFragment2ForStudentOfEnshi()
                : new MainFragment2ForTeacherOfEnshiApp();
        fragments[TAB_CONTACTS] = new MainFragment3();
        fragments[TAB_SPACE] = new MainFragmentSpace();
        fragments[TAB_ME] = new MainFragment4();
        EventBus.getDefault().register(this);
        selectTab(TAB_HOME);
        if (user != null && user.isStudent()) {
            CommUDPClientManager.udp().startUdp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (current == TAB_MSG) {
            // 从消息详情等页面回来时刷新未读数
            ((MainFragment1) fragments[TAB_MSG]).refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (CommUDPClientManager.udp().isLive()) {
            CommUDPClientManager.udp().stopUdp();
            CommSignalRClient.Client().stopConn();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * 切换标签: 目标 Fragment 第一次显示时加入, 其他的隐藏
     */
    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.commitNowAllowingStateLoss();
        if (current >= 0) {
            fragments[current].setUserVisibleHint(false);
        }
        current = index;
        fragments[index].setUserVisibleHint(true);
        fragments[index].onShow();
        if (index == TAB_MSG) {
            // 消息标签显示时拉取消息盒子
            ((MainFragment1) fragments[TAB_MSG]).refresh();
        }
    }

    public int getCurrentTab() {
        return current;
    }

    /**
     * 消息列表刷新后: 更新消息标签上的未读数, 并把消息交给首页显示通知
     */
    public void updateMsgCount(int count, List<MsgBoxBean> msgBoxes) {
        msgCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        msgCountTv.setText(count > 99 ? "99+" : String.valueOf(count));
        fragments[TAB_HOME].refrushMsg(msgBoxes);
    }

    /**
     * 登录失效(令牌过期)时回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClassCancelLoginEvent event) {
        LogoutUtils.logout(this);
    }
}
