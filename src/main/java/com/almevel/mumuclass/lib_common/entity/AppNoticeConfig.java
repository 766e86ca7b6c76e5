/*
 * Holds four independent boolean switches for notification settings, each with a getter and setter
 * and each false until set. Only their numbers tell the switches apart, so callers decide which
 * notification each one controls.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 消息通知设置的四个开关.
 */
public class AppNoticeConfig {

    private boolean checked1;
    private boolean checked2;
    private boolean checked3;
    private boolean checked4;

    public boolean isChecked1() {
        return checked1;
    }

    public void setChecked1(boolean checked1) {
        this.checked1 = checked1;
    }

    public boolean isChecked2() {
        return checked2;
    }

    public void setChecked2(boolean checked2) {
        this.checked2 = checked2;
    }

    public boolean isChecked3() {
        return checked3;
    }

    public void setChecked3(boolean checked3) {
        this.checked3 = checked3;
    }

    public boolean isChecked4() {
        return checked4;
    }

    public void setChecked4(boolean checked4) {
        this.checked4 = checked4;
    }

}
