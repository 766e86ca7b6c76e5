/*
 * Supplies the friends list through SuperBaseAdapter, which receives the FriendsBean list; this
 * subclass only builds a new MyFriendsHolder, using the stored context, whenever
 * getSpecialViewHolder is called.
 */
package com.almevel.adapter;

import android.content.Context;

import com.almevel.holder.MyFriendsHolder;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.FriendsBean;

import java.util.List;

/**
 * 我的好友列表
 */
public class FriendsAdapter extends SuperBaseAdapter<FriendsBean> {

    private Context context;

    public FriendsAdapter(Context context, List<FriendsBean> friends) {
        super(friends);
        this.context = context;
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new MyFriendsHolder(context);
    }
}
