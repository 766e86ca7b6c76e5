/*
 * Lists the teachers held by the host activity, with a person count and a click that opens the
 * tapped teacher's personal card. The list is taken from either of two host activities when the
 * view is created and handed to the adapter as is. Text typed into the search box refilters that
 * list by name substring or by the prefix of ContactHelper's spelling of the name, and the adapter
 * is switched to the result. On a click the fragment rebuilds which list is on screen from the
 * current search text, so the position is looked up in the list the adapter was last given.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.ClassContactsActivity;
import com.almevel.activity.PersonalCardActivity;
import com.almevel.activity.TeacherClassContactsActivity;
import com.almevel.adapter.ClassContactsAdapter;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.template.R;
import com.yhxu.contact.ContactHelper;
import com.yhxu.contact.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class ClassContactsFragment3 extends BaseFragment implements ListView.OnItemClickListener {

    @BindView(R.id.listview_school)
    ListView mListviewSchool;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    @BindView(R.id.edit_local)
    SearchEditText mEditLocal;
    @BindView(R.id.search_view)
    FrameLayout searchView;
    @BindView(R.id.studentCount_tv)
    TextView studentCountTv;
    @BindView(R.id.student_count_parent)
    RelativeLayout studentCountParent;

    private ClassContactsAdapter adapter;
    /**
     * Rebuilt on each click as either searchResult or userList, whichever matches the current
     * search text.
     */
    private List<TableUserInfo> displayList;

    /**
     * Replaced in onCreateView by the host activity's teachers list, so the initial empty list is
     * only a placeholder.
     */
    private List<TableUserInfo> userList = new ArrayList<>();

    private ContactHelper contactHelper;
    /**
     * Output of the last filter; null until the search text first changes.
     */
    private List<TableUserInfo> searchResult;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rooView = View.inflate(getActivity(), R.layout.fragment_classcontacts1, null);
        unbinder = ButterKnife.bind(this, rooView);

        // The host must be ClassContactsActivity or TeacherClassContactsActivity; any other host
        // fails the cast.
        userList = getActivity() instanceof ClassContactsActivity ?
                ((ClassContactsActivity) getActivity()).teachers :
                ((TeacherClassContactsActivity) getActivity()).teachers;

        setupViews();
        bindListeners();
        return rooView;
    }

    private void setupViews() {
        // The count row, the search frame and the edit field are all hidden, though the count text
        // is still set below.
        studentCountParent.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        mEditLocal.setVisibility(View.GONE);
        contactHelper = ContactHelper.getInstance();
        adapter = new ClassContactsAdapter(getActivity(), userList);
        mListviewSchool.setAdapter(adapter);
        mListviewSchool.setEmptyView(mEmpty);
        // The label is built from the full list size, e.g. 12 teachers gives the count text with
        // 12 in it.
        int studentCount = userList.size();
        studentCountTv.setText("共"+studentCount+"人");
    }

    /**
     * A fresh list per call, so a new query never appends to the previous result.
     */
    private void searchUsers(String query) {
        searchResult = new ArrayList<>();
        searchResult = filterUsers(query, searchResult, userList);
        adapter.setUsers(searchResult);
    }

    private void bindListeners() {
        mListviewSchool.setOnItemClickListener(this);

        mEditLocal.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so the filter tracks each keystroke.
                searchUsers(s.toString());
            }
        });
    }

    private List<TableUserInfo> filterUsers(String query, List<TableUserInfo> searchResult,
                                            List<TableUserInfo> source) {
        // An empty query returns source itself, not a copy, so the adapter goes back to showing
        // userList.
        if (TextUtils.isEmpty(query)) {
            searchResult = source;
        } else {
            collectMatches(query, searchResult, source);
        }
        return searchResult;
    }

    private void collectMatches(String query, List<TableUserInfo> searchResult,
                                List<TableUserInfo> source) {
        // A user matches if the query occurs anywhere in the name or the spelling starts with it,
        // e.g. query "li" matches a spelling beginning "li"; both checks are case-sensitive String
        // methods.
        for (TableUserInfo user : source) {
            String name = user.getRealName();
            if (name.indexOf(query) != -1 ||
                    contactHelper.getSpelling(name).startsWith(query)) {
                searchResult.add(user);
            }
        }
    }

    private void updateDisplayList() {
        displayList = new ArrayList<>();

        // Checks the box's current text, which is the same text that drove the last searchUsers
        // call.
        boolean isSearch = !mEditLocal.getText().toString().isEmpty();
        displayList = isSearch ? searchResult : userList;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        updateDisplayList();
        // Valid only because displayList is the same list the adapter was last given via setUsers
        // or at setup.
        String uid = displayList.get(position).getUserNo();
        String name = displayList.get(position).getRealName();
        String head = displayList.get(position).getHead();
        PersonalCardActivity.start(getActivity(), uid, name, head);
    }

}
