// Replacement for com.yhxu.contact.ContactHelper, written from the callers: turns a contact name into its pinyin
// (lower case, no tones, no spaces) for prefix search; the conversion is done by pinyin4j.
package com.yhxu.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactHelper {

    private static ContactHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ContactHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    /** 全拼, 如 "张三" 得 "zhangsan"; 非汉字原样保留 (字母转小写) */
    public String getSpelling(String name) {
        return convert(name, false);
    }

    public String getPinyin(String name) {
        return convert(name, false);
    }

    public String toPinyin(String name) {
        return convert(name, false);
    }

    /** 每个汉字取拼音首字母, 如 "张三" 得 "zs" */
    String getInitials(String name) {
        return convert(name, true);
    }

    private synchronized String convert(String name, boolean initialsOnly) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式组合固定, 不会出现
            }
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                sb.append(initialsOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
            } else if (!Character.isWhitespace(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
