package com.almevel.mumu.student.task.event;

/**
 * 答题卡里点击了第 index 题 (从 0 开始)
 */
public class CardItemClickEvent {

    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return index;
    }
}
