package com.almevel.mumuclass.lib_common.entity;

/**
 * 出题记录统计: 我创建/收藏/分享的题组数等.
 */
public class PackResult {

    private String myCreatePackNum;
    private String myFavoritePackNum;
    private String mySharePackNum;
    private String myCount;
    private String favoriteCount;
    private String sharedCount;

    public String getMyCreatePackNum() {
        return myCreatePackNum;
    }

    public String getMyFavoritePackNum() {
        return myFavoritePackNum;
    }

    public String getMySharePackNum() {
        return mySharePackNum;
    }

    public String getMyCount() {
        return myCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getSharedCount() {
        return sharedCount;
    }

}
