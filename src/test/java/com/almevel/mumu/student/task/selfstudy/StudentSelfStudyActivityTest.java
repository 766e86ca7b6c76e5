/*
 * Seeds self-study tasks (type 12) by copying task1's row, then opens the self-study screen from
 * the subject page as student2. It checks the header, the open task card and the list of ended
 * tasks, then works through the open task and hands it in. The two tasks are inserted after the
 * subject page has shown its 1/1 and before the tile is tapped. The header's counts are therefore
 * the ones the subject page passes on, while the self-study screen loads the new tasks itself.
 * findList walks the view tree to reach the record list.
 */
package com.almevel.mumu.student.task.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity;
import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import com.almevel.support.Taps;

/** Self-study, opened from the subject page: the progress it passes on, the self-study task cards and the past ones. */
@RunWith(RobolectricTestRunner.class)
public class StudentSelfStudyActivityTest extends StudentJobTest {

    /**
     * Copies every field of task1, so the new row keeps task1's class, subject and questions. It
     * then overrides the id, the type (12), the title and both times. The times decide whether the
     * task shows as a card or as an ended record.
     */
    private static void selfStudyTask(String taskId, String title, String publishTime, String endTime) {
        Store.Row t = new Store.Row();
        t.putAll(server.store().find("tasks", "taskId", "task1"));
        t.put("taskId", taskId);
        t.put("taskType", "12");
        t.put("title", title);
        t.put("publishTime", publishTime);
        t.put("endTime", endTime);
        server.store().insert("tasks", t);
    }

    @Test
    public void studentSeesProgressAndOpensASelfStudyTask() throws Exception {
        signIn("student2", "123456");
        StudentTaskSubjectDetailActivity subject = open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "数学").putExtra("subjectId", "sub1").putExtra("pashCode", "03"));
        // Waiting for 1/1 makes sure the subject page has its counts before the extra tasks exist.
        assertTrue(waitUntil(() -> findText(root(subject), "1/1") != null));
        // self1 ends in 2099, so it is still open. self0 ended in 2020, so it belongs in the
        // records list.
        selfStudyTask("self1", "自学：正数和负数", "2026-09-02 08:00:00", "2099-12-31 23:59:59");
        selfStudyTask("self0", "自学：有理数", "2020-01-01 08:00:00", "2020-01-08 08:00:00");
        Taps.tap(subject.findViewById(R.id.student_task_subject_detail_top_zzxx_layout));

        StudentSelfStudyActivity activity = follow(subject, StudentSelfStudyActivity.class);
        assertTrue(findText(root(activity), "自主学习") != null);     // the title bar
        assertTrue(findText(root(activity), "任务完成 1/1    错题 1 道") != null);
        assertTrue(waitUntil(() -> findText(root(activity), "自学：正数和负数") != null));
        assertTrue(findText(root(activity), "已开启") != null);
        // the ended one is a record, not a card
        ListView records = findList(root(activity));
        // Exactly one record, self0; the open task self1 must not be among the records.
        assertEquals(1, records.getAdapter().getCount());
        assertTrue(findText(records, "自学：有理数") != null);

        click(root(activity), "自学：正数和负数");
        // shadowOf(activity) only reads the intent this screen started; the test opens the detail
        // screen itself with that same intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("self1", ((StudentSelfTaskBeans.TaskBean) detail.getSerializableExtra("taskBean")).getTaskId());
        // no pass rule is published, so the task passes on hand-in
        StudentTaskDetailActivity task = open(StudentTaskDetailActivity.class, detail);
        assertTrue(waitUntil(() -> findText(root(task), "提交即可通关") != null && findText(root(task), "1") != null));
        click(root(task), "1");
        assertTrue(waitUntil(() -> findText(root(task), "C:") != null));
        Taps.tap(((android.view.View) findText(root(task), "C:").getParent()));
        // The copied row keeps task1's four questions, the ones the detail test answers as q1 to
        // q4, so three taps reach the last one before 提交.
        for (int i = 0; i < 3; i++) {
            click(root(task), "下一题");
        }
        click(root(task), "提交");
        clickOnDialog("确认提交");
        // The result text is in the dialog, not the activity, so the search runs on the latest
        // dialog's decor view.
        assertTrue(waitUntil(() -> findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学习下一个") != null));
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null if there is none.
     * The record list must therefore be the first ListView in the screen's tree.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
