/*
 * Drives the class list and the class contacts screen under Robolectric for three signed-in users,
 * checking what each of them may see and do. openFirstClass signs in and waits for the class list
 * to fill. It then taps the first row and replays the captured intent into a real
 * TeacherClassContactsActivity, and waits until the student tab reads two students. Each test then
 * checks that screen. Every activity built through the two-argument open is recorded in mine, so
 * closeMine can tear it down after the test.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** 我的班级 and the class contacts, with the way to 班级管理 for the class manager. */
@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest extends BackendTest {

    /**
     * Controllers built by open, in creation order; JUnit makes a new instance per test, so
     * closeMine only tears down the current test's activities.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // already has its views laid out and its listeners attached.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            // Steps each controller through pause, stop and destroy, the reverse of setup, so the
            // activity's teardown callbacks run before the next test begins.
            c.pause().stop().destroy();
        }
    }

    /**
     * Both overloads cast the found view to TextView, so an id whose view is another type throws
     * ClassCastException, and an id not in the layout throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private TeacherClassContactsActivity openFirstClass(String userKey) throws Exception {
        signIn(userKey, "123456");
        MyClassActivity classes = open(MyClassActivity.class);
        ListView list = (ListView) classes.findViewById(R.id.my_class_listview);
        // A count of zero means the rows are not there yet, so the test waits for a non-empty
        // adapter rather than reading row 0 straight away.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() > 0));
        // getView with a null convertView inflates a fresh row, so row 0's text can be read
        // without the row being on screen.
        assertEquals("七年级(1)班", text(list.getAdapter().getView(0, null, list), R.id.tv_child));
        Taps.tapItem(list, 0);
        // Robolectric records started intents instead of launching them; this one is reused below
        // to build the contacts screen with the same extras, including classId c1.
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals("c1", next.getStringExtra("classId"));
        TeacherClassContactsActivity contacts = open(TeacherClassContactsActivity.class, next);
        // The null check comes first because findViewById returns null until the tab exists; the
        // label then confirms the class's student count of 2.
        assertTrue(waitUntil(() -> contacts.findViewById(R.id.tab_text1) != null
                && "学生(2人)".equals(text(contacts, R.id.tab_text1))));
        return contacts;
    }

    @Test
    public void theClassManagerFindsAStudentAndOpensClassManagement() throws Exception {
        TeacherClassContactsActivity contacts = openFirstClass("teacher1");
        assertEquals("七年级(1)班", text(contacts, R.id.title));
        assertEquals("老师(2人)", text(contacts, R.id.tab_text3));
        View manage = contacts.findViewById(R.id.studentManage_tv);
        // The management entry's visibility depends on the signed-in user: VISIBLE for teacher1
        // here, GONE for teacher2 in the next test, so it is awaited rather than read at once.
        assertTrue(waitUntil(() -> manage.getVisibility() == View.VISIBLE));

        ((EditText) contacts.findViewById(R.id.edit_local)).setText("张");
        ListView students = (ListView) contacts.findViewById(R.id.listview_school);
        // Typing 张 into edit_local is expected to filter the student list synchronously down to
        // the single matching row, since the count is read without waiting.
        assertEquals(1, students.getAdapter().getCount());
        Taps.tapItem(students, 0);
        Intent card = shadowOf(contacts).getNextStartedActivity();
        assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
        // This only checks that S2002 appears somewhere in the extras' string form, not under
        // which key it is stored.
        assertTrue(card.getExtras().toString().contains("S2002"));

        Taps.tap(manage);
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(TeacherClassManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("classId"));
    }

    @Test
    public void aTeacherWhoDoesNotManageTheClassGetsNoManagement() throws Exception {
        TeacherClassContactsActivity contacts = openFirstClass("teacher2");
        View manage = contacts.findViewById(R.id.studentManage_tv);
        assertTrue(waitUntil(() -> manage.getVisibility() == View.GONE));
    }

    @Test
    public void aStudentSeesHisClassWithoutTheTeacherShortcuts() throws Exception {
        TeacherClassContactsActivity contacts = openFirstClass("student1");
        // Read without waiting, because openFirstClass has already waited for the tab labels,
        // which shows the screen has loaded.
        assertEquals(View.GONE, contacts.findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.GONE, contacts.findViewById(R.id.studentManage_tv).getVisibility());
    }
}
