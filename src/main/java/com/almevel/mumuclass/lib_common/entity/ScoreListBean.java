/*
 * Holds one page of points records, in rows.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 积分明细 (分页).
 */
public class ScoreListBean {

    private List<ScoreBean> rows;

    public List<ScoreBean> getRows() {
        return rows;
    }

}
