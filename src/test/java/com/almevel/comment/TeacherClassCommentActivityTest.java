/*
 * Tests the classroom comment screen, its item manager and the add-item screen against
 * BackendTest's store, as teacher1 with subject sub1. Expected totals and item names are computed
 * directly from the store's commentRecords and commentItems tables, so the assertions follow
 * whatever seed data the store holds. Screens opened through open are destroyed after each test.
 * Views that fill late are awaited with waitShown, which moves the main looper's clock forward
 * between checks, and item rows are read by laying out the RecyclerViews inside the manager's
 * fragment container.
 */
package com.almevel.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store.Row;
import com.almevel.support.Taps;

/** 课堂评价 and its item management: teacher1 teaches 数学 in c1 and c2. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassCommentActivityTest extends BackendTest {

    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @org.junit.After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /** The screens fill their class spinner 400 ms after the classes arrive: let the clock run. */
    private static boolean waitShown(Callable<Boolean> condition) throws Exception {
        // Each check first runs the main looper 100 ms forward on the virtual clock, so delayed
        // posts come due; four rounds reach the 400 ms fill.
        return waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every screen here gets the class id plus the fixed subject "sub1".
     */
    private static Intent forClass(Class<?> screen, String classId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("classId", classId).putExtra("subjectId", "sub1");
    }

    /**
     * Adds up t1's record scores for the class: sign 0 takes all of them, 1 only positive ones, -1
     * only negative ones. For scores 2, 1 and -1 the results are 2, 3 and -1; a zero score never
     * passes sign 1 or -1.
     */
    private static long sumOfScores(String classId, int sign) {
        long sum = 0;
        for (Row r : server.store().all("commentRecords", "classId", classId)) {
            if (r.s("teacherId").equals("t1") && (sign == 0 || sign * r.l("score") > 0)) {
                sum += r.l("score");
            }
        }
        return sum;
    }

    @Test
    public void teacherSeesTheClassScoresAndTheBestStudentAndOpensTheManager() throws Exception {
        signIn("teacher1", "123456");
        TeacherClassCommentActivity activity = open(TeacherClassCommentActivity.class,
                forClass(TeacherClassCommentActivity.class, "c1"));
        // The best student's name is awaited first as a sign the data has arrived; the three
        // totals are then compared with sums taken straight from the store.
        assertTrue(waitShown(() -> "李小明".equals(text(activity, R.id.best_comment_student_name_tv))));
        assertEquals(String.valueOf(sumOfScores("c1", 0)), text(activity, R.id.score_total_tv));
        assertEquals(String.valueOf(sumOfScores("c1", 1)), text(activity, R.id.biaoyang_tv));
        assertEquals(String.valueOf(sumOfScores("c1", -1)), text(activity, R.id.piping_tv));
        assertEquals("积极发言", text(activity, R.id.best_comment_type_name_tv));
        assertEquals("第一小组", text(activity, R.id.best_comment_group_name_tv));
        // The student list is found inside the fragment container, not on the activity root.
        ListView students = (ListView) activity.findViewById(R.id.myFragmentLayout).findViewById(R.id.comment_list_lv);
        assertTrue(waitShown(() -> students.getAdapter().getCount() == 2));

        assertTrue(Taps.tap(activity.findViewById(R.id.textbtn)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherClassCommentManagerActivity.class.getName(), next.getComponent().getClassName());
        // The manager receives the same class and subject as this screen.
        assertEquals("c1", next.getStringExtra("classId"));
        assertEquals("sub1", next.getStringExtra("subjectId"));
    }

    @Test
    public void aClassWithoutCommentsShowsZeroAndNoBest() throws Exception {
        signIn("teacher1", "123456");
        TeacherClassCommentActivity activity = open(TeacherClassCommentActivity.class,
                forClass(TeacherClassCommentActivity.class, "c2"));
        assertTrue(waitShown(() -> "暂无数据".equals(text(activity, R.id.best_comment_student_name_tv))));
        assertEquals("0", text(activity, R.id.score_total_tv));
        assertEquals("暂无数据", text(activity, R.id.best_comment_type_name_tv));
    }

    /**
     * Gathers every comment_recyclerView under the fragment container and picks one by index; the
     * tests find the positive items at 0 and the negative ones at 1.
     */
    private static RecyclerView itemList(Activity activity, int tab) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.findViewById(R.id.myFragmentLayout), lists);
        return lists.get(tab);
    }

    /**
     * Depth-first in child order, and a matching view is still searched inside, so the order of
     * the list follows the layout tree.
     */
    private static void collect(View v, List<RecyclerView> out) {
        if (v.getId() == R.id.comment_recyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Measuring and laying out at 1000 by 2000 makes the RecyclerView create its row views; only
     * rows that fit that height are read, each as "name score".
     */
    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.name_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.score_tv)).getText());
        }
        return out;
    }

    @Test
    public void managerListsPraiseAndImprovementItemsAndAddsANewOne() throws Exception {
        signIn("teacher1", "123456");
        TeacherClassCommentManagerActivity manager = open(TeacherClassCommentManagerActivity.class,
                forClass(TeacherClassCommentManagerActivity.class, "c1"));
        assertTrue(waitShown(() -> itemList(manager, 0).getAdapter().getItemCount() == 2
                && itemList(manager, 1).getAdapter().getItemCount() == 1));
        assertEquals("[积极发言 +2, 认真听讲 +1]", shown(itemList(manager, 0)).toString());
        assertEquals("[上课讲话 -1]", shown(itemList(manager, 1)).toString());

        assertTrue(Taps.tap(manager.findViewById(R.id.btn_add)));
        // The add screen is started for a result with the same type code as the items in the first
        // list.
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals("001", addIntent.getStringExtra("commentType"));
        TeacherClassCommentAddActivity add = open(TeacherClassCommentAddActivity.class, addIntent);
        // The icon comes back from the icon picker.
        Taps.tap(add.findViewById(R.id.comment_head_img));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picker's answer is delivered by hand: a drawable id under "pathId", with RESULT_OK.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pathId", R.drawable.icon_comment_best_null_head));
        ((TextView) add.findViewById(R.id.coment_name_edit)).setText("主动提问");
        // Picking a help dialog entry sets the category; the saved row's categoryId must be cat2.
        Taps.tap(add.findViewById(R.id.comment_help_tv));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.almevel.mumu_view.dialog.CommentHelpDialog));
        clickText(ShadowDialog.getLatestDialog(), "作业习惯");
        Taps.tap(add.findViewById(R.id.comment_score_tv));
        Dialog scores = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) scores.findViewById(R.id.gridView);
        // Position 2 is the third cell, which the screen shows as the score 3.
        Taps.tapItem(grid, 2);
        assertEquals("3", text(add, R.id.comment_score_tv));
        Taps.tap(add.findViewById(R.id.commit_btn));
        // A commit that succeeds finishes the screen with RESULT_OK, and the store then holds the
        // item with its type, score, category and class.
        assertTrue(waitUntil(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Row created = server.store().find("commentItems", "commentName", "主动提问");
        assertEquals("001", created.s("commentType"));
        assertEquals(3, created.l("score"));
        assertEquals("cat2", created.s("categoryId"));
        assertEquals("c1", created.s("classId"));
    }

    @Test
    public void anItemWithoutAnIconOrNameIsNotSent() throws Exception {
        signIn("teacher1", "123456");
        int before = server.store().table("commentItems").size();
        Intent intent = forClass(TeacherClassCommentAddActivity.class, "c1").putExtra("commentType", "002");
        TeacherClassCommentAddActivity add = open(TeacherClassCommentAddActivity.class, intent);
        Taps.tap(add.findViewById(R.id.commit_btn));
        assertEquals("请选择图标", ShadowToast.getTextOfLatestToast());
        Taps.tap(add.findViewById(R.id.comment_head_img));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("pathId", R.drawable.icon_comment_best_null_head));
        Taps.tap(add.findViewById(R.id.commit_btn));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.store().table("commentItems").size());
    }

    @Test
    public void syncReplacesTheOtherClassItemsOfTheShownType() throws Exception {
        signIn("teacher1", "123456");
        // An old c2 item of the same type is seeded so the sync has something to replace.
        server.store().insert("commentItems", new Row().with("teacherCommentId", "old2").with("teacherId", "t1")
                .with("classId", "c2").with("subjectId", "sub1").with("commentName", "旧的表扬").with("commentType", "001")
                .with("score", 1L).with("sort", 1L));
        TeacherClassCommentManagerActivity manager = open(TeacherClassCommentManagerActivity.class,
                forClass(TeacherClassCommentManagerActivity.class, "c1"));
        // The wait covers both the sync button becoming visible and the list matching the store,
        // so the tap below reaches a loaded screen.
        assertTrue(waitShown(() -> manager.findViewById(R.id.btn_sync).getVisibility() == View.VISIBLE
                && itemList(manager, 0).getAdapter().getItemCount() == names("c1", "001").size()));
        Taps.tap(manager.findViewById(R.id.btn_sync));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Taps.tap(dialog.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
        // After confirming, c2's names of type 001 equal c1's, and the seeded old item is gone.
        assertEquals(names("c1", "001"), names("c2", "001"));
        assertTrue(names("c2", "001").contains("积极发言"));
        assertTrue(!names("c2", "001").contains("旧的表扬"));
    }

    /**
     * Sorting makes the comparison ignore the order in which the store returns rows.
     */
    private static List<String> names(String classId, String type) {
        List<String> names = new ArrayList<>();
        for (Row r : server.store().all("commentItems", "classId", classId)) {
            if (type.equals(r.s("commentType"))) {
                names.add(r.s("commentName"));
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * Searches the dialog's whole view tree for a view showing exactly this text and taps it; the
     * text is the assertion message, so a failure names the missing entry.
     */
    private static void clickText(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertTrue(text, found != null && Taps.tap(found));
    }

    /**
     * Depth-first, returning the first match in child order; subclasses of TextView such as Button
     * match too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
