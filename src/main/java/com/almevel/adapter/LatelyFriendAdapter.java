/*
 * Lists friend rows built from TableNickAndHead entries, each with a head image, a display name
 * and a divider. The same list goes to SuperBaseAdapter and is also kept in friends, where the
 * holder reads its size to place the divider.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

public class LatelyFriendAdapter extends SuperBaseAdapter<String> {

    private Context context;
    private List<TableNickAndHead> friends;

    public LatelyFriendAdapter(Context context, List friends) {
        super(friends);
        this.context = context;
        this.friends = friends;
    }


    @Override
    public BaseHolder getSpecialViewHolder() {
        return new MyHold(context);
    }

    class MyHold extends BaseHolder {
        @BindView(R.id.item_myfriends_icon)
        HeadView itemMyfriendsIcon;
        @BindView(R.id.item_myfriends_name)
        TextView itemMyfriendsName;
        @BindView(R.id.m_v_line)
        View mVLine;

        protected MyHold(Context context) {
            super(context);
        }

        @Override
        public View initHolderView() {
            View view = View.inflate(context, R.layout.item_friends, null);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void refreshHolderView(Object data, int position) {
            // Row data arrives as Object and is cast, so the list passed in must contain
            // TableNickAndHead items.
            bindFriend((TableNickAndHead) data, position);
        }

        public void bindFriend(TableNickAndHead friendBean, int i) {
            // Falls back to the user id when the nickname is null or empty.
            itemMyfriendsName.setText(TextUtils.isEmpty(friendBean.getNickName()) ? friendBean.getUserId() : friendBean.getNickName());
            itemMyfriendsIcon.setUserHead(friendBean.getUserId(), friendBean.getNickName(), friendBean.getHeadUrl());
            itemMyfriendsIcon.setTextSize(10);
            // The divider is hidden on the last row only, so with 5 friends row 4 has none.
            mVLine.setVisibility(i == friends.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
