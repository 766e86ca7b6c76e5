/*
 * Tests the teacher's task detail screen against the store the test server holds. Each test signs
 * in as teacher1 and opens the screen for a task id. It waits until the screen's static
 * currentTask carries that id, then taps a button and checks both the views and the store's rows.
 * copyOf clones task1 under a new id and publish time, so collecting and deleting act on a copy
 * and task1 stays as seeded. The copy's publish time decides whether the screen offers collect or
 * delete.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import com.almevel.support.Taps;

/** A task's detail screen: who has done it, remind, collect, correct, delete, re-publish. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTaskDetailActivityTest extends TaskTestSupport {

    /**
     * Loading is asynchronous and currentTask is static. Matching the id as well as checking for
     * non-null keeps a task left from an earlier test from passing the wait.
     */
    private TeacherTaskDetailActivity openTask(String taskId) throws Exception {
        signIn("teacher1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherTaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        TeacherTaskDetailActivity activity = open(TeacherTaskDetailActivity.class, intent);
        assertTrue(waitUntil(() -> TeacherTaskDetailActivity.currentTask != null
                && taskId.equals(TeacherTaskDetailActivity.currentTask.getTaskId())));
        return activity;
    }

    /**
     * Takes every column of task1, then overrides the id, the publish time and finished. Finished
     * is reset to false so the copy starts uncollected whatever task1 holds. Returns the inserted
     * row.
     */
    private static Store.Row copyOf(String newId, String publishTime) {
        Store.Row t = new Store.Row();
        t.putAll(server.store().find("tasks", "taskId", "task1"));
        t.put("taskId", newId);
        t.put("publishTime", publishTime);
        t.put("finished", false);
        server.store().insert("tasks", t);
        return t;
    }

    @Test
    public void teacherRemindsTheStudentsWhoHaveNotDoneTheTask() throws Exception {
        TeacherTaskDetailActivity activity = openTask("task1");
        assertEquals("七年级(1)班", activity.getTitle().toString());
        View remind = activity.findViewById(R.id.notice_all_btn);
        // The remind button only becomes visible once the task's data has arrived, so it is
        // awaited instead of read at once.
        assertTrue(waitUntil(() -> remind.getVisibility() == View.VISIBLE));
        Taps.tap(remind);
        // The reminder is written asynchronously. Once any row exists, the size check below shows
        // exactly one was written.
        assertTrue(waitUntil(() -> !server.store().all("taskReminds", "taskId", "task1").isEmpty()));
        // student2 has answered; only student1 is reminded
        assertEquals(1, server.store().all("taskReminds", "taskId", "task1").size());
        assertEquals("u1", server.store().all("taskReminds", "taskId", "task1").get(0).s("studentId"));
        // After a reminder is sent the screen hides the button.
        assertTrue(waitUntil(() -> remind.getVisibility() == View.GONE));
    }

    /**
     * Native graphics mode lets the rings really draw, which the colour samples below depend on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aQuestionOfTheTaskOpensOnThePagesOfTheTasksQuestions() throws Exception {
        TeacherTaskDetailActivity activity = openTask("task1");
        assertTrue(waitUntil(() -> withText(activity.getWindow().getDecorView(), "题目") != null
                && withText(activity.getWindow().getDecorView(), "题目").isShown()));
        View title = withText(activity.getWindow().getDecorView(), "题目");
        ViewGroup content = (ViewGroup) title.getParent();
        // The question rows are the sibling right after the 题目 title in the same parent, so they
        // are found by position rather than by id.
        ViewGroup rows = (ViewGroup) content.getChildAt(content.indexOfChild(title) + 1);
        // the title shows before the task's questions arrive
        assertTrue(waitUntil(() -> rows.getChildCount() > 1));
        // 第1题, right for all who answered it, shows a full ring in colour, not in the grey of the rest
        int top = ringColour(rows.getChildAt(0).findViewById(R.id.chart_tea_oper), 0);
        // Full alpha together with a colour other than the grey #eeeeee means the ring was drawn
        // in colour.
        assertTrue(android.graphics.Color.alpha(top) == 255 && top != android.graphics.Color.parseColor("#eeeeee"));
        // 第4题, handed in and not yet marked, reads 待批阅 in a ring of its colour, not "--" in grey
        assertTrue(waitUntil(() -> rows.getChildCount() == 4));
        assertTrue(ringColour(rows.getChildAt(3).findViewById(R.id.chart_tea_oper), 0) != android.graphics.Color.parseColor("#eeeeee"));
        // The third row has index 2, and the started intent must carry that zero-based index as
        // position.
        Taps.tap(rows.getChildAt(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("position", -1));

        TeacherTaskDetailByTaskExerciseActivity questions = open(TeacherTaskDetailByTaskExerciseActivity.class, next);
        RecyclerView tabs = questions.findViewById(R.id.tab_recyclerView);
        // the four questions of the task's pack
        assertTrue(waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4));
        // 第3题 (填空题): 查看 on 张小红's row shows her blank "3" with the right mark
        assertTrue(waitUntil(() -> questions.pager.getPrimaryItem() != null));
        ListView answers = questions.pager.getPrimaryItem().findViewById(R.id.listview);
        assertTrue(waitUntil(() -> answers.getChildCount() == 1));
        Taps.tap(answers.getChildAt(0).findViewById(R.id.look_answer_tv));
        // The answer dialog is the latest one shown; answer_blank holds one row per blank, so one
        // row here.
        ViewGroup blanks = ShadowDialog.getLatestDialog().findViewById(R.id.answer_blank);
        assertEquals(1, blanks.getChildCount());
        assertEquals("3", text(blanks.getChildAt(0), R.id.answer_my));
        ImageView mark = blanks.getChildAt(0).findViewById(R.id.answer_YesOrNo);
        // getCreatedFromResId tells which drawable resource the mark was made from, so the
        // right-answer icon is checked without comparing bitmaps.
        assertEquals(R.drawable.icon_answer_rigth, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectingTheTaskEndsItOnTheServer() throws Exception {
        // Collecting acts on a copy so that task1 stays uncollected for the other tests.
        copyOf("taskCollect", "2026-09-03 08:00:00");
        TeacherTaskDetailActivity activity = openTask("taskCollect");
        View collect = activity.findViewById(R.id.finish_btn);
        assertEquals(View.VISIBLE, collect.getVisibility());
        Taps.tap(collect);
        // Collecting asks for confirmation first. The store is checked only after 确认结束 is tapped.
        tapInDialog("确认结束");
        assertTrue(waitUntil(() -> server.store().find("tasks", "taskId", "taskCollect").b("finished")));
        assertTrue(waitUntil(() -> toastShown("已收取任务")));
        assertTrue(waitUntil(() -> collect.getVisibility() == View.GONE));
    }

    @Test
    public void onlyATaskNotYetSentCanBeDeletedAndASyncTaskIsRepublishedOnItsOwnScreen() throws Exception {
        TeacherTaskDetailActivity sent = openTask("task1");
        // task1 has already been sent, so its screen hides delete.
        assertEquals(View.GONE, sent.findViewById(R.id.delete_btn).getVisibility());
        Taps.tap(sent.findViewById(R.id.reSend_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Re-publishing starts TaskCreateActivity rather than republishing in place.
        assertEquals(TaskCreateActivity.class.getName(), next.getComponent().getClassName());

        // A publish time far ahead makes this copy a task not yet sent, the case where delete is
        // offered.
        copyOf("taskLater", "2099-01-01 08:00:00");
        TeacherTaskDetailActivity later = openTask("taskLater");
        View delete = later.findViewById(R.id.delete_btn);
        assertTrue(waitUntil(() -> delete.getVisibility() == View.VISIBLE));
        Taps.tap(delete);
        assertTrue(waitUntil(later::isFinishing));
        // Deleting removes only the copy; task1 must still be in the store.
        assertNull(server.store().find("tasks", "taskId", "taskLater"));
        assertFalse(server.store().find("tasks", "taskId", "task1") == null);
    }
}
