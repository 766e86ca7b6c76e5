// Replacement for com.yhxu.contact.PinYinUtil, written from the callers: the pinyin initials of a name (one letter
// per Chinese character, other characters kept), used as the contact sort key.
package com.yhxu.contact;

public class PinYinUtil {

    /** 如 "张三" 得 "zs" */
    public static String getPinYin(String name) {
        return ContactHelper.getInstance().getInitials(name);
    }
}
