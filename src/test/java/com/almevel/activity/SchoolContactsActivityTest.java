package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.almevel.support.Taps;

/** 学校通讯录 and 班级通讯录 (J7): the school's teachers and admins, each opening a personal card; a class's groups. */
@RunWith(RobolectricTestRunner.class)
public class SchoolContactsActivityTest extends BackendTest {

    @Test
    public void teacherOpensTheCardOfTheSchoolAdmin() throws Exception {
        signIn("teacher1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolContactsActivity.class)
                .putExtra("schoolId", "s1").putExtra("schoolName", "第一实验中学");
        ActivityController<SchoolContactsActivity> controller = Robolectric.buildActivity(SchoolContactsActivity.class, intent).setup();
        try {
            SchoolContactsActivity activity = controller.get();
            ListView list = (ListView) activity.findViewById(R.id.listview_school);
            // Two teachers and one admin, each section under its own header row.
            assertTrue(waitUntil(() -> list.getAdapter().getCount() == 5));
            Taps.tapItem(list, 4);
            Intent card = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
            assertEquals("T1002", card.getStringExtra("userId"));

            ((EditText) activity.findViewById(R.id.edit_local)).setText("王");
            // 王老师 under the teachers header; the admin section has no match.
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void teacherSeesTheGroupsOfHisClass() throws Exception {
        signIn("teacher1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassContactsActivity.class)
                .putExtra("classId", "c1").putExtra("className", "七年级(1)班");
        ActivityController<ClassContactsActivity> controller = Robolectric.buildActivity(ClassContactsActivity.class, intent).setup();
        try {
            ClassContactsActivity activity = controller.get();
            assertTrue(waitUntil(() -> activity.findViewById(R.id.tab_text2) != null));
            Taps.tap((View) activity.findViewById(R.id.tab_text2).getParent());
            ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.expListview);
            assertTrue(waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1));
            View row = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
            assertEquals("第一小组 (2人)", ((TextView) row.findViewById(R.id.name)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
