package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发给公式识别服务的手写笔画: each component is one stroke, its points as x and y lists.
 */
public class RequestBean {

    private String type = "addStrokes";
    private List<ComponentsBean> components;

    public void setComponents(List<ComponentsBean> components) {
        this.components = components;
    }

    public static class ComponentsBean {

        private String type = "stroke";
        private List<Integer> x = new ArrayList<>();
        private List<Integer> y = new ArrayList<>();

        public void addPoint(int px, int py) {
            x.add(px);
            y.add(py);
        }
    }
}
