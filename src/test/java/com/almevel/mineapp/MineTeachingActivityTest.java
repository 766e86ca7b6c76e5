/*
 * Exercises MineTeachingActivity as the 教学与学习 tile opens it, for both a teacher and a student, and
 * MySubjectHomeActivity as reached from a teacher's subject card. The class overloads open with a
 * version that takes an Intent and records each ActivityController in mine, so closeMine can run
 * every activity down after each test. Some tests change shared backend rows in place: the
 * chapters' bookId and one teachClasses row's bookId. They put the old values back in finally
 * blocks so other tests see the stored data unchanged.
 */
package com.almevel.mineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.activity.MySubjectHomeActivity;
import com.almevel.mumu.res.NewResActivity;
import com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Teacher dashboard, student dashboard (both in 教学与学习), subject home. */
@RunWith(RobolectricTestRunner.class)
public class MineTeachingActivityTest extends BackendTest {

    /**
     * JUnit creates a new test instance for each test method, so this list holds only the
     * controllers of the current test.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * Unlike the inherited one-argument open, this passes a given intent, which is needed when
     * extras or an intent captured from an earlier screen must reach the activity.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        for (ActivityController<?> controller : mine) {
            // Drives each opened activity through pause, stop and destroy, the same order the
            // platform uses.
            controller.pause().stop().destroy();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As the app tile "教学与学习" opens it (LocalApp). */
    private MineTeachingActivity openTeaching() {
        // The title extra becomes the screen's heading, which the teacher test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTeachingActivity.class);
        intent.putExtra("title", "教学与学习");
        return open(MineTeachingActivity.class, intent);
    }

    private static Intent nextStarted() {
        // getNextStartedActivity consumes the intent it returns, so a second call gives the next
        // one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTeacherSeesSchoolSubjectsAndTaskCountAndOpensASubject() throws Exception {
        signIn("teacher1", "123456");
        MineTeachingActivity activity = openTeaching();
        assertEquals("教学与学习", text(activity, R.id.title));
        assertEquals("第一实验中学", text(activity, R.id.textView_schoolName));
        // Counted from the tasks rows whose publisher is t1; for example, three rows give "+3".
        int published = server.store().all("tasks", "publisher", "t1").size();
        assertTrue(waitUntil(() -> ("+" + published).equals(text(activity, R.id.teacher_class_task_count_tv))));
        RecyclerView subjects = activity.findViewById(R.id.main_home_subject_recylerview);
        // Cards only exist after the subject list has arrived and been laid out, so the test waits
        // for exactly one child.
        assertTrue(waitUntil(() -> subjects.getChildCount() == 1));
        View math = subjects.getChildAt(0);
        assertEquals("数学", ((TextView) math.findViewById(R.id.main_home_item_subject)).getText().toString());
        assertEquals("数学七年级上册", ((TextView) math.findViewById(R.id.main_home_item_book)).getText().toString());

        assertTrue(Taps.tap(math));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySubjectHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
    }

    /** teacher1's subject home, opened from its card. */
    private MySubjectHomeActivity openSubjectHome() throws Exception {
        // Walks the real path from the card rather than building the intent, so
        // MySubjectHomeActivity receives exactly the extras the card tap produced.
        signIn("teacher1", "123456");
        MineTeachingActivity teaching = openTeaching();
        RecyclerView subjects = teaching.findViewById(R.id.main_home_subject_recylerview);
        assertTrue(waitUntil(() -> subjects.getChildCount() == 1));
        Taps.tap(subjects.getChildAt(0));
        // The captured intent is replayed through this class's open so the home screen is also
        // closed after the test.
        return open(MySubjectHomeActivity.class, shadowOf(teaching).getNextStartedActivity());
    }

    @Test
    public void theSubjectHomeShowsTheFirstChapterAndOpensItsResources() throws Exception {
        MySubjectHomeActivity home = openSubjectHome();
        assertEquals("数学", text(home, R.id.subject_name_tv));
        assertEquals("数学七年级上册", text(home, R.id.book_name_tv));
        // 第一章 → 1.1: the first chapter without sub-chapters, fetched from the book's chapter tree
        assertTrue(waitUntil(() -> "1.1 正数和负数".equals(text(home, R.id.dir_tv))));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_parent).getVisibility());

        assertTrue(Taps.tap(home.findViewById(R.id.subject_page_menu1)));
        assertEquals(NewResActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Besides starting NewResActivity, the tap sets the static fields BaseApplication.bookId
        // and subjectId, which keep their values across tests.
        assertEquals("b1", BaseApplication.bookId);
        assertEquals("sub1", BaseApplication.subjectId);
    }

    @Test
    public void aTapOnTheChapterBarOfABookWithoutChaptersIsHarmless() throws Exception {
        // Moving every chapter of b1 to bookId "none" leaves the book with no chapters; the same
        // Row objects are kept so the finally block can restore them.
        List<backend.Store.Row> chapters = server.store().all("chapters", "bookId", "b1");
        for (backend.Store.Row chapter : chapters) {
            chapter.put("bookId", "none");
        }
        try {
            MySubjectHomeActivity home = openSubjectHome();
            // Waits until a dialog has appeared and been dismissed, so the tap on the chapter bar
            // comes after that dialog is gone.
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
            assertTrue(Taps.tap(home.findViewById(R.id.dir_parent)));
            // With no chapters the bar keeps its placeholder text, and the tap must not throw.
            assertEquals("正在获取章节", text(home, R.id.dir_tv));
        } finally {
            for (backend.Store.Row chapter : chapters) {
                chapter.put("bookId", "b1");
            }
        }
    }

    @Test
    public void aStudentSeesTheClassSubjectsAndOpensOne() throws Exception {
        signIn("student1", "123456");
        MineTeachingActivity activity = openTeaching();
        // The student layout uses a different view id for the school name than the teacher layout.
        assertEquals("第一实验中学", text(activity, R.id.textViewSchoolName));
        GridView grid = activity.findViewById(R.id.student_subject_gridview);
        assertTrue(waitUntil(() -> grid.getAdapter().getCount() == 2));
        // Passing a null convertView makes the adapter build a fresh item view, so the check does
        // not depend on the grid having laid out its children.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("数学", ((TextView) first.findViewById(R.id.itemText)).getText().toString());

        Taps.tapItem(grid, 0);
        Intent next = nextStarted();
        assertEquals(StudentTaskSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sub1", next.getStringExtra("subjectId"));
        assertEquals("b1", BaseApplication.bookId);
    }

    @Test
    public void aStudentOpensASubjectThatHasNoBookYet() throws Exception {
        // The teachClasses row for sub2 loses its book; the finally block puts back "b3".
        backend.Store.Row chinese = server.store().find("teachClasses", "subjectId", "sub2");
        chinese.put("bookId", "");
        try {
            signIn("student1", "123456");
            MineTeachingActivity activity = openTeaching();
            GridView grid = activity.findViewById(R.id.student_subject_gridview);
            assertTrue(waitUntil(() -> grid.getAdapter().getCount() == 2));
            // Position 1 is the sub2 subject in the adapter's order, as the subjectId check that
            // follows confirms.
            Taps.tapItem(grid, 1);
            Intent next = nextStarted();
            assertEquals(StudentTaskSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("sub2", next.getStringExtra("subjectId"));
        } finally {
            chinese.put("bookId", "b3");
        }
    }
}
