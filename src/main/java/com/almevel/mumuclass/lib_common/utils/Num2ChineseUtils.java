/*
 * Converts between integers and letter sequence labels, and spells integers in Chinese numerals,
 * built digit by digit from the DIGITS and UNITS tables.
 */
package com.almevel.mumuclass.lib_common.utils;

/**
 * 数字与汉字、字母序号的转换
 */
public class Num2ChineseUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 序号转为字母: 1 -> "A", 2 -> "B", 27 -> "AA"
     */
    public static String num2char(int num) {
        StringBuilder builder = new StringBuilder();
        while (num > 0) {
            // Decrementing first makes the base-26 digits run 1 to 26 instead of 0 to 25. For 27,
            // the decrement gives 26, which yields 'A' with 1 left over; that 1 yields another
            // 'A', so the result is "AA", and 28 gives "AB". Zero or negative input returns an
            // empty string.
            num--;
            builder.insert(0, (char) ('A' + num % 26));
            num /= 26;
        }
        return builder.toString();
    }

    /**
     * 字符串中第一个字母的序号: "A1" -> 1, "C" -> 3; 没有字母时为 0
     */
    public static int char2Num(String str) {
        if (str == null) {
            return 0;
        }
        // Only the first letter counts, matched case-insensitively: "b2" gives 2, and digits and
        // any later letters are ignored.
        for (int i = 0; i < str.length(); i++) {
            char c = Character.toUpperCase(str.charAt(i));
            if (c >= 'A' && c <= 'Z') {
                return c - 'A' + 1;
            }
        }
        return 0;
    }

    /**
     * 阿拉伯数字转为汉字: 1 -> "一", 10 -> "十", 21 -> "二十一", 105 -> "一百零五" (0 到 9999)
     */
    public static String numberToChinese(int num) {
        if (num == 0) {
            return DIGITS[0];
        }
        if (num < 0) {
            return "负" + numberToChinese(-num);
        }
        // Values of ten thousand or more split at 万, and a low part under 1000 needs a 零: 10005
        // gives 一万 + 零 + 五.
        if (num >= 10000) {
            String high = numberToChinese(num / 10000) + "万";
            int low = num % 10000;
            if (low == 0) {
                return high;
            }
            return high + (low < 1000 ? DIGITS[0] : "") + numberToChinese(low);
        }
        StringBuilder builder = new StringBuilder();
        String digits = String.valueOf(num);
        int len = digits.length();
        boolean zero = false;
        for (int i = 0; i < len; i++) {
            int d = digits.charAt(i) - '0';
            int unit = len - i - 1;
            // A zero only sets a flag, which is written as a single 零 before the next nonzero
            // digit, so trailing zeros vanish: 105 gives 一百零五 and 100 gives 一百.
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                builder.append(DIGITS[0]);
                zero = false;
            }
            // 十几读作 "十几" 而不是 "一十几"
            if (!(d == 1 && unit == 1 && i == 0)) {
                builder.append(DIGITS[d]);
            }
            builder.append(UNITS[unit]);
        }
        return builder.toString();
    }
}
