/*
 * Turns timestamps and date strings into display text. Every method builds a fresh
 * SimpleDateFormat per call; the public static formatters are separate shared instances. Numeric
 * input below MIN_MILLIS is read as seconds and multiplied by 1000. Both relative formatters rely
 * on dayDiff comparing midnights, so 昨天 means the previous calendar day, not the last 24 hours.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与解析
 */
public class DateUtils {

    /** 界面上选择的时间 (发布、截止时间) */
    public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /** 接口传输的时间 */
    public static SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /** 日期 */
    public static SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** 列表中的短时间 */
    public static SimpleDateFormat sdf7 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    /** 毫秒时间戳的下限; 比它小的数按秒处理 */
    private static final long MIN_MILLIS = 100000000000L;

    /**
     * 把 value 从 fromPattern 转为 toPattern, 解析失败时原样返回
     */
    public static String format(String fromPattern, String toPattern, String value) {
        // Null or empty input comes back unchanged, so null in gives null out.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // parse(String) need not consume the whole text, so trailing characters after a full
            // match are ignored.
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // On a mismatch the caller receives the original text instead of an exception.
            return value;
        }
    }

    /**
     * 列表时间: 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd HH:mm
     */
    public static String format(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        // With 10:00 now and 23:30 the day before, days is 1 and the result is 昨天 23:30, although
        // only 10.5 hours have passed.
        int days = dayDiff(now, then);
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** now 与 then 相差的自然天数 (then 在前为正) */
    private static int dayDiff(Calendar now, Calendar then) {
        // Clones keep the caller's calendars untouched while the time of day is zeroed.
        Calendar nowDay = (Calendar) now.clone();
        Calendar thenDay = (Calendar) then.clone();
        for (Calendar c : new Calendar[]{nowDay, thenDay}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs 23- or 25-hour days at a daylight-saving change:
        // 23 / 24 = 0.958 rounds to 1.
        return (int) Math.round((nowDay.getTimeInMillis() - thenDay.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }

    /**
     * 播放时长 (毫秒) 显示为 mm:ss, 满一小时为 HH:mm:ss
     */
    public static String getStringss(int millis) {
        // Integer division drops leftover milliseconds, so 59,999 ms shows 00:59.
        return secToTime(millis / 1000);
    }

    /**
     * 倒计时 (毫秒) 显示为 mm:ss, 分钟数不按小时进位 (90 分钟为 90:00)
     */
    public static String getStringmm(long millis) {
        // Negative remaining time is clamped to 00:00.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数显示为 mm:ss, 满一小时为 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // For 3725 s: hour 1, minute 3725 % 3600 = 125, 125 / 60 = 2, second 5, giving 01:02:05.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * 消息时间: 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd. 秒级时间戳也可
     */
    public static String formatHHmm(long time) {
        // 1,600,000,000 is below MIN_MILLIS, so it is taken as seconds and becomes
        // 1,600,000,000,000 ms; a millisecond value of that size is above the limit and passes
        // through unchanged.
        if (time < MIN_MILLIS) {
            time = time * 1000;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        int days = dayDiff(now, then);
        // Unlike format(long), today carries no prefix, and times from earlier years lose the time
        // of day.
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 消息时间, time 为时间戳或 yyyy-MM-dd HH:mm:ss
     */
    public static String formatHHmm(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // isDigitsOnly rejects a minus sign, so negative numbers go down the date-pattern path.
        if (TextUtils.isDigitsOnly(time)) {
            return formatHHmm(Long.parseLong(time));
        }
        long millis = getLong(time, "yyyy-MM-dd HH:mm:ss");
        // Any result not above 0, a parse failure included, shows the original string.
        return millis > 0 ? formatHHmm(millis) : time;
    }

    /**
     * 时间戳 (毫秒字符串) 转为 yyyy-MM-dd; 已是日期格式的取日期部分
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            long millis = Long.parseLong(time);
            if (millis < MIN_MILLIS) {
                millis *= 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        // Non-numeric text keeps what comes before the first space, so a yyyy-MM-dd HH:mm:ss
        // string yields its yyyy-MM-dd part; text with no space comes back whole.
        return time.split(" ")[0];
    }

    /**
     * 同 formatTime, 用于列表的创建时间
     */
    public static String formatTimes(CharSequence time) {
        // null becomes an empty string; any other CharSequence goes through formatTime as text.
        return time == null ? "" : formatTime(time.toString());
    }

    /**
     * yyyy-MM-dd HH:mm:ss 或时间戳转为 yyyy-MM-dd
     */
    public static String formatYear(String time) {
        // Delegates entirely, so it shares formatTime's seconds handling and its split-on-space
        // fallback.
        return formatTime(time);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd HH:mm
     */
    public static String formatYMDHHmm(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            long millis = Long.parseLong(time);
            if (millis < MIN_MILLIS) {
                millis *= 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        // Text that does not parse as yyyy-MM-dd HH:mm:ss comes back unchanged through format's
        // fallback.
        return format("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", time);
    }

    /**
     * 按 pattern 解析为毫秒, 失败为 0
     */
    public static long getLong(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // parse(String) throws rather than returning null, so every failed parse lands in the
            // catch.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * yyyy-MM-dd 日期转为毫秒时间戳的字符串 (生日等按时间戳保存)
     */
    public static String getLong(String date) {
        // An empty or unparseable date yields the string "0", not an empty string.
        return String.valueOf(getLong(date, "yyyy-MM-dd"));
    }

    /**
     * 今天的 MMdd, 作为"每天一次"的记录
     */
    public static String getPresentDateByMMdd() {
        // The value carries no year, so it matches the same day in any other year.
        return new SimpleDateFormat("MMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * 保存题卡、题组时名称后面的时间
     */
    public static String saveCartToPackDate() {
        // Minute precision: two saves within the same minute produce the same text.
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date());
    }
}
