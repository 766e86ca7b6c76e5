/*
 * A question list plus an int totalRecords; nothing here ties totalRecords to the size of the
 * list.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 题目列表 (分页).
 */
public class PackageNewBean {

    private List<ResQuestionListBean> dataList;
    private int totalRecords;

    public List<ResQuestionListBean> getDataList() {
        return dataList;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

}
