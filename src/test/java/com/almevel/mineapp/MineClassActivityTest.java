/*
 * Checks 我的课堂 for teacher1. The comment count must equal the sum of score over the teacher's
 * commentRecords rows, and the record count must equal the number of histories rows, each shown
 * with a leading "+". The expected values are computed from the backend store, so the test follows
 * its data rather than fixed numbers. A tap on the comment layout must then start
 * TeacherClassCommentActivity with the class and subject ids as extras.
 */
package com.almevel.mineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.almevel.comment.TeacherClassCommentActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store.Row;
import com.almevel.support.Taps;

/** 我的课堂: the teacher's task, comment and record counts, and the way to 课堂评价. */
@RunWith(RobolectricTestRunner.class)
public class MineClassActivityTest extends BackendTest {

    @Test
    public void teacherSeesHisClassroomCountsAndOpensTheEvaluation() throws Exception {
        signIn("teacher1", "123456");
        MineClassActivity activity = open(MineClassActivity.class);
        // Summed as a long from each row's score; for example, scores of 3 and 2 give the expected
        // text "+5".
        long score = 0;
        for (Row r : server.store().all("commentRecords", "teacherId", "t1")) {
            score += r.l("score");
        }
        String expected = "+" + score;
        // Each count is polled on its own because the screen fills the views only after the server
        // replies.
        assertTrue(waitUntil(() -> expected.equals(text(activity, R.id.teacher_class_comment_count_tv))));
        String records = String.valueOf(server.store().all("histories", "teacherId", "t1").size());
        assertTrue(waitUntil(() -> ("+" + records).equals(text(activity, R.id.teacher_class_record_count_tv))));
        assertEquals("今天有新的课堂记录产生，回顾一下吧～！", text(activity, R.id.teacher_class_des_tv));

        Taps.tap(activity.findViewById(R.id.teacher_class_comment_layout));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherClassCommentActivity.class.getName(), next.getComponent().getClassName());
        // "c1" and "sub1" are the class and subject the screen holds for teacher1 in the backend
        // data.
        assertEquals("c1", next.getStringExtra("classId"));
        assertEquals("sub1", next.getStringExtra("subjectId"));
    }

    /**
     * Reads the current text of a view by id; the cast fails if the id is not a TextView.
     */
    private static String text(MineClassActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
