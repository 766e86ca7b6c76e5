/*
 * Static access points shared across screens: the logged-in user, the application Context and a
 * cached notification setting. The user lookup falls back from memory to the JSON saved on the
 * device, and puts what it finds back into memory so later calls skip the parse. The notification
 * setting is read once and then held in a static field until it is replaced.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.almevel.mumuclass.AppApplication;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.AppNoticeConfig;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;

import java.util.List;

/**
 * 应用级的便捷入口: 当前登录用户、应用 Context、存储目录、消息通知设置和打开的页面
 */
public class AppHelper {

    /** 应用文件目录, 以 "/" 结尾 */
    public static String storageDir = AppApplication.storageRoot;

    private static final AppHelper instance = new AppHelper();
    /**
     * Null until the first getNoticeConfig2 call or a setNoticeConfig; once set, later calls
     * return it without reading storage again.
     */
    private static AppNoticeConfig noticeConfig;

    /** 打开着的页面, 与 GlobalVariable 的页面栈是同一个列表 */
    public final List<Activity> activities = GlobalVariable.getInstance().activitiyList;

    public static AppHelper getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return GlobalVariable.getInstance().getContext();
    }

    /**
     * 当前登录用户: 内存中没有时读取本地保存的用户, 都没有时为 null
     */
    public static User getUser2(Context context) {
        User user = GlobalVariable.getInstance().getUser(true);
        if (user == null) {
            user = JsonUtils.objectFromJson(SaveDate.getInstence(context).getUser(), User.class);
            if (user != null) {
                GlobalVariable.getInstance().setUser(user);
            }
        }
        return user;
    }

    public static User getUser(Context context) {
        return getUser2(context);
    }

    /**
     * 消息通知设置: 没有保存过时全部打开
     */
    public static AppNoticeConfig getNoticeConfig2(Activity activity) {
        if (noticeConfig == null) {
            String json = SaveDate.getInstence(activity).getNoticeConfig();
            noticeConfig = TextUtils.isEmpty(json) ? null : JsonUtils.objectFromJson(json, AppNoticeConfig.class);
            // Covers both cases: no saved JSON, and saved JSON that could not be parsed into a
            // config.
            if (noticeConfig == null) {
                noticeConfig = new AppNoticeConfig();
                noticeConfig.setChecked1(true);
                noticeConfig.setChecked2(true);
                noticeConfig.setChecked3(true);
                noticeConfig.setChecked4(true);
            }
        }
        return noticeConfig;
    }

    /**
     * Replaces only the cached copy in memory; nothing here writes it to storage.
     */
    public static void setNoticeConfig(AppNoticeConfig config) {
        noticeConfig = config;
    }
}
