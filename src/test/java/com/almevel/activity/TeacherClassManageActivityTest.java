/*
 * Tests the class manager screen, where a teacher selects student rows and locks, unlocks, resets
 * or copies their accounts. openClass signs in, opens the screen for a class and waits until the
 * count line shows the loaded student total. The row and state helpers find a student's row among
 * the list's laid-out children. Each test checks both the toast and the server's stored user, and
 * a teacher who does not teach the class is refused. Screens opened here are tracked in a list and
 * destroyed after each test.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.almevel.support.Taps;

/** 班级管理: the manager of c1 locks, unlocks and resets student accounts. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassManageActivityTest extends BackendTest {

    /**
     * Every controller opened by this test, so that closeMine can tear each one down.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * Unlike the inherited open, this one takes an intent (for the classId extra) and records the
     * controller.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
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
     * Waiting for "共2人" ensures the student list has loaded before any row is looked up.
     */
    private TeacherClassManageActivity openClass(String classId) throws Exception {
        signIn("teacher1", "123456");
        TeacherClassManageActivity activity = open(TeacherClassManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherClassManageActivity.class).putExtra("classId", classId));
        assertTrue(waitUntil(() -> "共2人".equals(((TextView) activity.findViewById(R.id.studentCount_tv)).getText().toString())));
        return activity;
    }

    /** The row of the named student, as the list shows it on the screen. */
    private static View row(Activity activity, String name) {
        // Idling lets the list lay out its rows after an adapter change, before the children are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // Only children currently laid out are scanned, so a row scrolled off screen is not found
        // and an AssertionError names the student.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.manage_student_name_tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String state(Activity activity, String name) {
        return ((TextView) row(activity, name).findViewById(R.id.manage_student_state_tv)).getText().toString();
    }

    @Test
    public void managerLocksAndUnlocksAStudent() throws Exception {
        TeacherClassManageActivity activity = openClass("c1");
        assertEquals("正常", state(activity, "李小明"));
        // Tapping the row selects that student; the lock button acts only on the selection.
        Taps.tap(row(activity, "李小明"));
        Taps.tap(activity.findViewById(R.id.lock_tv));
        assertTrue(waitUntil(() -> "账号已锁定".equals(ShadowToast.getTextOfLatestToast())));
        // Only u1 is locked; u2, the other student of c1, stays unlocked.
        assertTrue(server.store().user("u1").b("locked"));
        assertFalse(server.store().user("u2").b("locked"));
        assertEquals("已锁定", state(activity, "李小明"));

        Taps.tap(row(activity, "李小明"));
        Taps.tap(activity.findViewById(R.id.unlock_tv));
        assertTrue(waitUntil(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(server.store().user("u1").b("locked"));
        assertEquals("正常", state(activity, "李小明"));
    }

    @Test
    public void nothingIsSentWithoutASelectedStudent() throws Exception {
        TeacherClassManageActivity activity = openClass("c1");
        // The password is saved first so the test can show that the refused reset changed nothing.
        String password = server.store().user("u1").s("password");
        Taps.tap(activity.findViewById(R.id.lock_tv));
        assertEquals("请先选择学生", ShadowToast.getTextOfLatestToast());
        Taps.tap(activity.findViewById(R.id.reset_tv));
        assertEquals("请先选择学生", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().user("u1").b("locked"));
        assertEquals(password, server.store().user("u1").s("password"));
    }

    @Test
    public void resetGivesEachSelectedStudentANewPasswordTheTeacherCanCopy() throws Exception {
        TeacherClassManageActivity activity = openClass("c1");
        // The toggle selects every student; its label then reads "全不选".
        Taps.tap(activity.findViewById(R.id.textbtn));
        assertEquals("全不选", ((TextView) activity.findViewById(R.id.textbtn)).getText().toString());
        Taps.tap(activity.findViewById(R.id.reset_tv));
        // Reset first asks for confirmation; the positive button sends the request for all
        // selected students.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Taps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitUntil(() -> "已重置为随机密码".equals(ShadowToast.getTextOfLatestToast())));
        String pw1 = server.store().user("u1").s("password");
        String pw2 = server.store().user("u2").s("password");
        assertNotEquals("123456", pw1);
        // The new password is six digits, for example "482913".
        assertTrue(pw1.matches("\\d{6}"));

        // The reloaded list carries the new passwords; copy them for handing out.
        assertTrue(waitUntil(() -> {
            // Each attempt taps the select toggle and copy, then reads the clipboard, retrying
            // until the reloaded list holds the new passwords.
            Taps.tap(activity.findViewById(R.id.textbtn));
            Taps.tap(activity.findViewById(R.id.copy_tv));
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // String.valueOf turns an empty clipboard into "null" rather than throwing; lines read
            // "name,number,password".
            return String.valueOf(clip.getText()).contains("李小明,S2001," + pw1);
        }));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().contains("张小红,S2002," + pw2));
        assertEquals("账号信息已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeacherCannotLockStudentsOfAClassHeDoesNotTeach() throws Exception {
        // teacher2 opens c2, which has one student (u3), so the wait is for "共1人".
        signIn("teacher2", "123456");
        TeacherClassManageActivity activity = open(TeacherClassManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherClassManageActivity.class).putExtra("classId", "c2"));
        assertTrue(waitUntil(() -> "共1人".equals(((TextView) activity.findViewById(R.id.studentCount_tv)).getText().toString())));
        Taps.tap(row(activity, "陈小刚"));
        Taps.tap(activity.findViewById(R.id.lock_tv));
        // The server refuses the lock with this toast, and u3 stays unlocked.
        assertTrue(waitUntil(() -> "只能管理自己班级的学生".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(server.store().user("u3").b("locked"));
    }
}
