/*
 * Signs in as teacher1, opens the home screen and waits for its teaching-lesson list, then drives
 * QuestionGroupActivity with different type extras. The first test marks pack p1 as school-shared,
 * finds it in the listing, taps it, and checks the detail intent. It then reopens the screen with
 * type 81 for the teacher's created packs. The second test switches the period picker from one
 * phase to another and expects the subject list to empty. Row searches reuse withText and laidOut
 * from TeaCreateExercisesListActivityTest. Only the controller from the latest open is destroyed
 * by @After.
 */
package com.almevel.mumu.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.almevel.activity.MainActivity;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.almevel.support.Taps;

/** 题组选题 (type 84, as the teacher's home opens it): the shared packs of the teacher's subject, a tap opens one; then 创建的题组. */
@RunWith(RobolectricTestRunner.class)
public class QuestionGroupActivityTest extends BackendTest {

    /**
     * Latest controller from open; reassigned by each open, so an earlier screen must be destroyed
     * before reopening.
     */
    private ActivityController<?> opened;

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        return controller.get();
    }

    @After
    public void close() {
        opened.pause().stop().destroy();
    }

    @Test
    public void theTeachersPacksAreListedAndATapOpensThePack() throws Exception {
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getTeaGiveLessonsList() != null
                && !GlobalVariable.getInstance().getTeaGiveLessonsList().isEmpty()));
        // The stored row is changed before the screen opens, so its first request already sees p1
        // as shared.
        server.store().find("packs", "packId", "p1").put("schoolShared", 1L);
        QuestionGroupActivity activity = open(QuestionGroupActivity.class, new Intent().putExtra("type", 84));
        // PullToRefreshListView wraps the real ListView; rows are searched and tapped through
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.question_group_listview)).getRefreshableView();
        // The list fills asynchronously, so the pack's name is polled for.
        assertTrue(waitUntil(() -> TeaCreateExercisesListActivityTest.withText(
                TeaCreateExercisesListActivityTest.laidOut(list), "有理数课后练习") != null));

        Taps.tapItem(list, 1);
        // The tap only records an intent; the detail screen is never built, and only its class and
        // the "package" extra are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuesiotnGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", ((QuestionGroupBean.DataListBean) next.getSerializableExtra("package")).getPackId());

        // 创建的题组, as 我的记录 opens it: the teacher's own pack is listed as created, not as a share
        opened.pause().stop().destroy();
        // Destroying the first screen must take it out of QuestionFilterManager's activity list
        // before the next screen is opened.
        assertFalse(QuestionFilterManager.getInstance().getActivities().contains(activity));
        // Type 81 is the value the record screen sends for created packs, as
        // QuestionMyRecordActivityTest checks.
        QuestionGroupActivity created = open(QuestionGroupActivity.class, new Intent().putExtra("type", 81));
        ListView mine = ((PullToRefreshListView) created.findViewById(R.id.question_group_listview)).getRefreshableView();
        assertTrue(waitUntil(() -> TeaCreateExercisesListActivityTest.withText(
                TeaCreateExercisesListActivityTest.laidOut(mine), "个人创建") != null));
    }

    @Test
    public void aPhaseWithNoSubjectsEmptiesThePeriodList() throws Exception {
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getTeaGiveLessonsList() != null
                && !GlobalVariable.getInstance().getTeaGiveLessonsList().isEmpty()));
        QuestionGroupActivity activity = open(QuestionGroupActivity.class, new Intent().putExtra("type", 84));
        assertTrue(Taps.tap(activity.findViewById(R.id.question_group_period_tv)));
        // The period screen is built from the intent the group screen started and destroyed at the
        // end of this test, because @After handles only the screen from open.
        ActivityController<QuestionSelectedPeriodActivity> period = Robolectric.buildActivity(
                QuestionSelectedPeriodActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ListView subjects = period.get().findViewById(R.id.selected_period_other_lv);
        assertTrue(Taps.tap(period.get().findViewById(R.id.selected_period_middle_tv)));
        // The middle phase must first fill the subject list, so the later drop to zero shows that
        // the college tap emptied it.
        assertTrue(waitUntil(() -> TeaCreateExercisesListActivityTest.laidOut(subjects).getChildCount() > 0));
        // no subject of the school is taught at 大学
        assertTrue(Taps.tap(period.get().findViewById(R.id.selected_period_college_tv)));
        assertTrue(waitUntil(() -> TeaCreateExercisesListActivityTest.laidOut(subjects).getChildCount() == 0));
        period.pause().stop().destroy();
    }
}
