/*
 * Shows the "添加群成员" member-picking screen. onCreate inflates the layout, binds the select-all box,
 * confirm button, labels and expandable list, and then sets the toolbar's back action and title.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择群成员页面
 */
public class AddGroupMemActivity extends BaseViewActivity{
    @BindView(R.id.cb_all)
    CheckBox mCbAll;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    private List<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.tv_affiliation)
    TextView mTvAffiliation;
    @BindView(R.id.exp_listView)
    ExpandableListView mExpListView;
    @BindView(R.id.group_name)
    TextView mGroupName;
    private String[] tabTitles = new String[]{"学校管理员","老师"};

    private void initToolbar(){
        setBack(true);
        setTitle("添加群成员");
    }

    private void initFragments() {

    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up ids in the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_mem);
        ButterKnife.bind(this);
        initToolbar();
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
