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

import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

/**
 * 学校通讯录 and 班级通讯录, opened from 通讯录 on the messages tab: the school's teachers and admins, each
 * opening a personal card; a class's groups.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolContactsActivityTest extends StudentJobTest {

    /** Signs in, opens 通讯录 from the messages tab's top button and taps the directory row with this name. */
    private <T extends android.app.Activity> T directory(String user, String row, Class<T> screen) throws Exception {
        signIn(user, "123456");
        MainActivity main = open(MainActivity.class, new Intent());
        Taps.tap(main.findViewById(R.id.main_tab_msg));
        Taps.tap(main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.imageButton));
        AddressActivity address = follow(main, AddressActivity.class);
        click(root(address), row);
        return follow(address, screen);
    }

    @Test
    public void teacherOpensTheCardOfTheSchoolAdmin() throws Exception {
        SchoolContactsActivity activity = directory("teacher1", "学校通讯录", SchoolContactsActivity.class);
        assertEquals("第一实验中学", activity.getTitle().toString());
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
    }

    @Test
    public void teacherSeesTheGroupsOfHisClass() throws Exception {
        ClassContactsActivity activity = directory("teacher1", "班级通讯录  七年级(1)班", ClassContactsActivity.class);
        assertTrue(waitUntil(() -> activity.findViewById(R.id.tab_text2) != null));
        Taps.tap((View) activity.findViewById(R.id.tab_text2).getParent());
        ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.expListview);
        assertTrue(waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1));
        View row = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertEquals("第一小组 (2人)", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
