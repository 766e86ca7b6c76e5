/*
 * Holds one process-wide reference to the SwipeLayout that is open; SwipeLayout.open registers
 * itself here and close clears it.
 */
package com.almevel.mumu_view.view;

/**
 * 记录当前打开的 SwipeLayout, 保证同时只打开一个
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager instance = new SwipeLayoutManager();

    private SwipeLayout currentLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return instance;
    }

    public SwipeLayout getCurrentLayout() {
        return currentLayout;
    }

    public void setCurrentLayout(SwipeLayout layout) {
        this.currentLayout = layout;
    }

    public void closeCurrentLayout() {
        // The field is cleared before close runs, so close finds no registration to clear.
        SwipeLayout layout = currentLayout;
        currentLayout = null;
        if (layout != null) {
            layout.close();
        }
    }
}
