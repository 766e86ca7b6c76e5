/*
 * Checks that the user saved at sign-in can be read back by AppHelper.getUser2 once the in-memory
 * user is cleared, with its role, school and class intact, and that saving an empty user makes
 * getUser2 return null.
 */
package com.almevel.mumuclass.lib_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user is kept between starts of the app and comes back with its role. */
@RunWith(RobolectricTestRunner.class)
public class SaveDateTest extends BackendTest {

    @Test
    public void theSavedUserComesBackWithItsRole() throws Exception {
        signIn("student1", "123456");
        // The in-memory user is cleared so getUser2 must read the saved copy.
        GlobalVariable.getInstance().setUser(null);
        User user = AppHelper.getUser2(RuntimeEnvironment.getApplication());
        assertEquals("u1", user.getUid());
        assertTrue(user.isStudent());
        assertEquals("第一实验中学", user.getStudentInfo().getSchoolName());
        assertEquals("c1", user.getStudentInfo().getClasses().get(0).getClassId());

        // An empty saved user and a cleared in-memory one together must give null rather than a
        // half-filled User.
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setUser("");
        GlobalVariable.getInstance().setUser(null);
        assertNull(AppHelper.getUser2(RuntimeEnvironment.getApplication()));
    }
}
