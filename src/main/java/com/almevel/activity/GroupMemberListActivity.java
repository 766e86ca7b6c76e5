/*
 * Shows a group's members, taken from the detail held statically by ChatConfigForGroupActivity, in
 * one of two modes picked by the type extra. In view mode a tap opens the member's card. In delete
 * mode taps toggle members in selected, and the title button removes them one request at a time,
 * each started only after the previous one succeeded. members backs the list and selected holds
 * references into it, so the adapter, the click handler and the removal chain all read the same
 * two lists.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.GroupDetail;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.HeadView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表. type "LOOK": 查看, 点击打开名片; type "DELETE": 群主勾选成员后移出群聊(结果码 93)
 * 群资料取自 ChatConfigForGroupActivity.groupDetail
 */
public class GroupMemberListActivity extends BaseViewActivity {

    public static final String TYPE_LOOK = "LOOK";
    public static final String TYPE_DELETE = "DELETE";

    private String type;
    private GroupDetail groupDetail;
    /**
     * The members shown, in the order of the group detail; list view positions index straight into
     * it.
     */
    private List<GroupDetail.MembersBean> members = new ArrayList<>();
    /**
     * The members ticked for removal, in tap order; removeNext works through them in this same
     * order.
     */
    private List<GroupDetail.MembersBean> selected = new ArrayList<>();
    private MemberAdapter adapter;
    private TextView textbtn;
    private User user;

    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, GroupMemberListActivity.class);
        intent.putExtra("type", type);
        // Request code 93; a finished delete also sets result code 93.
        activity.startActivityForResult(intent, 93);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        setBack(true);
        type = getIntent().getStringExtra("type");
        // A missing type falls back to view mode, so start with a null type behaves like
        // TYPE_LOOK.
        if (type == null) {
            type = TYPE_LOOK;
        }
        user = AppHelper.getUser2(this);
        groupDetail = ChatConfigForGroupActivity.groupDetail;
        // With no group detail or no member list, members stays empty and the empty view shows.
        // Delete mode then has nothing to select, so removeNext never reads the null groupDetail.
        if (groupDetail != null && groupDetail.getMembers() != null) {
            for (GroupDetail.MembersBean member : groupDetail.getMembers()) {
                // 群主不能把自己移出群
                if (TYPE_DELETE.equals(type) && member.getMemberId() != null
                        && member.getMemberId().equals(groupDetail.getGroupOwnerId())) {
                    continue;
                }
                members.add(member);
            }
        }
        // The count is taken after filtering, but only delete mode filters, so in view mode it is
        // the full member count.
        setTitle(TYPE_DELETE.equals(type) ? "删除群成员" : "群成员(" + members.size() + ")");

        textbtn = (TextView) findViewById(R.id.textbtn);
        if (TYPE_DELETE.equals(type)) {
            textbtn.setVisibility(View.VISIBLE);
            textbtn.setText("删除");
            textbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
        }

        ListView listView = (ListView) findViewById(R.id.group_member_lv);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.group_member_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupDetail.MembersBean member = members.get(position);
                if (TYPE_DELETE.equals(type)) {
                    // Toggles by list equality, so a second tap on the same member unselects it.
                    // E.g. tapping A, then B, then A again leaves selected as [B], and the button
                    // reads 删除(1).
                    if (selected.contains(member)) {
                        selected.remove(member);
                    } else {
                        selected.add(member);
                    }
                    textbtn.setText(selected.isEmpty() ? "删除" : "删除(" + selected.size() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    PersonalCardActivity.start(GroupMemberListActivity.this, member.getMemberId(), member.getMemberName(), null);
                }
            }
        });
    }

    /**
     * 逐个把勾选的成员移出群(退群接口, userNo 为被移出的成员)
     */
    private void deleteSelected() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择要删除的成员", Toast.LENGTH_SHORT).show();
            return;
        }
        removeNext(0);
    }

    private void removeNext(final int index) {
        // Reached only after every selected member was removed. E.g. with 3 selected, removeNext
        // runs for 0, 1 and 2, each after the previous success, and the call with 3 shows 已删除3人
        // and finishes.
        if (index >= selected.size()) {
            Toast.makeText(this, "已删除" + selected.size() + "人", Toast.LENGTH_SHORT).show();
            setResult(93);
            finish();
            return;
        }
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("otherGroupId", groupDetail.getOtherGroupId());
        map.put("userNo", selected.get(index).getMemberId());
        HttpClient.quitFromGroup(this, map, new PostListenner(this, Loading.show(null, this, "正在删除")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // The next removal starts only from this success callback, so a request that never
                // reaches code2000 stops the chain at that member.
                members.remove(selected.get(index));
                removeNext(index + 1);
            }
        });
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupMemberListActivity.this).inflate(R.layout.item_group_member, parent, false);
            }
            GroupDetail.MembersBean member = members.get(position);
            HeadView head = (HeadView) convertView.findViewById(R.id.member_head);
            TextView name = (TextView) convertView.findViewById(R.id.member_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.member_cb);
            head.setUserHead(member.getMemberId(), member.getMemberName(), null);
            head.setTextSize(12);
            // The owner marker can only show in view mode, since delete mode filtered the owner
            // out of members.
            boolean owner = groupDetail != null && member.getMemberId() != null
                    && member.getMemberId().equals(groupDetail.getGroupOwnerId());
            name.setText(owner ? member.getMemberName() + "(群主)" : member.getMemberName());
            checkBox.setVisibility(TYPE_DELETE.equals(type) ? View.VISIBLE : View.GONE);
            // The check state is recomputed from selected for every row, because recycled row
            // views still carry their old state.
            checkBox.setChecked(selected.contains(member));
            return convertView;
        }
    }
}
