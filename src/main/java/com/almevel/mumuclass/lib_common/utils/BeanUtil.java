/*
 * Flattens a map of DataBean values keyed by id into a new list, dropping null values; a null map
 * gives an empty list, and the map itself is left unchanged.
 */
package com.almevel.mumuclass.lib_common.utils;

import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实体之间的转换
 */
public class BeanUtil {

    /**
     * 已选资源 (按 id 存放) 转为列表, 顺序同 map 的遍历顺序; null 为空列表
     */
    public static List<DataBean> switchDataBean(Map<String, DataBean> map) {
        List<DataBean> list = new ArrayList<>();
        if (map != null) {
            for (DataBean bean : map.values()) {
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
