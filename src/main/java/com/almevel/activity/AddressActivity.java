/*
 * Builds the contacts screen: a header with an add-friend button, one row per directory added at
 * runtime, and a ContactFragment below. The directory rows come from the current user's school and
 * classes. Each row's text and its Intent for the directory page are fixed when the row is added,
 * and a tap only starts that Intent.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.ContactFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.template.R;

/**
 * 通讯录: 学校通讯录 / 各班的班级通讯录, 我的好友 / 我的群组入口, 右上角添加好友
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

        // 老师读 teacherInfo, 学生读 studentInfo 的学校和班级 (同 MyClassActivity)
        User user = AppHelper.getUser2(this);
        // Only identity values 1 and 2 give info; any other value, or a missing identity, leaves
        // info null, so no directory rows are added and only the fragment shows.
        UserInfoBean info = user.getIdentity() == null ? null
                : user.getIdentity().getIdentity() == 1 ? user.getTeacherInfo()
                : user.getIdentity().getIdentity() == 2 ? user.getStudentInfo() : null;
        if (info != null) {
            addDirectory("学校通讯录", new Intent(this, SchoolContactsActivity.class)
                    .putExtra("schoolId", info.getSchoolId()).putExtra("schoolName", info.getSchoolName()));
            // The school row comes first, then one class row per class in list order, e.g. two
            // classes give three rows in all.
            for (ClassesBean c : info.getClasses()) {
                addDirectory("班级通讯录  " + c.getClassName(), new Intent(this, ClassContactsActivity.class)
                        .putExtra("classId", c.getClassId()).putExtra("className", c.getClassName()));
            }
        }

        // Only on a first start: after a recreation the fragment manager restores the existing
        // ContactFragment, and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.address_content, new ContactFragment())
                    .commit();
        }
    }

    private void addDirectory(String name, final Intent intent) {
        LinearLayout directories = (LinearLayout) findViewById(R.id.address_directories);
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_address_directory, directories, false);
        row.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        directories.addView(row);
    }
}
