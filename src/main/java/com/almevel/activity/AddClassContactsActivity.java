/*
 * Lets the user pick teachers and students of one class and records the picks in the static
 * ChoosingMemActivity.selectedMembers map, which is keyed by user number and shared with other
 * screens. onCreate binds the views, reads className and classId from the intent, builds the
 * adapter over the teacher, student and parent lists, requests the members and then attaches
 * listeners. The load callback refills those lists in place. Search text filters all three lists.
 * Row taps and the select-all box flip each member's isCheck flag and update the shared map. The
 * confirm button either adds the picks to an existing group (inType "ADD") or creates a new group.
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

import com.almevel.adapter.MemberListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.AddMemBean;
import com.almevel.mumuclass.lib_common.entity.ClassUserAndGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.yhxu.contact.ContactHelper;
import com.yhxu.contact.ContactIndexer;
import com.yhxu.contact.SearchEditText;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择班级成员 页面
 */
public class AddClassContactsActivity extends BaseViewActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    Intent intent = null;

    private String classId;     //班级id
    private String className;     //班级name
    private MemberListAdapter adapter;
    private ContactHelper pinyinHelper;
    private ContactIndexer contactIndexer;

    /**
     * These three lists are the same objects handed to the adapter constructor, and
     * onClassMembersLoaded clears and refills them rather than replacing them.
     */
    private List<TableUserInfo> students = new ArrayList<>();      //学生列表
    private List<TableUserInfo> teachers = new ArrayList<>();       //老师列表
    private List<TableUserInfo> parents = new ArrayList<>();        //家长列表
    /**
     * Set only by refreshShownLists, which picks the full or the filtered lists from the current
     * search text; row and index math reads these.
     */
    private List<TableUserInfo> shownTeachers;
    private List<TableUserInfo> shownStudents;
    /**
     * Rebuilt only when select-all is checked; unchecking walks the same list, so it undoes the
     * members touched by the last select-all.
     */
    private List<TableUserInfo> allMembers = new ArrayList<>();        //全选时涉及的成员列表
    /**
     * These stay null until the first text change calls filterMembers; when the search text is
     * empty they alias the full lists.
     */
    private List<TableUserInfo> filteredParents;
    private List<TableUserInfo> filteredTeachers;  //保存被过滤的老师列表
    private List<TableUserInfo> filteredStudents;  //保存被过滤的学生列表

    @BindView(R.id.tv_am_labels)
    TextView mTvAmLabels;
    @BindView(R.id.exp_listview_class)
    ListView mListviewClass;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    @BindView(R.id.cb_all)
    CheckBox mAll;  //全选按钮
    @BindView(R.id.btn_sure)
    Button mSure;  //确定
    @BindView(R.id.edit_local)
    SearchEditText mEditLocal;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_contacts);
        ButterKnife.bind(this);
        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        initViews();
        requestClassMembers();
        setListeners();
    }

    /**
     * @return 将集合中的用户名字拼成一个用,隔开的字符串,当长度大于10时只保留前7个字符并加上...
     */
    private String joinMemberNames(Map<String, AddMemBean> addMembers) {
        // Names come out in the map's iteration order, and the value of each entry supplies the
        // name.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<Map.Entry<String, AddMemBean>> iterator = addMembers.entrySet().iterator();
        while (iterator.hasNext()) {
            stringBuffer.append(iterator.next().getValue().getMemberName() + ",");
        }
        // Drops the trailing comma; an empty map gives an empty string.
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
        String memberNameString;
        // Example: "Alice,Bob,Carol" is 15 characters, so everything from index 7 is cut and "..."
        // is added, giving "Alice,B...". A 10-character string is kept whole.
        if (stringBuffer.length() > 10) {
            memberNameString = stringBuffer.delete(7, stringBuffer.length()).append("...").toString();
        } else {
            memberNameString = stringBuffer.toString();
        }
        LogUtil.e("members", memberNameString);
        return memberNameString;
    }

    /**
     * position indexes allMembers, not a ListView row. Keying by user number means picking the
     * same user again overwrites the entry, so the map never holds duplicates.
     */
    private void addMemberToSelection(int position) {
        AddMemBean addMemBean = new AddMemBean(allMembers.get(position).getUserNo(), allMembers.get(position).getRealName());
        ChoosingMemActivity.selectedMembers.put(allMembers.get(position).getUserNo(), addMemBean);
    }

    private void onClassMembersLoaded(ResponseResult result) {
        // The response body is a JSON string carrying separate student, teacher and parent arrays.
        ClassUserAndGroupBean classUsers = JsonUtils.objectFromJson(result.getResult(), ClassUserAndGroupBean.class);
        // The lists are cleared and refilled rather than reassigned, so the adapter's references
        // still point at the data shown.
        students.clear();      //清空学生列表
        teachers.clear();        //清空老师列表
        parents.clear();      //清空家长列表
        students.addAll(classUsers.getStudents());
        teachers.addAll(classUsers.getTeachers());
        parents.addAll(classUsers.getParents());
        adapter.notifyDataSetChanged();
        // The empty view is attached only after a successful load, so it does not show while the
        // request is in flight.
        mListviewClass.setEmptyView(mEmpty);
    }

    // 根据输入框中的值来过滤数据并更新ListView
    private void filterMembers(String filterStr) {
        // Fresh lists on each call keep earlier filter results from building up across keystrokes.
        filteredTeachers = new ArrayList<>();  //保存被过滤的老师列表
        filteredStudents = new ArrayList<>();  //保存被过滤的学生列表
        filteredParents = new ArrayList<>();  //保存被过滤的家长列表
        if (TextUtils.isEmpty(filterStr)) {
            // With empty text the filtered fields point at the full lists themselves, not at
            // copies.
            filteredTeachers = teachers;
            filteredStudents = students;
            filteredParents = parents;
        } else {

            collectMatches(filterStr, filteredTeachers, teachers);
            collectMatches(filterStr, filteredStudents, students);
            collectMatches(filterStr, filteredParents, parents);
        }
        adapter.refresh(filteredTeachers, filteredStudents, filteredParents);   //更新ListView
    }

    /**
     * A member matches when the filter text appears anywhere in the real name, or when the pinyin
     * of the name starts with it. Both tests are case-sensitive; for example "Min" matches "Li
     * Ming" by substring.
     */
    private void collectMatches(String filterStr, List<TableUserInfo> target, List<TableUserInfo> baseUsers) {
        for (TableUserInfo contacts : baseUsers) {
            String realName = contacts.getRealName();
            if (realName.indexOf(filterStr.toString()) != -1 || pinyinHelper.toPinyin(realName).startsWith(filterStr.toString())) {
                target.add(contacts);
            }
        }
    }


    private void initViews() {
        setBack(true);
        setTitle(className);
        // Select-all always starts unchecked, even when the shared map already holds picks from an
        // earlier visit.
        mAll.setChecked(false);
        // Run at startup so the button reflects any picks already in the shared map.
        updateSureButton();
        pinyinHelper = ContactHelper.getInstance();
        contactIndexer = new ContactIndexer();
    }

    /**
     * The button is clickable and highlighted only while the shared map is non-empty; its label
     * carries the count, e.g. "确定( 3 )".
     */
    private void updateSureButton() {
        if (!(ChoosingMemActivity.selectedMembers.size() == 0)) {
            mSure.setClickable(true);
            mSure.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
        } else {
            mSure.setClickable(false);
            mSure.setBackground(getResources().getDrawable(R.drawable.gray_shape_btns));
        }
        mSure.setText("确定" + "( " + ChoosingMemActivity.selectedMembers.size() + " )");
    }

    //加载班级 成员
    private void requestClassMembers() {
        // The adapter is attached before the request, so the list shows the empty lists until the
        // callback refills them.
        adapter = new MemberListAdapter(this, teachers, students, parents);
        mListviewClass.setAdapter(adapter);
        // The user loaded here is read later by the tap, select-all and submit paths, which
        // compare and send its user number and token.
        user = AppHelper.getUser2(this);
        Map<String, String> params = new SortTreeMap();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("identity", "" + user.getIdentity().getIdentity());
        params.put("classId", classId);
        HttpClient.getClassUserAndGroupList(this, params, new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null or empty result body leaves the lists and the empty view untouched.
                if (result.getResult() != null && result.getResult().length() != 0) {
                    onClassMembersLoaded(result);
                }
            }
        });
    }


    private void setListeners() {
        mListviewClass.setOnScrollListener(this);
        mListviewClass.setOnItemClickListener(this);
        mEditLocal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, not only after editing ends.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Parents are never included, so row taps and select-all act only on teachers and students.
     */
    private void refreshShownLists() {
        shownTeachers = new ArrayList<>();
        shownStudents = new ArrayList<>();
        if (mEditLocal.getText().toString().isEmpty()) {
            shownTeachers = teachers;
            shownStudents = students;
        } else {
            shownTeachers = filteredTeachers;
            shownStudents = filteredStudents;
        }
    }

    @OnClick({R.id.btn_sure, R.id.cb_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_all:  //全选
                toggleSelectAll();
                break;
            case R.id.btn_sure:  //确定
                // inType decides whether the confirmed picks extend an existing group or start a
                // new one.
                if (ChoosingMemActivity.inType.equals("ADD")) {
                    submitAddMembers();
                } else {
                    createGroup();
                }
                break;
        }
    }

    // 提交新添加的群成员名单到自己的服务器
    private void submitAddMembers() {
        Map<String, String> params = new SortTreeMap();
        params.put("uid", user.getUserNo());
        params.put("token", user.getToken());
        params.put("otherGroupId", ChatConfigForGroupActivity.groupDetail.getOtherGroupId());
        // The whole shared map is sent, serialized as a JSON array of its AddMemBean values.
        params.put("addMembers", JsonUtils.jsonFromObject(ChoosingMemActivity.selectedMembers.values()));
        HttpClient.addImGruoupMember(this, params, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(AddClassContactsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Result code 172 is returned to the caller on success, the same code createGroup
                // uses.
                setResult(172);
                finish();
            }
        });
    }

    /**
     * 功能描述：全选和反全选
     */
    private void toggleSelectAll() {
        // isChecked is read after the click has toggled the box, so true means the user just
        // turned select-all on.
        if (mAll.isChecked()) {
            allMembers.clear();
            allMembers.addAll(shownTeachers);
            allMembers.addAll(shownStudents);
            for (int i = 0; i < allMembers.size(); i++) {
                // Every listed member is marked checked, even those kept out of the map below, so
                // the rows all display as ticked.
                allMembers.get(i).isCheck = true;
                if (ChoosingMemActivity.inType.equals("ADD")) { //如果是添加成员
                    if (!ChoosingMemActivity.existingMembers.containsKey(allMembers.get(i).getUserNo())) { //已经存在于群组内的成员不重复添加
                        addMemberToSelection(i);
                    }
                } else {
                    if (!allMembers.get(i).getUserNo().equals(user.getUserNo())) { //自己不加入选择
                        addMemberToSelection(i);
                    }
                }
            }
        } else {
            // Unchecking clears the flag on every member from the last select-all, but in ADD mode
            // existing group members stay in the map.
            for (int i = 0; i < allMembers.size(); i++) {
                allMembers.get(i).isCheck = false;
                if (!ChoosingMemActivity.inType.equals("ADD") || !ChoosingMemActivity.existingMembers.containsKey(allMembers.get(i).getUserNo())) { //老成员不能被删除
                    ChoosingMemActivity.selectedMembers.remove(allMembers.get(i).getUserNo());
                }
            }
        }
        updateSureButton();
        adapter.notifyDataSetChanged();
    }

    // 将选择好的成员以及拼接出的群名上传到自己的服务器来建立群组
    public void createGroup() {
        AddMemBean m;
        // The single-pick case only reads that entry into m; group creation runs only when the map
        // size is not 1.
        if (ChoosingMemActivity.selectedMembers.size() == 1) { //如果是与单独一个人聊天
            Iterator<Map.Entry<String, AddMemBean>> iterator = ChoosingMemActivity.selectedMembers.entrySet().iterator();
            m = iterator.next().getValue();
        } else { //如果为多个用户创建群组
            Map<String, Object> params = new HashMap<>();
            AddMemBean addMemBean = new AddMemBean(user.getUserNo(), user.getRealName());
            // The current user joins a copy of the shared selection, so the group name and
            // member list both include the creator while the selection stays as picked.
            Map<String, AddMemBean> groupMembers = new HashMap<>(ChoosingMemActivity.selectedMembers);
            groupMembers.put(user.getUserNo(), addMemBean);//将自己姓名也添加进群成员列表
            // The name joins the creator and every pick, truncated as joinMemberNames describes.
            params.put("groupName", joinMemberNames(groupMembers));
            params.put("members", groupMembers.values());
            Map<String, String> params2 = new SortTreeMap();
            params2.put("uid", user.getUid());
            params2.put("token", user.getToken());
            params2.put("userNo", user.getUserNo());
            // groupName and members are serialized together into one JSON string sent as the
            // groupInfo field.
            params2.put("groupInfo", JsonUtils.jsonFromObject(params));
            HttpClient.createImGroup(this, params2, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    Toast.makeText(AddClassContactsActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                    setResult(172);
                    finish();
                }
            });
        }
    }

    /**
     * Rows: 0 is the teacher header, 1..T are teachers, T+1 is the student header, T+2..T+S+1 are
     * students, and T+S+2 is the parent header (T+1 when there are no students). Header and parent
     * rows are ignored. Example T=3, S=2:
     * teachers at 1-3, header at 4, students at 5-6, header at 7.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Refreshed first so that row positions map onto the lists the user currently sees,
        // whether filtered or not.
        refreshShownLists();
        if (position != 0 && position != shownTeachers.size() + 1 && position < (shownStudents.size() + shownTeachers.size() + 2)) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.check);
            TableUserInfo user;
            if (position < shownTeachers.size() + 1) {
                user = shownTeachers.get(position - 1);
            } else {
                // With T=3, position 5 gives index 5-3-2=0, the first student.
                user = shownStudents.get(position - shownTeachers.size() - 2);
            }
            // The current user's own row cannot be toggled.
            if (user.getUserNo().equals(this.user.getUserNo())) return;
            // A row whose checkbox the adapter hides or removes is not selectable.
            if (checkBox.getVisibility() == View.INVISIBLE || checkBox.getVisibility() == View.GONE) return;
            // Flipping the flag and updating the shared map together keeps the row display and the
            // selection in step.
            user.isCheck = !user.isCheck;
            if (user.isCheck) {
                AddMemBean addMemBean = new AddMemBean(user.getUserNo(), user.getRealName());
                ChoosingMemActivity.selectedMembers.put(user.getUserNo(), addMemBean);
            } else {
                ChoosingMemActivity.selectedMembers.remove(user.getUserNo());
            }
            updateSureButton();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sticky label follows the first visible row. With T=3 and S=2, rows 0-3 show the
        // teacher count and rows 4-6 show the student count.
        refreshShownLists();
        if (firstVisibleItem < (shownTeachers.size() + 1)) {
            mTvAmLabels.setText("教师(" + shownTeachers.size() + ")");
        } else if (firstVisibleItem < (shownTeachers.size() + shownStudents.size() + 2)) {
            mTvAmLabels.setText("学生(" + shownStudents.size() + ")");
        } else {
            // In the parent section the label keeps whatever it showed last.
            return;
        }
    }
}
