/*
 * Tests the class ranking for task "task1" in class "c1" while signed in as student2. The screen
 * loads the ranking from the backend; once its adapter appears, exactly one student must be
 * listed, 张小红 in first place.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 排行榜 of a task in a class: only students who handed in are ranked. */
@RunWith(RobolectricTestRunner.class)
public class ClassRankActivityTest extends BackendTest {

    @Test
    public void rankListsTheStudentsWhoHandedIn() throws Exception {
        signIn("student2", "123456");
        // The screen is told which task, class and package to rank through the "taskId", "classId"
        // and "packageId" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRankActivity.class)
                .putExtra("taskId", "task1").putExtra("classId", "c1").putExtra("packageId", "p1");
        ActivityController<ClassRankActivity> controller = Robolectric.buildActivity(ClassRankActivity.class, intent).setup();
        try {
            ListView list = (ListView) controller.get().findViewById(R.id.lv_rank_class);
            // The adapter is set only when the asynchronous load finishes, so its presence marks
            // that the data has arrived.
            assertTrue(waitUntil(() -> list.getAdapter() != null));
            assertEquals(1, list.getAdapter().getCount());
            // The row is built straight from the adapter, so the test does not depend on the list
            // having been laid out.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("张小红", ((TextView) row.findViewById(R.id.name_tv_class_rank_item)).getText().toString());
            // The rank column of the single row holds "1".
            assertEquals("1", ((TextView) row.findViewById(R.id.name_tv_class_rank)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
