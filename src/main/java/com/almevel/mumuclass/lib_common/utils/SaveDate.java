/*
 * Wraps one private SharedPreferences file that holds the signed-in user, phone and password,
 * feature flags, screen selections and cached strings. Each getInstence call builds a new wrapper
 * over the same file, so instances share nothing except what is stored in it. String reads return
 * "" for a missing key, and every write goes through apply(). The study year and term are worked
 * out from the current date and are never stored. Friends lists and pinned conversations append a
 * uid to a base key, so each user gets a separate entry.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;

import java.util.Calendar;

/**
 * 本地保存的数据(SharedPreferences): 登录用户、账号密码、学年学期和各页面的选择
 */
public class SaveDate {

    private final SharedPreferences sp;

    private SaveDate(Context context) {
        // The application context keeps this wrapper from holding an Activity; the fixed file name
        // and MODE_PRIVATE pick the store that every instance reads.
        sp = context.getApplicationContext().getSharedPreferences("mumu_save_date", Context.MODE_PRIVATE);
    }

    /**
     * 每次按传入的 Context 取得同一个保存文件
     */
    public static SaveDate getInstence(Context context) {
        return new SaveDate(context);
    }

    private String getString(String key) {
        // A missing key reads as "" rather than null, so callers check for emptiness instead of
        // null.
        return sp.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so no
        // success or failure comes back.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 当前学年: 9月起为新学年, 以学年开始的年份表示, 如 2026
     */
    public String getStudyYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at zero, and comparing it with the SEPTEMBER constant keeps the
        // test right. In March 2026 the month is before September, so the result is "2025"; in
        // October 2026 it is "2026".
        return String.valueOf(calendar.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? year : year - 1);
    }

    /**
     * 当前学期: 9月至次年1月为上学期 "001", 2月至8月为下学期 "002"
     */
    public String getStudyPeriod() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // January still counts as the first term of the year that began the previous September, so
        // it gives "001"; June gives "002".
        return month >= Calendar.SEPTEMBER || month == Calendar.JANUARY ? "001" : "002";
    }

    /**
     * The type of the default picks the getter: an Integer reads an int, and anything else is cast
     * to String. The default must therefore be an Integer, a String or null.
     */
    public Object getParam(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Integers are stored as ints so that getParam with an Integer default can read them back. Any
     * other value, Boolean and null included, is stored as its String.valueOf text, so true
     * becomes "true" and null becomes "null".
     */
    public void saveParam(String key, Object value) {
        if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).apply();
        } else {
            putString(key, String.valueOf(value));
        }
    }

    public String getUser() {
        return getString("user");
    }

    public void setUser(String user) {
        putString("user", user);
    }

    public String getPhone() {
        return getString("phone");
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public String getPWD() {
        return getString("pwd");
    }

    public void setPWD(String pwd) {
        putString("pwd", pwd);
    }

    public void setIsOnce(boolean isOnce) {
        sp.edit().putBoolean("isOnce", isOnce).apply();
    }

    public String getOpenTaskTeacherSubject() {
        return getString("openTaskTeacherSubject");
    }

    public void setOpenTaskTeacherSubject(String subjectId) {
        putString("openTaskTeacherSubject", subjectId);
    }

    public void setStuWriteToast(boolean stuWriteToast) {
        sp.edit().putBoolean("stuWriteToast", stuWriteToast).apply();
    }

    public boolean getQBSinit() {
        return sp.getBoolean("qbsInit", false);
    }

    public void setQBSinit(boolean qbsInit) {
        sp.edit().putBoolean("qbsInit", qbsInit).apply();
    }

    public boolean getQBSinitDone() {
        return sp.getBoolean("qbsInitDone", false);
    }

    public void setQBSinitDone(boolean qbsInitDone) {
        sp.edit().putBoolean("qbsInitDone", qbsInitDone).apply();
    }

    public void setSchoolInfo(String schoolInfo) {
        putString("schoolInfo", schoolInfo);
    }

    public String getResourcePointId() {
        return getString("resourcePointId");
    }

    public void setResourcePointId(String resourcePointId) {
        putString("resourcePointId", resourcePointId);
    }

    /**
     * 好友列表按当前登录用户的 uid 缓存
     */
    public void setFriendsList(String friendsList) {
        // With no user the key is plain "friendsList"; with uid "42" it is "friendsList42". Only
        // the ids of users are appended here.
        User user = GlobalVariable.getInstance().getUser(true);
        putString("friendsList" + (user == null ? "" : user.getUid()), friendsList);
    }

    public String getFriendsList(String uid) {
        // To read back a saved list, pass the same uid that was current when it was saved; passing
        // "" reads the entry saved with no user.
        return getString("friendsList" + uid);
    }

    public void setNoticeConfig(String noticeConfig) {
        putString("noticeConfig", noticeConfig);
    }

    public String getNoticeConfig() {
        return getString("noticeConfig");
    }

    /**
     * 消息置顶的会话, 按用户保存
     */
    public void setMakeTop(String uid, String makeTop) {
        // The key is "makeTop" followed by the uid, so a null uid stores under "makeTopnull".
        putString("makeTop" + uid, makeTop);
    }

    public String getMakeTop(String uid) {
        return getString("makeTop" + uid);
    }
}
