/*
 * A lazily created, synchronized singleton whose clear() empties the SPUtils store through
 * AppHelper's application context; clear keeps only the LICENSE_CODE flag and sets no policy
 * itself.
 */
package com.almevel.android.session;

import com.almevel.activity.AppHelper;
import com.almevel.android.samsung.util.SPUtils;

/**
 * 设备管控的本地会话: clear() 清掉已记录的管控状态和名单, 之后按默认策略重新设置
 */
public class UserSession {

    private static UserSession instance;

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void clear() {
        SPUtils.clear(AppHelper.getAppContext());
    }
}
