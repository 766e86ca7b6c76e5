/*
 * Keeps one shared registry of built-in home-grid entries and sends a tapped application to the
 * right screen. Each entry maps a "#name#" key to a drawable and also has a
 * UserMobileApplicationVO in a list. The two public startApp overloads branch on mobile type. Type
 * 2 opens the item's URL in WebActivity with the user's access token appended. Any other type goes
 * to the key switch when the registry holds the key; otherwise it is launched as an installed
 * package through startExtraApp. The registry is filled in the private constructor and rebuilt by
 * clear(). This class only empties mineApps and never adds to it.
 */
package com.almevel.mineapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.DrawableRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.MyClassActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.NewAppBean;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.template.R;
import com.almevel.views.DialogDownloadAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalApp {

    /**
     * Keys carry a '#' on both sides, and lookups need an exact match, so "自主学习" misses while
     * "#自主学习#" hits.
     */
    private final Map<String, Integer> localRes = new HashMap<>();

    /**
     * Only cleared here; any content arrives through the live list returned by getMineApps.
     */
    private final List<NewAppBean> mineApps = new ArrayList<>();

    /**
     * Holds one VO per registry entry, in insertion order, with names lacking the '#' wrappers and
     * 1 as the second argument. getAllLocalApps returns this same list, not a copy.
     */
    private final List<UserMobileApplicationVO> allLocalApps = new ArrayList<>();

    /**
     * The JVM initializes Inner once, on the first getInstance call, so concurrent first calls
     * still build a single LocalApp.
     */
    static class Inner {
        static LocalApp localApp = new LocalApp();
    }

    private LocalApp() {
        initLocalAppRes();
    }

    public boolean hasLocalApp(String key) {
        return localRes.containsKey(key);
    }

    /**
     * Registers 20 entries. Several share a drawable: "#题组选题#" reuses the "#自主学习#" icon, and the
     * three teaching entries share one image. Running this again without clearing allLocalApps
     * would duplicate its 20 VOs, whereas localRes just overwrites the same keys.
     */
    private void initLocalAppRes() {
        localRes.put("#自主学习#", R.drawable.main_home_task_grid_zzxx);
        allLocalApps.add(new UserMobileApplicationVO("自主学习", 1));

        localRes.put("#同步任务#", R.drawable.main_home_task_grid_tbrw);
        allLocalApps.add(new UserMobileApplicationVO("同步任务", 1));

        localRes.put("#题卡测验#", R.drawable.main_home_task_grid_tkjc);
        allLocalApps.add(new UserMobileApplicationVO("题卡测验", 1));

        localRes.put("#趣味答题#", R.drawable.main_home_task_grid_qwdt);
        allLocalApps.add(new UserMobileApplicationVO("趣味答题", 1));

        localRes.put("#错题重做#", R.drawable.main_home_task_grid_ctcz);
        allLocalApps.add(new UserMobileApplicationVO("错题重做", 1));

        localRes.put("#巩固练习#", R.drawable.main_home_task_grid_gglx);
        allLocalApps.add(new UserMobileApplicationVO("巩固练习", 1));

        localRes.put("#开放任务#", R.drawable.main_home_task_grid_kfzy);
        allLocalApps.add(new UserMobileApplicationVO("开放任务", 1));

        localRes.put("#任务检查#", R.drawable.main_home_task_grid_rwjc);
        allLocalApps.add(new UserMobileApplicationVO("任务检查", 1));

        localRes.put("#章节选题#", R.drawable.icon_test_basket_chapter);
        allLocalApps.add(new UserMobileApplicationVO("章节选题", 1));

        localRes.put("#知识点选题#", R.drawable.icon_test_basket_point);
        allLocalApps.add(new UserMobileApplicationVO("知识点选题", 1));

        localRes.put("#题组选题#", R.drawable.main_home_task_grid_zzxx);
        allLocalApps.add(new UserMobileApplicationVO("题组选题", 1));

        localRes.put("#题卡#", R.drawable.icon_test_basket_record);
        allLocalApps.add(new UserMobileApplicationVO("题卡", 1));

        localRes.put("#出题记录#", R.drawable.main_home_task_grid_wdjl);
        allLocalApps.add(new UserMobileApplicationVO("出题记录", 1));

        localRes.put("#我的课程#", R.drawable.main_home_task_grid_w);
        allLocalApps.add(new UserMobileApplicationVO("我的课程", 1));

        localRes.put("#我的班级#", R.drawable.main_home_task_grid_bj);
        allLocalApps.add(new UserMobileApplicationVO("我的班级", 1));

        localRes.put("#我的课堂#", R.drawable.main_home_task_grid_wdkt);
        allLocalApps.add(new UserMobileApplicationVO("我的课堂", 1));

        localRes.put("#教学与学习#", R.drawable.main_home_teaching2);
        allLocalApps.add(new UserMobileApplicationVO("教学与学习", 1));

        localRes.put("#我的教学#", R.drawable.main_home_teaching2);
        allLocalApps.add(new UserMobileApplicationVO("我的教学", 1));

        localRes.put("#我的学习#", R.drawable.main_home_teaching2);
        allLocalApps.add(new UserMobileApplicationVO("我的学习", 1));

        localRes.put("#下载中心#", R.drawable.main_home_download);
        allLocalApps.add(new UserMobileApplicationVO("下载中心", 1));
    }

    public static LocalApp getInstance() {
        return Inner.localApp;
    }

    /**
     * A key that is not registered falls back to the "#自主学习#" drawable. The containsKey check
     * guarantees get returns a non-null Integer before unboxing.
     */
    @DrawableRes
    public int getIcon(String key) {
        if (hasLocalApp(key))
            return localRes.get(key);
        return R.drawable.main_home_task_grid_zzxx;
    }

    public List<NewAppBean> getMineApps() {
        return mineApps;
    }

    /**
     * allLocalApps is emptied before re-initialization so it ends with 20 entries rather than 40.
     * localRes is kept because put replaces each key with the same value.
     */
    public void clear() {
        mineApps.clear();
        allLocalApps.clear();
        initLocalAppRes();
    }

    public List<UserMobileApplicationVO> getAllLocalApps() {
        return allLocalApps;
    }

    /**
     * Mobile type is compared as an int here. The URL join picks the separator by checking for
     * '?': "page" becomes "page?accessToken=T" and "page?b=1" becomes "page?b=1&accessToken=T".
     * The registry check uses the bean's name, so it needs the hashed form to route locally.
     */
    public static void startApp(ApplicationsBean bean, Activity activity) {
        if (2 == bean.getMobileType()) {
            String url = bean.getUrl().contains("?") ? bean.getUrl() + "&" : bean.getUrl() + "?";
            url += "accessToken=" + GlobalVariable.getInstance().getUser().getToken();
            WebActivity.start(activity, bean.getName(), url);
        } else {
            if (getInstance().hasLocalApp(bean.getName())) {
                startApp(bean.getName(), activity);
                return;
            }
            startExtraApp(bean, activity);
        }
    }

    /**
     * Unlike the ApplicationsBean overload, the mobile type is compared as the string "2". The
     * registry check uses the package name as the key. The app name is passed separately so the
     * teaching screen can show it as its title.
     */
    public static void startApp(UserMobileApplicationVO vo, Activity activity) {
        if ("2".equals(vo.getMobileType())) {
            String url = vo.getUrl().contains("?") ? vo.getUrl() + "&" : vo.getUrl() + "?";
            url += "accessToken=" + GlobalVariable.getInstance().getUser().getToken();
            WebActivity.start(activity, vo.getAppName(), url);
        } else {
            if (getInstance().hasLocalApp(vo.getPackageName())) {
                startApp(vo.getAppName(), vo.getPackageName(), activity);
                return;
            }
            startExtraApp(vo, activity);
        }
    }


    /**
     * The key also serves as the display name, so a teaching entry opened this way gets its hashed
     * key as the "title" extra.
     */
    private static void startApp(String key, Activity activity) {
        startApp(key, key, activity);
    }


    /**
     * Each case accepts both the plain and the "#...#" spelling. A key that no case matches falls
     * through with no navigation and no error. ARouter routes open screens by path; the activity
     * is only used for the Intent-based cases.
     */
    private static void startApp(String name, String key, Activity activity) {
        switch (key) {
            case "自主学习":
            case "#自主学习#": {
                ARouter.getInstance().build("/task/creatTaskThrough").navigation();
                break;
            }
            case "同步任务":
            case "#同步任务#": {
                ARouter.getInstance().build("/task/creatTask").navigation();
                break;
            }
            case "题卡测验":
            case "#题卡测验#": {
                ARouter.getInstance().build("/task/creatTaskCard").navigation();
                break;
            }
            case "趣味答题":
            case "#趣味答题#": {
                ARouter.getInstance().build("/task/creatTaskGame").navigation();
                break;
            }
            case "错题重做":
            case "#错题重做#": {
                ARouter.getInstance().build("/wrong/teacher/listError").navigation();
                break;
            }
            case "巩固练习":
            case "#巩固练习#": {
                ARouter.getInstance().build("/task/teacher/analysis").navigation();
                break;
            }
            case "开放任务":
            case "#开放任务#": {
                ARouter.getInstance().build("/task/creatTaskOpen").navigation();
                break;
            }
            case "任务检查":
            case "#任务检查#": {
                // Opens the task list with "isClass" set to false.
                ARouter.getInstance().build("/task/teacher/list").withBoolean("isClass", false).navigation();
                break;
            }
            case "章节选题":
            case "#章节选题#": {
                // Both question-selection entries share one route and differ only in the "type"
                // int extra.
                ARouter.getInstance().build("/question/exr").withInt("type", 259).navigation();
                break;
            }
            case "知识点选题":
            case "#知识点选题#": {
                ARouter.getInstance().build("/question/exr").withInt("type", 258).navigation();
                break;
            }
            case "题组选题":
            case "#题组选题#": {
                ARouter.getInstance().build("/question/group").withInt("type", 84).navigation();
                break;
            }
            case "题卡":
            case "#题卡#": {
                ARouter.getInstance().build("/question/add_card").navigation();
                break;
            }
            case "出题记录":
            case "#出题记录#": {
                ARouter.getInstance().build("/question/record").navigation();
                break;
            }
            case "我的课程":
            case "#我的课程#": {
                Intent intent = new Intent(activity, MineSubjectActivity.class);
                activity.startActivity(intent);
                break;
            }
            case "我的班级":
            case "#我的班级#": {
                Intent intent = new Intent(activity, MyClassActivity.class);
                activity.startActivity(intent);
                break;
            }
            case "我的课堂":
            case "#我的课堂#": {
                Intent intent = new Intent(activity, MineClassActivity.class);
                activity.startActivity(intent);
                break;
            }
            // Several keys open the same activity. The "title" extra carries the caller's name so
            // one screen can serve each entry.
            case "教学与学习":
            case "#教学与学习#":
            case "教学":
            case "#我的教学#":
            case "#我的学习#": {
                Intent intent = new Intent(activity, MineTeachingActivity.class);
                intent.putExtra("title", name);
                activity.startActivity(intent);

                break;
            }
            case "下载中心":
            case "#下载中心#": {
                Intent intent = new Intent(activity, DownloadAppCenterActivity.class);
                activity.startActivity(intent);
                break;
            }
            case "互动教研": {
                String packageName = "";
                if (Utils.isPackageExist(packageName)) {
                    Intent intent;
                    intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.putExtra("accessToken",
                            GlobalVariable.getInstance().getUser().getToken());
                    intent.putExtra("userName",
                            SaveDate.getInstence(activity).getPhone());
                    intent.putExtra("passWord",
                            SaveDate.getInstence(activity).getPWD());
                    activity.startActivity(intent);
                } else {
                    DialogUtil.show("提示", "请先下载安装此应用",
                            "下载", "取消", activity,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new DialogDownloadAPP(activity, "bean.getUrl()",
                                            "bean.getName()").show();
                                }
                            }, null);
                }
                break;
            }
        }
    }


    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity. The first putExtra then throws NullPointerException, which the broad catch turns
     * into the install prompt. A failing startActivity lands in the same catch. The launched app
     * receives the access token plus the phone and password from SaveDate.
     */
    private static void startExtraApp(ApplicationsBean bean, Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bean.getPackageName());
            intent.putExtra("accessToken",
                    GlobalVariable.getInstance().getUser().getToken());
            intent.putExtra("userName",
                    SaveDate.getInstence(activity).getPhone());
            intent.putExtra("passWord",
                    SaveDate.getInstence(activity).getPWD());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The positive button opens DialogDownloadAPP with the bean's URL and name. No action
            // is attached to the negative button.
            DialogUtil.show("提示", "请先下载安装此应用",
                    "下载", "取消", activity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new DialogDownloadAPP(activity, bean.getUrl(),
                                    bean.getName()).show();
                        }
                    }, null);
        }
    }

    /**
     * Same launch-or-prompt flow as the ApplicationsBean overload, reading the package name and
     * URL from the VO. Its download dialog is labelled with getAppName.
     */
    private static void startExtraApp(UserMobileApplicationVO bean, Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bean.getPackageName());
            intent.putExtra("accessToken",
                    GlobalVariable.getInstance().getUser().getToken());
            intent.putExtra("userName",
                    SaveDate.getInstence(activity).getPhone());
            intent.putExtra("passWord",
                    SaveDate.getInstence(activity).getPWD());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.show("提示", "请先下载安装此应用",
                    "下载", "取消", activity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new DialogDownloadAPP(activity, bean.getUrl(),
                                    bean.getAppName()).show();
                        }
                    }, null);
        }
    }
}
