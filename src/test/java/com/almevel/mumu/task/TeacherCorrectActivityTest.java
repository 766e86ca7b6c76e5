/*
 * Corrects task1's pending answer a4 in two ways. One test marks it right on the by-question page;
 * the other switches to the by-student page and marks it wrong. The @Before method resets a4
 * before each test, and openCorrecting builds the intent the task detail's 批改 button sends. Both
 * tests end by tapping 返回 in the dialog and checking that the screen finishes.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import com.almevel.support.Taps;

/** Correcting the subjective answers of a task (批改), by question and by student. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCorrectActivityTest extends TaskTestSupport {

    @Before
    public void student2sWorkedAnswerIsStillToCorrect() {
        // Both tests write to a4. Resetting it to not corrected, not right and score 0 lets either
        // test run first and still find it pending.
        server.store().find("answers", "answerId", "a4").with("corrected", false).with("right", false).with("score", 0L);
    }

    private TeacherCorrectActivity openCorrecting() throws Exception {
        signIn("teacher1", "123456");
        // as the task detail's 批改 button starts it on the by-task page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCorrectActivity.class);
        intent.putExtra("taskId", "task1");
        intent.putExtra("packageId", "p1");
        intent.putExtra("studentId", "");
        intent.putExtra("questionId", "");
        intent.putExtra("type", 2);
        intent.putExtra("canChange", true);
        return open(TeacherCorrectActivity.class, intent);
    }

    @Test
    public void teacherMarksTheOnlyPendingAnswerRightAndTheTaskIsFullyCorrected() throws Exception {
        TeacherCorrectActivity activity = openCorrecting();
        // The question list arrives from the backend, and the correct button can be found only
        // once it has been added to the layout.
        assertTrue(waitUntil(() -> !activity.questionList.isEmpty()
                && activity.findViewById(R.id.tea_correcting_correct_bt) != null));
        assertEquals("q4", activity.getSelectedQuestion().getQuestionId());
        // Before the tap, the label expects 0 of 1 answers corrected for question 4.
        assertEquals("第4题 0/1", ((TextView) activity.findViewById(R.id.spinner)).getText().toString());
        // the written answer is the picture the student handed in
        assertTrue(waitUntil(() -> ((ImageView) activity.findViewById(1001)).getDrawable() != null));

        Taps.tap(activity.findViewById(R.id.tea_correcting_correct_bt));
        Store.Row answer = server.store().find("answers", "answerId", "a4");
        // The same row object is polled, so the wait ends when the correcting request has updated
        // it in the store.
        assertTrue(waitUntil(() -> answer.b("corrected")));
        // Marking the answer right sets the score to 10.0, while marking it wrong in the other
        // test leaves 0.0.
        assertEquals(10.0, answer.d("score"), 0);
        assertTrue(waitUntil(() -> activity.changed));
        // tapInDialog idles the main looper after the tap, so the dialog's listener has run before
        // isFinishing is checked.
        tapInDialog("返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void byStudentTheTeacherMarksTheAnswerWrong() throws Exception {
        TeacherCorrectActivity activity = openCorrecting();
        assertTrue(waitUntil(() -> !activity.questionList.isEmpty()));
        TextView change = activity.findViewById(R.id.change_btn);
        // Before the tap the button offers the by-student page, which shows the screen opened on
        // the by-question page.
        assertEquals("按人批阅", change.getText().toString());
        Taps.tap(change);
        assertTrue(waitUntil(() -> !activity.studentList.isEmpty()
                && activity.findViewById(R.id.correcting_student_listView) != null));
        // The by-student page starts with student u2 selected.
        assertEquals("u2", activity.getSelectedStudent().getStudentId());
        Taps.tap(activity.findViewById(R.id.tea_correcting_error_bt));
        Store.Row answer = server.store().find("answers", "answerId", "a4");
        assertTrue(waitUntil(() -> answer.b("corrected")));
        assertEquals(0.0, answer.d("score"), 0);
        assertTrue(waitUntil(() -> activity.changed));
        tapInDialog("返回");
        assertTrue(activity.isFinishing());
    }
}
