/*
 * Shows a school's teachers and administrators in one searchable list. onCreate binds the views,
 * reads schoolId, creates the adapter, requests the school's users over HTTP and then attaches
 * scroll, click and text listeners. A successful response fills teacherData and adminData;
 * applyFilter narrows them by name or spelling and passes the result to the adapter. Click and
 * scroll handlers first call syncDisplayLists to choose which pair of lists to index. They then
 * map list positions onto two sections, each preceded by one header row.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.ContactsAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.yhxu.contact.ContactHelper;
import com.yhxu.contact.SearchEditText;
import com.yhxu.contact.SearchHelper;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolContactsActivity extends BaseViewActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    @BindView(R.id.textbtn)
    TextView mTextbtn;
    @BindView(R.id.listview_school)
    ListView mListviewSchool;
    /**
     * Section label that onScroll rewrites with the count of the section at the top.
     */
    @BindView(R.id.tv_am_label)
    TextView mTvAmLabel;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    /**
     * Search box; every text change re-runs applyFilter.
     */
    @BindView(R.id.edit_local)
    SearchEditText mEditLocal;

    Intent intent = null;
    private ContactsAdapter adapter;

    /**
     * teacherList and adminList go to the adapter at construction and are the lists that
     * onItemClick and onScroll index; syncDisplayLists may later point them at the data or
     * filtered lists.
     */
    private List<TableUserInfo> adminList = new ArrayList<>();
    private List<TableUserInfo> teacherList = new ArrayList<>();
    /**
     * Full parsed results of the last non-empty response; applyResult replaces them with new lists
     * rather than filling them.
     */
    private List<TableUserInfo> teacherData = new ArrayList<>();
    private List<TableUserInfo> adminData = new ArrayList<>();
    private String schoolId;
    /**
     * Results of the latest applyFilter call; with an empty query they are the same list objects
     * as the data lists, not copies.
     */
    private List<TableUserInfo> filteredTeachers;
    private List<TableUserInfo> filteredAdmins;
    private ContactHelper contactHelper;
    private SearchHelper searchHelper;

    public SchoolContactsActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_contacts);
        // Binding comes first, since every later step touches the bound views.
        ButterKnife.bind(this);
        // Read before loadSchoolUsers, which sends it as a request parameter.
        schoolId = getIntent().getStringExtra("schoolId");
        setTitle(getIntent().getStringExtra("schoolName"));
        initContacts();
        loadSchoolUsers();
        // Listeners attach only after loadSchoolUsers has created the adapter, because the text
        // watcher's applyFilter calls adapter.setUsers.
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initContacts() {

        setBack(true);


        contactHelper = ContactHelper.getInstance();
        searchHelper = new SearchHelper();
    }

    /**
     * 获取学校用户
     */
    private void loadSchoolUsers() {
        // The adapter must exist before applyFilter runs, since applyFilter passes it the lists.
        adapter = new ContactsAdapter(SchoolContactsActivity.this, teacherList, adminList);
        mListviewSchool.setAdapter(adapter);
        // Runs once with the still-empty data lists, so the adapter starts from the same state as
        // the search box.
        applyFilter();
        User user = AppHelper.getUser2(SchoolContactsActivity.this);
        Map params = new SortTreeMap();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("schoolId", schoolId);

        // The listener gets a loading dialog shown for this request; only the code2000 callback is
        // overridden here.
        HttpClient.getSchoolUser(SchoolContactsActivity.this, params, new PostListenner(this, Loading.show(null, SchoolContactsActivity.this, "正在加载")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null or empty result ends here, leaving the lists unchanged and no empty view
                // set.
                if (result.getResult() == null || result.getResult().length() == 0) {
                    return;
                }
                // The raw JSON is cached through SaveDate before it is parsed.
                SaveDate.getInstence(SchoolContactsActivity.this).setSchoolInfo(result.getResult());
                applyResult(result);
            }
        });

    }

    private void applyResult(ResponseResult result) {
        // Both lists are parsed from the same JSON text, each from its own sub-key.
        teacherData = JsonUtils.listFromJsonWithSubKey(result.getResult(), TableUserInfo.class, "101");
        adminData = JsonUtils.listFromJsonWithSubKey(result.getResult(), TableUserInfo.class, "104");
        // The display lists are cleared and refilled in place, so the list objects keep their
        // identity.
        teacherList.clear();
        adminList.clear();
        teacherList.addAll(teacherData);
        adminList.addAll(adminData);

        adapter.notifyDataSetChanged();
        // The empty view is attached only after a non-empty response has been parsed.
        mListviewSchool.setEmptyView(mEmpty);
    }

    private void bindListeners() {
        mListviewSchool.setOnScrollListener(this);//滚动监听
        mListviewSchool.setOnItemClickListener(this);//条目事件
        // 添加搜索事件
        mEditLocal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 搜索事件
     */
    private void applyFilter() {
        // New lists on each call, so matches from an earlier query are never mixed in.
        filteredTeachers = new ArrayList<>();
        filteredAdmins = new ArrayList<>();
        // Trimmed, so a query of only spaces counts as empty and shows every user.
        String query = mEditLocal.getText().toString().trim();
        //过滤
        if (!query.isEmpty()) {
            filterUsers(query, filteredTeachers, teacherData);
            filterUsers(query, filteredAdmins, adminData);
        } else {
            filteredTeachers = teacherData;
            filteredAdmins = adminData;
        }
        adapter.setUsers(filteredTeachers, filteredAdmins);

    }

    /**
     * Points the display lists at the full data when the search text is empty, and otherwise at
     * the last filtered lists, so the click and scroll handlers index the lists chosen for
     * display.
     */
    private void syncDisplayLists() {
        if (mEditLocal.getText().toString().isEmpty()) {
            teacherList = teacherData;
            adminList = adminData;
        } else {
            teacherList = filteredTeachers;
            adminList = filteredAdmins;
        }
    }

    /**
     * Appends to list each user in data whose real name contains the query anywhere, or whose
     * spelling from contactHelper starts with it; both tests are case-sensitive. For example, the
     * query "nn" keeps "Anna" through the contains test.
     */
    private void filterUsers(String query, List<TableUserInfo> list, List<TableUserInfo> data) {
        for (TableUserInfo user : data) {
            String name = user.getRealName();
            if (name.indexOf(query.toString()) != -1 || contactHelper.getSpelling(name).startsWith(query.toString())) {
                list.add(user);
            }
        }
    }


    /**
     * item事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        syncDisplayLists();
        // The index math treats row 0 as the teacher header and row teacherList.size()+1 as the
        // administrator header, and taps on either header are ignored.
        if (position == 0 || position == teacherList.size() + 1) {
            return;
        }
        int pos;
        String userNo;
        String realName;
        List<TableUserInfo> lists;
        if (position < teacherList.size() + 1) {
            lists = teacherList;
            pos = position - 1;
            userNo = teacherList.get(pos).getUserNo();
            realName = teacherList.get(pos).getRealName();
        } else {
            lists = adminList;
            // With 3 teachers, the teacher rows are 1 to 3 and the administrator header is row 4,
            // so tapping row 5 gives pos = 5 - 3 - 2 = 0, the first administrator.
            pos = position - teacherList.size() - 2;
            userNo = adminList.get(pos).getUserNo();
            realName = adminList.get(pos).getRealName();
        }
        PersonalCardActivity.start(SchoolContactsActivity.this, userNo, realName, lists.get(pos).getHead());
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        syncDisplayLists();
        // Rows 0 to teacherList.size() are the teacher header and the teachers. With 3 teachers,
        // firstVisibleItem 3 still shows the teacher count, and 4 switches the label to the
        // administrator count.
        if (firstVisibleItem < teacherList.size() + 1) {
            mTvAmLabel.setText("教师(" + teacherList.size() + ")");
        } else {
            mTvAmLabel.setText("学校管理员(" + adminList.size() + ")");
        }
    }



}
