/*
 * As teacher1, publishes a sync task and checks what the server stores and what a student then
 * sees. pickChapter answers the chapter picker's result directly. The first test opens
 * ChoosingResActivity from the intent the create screen started, picks one resource, returns with
 * cover and uncover, submits, and checks the new task row and student1's task list. The second
 * checks that with a chapter but no resource, submit stays disabled and no task is stored.
 * newestTask takes the last row of tasks, so it relies on inserts being appended.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumu.student.task.task.StudentTaskListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Publishing a sync task (同步任务): chapter, resources, classes, send; the server then holds it for the classes. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateActivityTest extends TaskTestSupport {

    /** Taps the book/chapter line and answers as the chapter picker does after the teacher picks 数学 > 1.1. */
    static void pickChapter(Activity activity, View selector) {
        // The tap starts the picker for a result; the test takes that intent and answers it with a
        // ResourceId for chapter ch11 of book b1.
        Taps.tap(selector.findViewById(R.id.select_dir_layout));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ResourceId chosen = new ResourceId();
        chosen.setSubjectId("sub1");
        chosen.setSubjectName("数学");
        chosen.setBookId("b1");
        chosen.setBookName("数学七年级上册");
        chosen.setDirId("ch11");
        chosen.setContent("1.1 正数和负数");
        // The choice is saved as well as returned, so anything that reads the saved ResourceId
        // sees the same chapter as the result extra.
        ResourceId.saveResourceId(chosen);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
    }

    private static Store.Row newestTask() {
        List<Store.Row> tasks = server.store().table("tasks");
        return tasks.get(tasks.size() - 1);
    }

    @Test
    public void teacherSendsAResourceToHisClassesAndTheirStudentsGetTheTask() throws Exception {
        signIn("teacher1", "123456");
        // Counting first lets the test wait for exactly one new row.
        int before = server.store().table("tasks").size();
        TaskCreateActivity activity = openPlain(TaskCreateActivity.class);
        pickChapter(activity, activity.findViewById(R.id.select_book_dir));
        View submit = activity.findViewById(R.id.submit);

        // the resource picker, on the chapter just chosen
        Taps.tap(activity.findViewById(R.id.res_choose));
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // cover and uncover bracket the picker's lifetime on the create screen; uncover returns
        // RESULT_OK with no data for the picker's request.
        cover(activity);
        ChoosingResActivity picker = open(ChoosingResActivity.class, toPicker);
        ListView resList = ((PullToRefreshListView) picker.findViewById(R.id.res_choose_listView)).getRefreshableView();
        // More than one row means at least one resource besides the refresh header; row 1 is the
        // first resource.
        assertTrue(waitUntil(() -> resList.getAdapter().getCount() > 1));
        View row = shownRow(resList, 1);
        String resTitle = text(row, R.id.title_text);
        View box = row.findViewById(R.id.checkbox);
        box.setPressed(true);
        Taps.tap(box);
        Taps.tap(picker.findViewById(R.id.next));
        // The result below carries no data, yet the task ends up with this resource, so the choice
        // reaches the create screen outside the result intent.
        assertTrue(picker.isFinishing());
        uncover(activity, toPicker, Activity.RESULT_OK, null);

        // Submit becomes enabled only once a resource is chosen; the second test checks the
        // disabled case.
        assertTrue(waitUntil(submit::isEnabled));
        // both classes of the book are preselected as whole-class sends
        assertEquals("发送对象(3人)", text(activity.getWindow().getDecorView(), R.id.receiver_count));
        ((EditText) activity.findViewById(R.id.title_text)).setText("预习 1.1");
        Taps.tap(submit);
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        Store.Row task = newestTask();
        assertEquals("预习 1.1", task.s("title"));
        assertEquals("1", task.s("taskType"));
        assertEquals("ch11", task.s("chapterId"));
        // Two class ids, one for each preselected class, and one resource id, which leads back to
        // the name shown in the picker row.
        assertEquals(2, task.list("classIds").size());
        assertEquals(1, task.list("resourceIds").size());
        assertEquals(resTitle, server.store().find("resources", "id", task.list("resourceIds").get(0)).s("name"));
        // the default close time 三天后
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Three days is 3 × 24 × 3600 × 1000 = 259,200,000 ms; both times are parsed with the same
        // pattern, so the difference is exact.
        assertEquals(3 * 24 * 3600 * 1000L, f.parse(task.s("endTime")).getTime() - f.parse(task.s("publishTime")).getTime());
        assertTrue(waitUntil(() -> toastShown("发送成功")));
        assertEquals(TaskListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // a student of the class now finds it in his task list
        signIn("student1", "123456");
        // signIn has switched the session to student1, so this list loads the student's tasks.
        StudentTaskListActivity list = open(StudentTaskListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.student_task_list_view)).getRefreshableView();
        assertTrue(waitUntil(() -> rows.getAdapter().getCount() > 1));
        boolean listed = false;
        // Starts at 1 to skip the header, and builds each row through the adapter, so rows off
        // screen are checked too.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            listed |= withText(rows.getAdapter().getView(i, null, rows), "预习 1.1") != null;
        }
        assertTrue(listed);
    }

    @Test
    public void nothingIsSentWithoutAResourceOrExercises() throws Exception {
        signIn("teacher1", "123456");
        int before = server.store().table("tasks").size();
        TaskCreateActivity activity = openPlain(TaskCreateActivity.class);
        View submit = activity.findViewById(R.id.submit);
        pickChapter(activity, activity.findViewById(R.id.select_book_dir));
        // Waiting for the 3-person count shows the chapter's classes have loaded, so the disabled
        // submit is due to the missing resource, not to loading.
        assertTrue(waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.receiver_count).equals("发送对象(3人)")));
        assertFalse(submit.isEnabled());
        Taps.tap(submit);
        // Tapping the disabled submit still shows 请先选择资源, and the task count below stays
        // unchanged.
        assertTrue(toastShown("请先选择资源"));
        assertEquals(before, server.store().table("tasks").size());
    }
}
