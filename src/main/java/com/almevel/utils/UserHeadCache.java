/*
 * Stores each member's nickname, avatar URL and type, per logged-in user, in a LitePal table and
 * mirrors the saved rows in a static in-memory map. saveHead looks up the row for the member id
 * and the current user's uid, then merges the new values into it or creates a new row. It returns
 * without saving when no nickname would be stored. isReservedUserId screens out a fixed set of
 * special ids before any lookup happens.
 */
package com.almevel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 群组内成员昵称、头像处理
 */

public class UserHeadCache {
    /**
     * Keyed by member id only, not by the current user's uid; each save replaces the earlier entry
     * for that id.
     */
    public static Map<String, TableNickAndHead> heads = new HashMap<>();

    public static void saveHead(Context context, String userId, String nickName, String headUrl, int type) {
        // The empty check runs first, so isReservedUserId never receives an empty or null id from
        // here.
        if (TextUtils.isEmpty(userId) || isReservedUserId(userId)) return;
        List<TableNickAndHead> list = DataSupport.where("userId = ? and myUid = ?", userId, AppHelper.getUser2(context).getUid()).find(TableNickAndHead.class);
        TableNickAndHead record;
        if (!list.isEmpty()) {
            record = list.get(0);
            // Empty incoming values keep the stored ones, so a call with only a new avatar URL
            // leaves the nickname as it was.
            record.setNickName(TextUtils.isEmpty(nickName) ? record.getNickName() : nickName);
            record.setHeadUrl(TextUtils.isEmpty(headUrl) ? record.getHeadUrl() : headUrl);
            record.setUpDateTime(System.currentTimeMillis());
            record.setMyUid(AppHelper.getUser2(context).getUid());
            // The type is overwritten only when the stored type is 1. Example: stored 1 with
            // incoming 3 becomes 3, while stored 2 with incoming 1 stays 2.
            if (record.getType() == 1) {
                record.setType(type);
            }
            // If the merged record still has no nickname, the update is neither saved nor cached.
            if (TextUtils.isEmpty(record.getNickName())) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(nickName)) {
                return;
            }
            record = new TableNickAndHead();
            record.setHeadUrl(headUrl);
            record.setNickName(nickName);
            record.setMyUid(AppHelper.getUser2(context).getUid());
            record.setUserId(userId);
            record.setUpDateTime(System.currentTimeMillis());
            record.setType(type);
        }
        record.save();
        heads.put(userId, record);
    }

    /**
     * 判断是否是预留 userId
     */
    public static boolean isReservedUserId(String userId) {
        // Exactly seven fixed ids are reserved; any other string, including one with extra spaces,
        // is not. A null argument would throw, so callers must check it first.
        switch (userId) {
            case "6001":
            case "1000":
            case "2000":
            case "3000":
            case "3001":
            case "3002":
            case "4000":
                return true;
        }
        return false;
    }
}
