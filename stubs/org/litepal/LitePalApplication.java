// Replacement for LitePal 1.x's org.litepal.LitePalApplication, written from the callers: it only keeps the
// application context that DataSupport opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    /**
     * 保存应用上下文, 供 DataSupport 打开数据库
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
        }
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }
}
