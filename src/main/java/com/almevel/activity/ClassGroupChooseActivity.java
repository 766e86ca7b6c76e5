/*
 * Lets the user tick class groups and their members, then hands the selection back to the caller.
 * If the intent carries a non-empty "groups" list, that list is used; otherwise the groups for the
 * class, subject and study year are fetched. When "isChecked" is true, every group and member
 * starts ticked. Every exit through finish returns the groups and the number shown in the count
 * view with result code 100.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.ClassGroupChooseAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassGroupChooseActivity extends BaseViewActivity implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.exp_listview)
    ExpandableListView expListview;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.count)
    TextView count;
    /**
     * When true, applyCheckedState marks every group and every member as checked after the groups
     * arrive.
     */
    private boolean isChecked;
    public String className;
    public String classId;
    private String subjectId;
    private String subjectName;
    private String studyYear;
    @BindView(R.id.submit)
    RelativeLayout submit;

    ClassGroupChooseAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is always filled in place and followed by
     * notifyDataSetChanged.
     */
    List<ClassGroupBean> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group_choose);
        ButterKnife.bind(this);

        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("subjectName");
        studyYear = getIntent().getStringExtra("studyYear");
        isChecked = getIntent().getBooleanExtra("isChecked", false);
        ArrayList<ClassGroupBean> passedGroups = (ArrayList<ClassGroupBean>) getIntent().getSerializableExtra("groups");

        setTitle(className);
        setBack(true);

        // The adapter must exist before either branch below, because both of them notify it.
        setupAdapter();
        if (StringUtils.isEmpty(passedGroups)) {
            loadGroups();
        } else {
            groups.addAll(passedGroups);
            applyCheckedState();
            adapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter() {
        // The count view is handed to the adapter; finish later reads the selected total back from
        // that view's text.
        adapter = new ClassGroupChooseAdapter(this, groups, count);
        expListview.setAdapter(adapter);
        expListview.setOnChildClickListener(this);
    }

    private void loadGroups() {
        Map<String, String> params = new SortTreeMap();
        params.put("classId", classId);
        params.put("subjectId", subjectId);
        params.put("studyYear", studyYear);

        HttpClient.getClassGroupsWithSubject(this, params, new PostListenner(ClassGroupChooseActivity.this, Loading.show(null, ClassGroupChooseActivity.this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ClassGroupBean> loaded = JsonUtils.listFromJson(result.getResult(), ClassGroupBean.class);
                // Each fetched group takes the subject name from the intent before it is appended.
                // The list is not cleared, so groups are added after any that are already present.
                for (int i = 0; i < loaded.size(); i++) {
                    loaded.get(i).setSubjectName(subjectName);
                    groups.add(loaded.get(i));
                }
                applyCheckedState();
                adapter.notifyDataSetChanged();
                // The empty view is attached only on this fetch path; groups passed in through the
                // intent never set it.
                expListview.setEmptyView(empty);
            }
        });
    }

    /**
     * Does nothing when isChecked is false. The member loop's bound comes from getListSize rather
     * than from calling size on the list directly.
     */
    private void applyCheckedState() {
        if (isChecked) {
            for (int i = 0; i < groups.size(); i++) {
                groups.get(i).setChecked(true);
                for (int j = 0; j < StringUtils.getListSize(groups.get(i).getMembers()); j++) {
                    groups.get(i).getMembers().get(j).setChecked(true);
                }
            }
        }
    }

    /**
     * Back and the submit button both end here, so the caller always gets a result. parseInt turns
     * the count text "3" into 3, and throws NumberFormatException if the text is not an integer.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("groups", (ArrayList<ClassGroupBean>) groups);
        intent.putExtra("count", Integer.parseInt(count.getText().toString()));
        setResult(100, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Flips the member's flag, then passes the new state to the adapter so it can update its
        // display. Returning false leaves the click unconsumed.
        groups.get(groupPosition).getMembers().get(childPosition).setChecked(!groups.get(groupPosition).getMembers().get(childPosition).isChecked());
        adapter.setMemberChecked(groupPosition, childPosition, groups.get(groupPosition).getMembers().get(childPosition).isChecked());
        return false;
    }

    @OnClick(R.id.submit)
    public void onClick() {
        finish();
    }
}
