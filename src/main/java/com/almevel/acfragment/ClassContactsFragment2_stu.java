/*
 * Shows the logged-in student's contact groups in an expandable list and opens a member's personal
 * card when a member row is tapped. onCreateView binds the views, gives the adapter the shared
 * groups list, then posts a request carrying the student id and the study year. On a success code
 * the callback refills that same list in place and tells the adapter to redraw. The list is
 * mutated rather than reassigned because it is the instance handed to the adapter.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.activity.PersonalCardActivity;
import com.almevel.adapter.ClassContactsGroupStuAdapter;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassContactsFragment2_stu extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.expListview)
    ExpandableListView expListview;
    @BindView(R.id.empty)
    RelativeLayout empty;

    ClassContactsGroupStuAdapter adapter;
    /**
     * Backing data for the adapter; group and child positions from clicks index straight into it.
     */
    List<ClassGroupBean> groups = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, since expListview is an injected view and is null before
     * binding.
     */
    private void setupList() {
        adapter = new ClassContactsGroupStuAdapter(getActivity(), groups);
        expListview.setAdapter(adapter);
        expListview.setOnChildClickListener(this);
    }

    private void loadGroups() {
        // Both request values come from the stored user and the saved study year, so they reflect
        // whoever is logged in when the view is created.
        Map<String, String> params = new SortTreeMap();
        params.put("studentId", AppHelper.getUser2(getActivity()).getUid());
        params.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        PostListenner res = new PostListenner(getActivity()) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ClassGroupBean> list = JsonUtils.listFromJson(result.getResult(), ClassGroupBean.class);
                // Clears first, so every successful load replaces whatever is already in the list.
                groups.clear();
                groups.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty view is attached only after a response arrives, so no empty
                // placeholder appears while the request is pending.
                expListview.setEmptyView(empty);
            }

        };
        HttpClient.getStudentContactsGroup(getActivity(), params, res);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rooView = View.inflate(getActivity(), R.layout.fragment_classcontacts2_stu, null);
        unbinder = ButterKnife.bind(this, rooView);
        // setupList runs before loadGroups so the adapter already exists when the success callback
        // calls notifyDataSetChanged.
        setupList();
        loadGroups();
        return rooView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views injected in onCreateView; unbinder is set there, so this relies on
        // onCreateView having run.
        unbinder.unbind();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions map onto groups and each group's getMembers list in the same order the
        // adapter was given them.
        String uid = groups.get(groupPosition).getMembers().get(childPosition).getUserNo();
        String name = groups.get(groupPosition).getMembers().get(childPosition).getPersonName();
        String head = groups.get(groupPosition).getMembers().get(childPosition).getUserHead();
        PersonalCardActivity.start(getActivity(), uid, name, head);
        // Returning false reports the click as not consumed, so the list's default handling still
        // runs after the card is opened.
        return false;
    }

}
