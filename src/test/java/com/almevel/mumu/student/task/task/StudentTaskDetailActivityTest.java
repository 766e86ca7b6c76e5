/*
 * Drives StudentTaskDetailActivity the way a student reaches it. openTask goes through the task
 * list, finds the row by title and follows the started screen, and answer reads back u1's stored
 * answers to task1. The first test answers task1's four questions (choice, true/false, blank,
 * written), submits, and checks the scores and flags the server stored. The second seeds a
 * one-question copy of task1 and checks the score rate and the answer shown after submitting. The
 * third opens task1 as a student outside its class and expects a refusal dialog that closes the
 * screen and stores nothing.
 */
package com.almevel.mumu.student.task.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;
import com.almevel.support.Taps;

/** A student answers a task and submits it; the server scores it from the stored right answers and the student sees the score. */
@RunWith(RobolectricTestRunner.class)
public class StudentTaskDetailActivityTest extends StudentJobTest {

    /**
     * Opens the list with intent_type 123 and no chapter, and waits for task1's title as the sign
     * that the list has loaded, even when another title is wanted. It then scans adapter positions
     * for a TaskStudentModel with the given title, skipping rows that are not models, such as the
     * header.
     */
    private StudentTaskDetailActivity openTask(String title) throws Exception {
        StudentTaskListActivity list = open(StudentTaskListActivity.class, new Intent()
                .putExtra("intent_type", 123).putExtra("chapterId", "").putExtra("subjectId", "sub1"));
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.student_task_list_view)).getRefreshableView();
        assertTrue(waitUntil(() -> findText(root(list), "有理数课后练习") != null));
        int position = 0;
        while (!(view.getAdapter().getItem(position) instanceof TaskStudentModel)
                || !title.equals(((TaskStudentModel) view.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        Taps.tapItem(view, position);
        return follow(list, StudentTaskDetailActivity.class);
    }

    /**
     * Returns the first stored answer of u1, the id these tests pair with student1, to the given
     * question of task1, or null while none is saved. The lookup filters on the student only, so
     * the task and question are matched here.
     */
    private static Store.Row answer(String questionId) {
        for (Store.Row a : server.store().all("answers", "studentId", "u1")) {
            if ("task1".equals(a.s("taskId")) && questionId.equals(a.s("questionId"))) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void studentAnswersEachQuestionAndSubmitsAndTheServerScoresTheAnswers() throws Exception {
        signIn("student1", "123456");
        StudentTaskDetailActivity activity = openTask("有理数课后练习");
        // 任务进行中 shows the task loaded as still running, and 1 is the answer-card cell.
        assertTrue(waitUntil(() -> findText(root(activity), "任务进行中") != null && findText(root(activity), "1") != null));
        click(root(activity), "1");                      // the first question on the answer card
        assertTrue(waitUntil(() -> findText(root(activity), "C:") != null));
        assertFalse(((CompoundButton) findText(root(activity), "A:")).isChecked());   // nothing chosen yet
        Taps.tap(((View) findText(root(activity), "C:").getParent()));   // the option row: -2 is negative (right)
        click(root(activity), "下一题");
        click(root(activity), "错误");                    // true/false: "0 is neither" is true (wrong)
        click(root(activity), "下一题");
        ((EditText) activity.findViewById(R.id.editText)).setText(" 3");   // blank: the opposite of -3 (right)
        click(root(activity), "下一题");                  // the written answer stays empty
        click(root(activity), "提交");
        clickOnDialog("确认提交");

        // Waiting on q4, the last question, before reading q1 to q3 without waiting relies on the
        // submit storing all the answers together.
        assertTrue(waitUntil(() -> answer("q4") != null));
        // Right answers score 5 and the wrong true/false scores 0. q3 still gets its 5 although "
        // 3" has a leading space.
        assertEquals(5.0, answer("q1").d("score"), 0);
        assertTrue(answer("q1").b("right"));
        assertEquals(0.0, answer("q2").d("score"), 0);
        assertFalse(answer("q2").b("right"));
        assertEquals(5.0, answer("q3").d("score"), 0);
        assertFalse(answer("q4").b("corrected"));        // a written answer waits for the teacher
        assertTrue(waitUntil(() -> findText(root(activity), "任务已完成") != null));
    }

    @Test
    public void onceEveryAnswerIsScoredTheStudentSeesTheScoreRate() throws Exception {
        Store.Row quiz = new Store.Row();
        quiz.putAll(server.store().find("tasks", "taskId", "task1"));
        // with returns the row, so the overrides chain: the package is cleared, only q1 is kept,
        // and there are no resources and no finished classes.
        server.store().insert("tasks", quiz.with("taskId", "quiz1").with("title", "负数小测").with("packageId", "")
                .with("questionIds", new ArrayList<Object>(Arrays.asList("q1"))).with("resourceIds", new ArrayList<Object>())
                .with("finishedClasses", new ArrayList<Object>()));
        signIn("student1", "123456");
        StudentTaskDetailActivity activity = openTask("负数小测");
        assertTrue(waitUntil(() -> findText(root(activity), "1") != null));
        click(root(activity), "1");
        assertTrue(waitUntil(() -> findText(root(activity), "C:") != null));
        Taps.tap(((View) findText(root(activity), "C:").getParent()));
        assertNull(findText(root(activity), "我的答案："));      // no answer or verdict while answering
        click(root(activity), "提交");
        clickOnDialog("确认提交");
        assertTrue(waitUntil(() -> findText(root(activity), "任务已完成") != null));
        // With its one question right, the score is 5 of 5, shown as 100%.
        assertTrue(waitUntil(() -> findText(root(activity), "100%") != null));
        // After submitting, the answer-card cell shows the question's score instead of its number.
        click(root(activity), "5分");                    // the scored question on the answer card
        assertTrue(waitUntil(() -> findText(root(activity), "得分5") != null));
        assertNotNull(findText(root(activity), "我的答案："));
    }

    @Test
    public void aStudentWhoIsNotGivenTheTaskIsToldSoWhenOpeningItFromAClassRecord() throws Exception {
        signIn("student3", "123456");                    // class c2; task1 went to c1
        TaskStudentModel model = new TaskStudentModel();
        model.setTaskId("task1");
        model.setShowResult("001");
        // The model carries only the task id and the show-result flag; fromRecord marks the path
        // opened from a class record.
        StudentTaskDetailActivity activity = open(StudentTaskDetailActivity.class,
                new Intent().putExtra("model", model).putExtra("fromRecord", true));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您不是该任务的接收对象，不可查看详情！") != null));
        clickOnDialog("知道了");
        // isFinishing is polled because the screen closes after the dialog button is handled.
        assertTrue(waitUntil(activity::isFinishing));
        // u3 has no answer rows, so the refused student saved nothing.
        assertTrue(server.store().all("answers", "studentId", "u3").isEmpty());
    }
}
