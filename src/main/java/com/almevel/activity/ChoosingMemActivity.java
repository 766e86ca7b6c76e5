/*
 * Lets the user pick people either to add to an existing group (inType "ADD") or to create a new
 * group from (any other inType). onCreate reads in_type, and initData then recreates the static
 * selection maps; in ADD mode it also copies the current members from
 * ChatConfigForGroupActivity.groupDetail. initListView gathers classes from the user's identity
 * and recent contacts from the local database, starts the friends request and builds the adapter.
 * Child taps toggle entries in selectedMembers, keyed by user number, or open a class screen, and
 * the confirm button sends either the add request or the create request. Both static maps are
 * cleared and nulled in onDestroy.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.ChoosingContactsAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.AddMemBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.FriendsBean;
import com.almevel.mumuclass.lib_common.entity.GroupDetail;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ChoosingMemActivity extends BaseViewActivity implements ExpandableListView.OnChildClickListener {

    private ChoosingContactsAdapter adapter;
    @BindView(R.id.phone_listView)
    IphoneTreeView mPhoneListView;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.cb_all)
    CheckBox mCbAll;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    private User currentUser;
    private List<UserInfoBean> userInfoList;
    private List<FriendsBean> friendList;
    private List<GroupDetail.MembersBean> groupMembers;
    private List<TableNickAndHead> recentContacts;

    /**
     * Public static selection keyed by user number; selecting the same id again overwrites its
     * entry, and deselecting removes it. The map exists only between initData and onDestroy.
     */
    public static Map<String, AddMemBean> selectedMembers;
    /**
     * Filled in ADD mode only, keyed by memberId, from the group's current members.
     */
    public static Map<String, AddMemBean> existingMembers;

    /**
     * Must be non-null once onCreate has run, because equals("ADD") is called on it in several
     * places.
     */
    public static String inType;// 进入的类型

    private void initData() {
        setTitle(getResources().getString(R.string.choosing_group_members));
        setBack(true);
        currentUser = AppHelper.getUser2(this);
        //全选暂时了隐藏
        mCbAll.setVisibility(View.INVISIBLE);
        friendList = new ArrayList<>();
        selectedMembers = new HashMap<>();
        existingMembers = new HashMap<>();
        //刷新确定按钮的可点击状态

        refreshSureButton();

        if (inType.equals("ADD")) {
            //选择添加 将原有的成员密存入集合
            groupMembers = ChatConfigForGroupActivity.groupDetail.getMembers();
            for (int i = 0; i < groupMembers.size(); i++) {
                AddMemBean addMemBean = new AddMemBean(groupMembers.get(i).getMemberId(), groupMembers.get(i).getMemberName());
                existingMembers.put(groupMembers.get(i).getMemberId(), addMemBean);
            }
        }
    }

    private void initListView() {

        // loadContacts sets userInfoList and recentContacts, which the adapter receives below;
        // friendList starts empty and is filled only when the friends response arrives.
        loadFriends();
        loadContacts();
        adapter = new ChoosingContactsAdapter(this, mPhoneListView, userInfoList, friendList, recentContacts);
        View headView = getLayoutInflater().inflate(R.layout.list_res_unit_head, mPhoneListView, false);
        mPhoneListView.setHeaderView(headView);
         TextView groupClass = (TextView)findViewById(R.id.group_name);

        mPhoneListView.setGroupIndicator(null);
        mPhoneListView.setAdapter(adapter);
        mPhoneListView.setEmptyView(mEmpty);

        mPhoneListView.setOnChildClickListener(this);
        mPhoneListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group taps keeps every group expanded once loadFriends has expanded
                // them.
                return true;
            }
        });
    }

    private void loadFriends() {
        SortTreeMap params = new SortTreeMap();
        params.put("uid", currentUser.getUid());
        params.put("token", currentUser.getToken());
        params.put("userNo", currentUser.getUserNo());
        HttpClient.getFriends(this, params, new PostListenner(this, Loading.show(null, this, "加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null parse result leaves the current friends unchanged; otherwise the list is
                // replaced and every group is expanded again, because the group count may have
                // changed.
                List<FriendsBean> chatFriendList = JsonUtils.listFromJson(result.getResult(), FriendsBean.class);
                if (chatFriendList != null) {
                    friendList.clear();
                    friendList.addAll(chatFriendList);
                    adapter.setFriends(friendList);
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        mPhoneListView.expandGroup(i);
                    }
                }
            }
        });
    }

    private void loadContacts() {
        //判断用户的身份 1.教师 2.学生
        if (currentUser.getIdentity().getIdentity() == 1) {
            userInfoList = new ArrayList<>();
            userInfoList.add(currentUser.getTeacherInfo());
        } else if (currentUser.getIdentity().getIdentity() == 2) {
            userInfoList = new ArrayList<>();
            userInfoList.add(currentUser.getStudentInfo());
        }
        // Reads this user's rows of type 2 from the local database, newest upDateTime first, at
        // most 20.
        recentContacts = DataSupport.where("myUid = ?" + " and type = 2", currentUser.getUid()).limit(20).order("upDateTime desc").find(TableNickAndHead.class);

    }

    private void submitAddMembers() {
        SortTreeMap params = new SortTreeMap();
        params.put("uid", currentUser.getUserNo());
        params.put("token", currentUser.getToken());
        params.put("otherGroupId", ChatConfigForGroupActivity.groupDetail.getOtherGroupId());
        // The chosen members are serialized as a JSON array of AddMemBean values.
        params.put("addMembers", JsonUtils.jsonFromObject(selectedMembers.values()));
        HttpClient.addImGruoupMember(this, params, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(ChoosingMemActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Result code 72 tells the caller that members were added.
                setResult(72);
                finish();
            }
        });
    }

    private void refreshSureButton() {

        // An empty selection greys out the button and makes it unclickable; with three people
        // picked, for example, it is clickable and reads "确定( 3 )".
        if (selectedMembers.size() == 0) {
            mBtnSure.setBackground(getResources().getDrawable(R.drawable.gray_shape_btns));
            mBtnSure.setClickable(false);
        } else {
            mBtnSure.setClickable(true);
            mBtnSure.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
        }
        mBtnSure.setText("确定( " + selectedMembers.size() + " )");
    }

    int selectedIndex = -1;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) v.findViewById(R.id.cb_choice);
        // Groups are ordered as one per userInfoList entry (its classes), then one group for
        // friends, or for recent contacts when there are no friends, and then recent contacts. For
        // a teacher, group 0 is classes, group 1 friends and group 2 recent contacts.
        if (groupPosition < userInfoList.size()) {
            //班级
            Intent intent = new Intent(this, AddClassContactsActivity.class);
            ClassesBean classesBean = userInfoList.get(groupPosition).getClasses().get(childPosition);
            intent.putExtra("className", classesBean.getClassName());
            intent.putExtra("classId", classesBean.getClassId());
            // Request code 13; onActivityResult checks only the result code, not this request
            // code.
            startActivityForResult(intent, 13);
        } else if (groupPosition == userInfoList.size()) {
            //好友受限点击
            if (!StringUtils.isEmpty(friendList)) {
                // Whatever the toggle returns, the method ends up returning false.
                if (toggleFriendItem(childPosition, checkBox))
                    return false;
            } else {
                //没有好友就判断联系人是否发为空 不为空随机则点击都是联系人
                if (!StringUtils.isEmpty(recentContacts)) {
                    if (toggleRecentItem(childPosition, checkBox))
                        return false;

                }
            }
        } else {
            //联系人
            if (!StringUtils.isEmpty(recentContacts)) {
                if (toggleRecentItem(childPosition, checkBox))
                    return false;

            }
        }
        return false;
    }

    private boolean toggleRecentItem(int childPosition, AppCompatCheckBox checkBox) {
        TableNickAndHead tableNickAndHead = recentContacts.get(childPosition);
        // The current user can never be selected, so their row is ignored.
        if (tableNickAndHead.getUserId().equals(currentUser.getUserNo())) {
            return true;
        }
        //复选框隐藏的联系人不可选择和去除
        if (checkBox.getVisibility() == View.INVISIBLE || checkBox.getVisibility() == View.GONE) {
            return true;
        }
        // The flag is stored on the row object so the adapter can draw the checkbox, while the map
        // keyed by userId holds what will be submitted.
        tableNickAndHead.isCheck = !tableNickAndHead.isCheck;
        if (tableNickAndHead.isCheck) {
            AddMemBean addMemBean = new AddMemBean(tableNickAndHead.getUserId(), tableNickAndHead.getNickName());
            selectedMembers.put(tableNickAndHead.getUserId(), addMemBean);
        } else {
            selectedMembers.remove(tableNickAndHead.getUserId());
        }
        refreshSureButton();
        // Redraws every row so the checkbox matches the flipped isCheck.
        adapter.notifyDataSetChanged();
        return false;
    }

    private boolean toggleFriendItem(int childPosition, AppCompatCheckBox checkBox) {
        FriendsBean friendsBean = friendList.get(childPosition);
        // Friends are keyed by friend number, so a person who is both a friend and a recent
        // contact shares one map entry.
        if (friendsBean.getFriendNo().equals(currentUser.getUserNo())) {
            return true;
        }
        //复选框隐藏的好友不可选择和去除
        if (checkBox.getVisibility() == View.INVISIBLE || checkBox.getVisibility() == View.GONE) {
            return true;
        }
        friendsBean.isCheck = !friendsBean.isCheck;
        if (friendsBean.isCheck) {
            AddMemBean addMemBean = new AddMemBean(friendsBean.getFriendNo(), friendsBean.getRealName());
            selectedMembers.put(friendsBean.getFriendNo(), addMemBean);
        } else {
            selectedMembers.remove(friendsBean.getFriendNo());
        }
        refreshSureButton();
        adapter.notifyDataSetChanged();
        return false;
    }

    @OnClick(R.id.btn_sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                //确定
                if (inType.equals("ADD")) {
                    submitAddMembers();
                } else {
                    createGroup();
                }
                break;
        }
    }

    /**
     * 创建群聊
     */
    public void createGroup() {
        if (selectedMembers.size() == 1) {
            AddMemBean addMemBean = selectedMembers.entrySet().iterator().next().getValue();
        } else {
            // The current user joins a copy of the selection so the new group includes them.
            // selectedMembers itself is left as picked.
            Map<String, AddMemBean> members = new HashMap<>(selectedMembers);
            members.put(currentUser.getUserNo(), new AddMemBean(currentUser.getUserNo(), currentUser.getRealName()));
            Map<String, Object> groupInfo = new HashMap<>();
            // The name is built from every member, including the current user; see getMemberNames
            // for how it is shortened.
            groupInfo.put("groupName", getMemberNames(members));
            groupInfo.put("members", members.values());
            SortTreeMap params = new SortTreeMap();
            params.put("uid", currentUser.getUid());
            params.put("token", currentUser.getToken());
            params.put("userNo", currentUser.getUserNo());
            params.put("groupInfo", JsonUtils.jsonFromObject(groupInfo));
            HttpClient.createImGroup(this, params, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    Toast.makeText(ChoosingMemActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                    // Result code 32 tells the caller that a group was created.
                    setResult(32);
                    finish();
                }
            });
        }

    }

    /**
     * Joins member names with commas and drops the last comma. If the result is longer than 10
     * characters, it keeps the first 7 and adds "...". For example, "Ann,Bob,Carl" (12 characters)
     * becomes "Ann,Bob...". The order follows HashMap iteration, and an empty map gives "".
     */
    private String getMemberNames(Map<String, AddMemBean> selectedMembers) {
        StringBuffer names = new StringBuffer();
        for (Iterator<Map.Entry<String, AddMemBean>> it = selectedMembers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, AddMemBean> item = it.next();
            names.append(item.getValue().getMemberName() + ",");
        }
        if (names.length() > 0) {
            names.delete(names.length() - 1, names.length());
        }
        if (names.length() > 10) {
            names.delete(7, names.length()).append("...");
        }
        LogUtil.e("members", names.toString());
        return names.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosing_mem);
        ButterKnife.bind(this);
        // The static inType is set through the instance and must be set before initData, which
        // reads it.
        this.inType = getIntent().getStringExtra("in_type");
        initData();
        initListView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 91 and 172 from the opened screen close this one as well, and in ADD mode
        // the added result 72 is passed on; any other result code keeps this screen open.
        if (resultCode == 91 || resultCode == 172) {
            if (inType.equals("ADD")) {
                setResult(72);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static maps are emptied and nulled so they do not outlive the screen; initData
        // creates new ones on the next entry.
        selectedMembers.clear();
        existingMembers.clear();
        existingMembers = null;
        selectedMembers = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen returns to the front, the button and rows are refreshed, because the
        // public static selectedMembers can be changed while another screen is in front.
        refreshSureButton();
        adapter.notifyDataSetChanged();
    }
}
