/*
 * Read-only int counters: created, favorite and shared pack numbers, plus a second set named
 * myCount, favoriteCount and sharedCount. They are primitives, so unset counts read as 0.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 出题记录统计: 我创建/收藏/分享的题组数等.
 */
public class PackResult {

    private int myCreatePackNum;
    private int myFavoritePackNum;
    private int mySharePackNum;
    /**
     * A separate field from myCreatePackNum; the class does not relate the two.
     */
    private int myCount;
    private int favoriteCount;
    private int sharedCount;

    public int getMyCreatePackNum() {
        return myCreatePackNum;
    }

    public int getMyFavoritePackNum() {
        return myFavoritePackNum;
    }

    public int getMySharePackNum() {
        return mySharePackNum;
    }

    public int getMyCount() {
        return myCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

}
