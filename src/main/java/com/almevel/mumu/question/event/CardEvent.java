/*
 * Holds a single structure-change code, written with setCode and read back through getType.
 */
package com.almevel.mumu.question.event;

/**
 * 题卡结构变化事件: 27 = 没有分组了, 26 = 分组里没有题了, 0 = 其他
 */
public class CardEvent {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return code;
    }
}
