/*
 * Tests of the 评语查收 screens. student1 reaches the term summary through the ARouter path
 * /studentTask/comment and checks its scores. The test then taps the one subject tile, reads the
 * praise list of the by-subject screen by binding each item, and checks the list again after the
 * screen is rebuilt. student3, who has no comments, gets the empty view and zero scores. Opened
 * activities are tracked in mine and torn down after each test.
 */
package com.almevel.mumu.student.task.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** 评语查收: student1 reads the classroom comments of the term, then those of one subject. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassCommentActivityTest extends BackendTest {

    /**
     * Controllers of the activities opened in the running test; the last entry is the one rebuilt
     * by recreate.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * Builds and sets up the screen and records its controller for closeMine.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    /**
     * Ends every activity the test opened so none outlives it.
     */
    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Text of the TextView with the given id in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSeesTheTermScoreAndTheCommentsOfASubject() throws Exception {
        signIn("student1", "123456");
        // ARouter starts the activity from the application context, so its intent is found on the
        // application's queue, not on an activity's.
        ARouter.getInstance().build("/studentTask/comment").navigation(RuntimeEnvironment.getApplication());
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StudentClassCommentActivity home = open(StudentClassCommentActivity.class, routed);
        // u1 got 积极发言 (+2) and 认真听讲 (+1) in 数学.
        assertTrue(waitUntil(() -> "3".equals(text(home, R.id.student_conmmet_score_tv))));
        // The praise total is 2 + 1, and the improvement total is 0 because the seed holds no such
        // comments.
        assertEquals("+3", text(home, R.id.student_comment_praise_scorce_tv));
        assertEquals("0", text(home, R.id.student_comment_improve_scorce_tv));
        assertEquals("数学", text(home, R.id.student_comment_best_student_tv));
        assertEquals("积极发言", text(home, R.id.student_comment_best_type_tv));
        GridView subjects = (GridView) home.findViewById(R.id.student_comment_gridview);
        // The grid loads in the background and must show one subject tile.
        assertTrue(waitUntil(() -> subjects.getAdapter().getCount() == 1));

        Taps.tapItem(subjects, 0);
        Intent bySubject = shadowOf(home).getNextStartedActivity();
        StudentClassCommentBySubjectActivity detail = open(StudentClassCommentBySubjectActivity.class, bySubject);
        assertEquals("数学", text(detail, R.id.title));
        assertEquals("表扬", text(detail, R.id.tab_text));     // the first tab, which holds the praise (001)
        // lists collects RecyclerViews in depth-first order, so index 0 is the first tab's list.
        RecyclerView praise = lists(detail).get(0);
        assertTrue(waitUntil(() -> praise.getAdapter().getItemCount() == 2));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < praise.getAdapter().getItemCount(); i++) {
            // Creating and binding a holder for each position renders every item, including those
            // that are not laid out; each row gives "content item_number".
            RecyclerView.ViewHolder holder = praise.getAdapter().createViewHolder(praise, praise.getAdapter().getItemViewType(i));
            praise.getAdapter().bindViewHolder(holder, i);
            View row = holder.itemView;
            shown.add(((TextView) row.findViewById(R.id.content)).getText() + " " + ((TextView) row.findViewById(R.id.item_number)).getText());
        }
        assertEquals("[积极发言 +2, 认真听讲 +1]", shown.toString());

        // built again by the system, the screen lists the subject's praise once more
        Activity rebuilt = mine.get(mine.size() - 1).recreate().get();
        // lists is read again on each poll because the new activity builds new views and adapters.
        assertTrue(waitUntil(() -> !lists(rebuilt).isEmpty() && lists(rebuilt).get(0).getAdapter().getItemCount() == 2));
    }

    @Test
    public void aStudentWithoutCommentsSeesTheEmptyView() throws Exception {
        signIn("student3", "123456");
        StudentClassCommentActivity home = open(StudentClassCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentClassCommentActivity.class));
        // The server's empty answer hides the subject grid; the empty view and the score show then.
        assertTrue(waitUntil(() -> home.findViewById(R.id.student_comment_gridview).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertTrue(waitUntil(() -> "0".equals(text(home, R.id.student_conmmet_score_tv))));
        // With no comments the best-type field shows 暂无数据.
        assertEquals("暂无数据", text(home, R.id.student_comment_best_type_tv));
    }

    /**
     * Every RecyclerView under the by-subject layout, in depth-first order; empty until the pages
     * exist.
     */
    private static List<RecyclerView> lists(Activity a) {
        List<RecyclerView> out = new ArrayList<>();
        collect(a.findViewById(R.id.student_comment_by_subject_layout), out);
        return out;
    }

    /**
     * Adds the view if it is a RecyclerView, without descending into it; otherwise walks a group's
     * children in order.
     */
    private static void collect(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
