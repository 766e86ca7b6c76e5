/*
 * Opens home as teacher1 and waits for its teaching lessons, then opens
 * TaskCreateExercisesListActivity with groupType 0 and checks its created-pack count. The created
 * row's intent is built into QuestionGroupActivity, where pack p1 is listed and picked. The pick
 * is confirmed twice: the row's button reads 移除, and ExerciseDataCache holds p1. Every controller
 * from open goes into a list that @After destroys in order.
 */
package com.almevel.mumu.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Choosing an exercise pack for a new task (/question/exr_list, as TaskCreateActivity opens it). */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateExercisesListActivityTest extends BackendTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty and holds only that
     * test's screens.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void myPacksAreCountedAndListedForTheTask() throws Exception {
        // The cache is cleared first, so the final getGroup check can only see the pick made here.
        ExerciseDataCache.getInstance().clear();
        signIn("teacher1", "123456");
        // The teacher's home loads the teaching lessons the pack list is filtered by.
        open(MainActivity.class, new Intent());
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getTeaGiveLessonsList() != null
                && !GlobalVariable.getInstance().getTeaGiveLessonsList().isEmpty()));
        TaskCreateExercisesListActivity activity = open(TaskCreateExercisesListActivity.class,
                new Intent().putExtra("groupType", 0));
        TextView created = activity.findViewById(R.id.select_create_tv);
        assertTrue(waitUntil(() -> created.getText().length() > 0));
        // The count is compared as text; 1 matches the single created pack, p1, listed below.
        assertEquals("1", created.getText().toString());

        assertTrue(Taps.tap(activity.findViewById(R.id.select_create_layout)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(81, next.getIntExtra("type", 0));
        // The same intent is used to build the next screen, so that screen receives exactly these
        // extras.
        assertEquals(2448, next.getIntExtra("from_type", 0));
        // The pack list is built from the row's intent rather than opened through the task screen,
        // and @After destroys it with the rest.
        QuestionGroupActivity packs = open(QuestionGroupActivity.class, next);
        ListView list = ((PullToRefreshListView) packs.findViewById(R.id.question_group_listview)).getRefreshableView();
        assertTrue(waitUntil(() -> TeaCreateExercisesListActivityTest.withText(
                TeaCreateExercisesListActivityTest.laidOut(list), "有理数课后练习") != null));

        // the teacher picks it: the row turns to 移除 and the pack is held for the task screen
        assertTrue(Taps.tap(TeaCreateExercisesListActivityTest.withText(list, "选择")));
        // The list is searched again after the tap; finding 移除 shows the row switched state once
        // the pack was picked.
        assertTrue(TeaCreateExercisesListActivityTest.withText(
                TeaCreateExercisesListActivityTest.laidOut(list), "移除") != null);
        // The pick is held in the singleton cache, where the task screen can read it after this
        // screen closes.
        assertEquals("p1", ExerciseDataCache.getInstance().getGroup().getPackId());
    }
}
