/*
 * Holds the points leaderboard as a list of PointRanking entries. pointRanking holds my rank, and
 * user holds my own entry.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 积分排行: 排行列表, 我的排名 (未上榜时为空, 只有 user 的积分).
 */
public class ScoreBoardListBean {

    private PointRanking pointRanking;
    private PointRanking user;
    private List<PointRanking> pointRank;

    public PointRanking getPointRanking() {
        return pointRanking;
    }

    public PointRanking getUser() {
        return user;
    }

    public List<PointRanking> getPointRank() {
        return pointRank;
    }

}
