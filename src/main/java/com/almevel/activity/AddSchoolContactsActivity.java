/*
 * Shows a school's members, fetched from the server, lets the user tick them, and then either adds
 * the ticked people to an existing IM group or creates a new group from them. The selection lives
 * in the static ChoosingMemActivity.selectedMembers map, keyed by user number. Item clicks, the
 * select-all box and both submit paths all share that map, and updateSureButton reads its size.
 * onCreate binds views, then runs initViews, loadSchoolUsers (which sets the adapter and user) and
 * initListeners, so later steps can use fields the earlier ones set. Typing filters the teachers.
 * displayedList is recomputed from the search text on each scroll or click, so select-all and row
 * positions follow what is on screen.
 */
package com.almevel.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.AdminMemberAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.AddMemBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.yhxu.contact.ContactHelper;
import com.yhxu.contact.ContactSorter;
import com.yhxu.contact.SearchEditText;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加成员
 */
public class AddSchoolContactsActivity extends BaseViewActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @BindView(R.id.exp_listview_school)
    ListView mAddListView;
    @BindView(R.id.edit_local)
    SearchEditText mEditLocal;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    @BindView(R.id.tv_am_label)
    TextView mTvAmLabel;
    @BindView(R.id.cb_all)
    CheckBox mAll;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    Intent intent = null;
    private AdminMemberAdapter adapter;
    private User user;
    /**
     * Filled in place by parseUserList. The same list instances are handed to the adapter, so
     * clear and addAll update what the adapter shows without a new adapter.
     */
    private List<TableUserInfo> students = new ArrayList<TableUserInfo>();
    private List<TableUserInfo> teachers = new ArrayList<TableUserInfo>();
    /**
     * Snapshot of displayedList taken when select-all is ticked. Unticking walks this same
     * snapshot, so it undoes the last tick even if the search text changed in between.
     */
    private List<TableUserInfo> members = new ArrayList<TableUserInfo>();
    private ContactHelper contactHelper;
    /**
     * searchResults is null until the first text change. otherList is read only by onItemClick,
     * for rows after the second skipped position.
     */
    private List<TableUserInfo> searchResults, otherList;
    private List<TableUserInfo> searchCheckedResults;
    private String schoolId;
    /**
     * Points at either teachers itself or searchResults, not at a copy, so isCheck changes made
     * through it reach the shared item objects.
     */
    private List<TableUserInfo> displayedList;
    private ContactSorter contactSorter;

    public void initViews() {
        setBack(true);
        // The button starts disabled. updateSureButton then re-enables it if selectedMembers
        // already holds entries when the screen opens.
        mBtnSure.setClickable(false);
        mAll.setChecked(false);
        updateSureButton();
        contactHelper = ContactHelper.getInstance();
        contactSorter = new ContactSorter();
    }

    /*****
     * 创建群
     */
    public void createGroup() {
        if (ChoosingMemActivity.selectedMembers.size() == 1) {
            AddMemBean member = ChoosingMemActivity.selectedMembers.entrySet().iterator().next().getValue();
        } else {
            // The creator joins a copy of the shared selection before the name is built, so the
            // creator's name is part of the group name and the creator is in the members sent.
            Map<String, AddMemBean> groupMembers = new HashMap<>(ChoosingMemActivity.selectedMembers);
            groupMembers.put(user.getUserNo(), new AddMemBean(user.getUserNo(), user.getRealName()));
            Map<String, Object> groupInfo = new HashMap<>();
            groupInfo.put("groupName", buildGroupName(groupMembers));
            groupInfo.put("members", groupMembers.values());
            // Request parameters go into a SortTreeMap, the same map type the other requests in
            // this class use.
            Map<String, String> params = new SortTreeMap();
            params.put("uid", user.getUid());
            params.put("token", user.getToken());
            params.put("userNo", user.getUserNo());
            // groupName and the member collection, which includes the creator, are serialised
            // together into one JSON string and sent as a single parameter.
            params.put("groupInfo", JsonUtils.jsonFromObject(groupInfo));


            // Only the code2000 callback shows the toast, sets result 91 and closes the screen.
            // The Loading dialog is created here and handed to the listener.
            HttpClient.createImGroup(this, params, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    Toast.makeText(AddSchoolContactsActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                    setResult(91);
                    finish();
                }
            });
        }
    }

    /***
     * 构建群组的名称
     */
    private String buildGroupName(Map<String, AddMemBean> selectedMembers) {
        // Joins the names with commas in the map's iteration order and drops the trailing comma.
        // If the result is longer than 10 characters, it keeps the first 7 and appends "...".
        // Example: Alice, Bob, Carol gives "Alice,Bob,Carol" (15 characters), which becomes
        // "Alice,B...".
        StringBuffer members = new StringBuffer();
        for (Map.Entry<String, AddMemBean> entry : selectedMembers.entrySet()) {
            members.append(entry.getValue().getMemberName() + ",");
        }
        if (members.length() > 0) {
            members = members.delete(members.length() - 1, members.length());
        }
        if (members.length() > 10) {
            members.delete(7, members.length()).append("...");
        }
        LogUtil.e("members", members.toString());
        return members.toString();
    }


    @OnClick({R.id.btn_sure, R.id.cb_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure: //确定
                // inType "ADD" adds members to the current group. Any other value creates a new
                // group.
                if (ChoosingMemActivity.inType.equals("ADD")) {//添加进群
                    submitAddMembers();
                } else{//创建群
                    createGroup();
                }
                break;
            case R.id.cb_all: //全选
                toggleCheckAll();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_contacts);
        ButterKnife.bind(this);
        // schoolId is sent by loadSchoolUsers, and the schoolName extra becomes the title.
        schoolId = getIntent().getStringExtra("schoolId");
        setTitle(getIntent().getStringExtra("schoolName"));
        initViews();
        loadSchoolUsers();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the label always counts the list currently shown,
        // whether that is all teachers or the search hits.
        refreshDisplayedList();

        // The label changes only while the first visible row is the position-0 row or one of the
        // displayedList.size() rows after it.
        if (firstVisibleItem < displayedList.size() + 1) {
            mTvAmLabel.setText("教师(" + displayedList.size() + ")");
        }
    }

    /**
     * With empty text, searchResults becomes the teachers list itself. Otherwise it is a new list
     * of matches. Only teachers are searched, and the checked list passed to the adapter starts
     * empty on each call.
     */
    private void filterContacts(final String str) {
        searchResults = new ArrayList<>();
        searchCheckedResults = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            searchResults = teachers;
        } else {
            matchContacts(str, searchResults, teachers);
        }
        adapter.refresh(searchResults, searchCheckedResults);
    }

    /**
     * Keeps a user if the real name contains str, or if contactHelper's spelling of the name
     * starts with str. Both tests are case-sensitive, and matches keep userList order. Example:
     * "li" keeps a name whose spelling starts with "li".
     */
    private void matchContacts(String str, List<TableUserInfo> results, List<TableUserInfo> userList) {
        for (TableUserInfo user : userList) {
            String name = user.getRealName();
            if (name.indexOf(str.toString()) != -1 || contactHelper.getSpelling(name).startsWith
                    (str.toString())) {
                results.add(user);
            }
        }
    }

    /**
     * 加载学校下面成员
     */
    private void loadSchoolUsers() {
        // The adapter is attached before the request, so the list shows empty lists until
        // parseUserList fills them.
        adapter = new AdminMemberAdapter(this, teachers, students);
        mAddListView.setAdapter(adapter);

        // The user loaded here supplies the uid, token and userNo for every later request, and it
        // is used for the self checks in toggleCheckAll and onItemClick.
        user = AppHelper.getUser2(this);

        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("schoolId", schoolId);

        HttpClient.getSchoolUser(this, map, new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null or empty result returns early and leaves the current lists unchanged.
                if (result.getResult() == null || result.getResult().length() == 0) {
                    return;
                }
                parseUserList(result);
            }
        });
    }

    /**
     * 解析学校成员
     */
    private void parseUserList(ResponseResult result) {
        // Both lists are parsed from the same JSON, under sub keys "101" and "104". They replace
        // the contents of teachers and students in place, and then the adapter is notified.
        List<TableUserInfo> teacherList = JsonUtils.listFromJsonWithSubKey(result.getResult(), TableUserInfo.class, "101");
        List<TableUserInfo> studentList = JsonUtils.listFromJsonWithSubKey(result.getResult(), TableUserInfo.class, "104");
        teachers.clear();
        students.clear();
        teachers.addAll(teacherList);
        students.addAll(studentList);
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        mAddListView.setOnScrollListener(this);
        mAddListView.setOnItemClickListener(this);
        mEditLocal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Picks teachers when the search box is empty, and searchResults otherwise.
     */
    private void refreshDisplayedList() {
        displayedList = new ArrayList<>();
        displayedList = mEditLocal.getText().toString().isEmpty() ? teachers : searchResults;
    }

    /**
     * 更新提交按钮的状态
     */
    private void updateSureButton() {
        // An empty selection disables the button and greys it. Any entry enables it with the
        // main-colour background. The label shows the count, for example "确定( 3 )" for three
        // entries.
        if (ChoosingMemActivity.selectedMembers.size() != 0) {
            mBtnSure.setClickable(true);
            mBtnSure.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
        } else {
            mBtnSure.setClickable(false);
            mBtnSure.setBackground(getResources().getDrawable(R.drawable.gray_shape_btns));
        }
        mBtnSure.setText("确定( " + ChoosingMemActivity.selectedMembers.size() + " )");
    }

    /**
     * 提交添加成员
     */
    private void submitAddMembers() {

        Map<String, String> map = new SortTreeMap();
        // The uid parameter is filled with the user number. The group id comes from the static
        // ChatConfigForGroupActivity.groupDetail, and the whole selection is sent as a JSON array
        // under addMembers.
        map.put("uid", user.getUserNo());
        map.put("token", user.getToken());
        map.put("otherGroupId", ChatConfigForGroupActivity.groupDetail.getOtherGroupId());
        map.put("addMembers", JsonUtils.jsonFromObject(ChoosingMemActivity.selectedMembers.values()));


        HttpClient.addImGruoupMember(this, map, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(AddSchoolContactsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setResult(91);
                finish();
            }
        });
    }

    /***
     * 全选节点
     */
    private void toggleCheckAll() {

        // Ticking snapshots the displayed list and marks every row checked. It adds each one to
        // the selection, except rows already in existingMembers in ADD mode, or the current user
        // otherwise. Skipped rows are still marked checked.
        if (mAll.isChecked()) {
            members.clear();
            members.addAll(displayedList);
            for (int i = 0; i < members.size(); i++) {
                members.get(i).isCheck = true;
                if (ChoosingMemActivity.inType.equals("ADD")) {
                    if (!ChoosingMemActivity.existingMembers.containsKey(members.get(i).getUserNo())) {
                        selectMember(i);
                    }
                } else {
                    if (!members.get(i).getUserNo().equals(user.getUserNo())) {
                        selectMember(i);
                    }
                }
            }

        } else {
            // Unticking clears isCheck on the snapshot and removes those entries from the
            // selection. In ADD mode, rows already in existingMembers are left alone.
            for (int i = 0; i < members.size(); i++) {
                members.get(i).isCheck = false;
                if (ChoosingMemActivity.inType.equals("ADD")) {
                    if (!ChoosingMemActivity.existingMembers.containsKey(members.get(i).getUserNo())) {
                        ChoosingMemActivity.selectedMembers.remove(members.get(i).getUserNo());
                    }
                } else {
                    ChoosingMemActivity.selectedMembers.remove(members.get(i).getUserNo());
                }
            }
        }
        updateSureButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择人员
     */
    private void selectMember(int position) {
        // position indexes the members snapshot, not displayedList. Putting by userNo replaces an
        // earlier entry instead of adding a second one.
        AddMemBean member = new AddMemBean(members.get(position).getUserNo(), members.get(position).getRealName());
        ChoosingMemActivity.selectedMembers.put(members.get(position).getUserNo(), member);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //刷新当前显示列表
        refreshDisplayedList();

        // Positions 0 and size+1 are skipped. Rows 1 to size map to displayedList[position-1], and
        // later rows map to otherList[position-size-2]. Example with 3 displayed: position 2 gives
        // displayedList[1], and position 5 gives otherList[0].
        if (position == 0 || position == displayedList.size() + 1) {
            return;
        }

        AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.check);

        TableUserInfo muc;

        if (position < displayedList.size() + 1) {
            muc = displayedList.get(position - 1);
        } else {
            if (StringUtils.isEmpty(otherList)) {
                return;
            }
            muc = otherList.get(position - displayedList.size() - 2);
        }

        // The current user can never toggle their own row.
        if (muc.getUserNo().equals(user.getUserNo())) {
            return;
        }

        // A row whose checkbox the adapter hid or removed cannot be selected.
        if (checkBox.getVisibility() == View.INVISIBLE || checkBox.getVisibility() == View.GONE) {
            return;
        }

        // Flips the row's flag and mirrors it in selectedMembers. The user number is the key, so
        // toggling twice leaves the map as it was.
        muc.isCheck = !muc.isCheck;
        if (muc.isCheck) {
            AddMemBean member = new AddMemBean(muc.getUserNo(), muc.getRealName());
            ChoosingMemActivity.selectedMembers.put(muc.getUserNo(), member);
        } else {
            ChoosingMemActivity.selectedMembers.remove(muc.getUserNo());
        }

        updateSureButton();
        adapter.notifyDataSetChanged();
    }
}
