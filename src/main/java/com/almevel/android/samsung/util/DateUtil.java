/*
 * Each method takes milliseconds since the epoch and formats them in the default time zone and
 * locale. Each builds a fresh SimpleDateFormat per call, because instances of that class must not
 * be shared between threads.
 */
package com.almevel.android.samsung.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * yyyy-MM-dd (日志按天分文件)
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * M月d日 (任务标题提示)
     */
    public static String formatDateMD(long time) {
        // Month and day are not zero-padded: March 5 gives 3月5日.
        return new SimpleDateFormat("M月d日", Locale.getDefault()).format(new Date(time));
    }
}
