/*
 * Checks 我的课程 for teacher1 in two states. With one taught subject, a tap on its card opens
 * MySubjectHomeActivity at position 0. With none, the empty view shows and its button opens
 * TeacherAddSubjectActivity. The second test removes the teacher's teachSubjects rows from the
 * shared store and adds them back in a finally block, so later tests see the original data.
 */
package com.almevel.mineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.almevel.activity.MySubjectHomeActivity;
import com.almevel.activity.TeacherAddSubjectActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

/** 我的课程: the teacher's subjects, or the way to add one. */
@RunWith(RobolectricTestRunner.class)
public class MineSubjectActivityTest extends BackendTest {

    @Test
    public void teacherOpensTheHomeOfHisSubject() throws Exception {
        signIn("teacher1", "123456");
        MineSubjectActivity activity = open(MineSubjectActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_home_subject_recylerview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        // A RecyclerView creates no child views until it is measured and laid out; a 1000 by 2000
        // layout makes the first card exist so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Taps.tap(list.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySubjectHomeActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a missing extra apart from a real position 0.
        assertEquals(0, next.getIntExtra("position", -1));
    }

    @Test
    public void aTeacherWithoutSubjectsIsOfferedToAddOne() throws Exception {
        signIn("teacher1", "123456");
        // The rows are captured before removal so the finally block can restore them.
        java.util.List<backend.Store.Row> subjects = server.store().all("teachSubjects", "teacherId", "t1");
        server.store().remove("teachSubjects", "teacherId", "t1");
        MineSubjectActivity activity = open(MineSubjectActivity.class);
        View empty = activity.findViewById(R.id.main_home_subject_empty_view);
        try {
            // The data is put back as soon as the empty view has shown, before the button tap,
            // which only needs the screen's current state.
            assertTrue(waitUntil(() -> empty.getVisibility() == View.VISIBLE));
        } finally {
            server.store().table("teachSubjects").addAll(subjects);
        }
        Taps.tap(activity.findViewById(R.id.main_home_subject_empty_btn));
        assertEquals(TeacherAddSubjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
