/*
 * Publishes a self-study task from an inserted two-question pack, then opens the teacher's task
 * list and filters it by type to find the new task. The publish half follows the same cover,
 * packPicked and uncover sequence as the other create-screen tests. The list half depends on the
 * new row having taskType "12" and on the pull header taking the list's first position.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Publishing a self-study task (自主学习); the teacher's list files it under that type. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreatePassThroughActivityTest extends TaskTestSupport {

    @Test
    public void teacherSendsASelfStudyTaskAndFindsItUnderItsType() throws Exception {
        server.store().insert("packs", new Store.Row().with("packId", "pSelf").with("packName", "有理数闯关")
                .with("creator", "t1").with("subjectId", "sub1").with("questionIds", new ArrayList<Object>(Arrays.asList("q1", "q2"))));
        signIn("teacher1", "123456");
        int before = server.store().table("tasks").size();
        TaskCreatePassThroughActivity activity = openPlain(TaskCreatePassThroughActivity.class);
        TaskCreateActivityTest.pickChapter(activity, activity.findViewById(R.id.select_book_dir));
        Taps.tap(activity.findViewById(R.id.exercise_choose));
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        cover(activity);
        packPicked("pSelf");
        uncover(activity, null, 0, null);
        View submit = activity.findViewById(R.id.submit);
        assertTrue(waitUntil(submit::isEnabled));
        Taps.tap(submit);
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        assertEquals("12", tasks.get(tasks.size() - 1).s("taskType"));

        TaskListActivity list = openPlain(TaskListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.mListView)).getRefreshableView();
        // A count above one means at least one task besides the pull header.
        assertTrue(waitUntil(() -> rows.getAdapter().getCount() > 1));
        // the screen's own start-up loads (schools, chapters) answer before the filter is picked
        settle();
        pick(list.findViewById(R.id.spinner2), 1);
        // Two rows are the header plus exactly the new task. loading() must also be false, so the
        // filtered request has answered.
        assertTrue(waitUntil(() -> rows.getAdapter().getCount() == 2 && !loading()));
        // Position 1 is the first task below the header; getView builds that row from the adapter
        // without scrolling.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("自主学习", text(row, R.id.type_tv));
    }
}
