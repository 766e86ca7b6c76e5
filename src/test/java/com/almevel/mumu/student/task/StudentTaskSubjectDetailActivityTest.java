/*
 * Tests of a student's home page for one subject, opened with the extras subjectName, subjectId
 * and pashCode. One test checks that the chapter saved for 数学 is shown again after the 语文 page was
 * opened. The other checks the progress ratio, the wrong-question count, the practice area and the
 * resource list, and that the task area opens the task list for the same subject. settled waits
 * for the resource list, the last part of the page to load.
 */
package com.almevel.mumu.student.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.student.task.task.StudentTaskListActivity;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

/** A student's home page of one subject, opened from the subject tile of the student home. */
@RunWith(RobolectricTestRunner.class)
public class StudentTaskSubjectDetailActivityTest extends StudentJobTest {

    /**
     * Opens the 数学 page, subject id sub1.
     */
    private StudentTaskSubjectDetailActivity openMaths() {
        return open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "数学").putExtra("subjectId", "sub1").putExtra("pashCode", "03"));
    }

    /** Waits until the subject's resources have loaded, the last step of opening the page. */
    private static View settled(StudentTaskSubjectDetailActivity page) throws Exception {
        // The page counts as loaded once the list has rows or an empty view has been set.
        ListView resources = page.findViewById(R.id.student_task_subject_detail_res_listview);
        assertTrue(waitUntil(() -> resources.getCount() > 0 || resources.getEmptyView() != null));
        return page.getWindow().getDecorView();
    }

    @Test
    public void theChapterLeftOpenInASubjectIsShownAgainAfterAnotherSubject() throws Exception {
        signIn("student2", "123456");
        // 数学 was last left at 1.2 有理数 on this device
        ResourceId.saveResourceId(new ResourceId("数学", "sub1", "b1", "数学七年级上册", "ch12", "1.2 有理数"));
        // The 语文 page is opened and allowed to finish loading before 数学, so 数学's chapter must come
        // from what was saved for it.
        settled(open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "语文").putExtra("subjectId", "sub2").putExtra("pashCode", "03")));
        assertEquals("1.2 有理数", text(settled(openMaths()), R.id.select_dir_tv));
    }

    /**
     * Text of the TextView with this id under root; throws if the view is missing or is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSeesProgressWrongCountLatestTaskAndItsResources() throws Exception {
        signIn("student2", "123456");
        StudentTaskSubjectDetailActivity activity = openMaths();
        View root = activity.getWindow().getDecorView();
        // student2 has submitted task1 and got q2 wrong (seed data)
        assertTrue(waitUntil(() -> "1/1".equals(text(root, R.id.student_task_subject_detail_top_ratio_tv))));
        assertTrue(waitUntil(() -> "1道".equals(text(root, R.id.student_task_subject_detail_top_ctb_tv))));
        assertTrue(waitUntil(() -> root.findViewById(R.id.student_task_subject_detail_practice_layout).getVisibility() == View.VISIBLE));
        assertTrue(waitUntil(() -> ((ListView) root.findViewById(R.id.student_task_subject_detail_res_listview)).getCount() == 1));
        // Taps.tap must report the tap as handled.
        assertTrue(Taps.tap(root.findViewById(R.id.student_task_subject_detail_top_task_layout)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentTaskListActivity.class.getName(), next.getComponent().getClassName());
        // The subject id is passed on to the task list.
        assertEquals("sub1", next.getStringExtra("subjectId"));
    }
}
