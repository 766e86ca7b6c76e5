/*
 * Sets up a saved account in SaveDate, opens the question module's launcher activity against the
 * test backend, and checks the shared GlobalVariable state it leaves. With a saved phone and
 * password it signs in as t1, stores the user and loads the subject list. With blank credentials
 * no user is set.
 */
package com.almevel.mumu.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question module launcher signs in with the account the login screen saved. */
@RunWith(RobolectricTestRunner.class)
public class ModulMainQuestiionActivityTest extends BackendTest {

    @Test
    public void launcherSignsInWithTheSavedAccountAndLoadsTheSubjects() throws Exception {
        SaveDate saveDate = SaveDate.getInstence(RuntimeEnvironment.getApplication());
        saveDate.setPhone("teacher1");
        saveDate.setPWD("123456");
        // Clearing the list first means the wait below can only pass once the launcher has loaded
        // it again.
        GlobalVariable.getInstance().setLessonsSubjectBeanList(null);
        open(ModulMainQuestiionActivity.class);
        // Sign-in and the subject request finish asynchronously, so the list is polled until it is
        // filled.
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getLessonsSubjectBeanList() != null
                && !GlobalVariable.getInstance().getLessonsSubjectBeanList().isEmpty()));
        assertEquals("t1", GlobalVariable.getInstance().getUser().getUid());
        // The saved user is matched as a raw text fragment, so this holds only while it is stored
        // with a quoted uid field.
        assertTrue(saveDate.getUser().contains("\"uid\":\"t1\""));
        assertEquals("数学", GlobalVariable.getInstance().getLessonsSubjectBeanList().get(0).getSubjectName());
    }

    @Test
    public void withoutASavedAccountNobodyIsSignedIn() throws Exception {
        SaveDate saveDate = SaveDate.getInstence(RuntimeEnvironment.getApplication());
        saveDate.setPhone("");
        saveDate.setPWD("");
        open(ModulMainQuestiionActivity.class);
        // Nothing is awaited in this case, so the main looper is drained to run any queued work
        // before asserting that no user exists.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(GlobalVariable.getInstance().getUser(true));
    }
}
