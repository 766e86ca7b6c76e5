/*
 * Screen that sets a back-enabled title, labels the confirm button with a fixed count, and places
 * a SchoolAdminFragment in the fl_content container.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.SchoolAdminFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

public class DeleteGroupMemActivity extends BaseViewActivity{

    @BindView(R.id.btn_sure)
    Button mBtnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_group_mem);
        ButterKnife.bind(this);

        initTitle();
        initFragment();
    }

    private void initTitle(){
        setBack(true);
        setTitle("删除群成员");
        mBtnSure.setText("删除( 2 人 )");
    }

    private void initFragment(){
        FragmentManager manager = getSupportFragmentManager();
        SchoolAdminFragment fragment = new SchoolAdminFragment();
        // replace removes whatever fragment already sits in fl_content, so when the activity is
        // recreated a fresh SchoolAdminFragment takes the place of any restored one.
        manager.beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
