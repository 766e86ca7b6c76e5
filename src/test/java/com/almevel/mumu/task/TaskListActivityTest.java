/*
 * Checks the teacher's task list: its rows, the detail screen a row opens for each task type,
 * deletion, and the type, status and classroom filters. Each test adds copies of the seeded task1
 * through copyOf, and the @After method deletes every task except task1, so the shared store
 * returns to its seed for the next test. Row counts in these waits include the pull header, so a
 * list of n tasks has an adapter count of n + 1.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.task.open.teacher.TeacherOpenTaskDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import com.almevel.support.Taps;

/** The teacher's task list (任务检查), its filters, opening and deleting a task. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest extends TaskTestSupport {

    /**
     * The PullToRefreshListView wraps a plain ListView, and rows and counts are read from that
     * inner view.
     */
    private static ListView list(TaskListActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.mListView)).getRefreshableView();
    }

    /** The row the list shows for task i (the list's first row is the pull header). */
    private static View row(TaskListActivity activity, int i) {
        // Task i sits at position i + 1. shownRow scrolls there if needed and returns the
        // on-screen child, so taps on it reach a laid-out view.
        return shownRow(list(activity), i + 1);
    }

    /**
     * Starts from every field of an existing task, then replaces its id, type, title and publish
     * time. The copy keeps task1's classes and pack but shows its own title, "任务" followed by its
     * id. In these tests the copy is listed above task1.
     */
    private static Store.Row copyOf(String taskId, String newId, String type) {
        Store.Row t = new Store.Row();
        t.putAll(server.store().find("tasks", "taskId", taskId));
        t.put("taskId", newId);
        t.put("taskType", type);
        t.put("title", "任务" + newId);
        t.put("publishTime", "2026-09-03 08:00:00");
        server.store().insert("tasks", t);
        return t;
    }

    @After
    public void onlyTheSeededTaskStays() {
        // Runs after each test, because copies left in the store would change the row counts the
        // next test waits for.
        server.store().table("tasks").removeIf(t -> !"task1".equals(t.s("taskId")));
    }

    @Test
    public void teacherSeesHisTaskAndOpensItsDetail() throws Exception {
        signIn("teacher1", "123456");
        TaskListActivity activity = open(TaskListActivity.class);
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() > 1));
        View row = row(activity, 0);
        assertEquals("有理数课后练习", text(row, R.id.title_tv));
        assertEquals("七年级(1)班", text(row, R.id.classes));
        Taps.tap(row.findViewById(R.id.teacher_task_subject_detail_content_layout));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Task1 opens the ordinary detail screen and passes its id as the taskId extra.
        assertEquals(TeacherTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("task1", next.getStringExtra("taskId"));
    }

    @Test
    public void anOpenTaskOpensTheOpenTaskDetailAndTheTypeFilterKeepsOnlyThatType() throws Exception {
        copyOf("task1", "taskOpen", "9");
        signIn("teacher1", "123456");
        TaskListActivity activity = open(TaskListActivity.class);
        // Three rows: the header, task1 and the copy of type "9".
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 3));
        // "开放任务" is the last entry of the type filter
        NiceSpinner types = activity.findViewById(R.id.spinner2);
        pick(types, 7);
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 2));
        View row = row(activity, 0);
        assertEquals("任务taskOpen", text(row, R.id.title_tv));
        Taps.tap(row.findViewById(R.id.teacher_task_subject_detail_content_layout));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A task of type "9" opens TeacherOpenTaskDetailActivity instead of
        // TeacherTaskDetailActivity.
        assertEquals(TeacherOpenTaskDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deletingATaskRemovesItFromTheServerAndTheList() throws Exception {
        copyOf("task1", "taskDel", "1");
        signIn("teacher1", "123456");
        TaskListActivity activity = open(TaskListActivity.class);
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 3));
        View row = row(activity, 0);
        assertEquals("任务taskDel", text(row, R.id.title_tv));
        Taps.tap(row.findViewById(R.id.teacher_task_subject_detail_delete_tv));
        // The list drops to the header plus task1 only after the delete has gone through.
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 2));
        assertNull(server.store().find("tasks", "taskId", "taskDel"));
        // After taskDel is gone, the first task row is task1 again.
        assertEquals("有理数课后练习", text(row(activity, 0), R.id.title_tv));
    }

    @Test
    public void theStatusFilterAndTheClassroomModeEachKeepTheirOwnTasks() throws Exception {
        copyOf("task1", "taskNoAnswers", "1");
        copyOf("task1", "taskClassroom", "7");
        signIn("teacher1", "123456");
        TaskListActivity activity = open(TaskListActivity.class);
        // Four rows: the header, task1 and the two copies.
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 4));
        // "待批阅": only task1 has an answer still to correct
        pick(activity.findViewById(R.id.spinner3), 4);
        assertTrue(waitUntil(() -> list(activity).getAdapter().getCount() == 2));
        assertEquals("有理数课后练习", text(row(activity, 0), R.id.title_tv));

        // the classroom task list (我的课堂) shows only classroom task types
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class).putExtra("isClass", true);
        // The isClass extra switches the same activity to the classroom list, which the title
        // check confirms.
        TaskListActivity classroom = open(TaskListActivity.class, intent);
        assertEquals("课堂任务", classroom.getTitle().toString());
        // Of the three tasks only the type "7" copy is kept, so the count is the header plus one.
        assertTrue(waitUntil(() -> list(classroom).getAdapter().getCount() == 2));
        assertEquals("任务taskClassroom", text(row(classroom, 0), R.id.title_tv));
    }
}
