/*
 * Shows the teacher's groups for one class, with the class id read from whichever of two host
 * activities holds the fragment. The response is a list of subjects, each holding its own groups,
 * and the success callback flattens them into one list of groups for the expandable adapter. Only
 * the first group under each subject is flagged and given the subject name, so the adapter can
 * label a run of groups once. A member tap opens the personal card for that member.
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
import com.almevel.activity.ClassContactsActivity;
import com.almevel.activity.PersonalCardActivity;
import com.almevel.activity.TeacherClassContactsActivity;
import com.almevel.adapter.ClassContactsGroupTeaAdapter;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ClassGroupTeaBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassContactsFragment2_tea extends BaseFragment {
    @BindView(R.id.expListview)
    ExpandableListView expListview;
    @BindView(R.id.empty)
    RelativeLayout empty;
    ClassContactsGroupTeaAdapter adapter;
    /**
     * Flattened groups from every subject, in response order; click positions index into this
     * list, not into the per-subject response.
     */
    List<ClassGroupBean> groups = new ArrayList<>();

    private void setupList() {

        adapter = new ClassContactsGroupTeaAdapter(getActivity(), groups);
        expListview.setAdapter(adapter);
        // Unlike the student version, the empty view is attached at setup, before any data has
        // loaded.
        expListview.setEmptyView(empty);
        expListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // groupPosition counts across the flattened list, so it spans all subjects, not
                // one.
                String uid = groups.get(groupPosition).getMembers().get(childPosition).getUserNo();
                String name = groups.get(groupPosition).getMembers().get(childPosition).getPersonName();
                String head = groups.get(groupPosition).getMembers().get(childPosition).getUserHead();
                PersonalCardActivity.start(getActivity(), uid, name, head);
                return false;
            }
        });

    }

    /**
     * 如果班级有多门班组，则该班级下班组的科目显示在第一个班组下
     */
    private void loadGroups() {
        Map<String, String> params = new SortTreeMap();
        // classId is read from the host, ClassContactsActivity or TeacherClassContactsActivity.
        params.put("classId", getActivity() instanceof ClassContactsActivity ?
                ((ClassContactsActivity) getActivity()).classId :
                ((TeacherClassContactsActivity) getActivity()).classId);
        params.put("teacherId", AppHelper.getUser2(getActivity()).getUid());
        params.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        PostListenner res = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Each element carries a subject name plus that subject's groups.
                List<ClassGroupTeaBean> list = JsonUtils.listFromJson(result.getResult(), ClassGroupTeaBean.class);
                groups.clear();
                // Loop bounds come from StringUtils.getListSize for both the outer subject list
                // and each inner group list.
                for (int i = 0; i < StringUtils.getListSize(list); i++) {

                    for (int j = 0; j < StringUtils.getListSize(list.get(i).getGroups()); j++) {
                        // Example: Math with groups A and B, then English with C, gives groups A
                        // (first, Math), B, C (first, English).
                        if (j == 0) {
                            list.get(i).getGroups().get(j).setFirst(true);
                            list.get(i).getGroups().get(j).setSubjectName(list.get(i).getSubjectName());
                        }
                        // Every group is added whether or not it was flagged, so the order within
                        // and across subjects is kept.
                        groups.add(list.get(i).getGroups().get(j));
                    }

                }
                // Groups are cleared before the loop, so repeated loads replace the list.
                adapter.notifyDataSetChanged();
                expListview.setEmptyView(empty);
            }

        };
        HttpClient.getClassGroupsContact(getActivity(), params, res);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rooView = View.inflate(getActivity(), R.layout.fragment_classcontacts2_tea, null);
        unbinder = ButterKnife.bind(this, rooView);
        // loadGroups only posts the request; the adapter it notifies is created by setupList on
        // the next line.
        loadGroups();
        setupList();
        return rooView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
