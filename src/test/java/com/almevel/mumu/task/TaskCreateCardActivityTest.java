/*
 * Drives the answer-card quiz screen end to end against the test backend: sign in, pick a chapter,
 * open the pack picker, cache pack p1 through packPicked while the screen is covered, resume it,
 * then title and submit. The order matters because the pack has to be cached before uncover
 * resumes the screen. The test then checks the summary text, the stored task row and the success
 * toast.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Publishing an answer-card quiz (题卡测验) from a pack to the teacher's classes. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateCardActivityTest extends TaskTestSupport {

    @Test
    public void teacherSendsAPackAsACardQuiz() throws Exception {
        signIn("teacher1", "123456");
        // Counted before the screen opens, so the later wait for one more row detects only this
        // submission.
        int before = server.store().table("tasks").size();
        TaskCreateCardActivity activity = openPlain(TaskCreateCardActivity.class);
        TaskCreateActivityTest.pickChapter(activity, activity.findViewById(R.id.select_book_dir));
        Taps.tap(activity.findViewById(R.id.exercise_choose));
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        cover(activity);
        packPicked("p1");
        // A null request means no result is delivered, so the screen has to read the cached pack
        // when it resumes.
        uncover(activity, null, 0, null);
        View submit = activity.findViewById(R.id.submit);
        assertTrue(waitUntil(submit::isEnabled));
        // packPicked sums the scores of p1's questions from the seed data, which gives 25 points
        // over 4 questions.
        assertEquals("总分25分,4题", text(activity.getWindow().getDecorView(), R.id.exercise_tv));
        ((EditText) activity.findViewById(R.id.title_text)).setText("有理数题卡");
        Taps.tap(submit);

        // Submission reaches the backend asynchronously, so the row count is polled rather than
        // read at once.
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        Store.Row task = tasks.get(tasks.size() - 1);
        assertEquals("有理数题卡", task.s("title"));
        assertEquals("13", task.s("taskType"));
        assertEquals("p1", task.s("packageId"));
        assertEquals(2, task.list("classIds").size());
        assertTrue(waitUntil(() -> toastShown("发送成功")));
    }
}
