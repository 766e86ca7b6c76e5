/*
 * Every accessor goes through sp(), which opens the same "knox_policy" file through the
 * application context. The set helpers read a copy, change it and write the whole set back with
 * apply(), which saves in the background, so each add or remove is a read followed by a full
 * rewrite.
 */
package com.almevel.android.samsung.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 设备管控的本地记录(开关状态、黑白名单), 存在 SharedPreferences "knox_policy" 中
 */
public class SPUtils {

    public static final String FILE_NAME = "knox_policy";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 取出的是副本, 改它不会改到已存的记录
     */
    public static Set<String> getSharedStringSetData(Context context, String key) {
        // A set returned by SharedPreferences must not be modified, hence the copy; an absent key
        // yields an empty set.
        return new HashSet<>(sp(context).getStringSet(key, Collections.<String>emptySet()));
    }

    /**
     * 整体替换; values 为 null 时删除这条记录
     */
    public static void setSharedStringSetData(Context context, String key, Set<String> values) {
        if (values == null) {
            sp(context).edit().remove(key).apply();
        } else {
            // Stores a copy, so later edits the caller makes to values do not reach the stored
            // set.
            sp(context).edit().putStringSet(key, new HashSet<>(values)).apply();
        }
    }

    public static void addSharedStringSetData(Context context, String key, Collection<String> values) {
        Set<String> set = getSharedStringSetData(context, key);
        // The set absorbs duplicates: a stored {a, b} plus [b, c] is saved as {a, b, c}.
        set.addAll(values);
        setSharedStringSetData(context, key, set);
    }

    public static void addSharedStringSetData(Context context, String key, String value) {
        addSharedStringSetData(context, key, Collections.singleton(value));
    }

    public static void removeSharedStringSetData(Context context, String key, Collection<String> values) {
        Set<String> set = getSharedStringSetData(context, key);
        set.removeAll(values);
        // Removing the last entry saves an empty set rather than deleting the key; only a null set
        // removes the key.
        setSharedStringSetData(context, key, set);
    }

    public static void removeSharedStringSetData(Context context, String key, String value) {
        removeSharedStringSetData(context, key, Collections.singleton(value));
    }

    /**
     * 清除管控记录(开关状态和名单); 授权标记 LICENSE_CODE 保留
     */
    public static void clear(Context context) {
        boolean license = getSharedBooleanData(context, "LICENSE_CODE");
        // LICENSE_CODE is read first because Editor.clear() takes effect before the puts in the
        // same edit, so the put restores the old value; an absent flag comes back as false.
        sp(context).edit().clear().putBoolean("LICENSE_CODE", license).apply();
    }
}
