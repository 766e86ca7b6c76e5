/*
 * Describes one step of a drag, either the drop or a movement with x and y distances, and lets a
 * receiver mark it consumed. Several methods share the same fields: setDropped and setDragging
 * both write end, setDistanceX and setDeltaX both write distanceX, and getOffset and
 * getScrollDistance both return the y distance.
 */
package com.almevel.mumu.question.event;

/**
 * 拖拽事件: end 为 true 表示放下 (拖拽结束), 否则带着本次移动的距离, 让外层 ScrollView 跟着滚动
 */
public class DragDropEvent {

    private boolean end;
    private int distanceX;
    private int distanceY;
    private boolean consumed;

    public DragDropEvent() {
    }

    public DragDropEvent(boolean end) {
        this.end = end;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isDropFinished() {
        return end;
    }

    public void setDropped(boolean end) {
        this.end = end;
    }

    public void setDragging(boolean end) {
        this.end = end;
    }

    public void setDistanceX(int distanceX) {
        this.distanceX = distanceX;
    }

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public void setDeltaX(int deltaX) {
        this.distanceX = deltaX;
    }

    public void setDeltaY(int deltaY) {
        this.distanceY = deltaY;
    }

    /**
     * 竖直方向的位移, 用来滚动列表
     */
    public int getOffset() {
        return distanceY;
    }

    public int getScrollDistance() {
        return distanceY;
    }

    /**
     * 当前拖拽点相对上一次的位置 (x, y)
     */
    public int[] getPosition() {
        // Returns a new array on each call, x first, so changing the array does not touch the
        // event.
        return new int[]{distanceX, distanceY};
    }

    public void consume() {
        // Only ever set here; once consumed, the flag stays true for this event object.
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
