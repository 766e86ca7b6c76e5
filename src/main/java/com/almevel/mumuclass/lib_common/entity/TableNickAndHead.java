/*
 * LitePal table row caching one contact's nickname, avatar URL and type for the signed-in user;
 * each row pairs myUid with a contact's userId, and upDateTime records when it was written.
 */
package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 联系人昵称和头像的本地缓存 (LitePal 表), 按当前用户 myUid 和联系人 userId 查找.
 */
public class TableNickAndHead extends DataSupport {

    public boolean isCheck;
    private String userId;
    private String nickName;
    private String headUrl;
    /**
     * type is a plain int that defaults to 0 until set; its values are not interpreted in this
     * class.
     */
    private int type;
    /**
     * upDateTime and myUid have setters only, so they are written into the table but cannot be
     * read back through this class.
     */
    private long upDateTime;
    private String myUid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setUpDateTime(long upDateTime) {
        this.upDateTime = upDateTime;
    }

}
