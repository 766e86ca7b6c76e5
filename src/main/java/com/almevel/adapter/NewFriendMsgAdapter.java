/*
 * Shows pending and accepted friend requests, with each row giving the requester's name, message
 * and head image. Only rows whose state is "1" show the accept button. Tapping it sends the
 * logged-in user's uid, token, number and real name, plus the friend's number and name, through
 * HttpClient.AgreeAddFriendReques. On a code2000 reply the bean's state becomes "0" and the list
 * is refreshed, so that row shows its text view instead of the button.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.NewFriendMsgBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;
import java.util.Map;

public class NewFriendMsgAdapter extends SuperBaseAdapter<NewFriendMsgBean> {
    private Context context;
    /**
     * The same list object that is handed to super. agreeAddFriend indexes into it by row
     * position, so it must stay in step with the rows being shown.
     */
    private List<NewFriendMsgBean> msgList;

    public NewFriendMsgAdapter(Context context,List objects) {
        super(objects);
        this.context=context;
        this.msgList=objects;
    }

    @Override
    public BaseHolder getSpecialViewHolder(){
        // Each call builds a new holder bound to the adapter's context; the row layout is inflated
        // later, in initHolderView.
        return new MyNewFriendHolder(context);
    }

    class MyNewFriendHolder extends BaseHolder {
        @BindView(R.id.header)
        HeadView header;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.add)
        Button add;
        @BindView(R.id.textView)
        TextView textView;
        protected MyNewFriendHolder(Context context) {
            super(context);
        }

        @Override
        public View initHolderView() {
            View view=View.inflate(context, R.layout.item_newfriend_msg_list,null);
            // Binding has to follow inflation so the @BindView fields point at this row's views
            // before refreshHolderView writes to them.
            ButterKnife.bind(this,view);
            return view;
        }

        @Override
        public void refreshHolderView(Object datas, int position) {
            bind((NewFriendMsgBean) datas,position);
        }

        public void bind(final NewFriendMsgBean bean, final int position){
            username.setText(bean.getFriendName());
            msg.setText(bean.getMsg());
            // Any state other than "1", including null, takes the else branch: the button is
            // hidden and the text view shown.
            if ("1".equals(bean.getState()) ){//1是等待确定，0已经同意好友
                add.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }else {
                add.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
            header.setUserHead(bean.getFriendNo(),bean.getFriendName(),bean.getFriendHead());
            // The listener is replaced on every bind and captures this bind's position, so a click
            // accepts the request at the position last bound to this row.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeAddFriend(position);
                }
            });
        }
    }

    private void agreeAddFriend(final int position) {
        final NewFriendMsgBean bean = msgList.get(position);
        // The request carries the current user's identity from AppHelper.getUser2 together with
        // the friend fields of the clicked bean.
        User user= AppHelper.getUser2(context);
        Map map=new SortTreeMap();
        map.put("uid",user.getUid());
        map.put("token",user.getToken());
        map.put("userNo",user.getUserNo());
        map.put("userPersonName",user.getRealName());
        map.put("friendNo",bean.getFriendNo());
        map.put("friendName",bean.getFriendName());
        PostListenner listenner = new PostListenner(context){
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(context,"添加好友成功",Toast.LENGTH_SHORT).show();
                // Changing the state locally makes the next bind hide the button and show the text
                // view, without reloading the list.
                bean.setState("0");
                notifyDataSetChanged();
             }
        };
        // Only code2000 is overridden here, so other result codes go to PostListenner's own
        // handling and the bean keeps state "1".
        HttpClient.AgreeAddFriendReques(context, map, listenner);
    }

}
