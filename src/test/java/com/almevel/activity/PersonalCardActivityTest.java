/*
 * Exercises the personal card screen for teacher1 viewing a friend, a student and his own card,
 * checking both the screen and the backend's store afterwards. openCard builds the card from an
 * intent carrying userId, nickName and an empty headUrl, and records the controller so closeMine
 * can tear it down. friends looks up one direction of a friendship in the friends table. The
 * remove and add tests go through their confirmation dialogs, then wait for the card to finish
 * before they read the toast, the result code and the stored rows.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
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

/** 个人名片: add or remove a friend from another user's card. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardActivityTest extends BackendTest {

    /**
     * Controllers created by openCard and by the big-head check, all destroyed in closeMine after
     * each test.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private PersonalCardActivity openCard(String userNo, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCardActivity.class)
                .putExtra("userId", userNo).putExtra("nickName", name).putExtra("headUrl", "");
        ActivityController<PersonalCardActivity> controller = Robolectric.buildActivity(PersonalCardActivity.class, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Scans only the rows whose userNo is a, so a friendship has to be checked both ways; it
     * returns false when a has no rows at all.
     */
    private static boolean friends(String a, String b) {
        for (Row f : server.store().all("friends", "userNo", a)) {
            if (f.s("friendNo").equals(b)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void teacherRemovesAFriend() throws Exception {
        signIn("teacher1", "123456");
        PersonalCardActivity card = openCard("T1002", "赵老师");
        View remove = card.findViewById(R.id.btn_del_friends);
        // Which button the card shows depends on the relation it loads for T1002, so the remove
        // button's visibility is awaited before tapping it.
        assertTrue(waitUntil(() -> remove.getVisibility() == View.VISIBLE));
        assertEquals("第一实验中学", ((TextView) card.findViewById(R.id.school_name_text_view)).getText().toString());
        tap(remove);
        // Confirms the AlertDialog the tap opened; ShadowDialog.getLatestDialog returns the most
        // recently shown dialog.
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitUntil(card::isFinishing));
        assertEquals("解除好友关系成功", ShadowToast.getTextOfLatestToast());
        // After a removal the card is expected to finish with result code 103.
        assertEquals(103, shadowOf(card).getResultCode());
        // Both directions are checked because friends only looks at rows owned by its first
        // argument.
        assertFalse(friends("T1001", "T1002"));
        assertFalse(friends("T1002", "T1001"));
    }

    @Test
    public void teacherAsksAStudentToBeFriendsAndThenWaits() throws Exception {
        signIn("teacher1", "123456");
        PersonalCardActivity card = openCard("S2001", "李小明");
        View add = card.findViewById(R.id.btn_add_friends);
        assertTrue(waitUntil(() -> add.getVisibility() == View.VISIBLE));
        tap(add);
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        // The greeting in the dialog is expected to be prefilled with the signed-in teacher's
        // name, 王老师.
        assertEquals("我是王老师", dialog.editText.getText().toString());
        tap(dialog.findViewById(R.id.view_edit_text_dialog_confirm));
        assertTrue(waitUntil(card::isFinishing));
        assertEquals("发送好友申请成功", ShadowToast.getTextOfLatestToast());
        // find returns the friendRequests row addressed to S2001; its sender and message must
        // match teacher1 and the greeting that was sent.
        Row request = server.store().find("friendRequests", "toNo", "S2001");
        assertEquals("T1001", request.s("fromNo"));
        assertEquals("我是王老师", request.s("msg"));

        // A second card for the same student must now show the waiting state instead of the add
        // button, which shows that the pending request is read back.
        PersonalCardActivity again = openCard("S2001", "李小明");
        assertTrue(waitUntil(() -> again.findViewById(R.id.btn_wait).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.findViewById(R.id.btn_add_friends).getVisibility());
    }

    @Test
    public void ownCardHasNoFriendButtonsAndShowsTheHeadBig() throws Exception {
        signIn("teacher1", "123456");
        PersonalCardActivity card = openCard("T1001", "王老师");
        // On the user's own card the whole bottom button bar is hidden, not just the single
        // buttons.
        assertTrue(waitUntil(() -> card.findViewById(R.id.bottom_btn).getVisibility() == View.GONE));
        assertEquals("王老师", ((TextView) card.findViewById(R.id.personal_name)).getText().toString());

        // The big head image, closed by a tap.
        tap(card.findViewById(R.id.personal_header));
        Intent big = shadowOf(card).getNextStartedActivity();
        assertEquals(BigHeadImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("T1001", big.getStringExtra("userNo"));
        // The captured intent is built into a real BigHeadImgActivity and added to mine, so it is
        // destroyed with the rest.
        ActivityController<BigHeadImgActivity> head = Robolectric.buildActivity(BigHeadImgActivity.class, big).setup();
        mine.add(head);
        tap(head.get().findViewById(R.id.root));
        // Checked without waiting: the tap on root is expected to finish the screen at once.
        assertTrue(head.get().isFinishing());
    }
}
