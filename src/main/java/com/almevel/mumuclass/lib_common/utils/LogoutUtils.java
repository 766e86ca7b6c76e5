/*
 * Ends the session: clears the static book and subject ids, the stored user, open activities and
 * exercise records, then routes to the login screen and finally clears the in-memory user.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;

public class LogoutUtils {
    public static void logout(Context context){
        BaseApplication.bookId = "";
        BaseApplication.subjectId = "";

        SaveDate.getInstence(context).setUser("");
        GlobalVariable.getInstance().clearActivities();
        ExercisesGroupingUtils.getInstence().clearRecords();
        ARouter.getInstance().build("/mumu/login").withBoolean("isNull", true).navigation();
        GlobalVariable.getInstance().setUser(null);
    }
}
