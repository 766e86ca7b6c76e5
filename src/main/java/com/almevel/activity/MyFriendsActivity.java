/*
 * Shows the friends of the user returned by AppHelper.getUser2 in a list. The list is filled first
 * from the copy cached by SaveDate, then from a server request whose result replaces the list and
 * refreshes the cache. updateFriends is the single path that fills the list shared with
 * FriendsAdapter. The title-bar button opens a QR scanner, and a scanner result code of 103
 * triggers a fresh request.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.FriendsAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.FriendsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFriendsActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.myFriends_listView)
    ListView mMyFriendsListView;
    @BindView(R.id.btn1)
    ImageButton mBtn1;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
   /**
    * Created anew on each scan-button click.
    */
   Intent scanIntent = null;
    /**
     * Shared with FriendsAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<FriendsBean> friends = new ArrayList<>();
    private FriendsAdapter adapter;
    /**
     * Set in loadLocalData. requestFriends reads its uid, token and userNo, so loadLocalData must
     * run first.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends);
        ButterKnife.bind(this);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        setBack(true);
        setTitle(getResources().getString(R.string.my_friends));
        mBtn1.setImageResource(R.drawable.scan_qr_code);
        mBtn1.setVisibility(View.VISIBLE);
    }


    private void updateFriends(String result) {
        friends.clear();
        // Each call replaces the whole list with the parsed JSON, so cached and fresh entries are
        // never mixed.
        List<FriendsBean> friendsBeans = JsonUtils.listFromJson(result, FriendsBean.class);
        friends.addAll(friendsBeans);
        adapter.notifyDataSetChanged();
    }


    private void initData() {
        // Order matters: updateFriends needs the adapter, and requestFriends needs user, which
        // loadLocalData sets.
        initAdapter();
        loadLocalData();
        requestFriends();
    }

    private void requestFriends() {
        Map map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("userNo", user.getUserNo());
        HttpClient.getFriends(this, map, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // The raw result string is cached before it is shown, so a later launch can
                // display it before its own request returns.
                SaveDate.getInstence(MyFriendsActivity.this).setFriendsList(result.getResult());
                updateFriends(result.getResult());
            }
        });
    }

    private void loadLocalData() {
        user = AppHelper.getUser2(this);
        String localData = SaveDate.getInstence(this).getFriendsList(user.getUid());
        // With no cached data, the list stays empty and shows the empty view until the request
        // succeeds.
        if (!TextUtils.isEmpty(localData)) {
            updateFriends(localData);
        }
    }

    private void initAdapter() {
        friends.clear();
        adapter = new FriendsAdapter(this, friends);
        mMyFriendsListView.setAdapter(adapter);
        mMyFriendsListView.setEmptyView(mEmpty);
    }

    private void bindListeners() {
        mMyFriendsListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.btn1)
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.btn1:
                scanIntent = new Intent(MyFriendsActivity.this, CaptureActivity.class);
                // Request code 1. onActivityResult below switches on the result code, not on this
                // request code.
                startActivityForResult(scanIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 103 reloads the list; any other result is ignored.
        switch (resultCode) {
            case 103:
                requestFriends();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
