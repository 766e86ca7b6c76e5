/*
 * Signs in student1, opens the class-record list for subject sub1, taps its one record, then taps
 * that record's only operation and checks that the resource preview starts with resource r1 first
 * in its list. The list screen hands over to the detail screen through follow. The detail screen
 * reaches the preview only as a started intent, which is peeked at until it names
 * ResPreviewActivity and is then taken.
 */
package com.almevel.mumu.student.task.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.almevel.activity.ResPreviewActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import com.almevel.support.Taps;

/** A student's class records of a subject, one record's detail, and a resource opened in class. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassRecordActivityTest extends StudentJobTest {

    @Test
    public void studentOpensARecordAndPreviewsTheResourceUsedInClass() throws Exception {
        signIn("student1", "123456");
        StudentClassRecordActivity activity = open(StudentClassRecordActivity.class, new Intent().putExtra("subjectId", "sub1"));
        ListView records = ((PullToRefreshListView) activity.findViewById(R.id.student_record_listview)).getRefreshableView();
        assertTrue(waitUntil(() -> records.getAdapter().getCount() == 2));   // the refresh header and record h1
        // Position 1 skips the refresh header at position 0, so the tap lands on record h1.
        Taps.tapItem(records, 1);

        StudentClassRecordDetailActivity detail = follow(activity, StudentClassRecordDetailActivity.class);
        ListView operations = (ListView) detail.findViewById(R.id.student_record_detail_listview);
        assertTrue(waitUntil(() -> operations.getAdapter().getCount() == 1));
        assertTrue(findText(root(detail), "1. 有理数课件.pptx") != null);
        Taps.tapItem(operations, 0);
        // Matching the class name, not just a non-null intent, keeps the check from passing on
        // some other started activity.
        assertTrue(waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && ResPreviewActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // getNextStartedActivity takes the intent that the peek above only looked at, so its
        // extras can be read.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<DataBean> shown = (List<DataBean>) preview.getSerializableExtra("dataBeans");
        assertEquals("r1", shown.get(0).getId());
    }
}
