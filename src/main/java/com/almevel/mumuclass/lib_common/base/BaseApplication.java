/*
 * Keeps app-wide selections and the cache path in static fields, and fills the cache path when the
 * application starts.
 */
package com.almevel.mumuclass.lib_common.base;

import android.app.Application;

import java.io.File;

/**
 * 应用基类: 保存全局的当前教材、学科和缓存目录
 */
public class BaseApplication extends Application {

    /** 当前选择的教材 */
    public static String bookId = "";
    /** 当前选择的学科 */
    public static String subjectId = "";
    /** 图片等临时文件的缓存目录, 以 "/" 结尾; 裁剪结果放在其下的 small/ */
    public static String CACHEPATH = "";

    @Override
    public void onCreate() {
        super.onCreate();
        CACHEPATH = getCacheDir().getAbsolutePath() + "/";
        // The small/ folder is created up front, and the result of mkdirs is ignored, so a folder
        // that already exists is fine.
        new File(CACHEPATH + "small/").mkdirs();
    }
}
