/*
 * Renders one friend row. initHolderView inflates item_my_friends and binds the container, avatar
 * and name views. refreshHolderView casts the row data to FriendsBean and hands it to bindFriend.
 * bindFriend builds the avatar from the friend number, real name and head value, and shows the
 * same real name as the row label.
 */
package com.almevel.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.entity.FriendsBean;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/**
 * 我的 Holder
 */

public class MyFriendsHolder extends BaseHolder {

    @BindView(R.id.item_myfriends_container)
    RelativeLayout mItemMyfriendsContainer;

    private Context context;
    @BindView(R.id.item_myfriends_icon)
    HeadView mItemMyfriendsIcon;
    @BindView(R.id.item_myfriends_name)
    TextView mItemMyfriendsName;

    public MyFriendsHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View initHolderView() {
        View view = View.inflate(AppHelper.getAppContext(), R.layout.item_my_friends, null);
        // Fills the annotated fields from the inflated row; bindFriend dereferences them, so this
        // must have run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshHolderView(Object data, int position) {
        // A row object that is not a FriendsBean fails here with ClassCastException.
        bindFriend((FriendsBean) data, position);
    }

    /**
     * 绑定好友数据
     */
    public void bindFriend(FriendsBean friendsBean, int position) {
        mItemMyfriendsIcon.setUserHead(friendsBean.getFriendNo(), friendsBean.getRealName(), friendsBean.getHead());
        // Applied after setUserHead, so the text size of 12 is set once the avatar content is in
        // place.
        mItemMyfriendsIcon.setTextSize(12);
        mItemMyfriendsName.setText(friendsBean.getRealName());
    }
}
