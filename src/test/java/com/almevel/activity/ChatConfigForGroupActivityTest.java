/*
 * Tests the group chat settings screen against the test backend: the owner renames a group and
 * then leaves it, a member who is not the owner is refused the rename, a blank name is rejected,
 * and a member's pin survives reopening the screen. Each screen is opened through open, which
 * records its controller so that closeMine tears every screen down after the test. openGroup signs
 * in, opens the screen for one group id, and waits until the member count on screen matches the
 * stored group. Only then do the taps begin.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.acfragment.MainFragment1;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;

/** Group chat settings: the owner renames the group, then leaves it; a member pins it. */
@RunWith(RobolectricTestRunner.class)
public class ChatConfigForGroupActivityTest extends BackendTest {

    /**
     * Controllers of every screen opened in the current test, in the order they were opened, so
     * that closeMine can tear them down.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * Builds the screen and runs it through create, start and resume with setup. It then records
     * the controller and returns the live activity.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        // Walks the list backwards so that screens opened later, such as the rename screen, are
        // destroyed before the screen that opened them.
        for (int i = mine.size() - 1; i >= 0; i--) {
            mine.get(i).pause().stop().destroy();
        }
    }

    /**
     * The group id travels in the "userName" extra. The wait at the end makes sure the group has
     * loaded before any tap.
     */
    private ChatConfigForGroupActivity openGroup(String userKey, String groupId) throws Exception {
        signIn(userKey, "123456");
        ChatConfigForGroupActivity config = open(ChatConfigForGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatConfigForGroupActivity.class).putExtra("userName", groupId));
        TextView count = (TextView) config.findViewById(R.id.count_txt);
        // The expected count comes from the stored group, so three members must show as "3人".
        int members = server.store().find("imGroups", "otherGroupId", groupId).list("members").size();
        assertTrue(waitUntil(() -> (members + "人").equals(count.getText().toString())));
        return config;
    }

    @Test
    public void ownerRenamesTheGroupAndLeavesIt() throws Exception {
        // Group "ig-own" is owned by T1001 and lists T1001, T1002 and S2001 in that order. The
        // test keeps the returned row and later reads the server's changes through it.
        Row group = server.store().insert("imGroups", new Row().with("otherGroupId", "ig-own").with("groupName", "七年级一班家校群")
                .with("groupIcon", "").with("groupOwnerId", "T1001")
                .with("members", new ArrayList<Object>(java.util.Arrays.asList("T1001", "T1002", "S2001"))));
        ChatConfigForGroupActivity config = openGroup("teacher1", "ig-own");
        assertEquals(group.s("groupName"), ((TextView) config.findViewById(R.id.groupName_txt)).getText().toString());
        // the owner's add slot beside the members says what it does and opens the member picker
        ArrayList<View> add = new ArrayList<>();
        // Collects every view under the header whose text contains "添加"; the first one is the add
        // slot's label.
        config.findViewById(R.id.headLayout).findViewsWithText(add, "添加", View.FIND_VIEWS_WITH_TEXT);
        // The tap goes to the label's parent, the slot layout that handles the click.
        tap((View) add.get(0).getParent());
        assertEquals(ChoosingMemActivity.class.getName(), shadowOf(config).getNextStartedActivityForResult().intent.getComponent().getClassName());

        tap(config.findViewById(R.id.rl_group_name));
        // The rename intent is kept because it is needed twice: to open the rename screen and as
        // the request intent when the result is handed back.
        Intent rename = shadowOf(config).getNextStartedActivityForResult().intent;
        ChangeGroupNameActivity change = open(ChangeGroupNameActivity.class, rename);
        ((EditText) change.findViewById(R.id.et_new_group_name)).setText("  数学备课组 ");
        tap(change.findViewById(R.id.textbtn));
        // Saving is asynchronous, so the test waits for the rename screen to close before reading
        // the store.
        assertTrue(waitUntil(change::isFinishing));
        assertEquals("数学备课组", group.s("groupName"));
        // Robolectric does not pass results between activities by itself, so the rename screen's
        // result code and intent are handed back to the settings screen here.
        shadowOf(config).receiveResult(rename, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("数学备课组", ((TextView) config.findViewById(R.id.groupName_txt)).getText().toString());

        tap(config.findViewById(R.id.exit_group));
        assertTrue(waitUntil(config::isFinishing));
        // The settings screen closes with result code 492 after leaving the group.
        assertEquals(492, shadowOf(config).getResultCode());
        assertFalse(group.list("members").contains("T1001"));
        // Once T1001 is removed, ownership passes to T1002, the next member in the list.
        assertEquals("T1002", group.s("groupOwnerId"));
    }

    @Test
    public void onlyTheOwnerMayRename() throws Exception {
        // teacher2 is not the owner of "ig1", so the rename row only shows a toast.
        ChatConfigForGroupActivity config = openGroup("teacher2", "ig1");
        tap(config.findViewById(R.id.rl_group_name));
        assertEquals("群主才能修改群名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        ChatConfigForGroupActivity config = openGroup("teacher1", "ig1");
        // The name is read before the attempt so the test can show that it stays unchanged.
        String before = server.store().find("imGroups", "otherGroupId", "ig1").s("groupName");
        tap(config.findViewById(R.id.rl_group_name));
        ChangeGroupNameActivity change = open(ChangeGroupNameActivity.class, shadowOf(config).getNextStartedActivityForResult().intent);
        ((EditText) change.findViewById(R.id.et_new_group_name)).setText("   ");
        tap(change.findViewById(R.id.textbtn));
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals(before, server.store().find("imGroups", "otherGroupId", "ig1").s("groupName"));
    }

    @Test
    public void aMemberPinsTheGroupBeforeTheMessagesTabWasShown() throws Exception {
        // A fresh start: the 消息 tab, which reads the saved pins, has not been shown.
        MainFragment1.makeTopMap = null;
        ChatConfigForGroupActivity config = openGroup("teacher2", "ig1");
        tap(config.findViewById(R.id.switch_maketop));
        // A second screen opened with the same intent must read the pin back from storage.
        ChatConfigForGroupActivity again = open(ChatConfigForGroupActivity.class, config.getIntent());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_maketop)).isChecked());
    }
}
