package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 分页列表.
 */
public class DataListBeans {

    private List<DataBean> dataList;

    public List<DataBean> getDataList() {
        return dataList;
    }

}
