/*
 * Checks the main screen after sign-in for each role: which home fragment the tab1 slot holds, the
 * school name and newest notice it shows, and switching to the me tab. It also checks that an
 * expired token sends the user back to login with the saved user cleared. openFor signs in, opens
 * the screen and asserts that it starts on the home tab. latestNotice works out the expected
 * notice from the server store rather than using a fixed string.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.almevel.login.LoginActivity;
import com.almevel.mineapp.MainFragment2ForStudentOfEnshi;
import com.almevel.mineapp.MainFragment2ForTeacherOfEnshiApp;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.almevel.support.Taps;

/** The main screen after login: the tab bar and the home tab for the user's role, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity openFor(String userKey) throws Exception {
        signIn(userKey, "123456");
        MainActivity activity = open(MainActivity.class);
        // Every test starts with the home tab current and its tab button selected.
        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        return activity;
    }

    @Test
    public void teacherSeesTheTeacherHomeWithTheSchoolAndTheLatestNotice() throws Exception {
        MainActivity activity = openFor("teacher1");
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        // A teacher's tab1 holds the teacher home fragment, whereas a student's holds the student
        // one.
        assertTrue(home instanceof MainFragment2ForTeacherOfEnshiApp);
        View root = home.getView();
        assertEquals("第一实验中学", text(root, R.id.textView_schoolName));
        // The notice loads from the server after the fragment appears, so the test waits for its
        // banner before comparing the text.
        assertTrue(waitUntil(() -> root.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE));
        assertEquals(latestNotice("t1"), text(root, R.id.notice_msg));
    }

    @Test
    public void studentSeesTheStudentHomeAndCanSwitchTabs() throws Exception {
        MainActivity activity = openFor("student1");
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(home instanceof MainFragment2ForStudentOfEnshi);
        assertEquals("第一实验中学", text(home.getView(), R.id.textView_schoolName));
        assertTrue(Taps.tap(activity.findViewById(R.id.main_tab_me)));
        assertEquals(MainActivity.TAB_ME, activity.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
        // Switching tabs must hide the home fragment, not merely show the me fragment on top of
        // it.
        assertTrue(!home.isVisible());
    }

    @Test
    public void anExpiredTokenTakesTheUserBackToLogin() throws Exception {
        // The token field in the signed-in user's JSON is replaced with expired. The result is
        // written to both the saved user and the global user, so the main screen's server calls
        // use that token.
        String user = signIn("teacher1", "123456").replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"expired\"");
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setUser(user);
        GlobalVariable.getInstance().setUser(JsonUtils.objectFromJson(user, User.class));
        open(MainActivity.class);
        // Other screens may be started before login, so the started intents are removed one per
        // check until a login intent is seen.
        assertTrue(waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // Returning to login must also clear the saved user to an empty string.
        assertEquals("", SaveDate.getInstence(RuntimeEnvironment.getApplication()).getUser());
    }

    /** The newest message of the user's first message box, as the server holds it. */
    private static String latestNotice(String uid) {
        // The expected notice comes from the user's first message box in store order. get(0)
        // throws if the user has no box.
        String boxId = server.store().all("msgBoxes", "userId", uid).get(0).s("boxId");
        String latest = "";
        String time = "";
        for (backend.Store.Row m : server.store().all("messages", "userId", uid)) {
            // createTime values are compared as text. With >=, the last message in store order
            // wins among equal times; for example, of two messages at the same time, the one
            // stored later gives the content.
            if (m.s("boxId").equals(boxId) && m.s("createTime").compareTo(time) >= 0) {
                time = m.s("createTime");
                latest = m.s("content");
            }
        }
        return latest;
    }
}
