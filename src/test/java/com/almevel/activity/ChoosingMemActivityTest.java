/*
 * Tests the member picker for group chats. In the first test a teacher starts from the groups
 * list, picks both entries under the friends group and creates a group; the backend must then hold
 * the new group with its owner and three members. In the second test the teacher taps a class in
 * the picker, which opens that class's contact list; tapping a parent row there must leave the
 * static selection empty. clickChild turns a group and child index into a tap on the list.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store.Row;
import com.almevel.support.Taps;

/** 选择群成员: from 我的群组 › 创建 a teacher picks two friends and creates a chat group. */
@RunWith(RobolectricTestRunner.class)
public class ChoosingMemActivityTest extends BackendTest {

    /**
     * Taps one child row the way a user would: the packed child position is converted to a flat
     * list position, and the header count is added because ListView positions include header
     * views.
     */
    private static void clickChild(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(group, child, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        Taps.tapItem(list, flat + list.getHeaderViewsCount());
    }

    @Test
    public void teacherCreatesAGroupWithTwoFriends() throws Exception {
        // Friendship is stored in both directions, T1001 to S2001 and back, so S2001 appears among
        // T1001's friends.
        server.store().insert("friends", new Row().with("userNo", "T1001").with("friendNo", "S2001"));
        server.store().insert("friends", new Row().with("userNo", "S2001").with("friendNo", "T1001"));
        signIn("teacher1", "123456");
        MyGroupsActivity mine = open(MyGroupsActivity.class);
        // The create button on the groups list starts the picker, and the test opens the picker
        // with that same intent.
        tap(mine.findViewById(R.id.textbtn));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        ActivityController<ChoosingMemActivity> controller = Robolectric.buildActivity(ChoosingMemActivity.class, intent).setup();
        try {
            ChoosingMemActivity activity = controller.get();
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.phone_listView);
            // The school with its classes, then 我的好友.
            assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2
                    && list.getExpandableListAdapter().getChildrenCount(1) == 2));
            TextView sure = (TextView) activity.findViewById(R.id.btn_sure);
            // The confirm button shows how many members are picked, starting at 0.
            assertEquals("确定( 0 )", sure.getText().toString());
            // Children 0 and 1 of group 1 are the two friends; after both taps the button reads
            // "确定( 2 )".
            clickChild(list, 1, 0);
            clickChild(list, 1, 1);
            assertEquals("确定( 2 )", sure.getText().toString());
            tap(sure);
            assertTrue(waitUntil(activity::isFinishing));
            assertEquals("创建群组成功", ShadowToast.getTextOfLatestToast());
            // The picker closes with result code 32 after the group is created.
            assertEquals(32, shadowOf(activity).getResultCode());
            List<Row> groups = server.store().table("imGroups");
            // The newest group is the last row of the table.
            Row created = groups.get(groups.size() - 1);
            assertEquals("T1001", created.s("groupOwnerId"));
            // Three members means the owner plus the two friends who were picked.
            assertEquals(3, created.list("members").size());
            assertTrue(created.list("members").containsAll(java.util.Arrays.asList("T1001", "T1002", "S2001")));

        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aClassOpensItsMembersToChooseFrom() throws Exception {
        signIn("teacher1", "123456");
        // The picker is opened directly with in_type "CREATE", without going through the groups
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosingMemActivity.class).putExtra("in_type", "CREATE");
        ActivityController<ChoosingMemActivity> controller = Robolectric.buildActivity(ChoosingMemActivity.class, intent).setup();
        try {
            ChoosingMemActivity activity = controller.get();
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.phone_listView);
            assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2));
            // Child 0 of group 0 is a class. Tapping it starts the class's contact list for a
            // result, with the class id "c1" in the extras.
            clickChild(list, 0, 0);
            Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(AddClassContactsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("c1", next.getStringExtra("classId"));

            // the class's last row is a parent (李爸爸), listed under the parents' header; tapping it picks no one
            AddClassContactsActivity members = Robolectric.buildActivity(AddClassContactsActivity.class, next).setup().get();
            android.widget.ListView rows = members.findViewById(R.id.exp_listview_class);
            // Once loaded, the class list has eight rows; row 7 is the last one, the parent.
            assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8));
            Taps.tapItem(rows, 7);
            // selectedMembers is static, so it shows whether the tap on the parent picked anyone.
            assertTrue(ChoosingMemActivity.selectedMembers.isEmpty());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
