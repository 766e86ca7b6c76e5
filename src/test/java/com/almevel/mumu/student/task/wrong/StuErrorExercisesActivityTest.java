package com.almevel.mumu.student.task.wrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.almevel.support.StudentJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student's wrong-question book, opened from the subject page, lists the tasks with wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class StuErrorExercisesActivityTest extends StudentJobTest {

    @Test
    public void studentSeesTheTaskWithWrongAnswersAndOpensIt() throws Exception {
        signIn("student2", "123456");
        StuErrorExercisesActivity activity = open(StuErrorExercisesActivity.class, new Intent()
                .putExtra("subjectId", "sub1").putExtra("subjectName", "数学").putExtra("pashCode", "03"));
        // student2 got q2 of task1 wrong (seed data); q4 still waits for marking
        assertTrue(waitUntil(() -> findText(root(activity), "有理数课后练习") != null));
        assertTrue(findText(root(activity), "错题 1 道    2026-09-02 08:00:00") != null);
        click(root(activity), "有理数课后练习");
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentCheckWrongTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("task1", next.getStringExtra("taskId"));
        assertEquals("sub1", next.getStringExtra("subjectId"));
    }
}
