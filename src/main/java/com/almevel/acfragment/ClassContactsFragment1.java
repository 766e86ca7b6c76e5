/*
 * Shows the students of one class in a searchable list and opens a personal card when a row is
 * tapped. In onCreateView the member list and class id are read from the host activity; setupList
 * then fills the adapter and the count, and bindListeners wires the search box, the list and the
 * manage link. Typing re-filters allUsers into searchResults and pushes that list into the
 * adapter. A row tap resolves its position against whichever of the two lists the adapter is
 * showing. For teachers, a server call decides whether the class management link is visible.
 */
package com.almevel.acfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.ClassContactsActivity;
import com.almevel.activity.PersonalCardActivity;
import com.almevel.activity.TeacherClassContactsActivity;
import com.almevel.activity.TeacherClassManageActivity;
import com.almevel.adapter.ClassContactsAdapter;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.yhxu.contact.SearchEditText;
import com.yhxu.contact.ContactHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ClassContactsFragment1 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ClassContactsAdapter contactAdapter;
    private ContactHelper pinyinHelper;
    /**
     * List used to map a tapped row position to a user; rebuilt by updateShownList before each
     * lookup.
     */
    private List<TableUserInfo> shownUsers;
    private String classId;

    @BindView(R.id.edit_local)
    SearchEditText mEditLocal;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    @BindView(R.id.listview_school)
    ListView mListviewSchool;
    @BindView(R.id.studentCount_tv)
    TextView studentCountTv;
    @BindView(R.id.studentManage_tv)
    TextView studentManageTv;
    @BindView(R.id.parent)
    RelativeLayout studentCountParent;
    /**
     * Result of the latest search: null until the search box is first edited, and the same object
     * as allUsers after the box is cleared.
     */
    private List<TableUserInfo> searchResults;
    /**
     * Starts as an empty list and is replaced in onCreateView by the host activity's students
     * list; the field is assigned that list object, not a new one.
     */
    private List<TableUserInfo> allUsers;

    Intent launchIntent = null;

    public ClassContactsFragment1() {
        this.allUsers = new ArrayList<>();
    }

    /**
     * An empty key returns allList itself and discards searchList; otherwise matches are appended
     * to searchList and that list is returned.
     */
    private List<TableUserInfo> filterUsers(String searchKey, List<TableUserInfo> searchList, List<TableUserInfo> allList) {

        //text为空 显示全部
        if (TextUtils.isEmpty(searchKey)) {
            searchList = allList;

        } else {
            // 否则把符合条件的数据对象添加到新集合中
            collectMatches(searchKey, searchList, allList);
        }
        return searchList;
    }

    private void setupList() {

        pinyinHelper = ContactHelper.getInstance();
        contactAdapter = new ClassContactsAdapter(getActivity(), allUsers);
        mListviewSchool.setAdapter(contactAdapter);
        mListviewSchool.setEmptyView(mEmpty);

        // The count reflects the full list at setup time, e.g. 30 students gives 共30人; searching
        // does not change it.
        studentCountTv.setText("共" + allUsers.size() + "人");

        // Identity 1 asks the server whether this teacher manages the class, 2 hides the manage
        // link, and any other value leaves the link as the layout defines it.
        switch (GlobalVariable.getInstance().getUser().getIdentity().getIdentity()) {
            case 1:
                //老师
                checkClassManager();
                break;
            case 2:
                //学生
                studentManageTv.setVisibility(View.GONE);
                break;
        }
    }

    private void searchUsers(String text) {
        //每次过滤前，初始化搜索结果集
        searchResults = new ArrayList<TableUserInfo>();

        // 数据源是全部成员
        searchResults = filterUsers(text, searchResults, allUsers);
        contactAdapter.setUsers(searchResults);
    }

    private void checkClassManager() {
        Map<String, String> params = new TreeMap<String, String>();

        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("classId", classId);

        PostListenner listener = new PostListenner(getActivity()) {

            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                try {
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case; a null or any other result hides the link.
                    boolean isCheck = Boolean.parseBoolean(responseResult.getResult());
                    if (isCheck) {
                        studentManageTv.setVisibility(View.VISIBLE);
                    } else {
                        studentManageTv.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    studentManageTv.setVisibility(View.GONE);
                }
            }
        };

        HttpClient.isClassManager(getActivity(), params, listener);
    }

    /**
     * A user is added when the real name contains the text, or when its pinyin from pinyinHelper
     * starts with it; e.g. the key "三" matches any name containing that character. getRealName
     * must not return null, since contains is called on it.
     */
    private void collectMatches(String text, List<TableUserInfo> searchResults, List<TableUserInfo> users) {
        for (TableUserInfo user : users) {
            // 获取数据源的名字
            String name = user.getRealName();
            // 匹配包含、拼音、首字母，符合条件则加到新集合中
            if (!name.contains(text) && !pinyinHelper.getPinyin(name).startsWith(text)) continue;
            searchResults.add(user);
        }
    }

    private void bindListeners() {
        studentManageTv.setOnClickListener(this);
        mListviewSchool.setOnItemClickListener(this);

        mEditLocal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so clearing the box restores the full list at once.
                searchUsers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateShownList() {
        //确保点击显示的列表，是根据搜索框内容改变后的，忽略不是的
        shownUsers = new ArrayList<>();

        boolean isSearchEmpty = mEditLocal.getText().toString().isEmpty();
        // Picks the list the adapter is showing (the full list when the box is empty, otherwise
        // the last search results), so positions line up with rows.
        shownUsers = isSearchEmpty ? allUsers : searchResults;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.studentManage_tv:
                Intent intent = new Intent(getActivity(), TeacherClassManageActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_classcontacts1, null);
        unbinder = ButterKnife.bind(this, view);

        // Any host that is not a ClassContactsActivity is cast to TeacherClassContactsActivity, so
        // the fragment must be attached to one of these two. The data must be read before
        // setupList uses allUsers and classId.
        if (getActivity() instanceof ClassContactsActivity) {
            allUsers = ((ClassContactsActivity) getActivity()).students;
            classId = ((ClassContactsActivity) getActivity()).classId;
        } else {
            allUsers = ((TeacherClassContactsActivity) getActivity()).students;
            classId = ((TeacherClassContactsActivity) getActivity()).classId;
        }

        setupList();
        bindListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Must run first so that position refers to the list currently on screen.
        updateShownList();

        String userNo = shownUsers.get(position).getUserNo();
        String userName = shownUsers.get(position).getRealName();
        String userHead = shownUsers.get(position).getHead();

        PersonalCardActivity.start(getActivity(), userNo, userName, userHead);
    }

}
