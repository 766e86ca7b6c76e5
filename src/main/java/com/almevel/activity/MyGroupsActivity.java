/*
 * Lists the groups the current user belongs to and opens a group's detail page on tap. The list is
 * fetched again in every onResume, so it also refreshes after returning from group creation or
 * from a group page. The response replaces the contents of groups, which is the same list object
 * the adapter was built on.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almevel.holder.GroupHolder;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.GroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的群组: 列出我所在的群, 点击打开群资料; 右上角"创建"新建群聊
 */
public class MyGroupsActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled in place and never reassigned, so the adapter and onItemClick both keep seeing the
     * current data.
     */
    private List<GroupBean> groups = new ArrayList<>();
    private SuperBaseAdapter<GroupBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        setBack(true);
        setTitle("我的群组");

        View textbtn = findViewById(R.id.textbtn);
        textbtn.setVisibility(View.VISIBLE);
        ((android.widget.TextView) textbtn).setText("创建");
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGroupsActivity.this, ChoosingMemActivity.class).putExtra("in_type", "CREATE"));
            }
        });

        ListView listView = (ListView) findViewById(R.id.my_groups_lv);
        adapter = new SuperBaseAdapter<GroupBean>(groups) {
            @Override
            public BaseHolder getSpecialViewHolder() {
                return new GroupHolder(MyGroupsActivity.this);
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.my_groups_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate on the first show, so this is the only place the first
        // load happens.
        loadGroups();
    }

    /**
     * 取我所在的群: POST interfase + "api/getMyGroups" (uid, token, userNo), data 为 [GroupBean]
     */
    private void loadGroups() {
        User user = AppHelper.getUser2(this);
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("userNo", user.getUserNo());
        PostListenner listenner = new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A null parse leaves the list empty rather than keeping the old entries, because
                // clear runs before the null check.
                List<GroupBean> list = JsonUtils.listFromJson(responseResult.getResult(), GroupBean.class);
                groups.clear();
                if (list != null) {
                    groups.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        // The request is queued directly rather than through an HttpClient helper, built from the
        // base address HttpClient.interfase and the relative path.
        Queue.getQueue(this).add(new CustomPostRequest(HttpClient.interfase, "api/getMyGroups", map, listenner));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ChatConfigForGroupActivity.class);
        // The group number is sent under the extra key userName.
        intent.putExtra("userName", groups.get(position).getGroupNo());
        startActivity(intent);
    }
}
