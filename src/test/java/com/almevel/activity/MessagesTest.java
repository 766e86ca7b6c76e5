/*
 * Tests the messages tab and a single box's message screen against the test server's msgBoxes and
 * messages tables. Screens opened through the two-argument open are kept in mine and torn down
 * after each test by closeMine. messageTab waits until the list shows one row per box that the
 * store holds for the user. messages reads the store rows of one box, which the tests both check
 * and change in place.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.student.task.task.StudentTaskListActivity;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Message boxes on the messages tab, and the messages of one box. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    /**
     * Controllers of the screens opened by the two-argument open, in opening order.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * This overload builds the screen from an explicit intent and records its controller so that
     * closeMine can destroy it. The one-argument open is inherited from BackendTest.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    /**
     * Runs after every test, so screens opened here do not keep running into later tests.
     */
    @org.junit.After
    public void closeMine() {
        for (ActivityController<?> controller : mine) {
            controller.pause().stop().destroy();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Keeps only the rows of one box, in store order. The tests change these rows in place through
     * put.
     */
    private static List<Row> messages(String uid, String boxId) {
        List<Row> out = new ArrayList<>();
        for (Row m : server.store().all("messages", "userId", uid)) {
            if (m.s("boxId").equals(boxId)) {
                out.add(m);
            }
        }
        return out;
    }

    private RecyclerView messageTab(MainActivity activity, String uid) throws Exception {
        // The messages tab's fragment is tagged tab0. Because the boxes load from the server, the
        // row count is awaited until it matches the user's box count in the store.
        assertTrue(Taps.tap(activity.findViewById(R.id.main_tab_msg)));
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("tab0").getView()
                .findViewById(R.id.recycler_view);
        assertTrue(waitUntil(() -> list.getChildCount() == server.store().all("msgBoxes", "userId", uid).size()));
        return list;
    }

    @Test
    public void aStudentSeesTheUnreadTaskBoxFirstAndOpensIt() throws Exception {
        // 另一个测试可能已读过这个盒子
        messages("u1", "5").forEach(m -> m.put("read", false));
        signIn("student1", "123456");
        MainActivity activity = open(MainActivity.class);
        RecyclerView list = messageTab(activity, "u1");
        // The unread task box sorts first. Its badge shows 1, the tab badge shows the same total,
        // and the second box has no badge.
        View first = list.getChildAt(0);
        assertEquals("任务消息", text(first, R.id.item_tv_user_name));
        assertEquals("1", text(first, R.id.item_tv_msg_count));
        assertEquals("1", text(activity, R.id.main_tab_msg_count));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_tv_msg_count).getVisibility());

        assertTrue(Taps.tap(first));
        // The tapped box is passed as the bean with box id 5. Opening it must mark all of its
        // messages read on the server.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", ((MsgBoxBean) next.getSerializableExtra("bean")).getBoxId());
        assertTrue(waitUntil(() -> messages("u1", "5").stream().allMatch(m -> m.b("read"))));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deletingABoxFromItsMenuRemovesItAndShowsTheEmptyPage() throws Exception {
        signIn("teacher1", "123456");
        MainActivity activity = open(MainActivity.class);
        RecyclerView list = messageTab(activity, "t1");
        assertEquals("系统通知", text(list.getChildAt(0), R.id.item_tv_user_name));
        // A long press opens the box menu, where item 0 pins the box and item 1 deletes it.
        assertTrue(list.getChildAt(0).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("置顶", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(1);
        assertTrue(waitUntil(() -> "成功删除消息盒子".equals(ShadowToast.getTextOfLatestToast())));
        // Deleting the box removes both it and its messages from the store. With no boxes left,
        // the tab shows its empty page.
        assertTrue(server.store().all("msgBoxes", "userId", "t1").isEmpty());
        assertTrue(messages("t1", "1").isEmpty());
        View page = activity.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无消息", text(page, R.id.empty_tv));
    }

    @Test
    public void aPinnedBoxStaysAboveTheUnreadOnes() throws Exception {
        // Box 5's messages are set unread again, so the task box would sort first if pinning did
        // not take precedence.
        messages("u1", "5").forEach(m -> m.put("read", false));
        signIn("student1", "123456");
        MainActivity activity = open(MainActivity.class);
        RecyclerView list = messageTab(activity, "u1");
        assertEquals("系统通知", text(list.getChildAt(1), R.id.item_tv_user_name));
        assertTrue(list.getChildAt(1).performLongClick());
        // Item 0 pins the system box, which must then move above the unread task box with both
        // rows still listed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(waitUntil(() -> list.getChildCount() == 2
                && "系统通知".equals(text(list.getChildAt(0), R.id.item_tv_user_name))));
        assertEquals("任务消息", text(list.getChildAt(1), R.id.item_tv_user_name));
    }

    private MessageDetailActivity openBox(String boxId, String name) {
        // 盒子列表点开时带来的盒子
        MsgBoxBean box = JsonUtils.objectFromJson("{\"boxId\":\"" + boxId + "\",\"boxName\":\"" + name + "\"}",
                MsgBoxBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        intent.putExtra("bean", box);
        return open(MessageDetailActivity.class, intent);
    }

    @Test
    public void aTaskMessageTellsWhoPublishedWhatAndOpensTheSubjectsTaskList() throws Exception {
        signIn("student1", "123456");
        MessageDetailActivity activity = openBox("5", "任务消息");
        assertEquals("任务消息", activity.getTitle().toString());
        ListView list = activity.findViewById(android.R.id.list);
        // The messages load from the server, so the count of 2 is awaited before row 1 is built
        // with a null convertView.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("有新任务啦！", text(row, R.id.textView));
        assertEquals("王老师发布了数学习题,快去完成吧!", text(row, R.id.cotent_html));

        // Tapping the task message starts the student task list for sub1 with isClassRoom false,
        // and it sets the shared subject id as well.
        Taps.tapItem(list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentTaskListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sub1", next.getStringExtra("subjectId"));
        assertFalse(next.getBooleanExtra("isClassRoom", true));
        assertEquals("sub1", BaseApplication.subjectId);
        // Opening the box marks all of its messages read on the server.
        assertTrue(waitUntil(() -> messages("u1", "5").stream().allMatch(m -> m.b("read"))));
    }

    @Test
    public void aDeletedMessageLeavesTheListAndTheServer() throws Exception {
        signIn("student1", "123456");
        MessageDetailActivity activity = openBox("1", "系统通知");
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2));
        String id = messages("u1", "1").get(0).s("id");
        // The long-click listener is called directly with position 1 and a null view. The store
        // check below requires the deleted message to be the box's first stored message.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message menu has a single item, which clickOnItem(0) chooses to delete the message.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        assertTrue(waitUntil(() -> "成功删除消息".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server.store().find("messages", "id", id));
        // Once the toast appears, the message is gone from the store and the list has dropped to
        // one row.
        assertEquals(1, list.getAdapter().getCount());
    }
}
