/*
 * Opens student1's task list for sub1. The first test checks that the state filter hides and
 * restores task1, and that tapping a task starts its detail screen with the task's model. The
 * second seeds a task with no questions, plus a resource-status row for it, and checks that it is
 * still listed. Tasks are seeded by copying task1 and overriding fields, and each check on loaded
 * data waits on the adapter or on shown text.
 */
package com.almevel.mumu.student.task.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

import java.util.ArrayList;

import backend.Store;

/** The student's task list of a subject, opened from the subject page's task tile. */
@RunWith(RobolectricTestRunner.class)
public class StudentTaskListActivityTest extends StudentJobTest {

    @Test
    public void studentFiltersTheListAndOpensATask() throws Exception {
        signIn("student1", "123456");
        StudentTaskListActivity activity = open(StudentTaskListActivity.class, new Intent()
                .putExtra("intent_type", 123).putExtra("chapterId", "").putExtra("subjectId", "sub1"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.student_task_list_view)).getRefreshableView();
        assertTrue(waitUntil(() -> list.getAdapter().getCount() >= 1 && findText(root(activity), "有理数课后练习") != null));

        // "已结束" keeps only tasks that are over; task1 runs until 2099
        Taps.tap(activity.findViewById(R.id.student_task_list_state_tv));
        // The state choices are in a popup opened by the state text, so the click looks in the
        // latest popup.
        click(latestPopup(), "已结束");
        assertTrue(waitUntil(() -> findText(root(activity), "有理数课后练习") == null));

        Taps.tap(activity.findViewById(R.id.student_task_list_state_tv));
        // Switching back to 进行中 must bring task1 back, which shows the filter, not an empty
        // reload, had hidden it.
        click(latestPopup(), "进行中");
        assertTrue(waitUntil(() -> findText(root(activity), "有理数课后练习") != null));
        int position = 0;
        // Skips rows that are not TaskStudentModel, such as the header; the first model row is
        // then task1.
        while (!(list.getAdapter().getItem(position) instanceof TaskStudentModel)) {
            position++;
        }
        Taps.tapItem(list, position);
        // The started intent is only read from the shadow, not run.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("task1", ((TaskStudentModel) next.getSerializableExtra("model")).getTaskId());
    }

    @Test
    public void aStudiedTaskWithoutQuestionsIsListed() throws Exception {
        Store.Row reading = new Store.Row();
        reading.putAll(server.store().find("tasks", "taskId", "task1"));
        // read1 has no questions and no finished classes. The resourceStatus row records that u1
        // opened resource r2 for read1 now.
        server.store().insert("tasks", reading.with("taskId", "read1").with("title", "读一读正数和负数").with("packageId", "")
                .with("questionIds", new ArrayList<Object>()).with("finishedClasses", new ArrayList<Object>()));
        server.store().insert("resourceStatus", new Store.Row().with("taskId", "read1").with("studentId", "u1")
                .with("resourceId", "r2").with("resourceType", "C004").with("time", Store.now()));
        signIn("student1", "123456");
        StudentTaskListActivity activity = open(StudentTaskListActivity.class, new Intent()
                .putExtra("intent_type", 123).putExtra("chapterId", "").putExtra("subjectId", "sub1"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.student_task_list_view)).getRefreshableView();
        // Three rows: the refresh header, task1 and read1.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 3));
        // scrolled to the end of the list
        list.setSelection(2);
        assertTrue(waitUntil(() -> findText(root(activity), "读一读正数和负数") != null));
    }
}
