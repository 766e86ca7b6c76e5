/*
 * Builds a two-level contact picker for IphoneTreeView. The top level has one group per school,
 * whose children are that school's classes, followed by a friends group and a recent-contacts
 * group, each added only when its list is non-empty. rebuildGroups fills the parallel groupNames
 * and childLists, and getChildView maps a group index back to the source lists by comparing it
 * with schoolList.size(). Check state for people comes from the static selection map in
 * ChoosingMemActivity. In "ADD" mode, the current group's members are read from
 * ChatConfigForGroupActivity.
 */
package com.almevel.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.activity.ChatConfigForGroupActivity;
import com.almevel.activity.ChoosingMemActivity;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.FriendsBean;
import com.almevel.mumuclass.lib_common.entity.GroupDetail;
import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择联系人适配器，具有层级
 */

public class ChoosingContactsAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
    private Context context;
    private IphoneTreeView treeView;
    private List<String> groupNames;
    /**
     * Parallel to groupNames: entry i is the child list of group i, either a school's classes, the
     * friends list or the recent contacts.
     */
    private List<List> childLists;
    private List<UserInfoBean> schoolList;
    private List<FriendsBean> friends;
    private List<TableNickAndHead> recentContacts;
    /**
     * Members of the group being edited. rebuildGroups loads them only when the picker runs in
     * "ADD" mode, and bindContactItem reads them in that mode only.
     */
    private List<GroupDetail.MembersBean> members;

    /**
     * @param schoolList     班级结构列表
     * @param friends        好友列表
     * @param recentContacts 最近联系人
     */
    public ChoosingContactsAdapter(Context context, IphoneTreeView treeView, List<UserInfoBean> schoolList,
                                   List<FriendsBean> friends, List<TableNickAndHead> recentContacts) {
        this.context = context;
        this.treeView = treeView;
        this.schoolList = schoolList;
        this.friends = friends;
        this.recentContacts = recentContacts;
        rebuildGroups();
    }

    /**
     * Per-group header status keyed by group position; getHeadViewClickStatus returns 0 for groups
     * that have no entry.
     */
    private HashMap<Integer, Integer> headClickStates = new HashMap<>();

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        if (headClickStates.containsKey(groupPosition)) {
            return headClickStates.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void onHeadViewClick(int groupPosition) {
        if (null != schoolList && schoolList.size() != 0 && groupPosition < schoolList.size()) {

        }
    }

    @Override
    public void configureTreeHeader(View view, int groupPosition, int childPosition, int alpha) {
        TextView tv = (TextView) view.findViewById(R.id.group_name);
        tv.setText(groupNames.get(groupPosition));

    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // For an empty group, childCount - 1 is -1, so position -1 returns 2 before the collapsed
        // check is reached. For a group with three children, child 2 returns 2.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * 重新生成分组信息
     */
    public void rebuildGroups() {
        // Fresh lists are built on each call, so rebuilding after a data change never duplicates
        // groups.
        groupNames = new ArrayList<>();
        childLists = new ArrayList<>();

        // School groups always come first, which is why getChildView treats any index below
        // schoolList.size() as a class row.
        if (!StringUtils.isEmpty(schoolList)) {
            for (UserInfoBean userInfoBean : schoolList) {
                groupNames.add(userInfoBean.getSchoolName());
                childLists.add(userInfoBean.getClasses());
            }
        }

        addFriendGroups();

        // members must be loaded here, before any row binds, because bindContactItem iterates it
        // in "ADD" mode.
        if (ChoosingMemActivity.inType.equals("ADD")) {
            members = ChatConfigForGroupActivity.groupDetail.getMembers();
        }
    }

    private void addFriendGroups() {
        // The friends group is added only when friends has entries, and recent contacts are
        // appended after it only when they have entries. With no friends, the recent-contacts
        // group takes index schoolList.size().
        if (!StringUtils.isEmpty(friends)) {
            groupNames.add("我的好友");
            childLists.add(friends);

            if (StringUtils.isEmpty(recentContacts)) {
                return;
            }
        } else {
            if (StringUtils.isEmpty(recentContacts)) {
                return;
            }
        }

        groupNames.add("最近联系人");
        childLists.add(recentContacts);
    }

    /**
     * Replaces the friends list, regroups and redraws. The group count can change, for example
     * when friends go from empty to non-empty.
     */
    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
        rebuildGroups();
        notifyDataSetChanged();
    }

    /* 返回孩子的个数 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's size is read from childLists, so it stays consistent with whatever
        // rebuildGroups assembled.
        return StringUtils.getListSize(childLists.get(groupPosition));
    }

    /* 返回孩子 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    /* 返回Id */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*返回孩子View的控件*/
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choosing_contacts, null);
        }

        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        HeadView headView = (HeadView) convertView.findViewById(R.id.item_myfriends_icon);
        AppCompatCheckBox cbChecked = (AppCompatCheckBox) convertView.findViewById(R.id.cb_choice);

        // Class rows carry no avatar or checkbox and return early, so they never reach the
        // person-binding code below.
        if (groupPosition < schoolList.size()) {
            nameTv.setText(schoolList.get(groupPosition).getClasses().get(childPosition).getClassName());
            headView.setVisibility(View.GONE);
            cbChecked.setVisibility(View.INVISIBLE);
            return convertView;
        } else if (groupPosition == schoolList.size()) {
            // Visibility is reset to VISIBLE before binding, because bindContactItem may have
            // hidden the checkbox on a recycled row.
            headView.setVisibility(View.VISIBLE);
            cbChecked.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(friends)) {
                FriendsBean friendsBean = friends.get(childPosition);
                bindContactItem(nameTv, headView, friendsBean.getHead(), friendsBean.getFriendNo(),
                        friendsBean.getRealName(), friendsBean.isCheck, cbChecked);
                return convertView;
            } else {
                // With neither list present this group does not exist, so return unbound.
                if (StringUtils.isEmpty(recentContacts)) {
                    return convertView;
                }
            }
        } else {
            // Any index above schoolList.size() can only be the recent-contacts group, which
            // exists only after a non-empty friends group.
            headView.setVisibility(View.VISIBLE);
            cbChecked.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(recentContacts)) {
                return convertView;
            }
        }

        TableNickAndHead head = recentContacts.get(childPosition);
        bindContactItem(nameTv, headView, head.getHeadUrl(), head.getUserId(),
                head.getNickName(), head.isCheck, cbChecked);

        return convertView;
    }


    /**
     * 绑定好友信息
     *
     * @param nameTv    姓名文本框
     * @param headView  头像
     * @param head      头像地址
     * @param userNo    用户ID
     * @param realName  真实姓名
     * @param isCheck   是否已选中
     * @param cbChecked 选择框
     */
    private void bindContactItem(TextView nameTv, HeadView headView, String head, String userNo,
                                 String realName, boolean isCheck, AppCompatCheckBox cbChecked) {
        nameTv.setText(realName);
        headView.setUserHead(userNo, realName, head);

        // The signed-in user cannot select themselves, so their checkbox is hidden.
        if (userNo.equals(AppHelper.getUser2(context).getUserNo())) {
            cbChecked.setVisibility(View.INVISIBLE);
        } else {
            if (ChoosingMemActivity.inType.equals("ADD")) {
                // Each member whose id equals userNo hides the checkbox, and each other member
                // sets isCheck from the selection map. The incoming isCheck survives only when
                // members is empty.
                for (GroupDetail.MembersBean m : members) {
                    if (m.getMemberId().equals(userNo)) {
                        cbChecked.setVisibility(View.INVISIBLE);
                    } else {
                        // The row's checked state comes from ChoosingMemActivity.selectedMembers,
                        // not from the bean field passed in.
                        isCheck = ChoosingMemActivity.selectedMembers.containsKey(userNo);
                    }
                }
            } else {
                isCheck = ChoosingMemActivity.selectedMembers.containsKey(userNo);
            }
        }
        // setChecked runs on every bind, so recycled rows never keep another contact's check
        // state.
        cbChecked.setChecked(isCheck);
    }

    /* 返回组的个数 */
    @Override
    public int getGroupCount() {
        // Reports zero groups until groupNames exists.
        return groupNames != null ? groupNames.size() : 0;
    }

    /* 返回组名 */
    @Override
    public Object getGroup(int groupPosition) {
        return groupNames != null ? groupNames.get(groupPosition) : null;
    }

    /* 返回Id */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*返回组的View*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.group_name);
        tv.setText(groupNames.get(groupPosition));
        if (!isExpanded) {
            // Expanding each collapsed group as it is drawn keeps all groups open.
            treeView.expandGroup(groupPosition);
        }
        return convertView;
    }

    /*孩子是否可选*/
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /* ID是否稳定*/
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }
}
