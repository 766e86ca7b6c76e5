package com.almevel.mumu.student.task.wrong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.almevel.support.StudentJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reviewing the wrong questions of one task, as the wrong-question book opens it. */
@RunWith(RobolectricTestRunner.class)
public class StudentCheckWrongTaskActivityTest extends StudentJobTest {

    @Test
    public void studentReviewsTheWrongQuestionWithTheRightAnswer() throws Exception {
        signIn("student2", "123456");
        StudentCheckWrongTaskActivity activity = open(StudentCheckWrongTaskActivity.class, new Intent()
                .putExtra("title", "有理数课后练习").putExtra("packageId", "p1").putExtra("taskId", "task1")
                .putExtra("subjectId", "sub1"));
        // q2 "0 既不是正数，也不是负数" is true; student2 answered false
        assertTrue(waitUntil(() -> findText(root(activity), "得分0") != null));
        assertNotNull(findText(root(activity), "第1题"));
        assertNotNull(findText(root(activity), "正确"));      // the right answer
        assertNotNull(findText(root(activity), "错误"));      // the student's answer and the verdict
        assertNull(findText(root(activity), "未作答"));
    }
}
