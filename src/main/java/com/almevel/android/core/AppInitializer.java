/*
 * An eager singleton holding one Application; getApplication returns null until init is called,
 * and a later init replaces the stored one.
 */
package com.almevel.android.core;

import android.app.Application;

/**
 * 应用启动时的初始化入口, 保存 Application 供不在页面里的代码使用
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();
    private Application application;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
