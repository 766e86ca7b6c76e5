/*
 * Carries the id of the viewed question group; it can be built with the id or filled in later with
 * setPackId.
 */
package com.almevel.mumu.question.event;

/**
 * 题组被查看 (搜索次数加一) 的事件
 */
public class PackSearchEvent {

    private String packId;

    public PackSearchEvent() {
    }

    public PackSearchEvent(String packId) {
        this.packId = packId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
