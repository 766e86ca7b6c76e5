package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.ContactFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 通讯录: 我的好友 / 我的群组入口, 右上角添加好友
 */
public class AddressActivity extends BaseViewActivity {

    @BindView(R.id.add_people_ib)
    ImageView add_people_ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("通讯录");

        add_people_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressActivity.this, AddPeopleActivity.class));
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.address_content, new ContactFragment())
                    .commit();
        }
    }
}
