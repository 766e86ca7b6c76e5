/*
 * Exercises the prepare-lessons screens against the test backend as teacher1: the chapter list, a
 * chapter's lesson with its pictures and courseware, and the courseware chooser. Each screen
 * opened through open records its controller, so close can tear every one down after the test. The
 * static helpers search the view tree: listIn finds the first ListView, withText finds the first
 * shown TextView with a given text, and row lays a list out before matching a chapter name.
 * tapFirstChapter is the shared start: it taps chapter 1.1 and leaves the lesson's start intent
 * queued for the test to take.
 */
package com.almevel.mumu.task.prepare_lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.support.BackendTest;
import backend.Store;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Prepare a lesson — the teaching book's chapters, then a chapter's prepared courseware. */
@RunWith(RobolectricTestRunner.class)
public class PrepareLessonsListActivityTest extends BackendTest {

    /**
     * Controllers of every screen a test opened, in opening order; close destroys each one,
     * including any a test adds by hand.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * setup() drives the new activity through create, start and resume before it is returned, so
     * its views exist when the test reads them.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    /**
     * Runs after every test, so no activity from one test is still alive in the next.
     */
    @After
    public void close() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /**
     * A ListView makes child views only during layout, so the list is measured and laid out at
     * exactly 1080 by 4000 before its children are read. The result is the index of the first
     * child whose item_point_tv shows exactly the text, or -1 when none does; children without
     * that view are skipped. With the list unscrolled after this layout, that index is also the
     * adapter position that Taps.tapItem is given.
     */
    private static int row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_point_tv);
            if (name != null && text.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first in child order, so the root itself is checked first and the first ListView
     * reached wins; null when the tree holds none.
     */
    private static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first like listIn, but only a TextView that is shown and matches the text exactly
     * counts; buttons are TextViews too, which is how labels such as 确定 are found.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** teacher1's chapter list, with 1.1 tapped. */
    private PrepareLessonsListActivity tapFirstChapter() throws Exception {
        // Sign-in comes first because the chapter data is loaded for the signed-in teacher.
        signIn("teacher1", "123456");
        open(MainActivity.class);
        // The chapter screen is opened only once MainActivity has filled the shared subject list
        // with at least one entry.
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getLessonsSubjectBeanList() != null
                && !GlobalVariable.getInstance().getLessonsSubjectBeanList().isEmpty()));
        PrepareLessonsListActivity chapters = open(PrepareLessonsListActivity.class, new Intent());
        ListView list = listIn(chapters.getWindow().getDecorView());
        // Rows arrive from the backend asynchronously, so the chapter name is polled until it
        // appears.
        assertTrue(waitUntil(() -> row(list, "1.1 正数和负数") >= 0));
        Taps.tapItem(list, row(list, "1.1 正数和负数"));
        // peek leaves the started intent in the queue, so callers can still take it with
        // getNextStartedActivity.
        assertTrue(waitUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null));
        return chapters;
    }

    @Test
    public void aChapterOpensItsLessonWhichTakesAPhotoAndAnExercisePackAndANewChapterStartsEmpty() throws Exception {
        PrepareLessonsListActivity chapters = tapFirstChapter();
        ListView list = listIn(chapters.getWindow().getDecorView());
        // Taking the intent empties the queue, so the later peek for chapter 2.1 sees only that
        // chapter's start.
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals("pr1", next.getStringExtra("pId"));
        PrepareLessonsDetailsNewActivity lesson = open(PrepareLessonsDetailsNewActivity.class, next);
        TextView count = lesson.findViewById(R.id.courseware_num);
        // Chapter 1.1's lesson starts with two coursewares, r1 and r2, as the final resIds check
        // confirms; the label holds four spaces before the number.
        assertTrue(waitUntil(() -> "课件内容    2".equals(count.getText().toString())));

        // The chapter list is still alive, so a second chapter can be tapped; 2.1 has no lesson
        // yet, and tapping it must create a prepare record for ch21 with an empty resIds list.
        Taps.tapItem(list, row(list, "2.1 整式"));
        assertTrue(waitUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null));
        String pId = shadowOf(chapters).getNextStartedActivity().getStringExtra("pId");
        assertEquals("ch21", server.store().find("prepares", "pId", pId).s("dirId"));
        assertEquals(0, server.store().find("prepares", "pId", pId).list("resIds").size());

        // 个人教案 › 上传 › 拍照: the new photo is listed once, after the lesson's earlier one.
        ListView pictures = lesson.findViewById(R.id.fragment_personal_lessons_list_view);
        // The lesson already holds one picture before the upload.
        assertTrue(waitUntil(() -> pictures.getAdapter().getCount() == 1));
        Taps.tap(lesson.findViewById(R.id.textbtn));
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.camare));
        takePicture(lesson, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        assertTrue(waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, pictures.getAdapter().getCount());

        // 课件内容 › 编辑 › +: the chooser's 习题包 tab offers the chapter's exercise pack; ticked, it is saved
        // with the lesson's courseware on 完成.
        Taps.tap(withText(lesson.getWindow().getDecorView(), "课件内容"));
        Taps.tap(lesson.findViewById(R.id.textbtn));
        // With two coursewares at positions 0 and 1, position 2 is the add tile.
        Taps.tapItem((GridView) lesson.findViewById(R.id.userGridView), 2);
        // The for-result record is kept because receiveResult below needs the same intent to route
        // the answer back to the lesson.
        Intent chooser = shadowOf(lesson).getNextStartedActivityForResult().intent;
        PrepareLessonsResChooseActivity choose = open(PrepareLessonsResChooseActivity.class, chooser);
        Taps.tap(withText(choose.getWindow().getDecorView(), "习题包"));
        assertTrue(waitUntil(() -> withText(choose.getWindow().getDecorView(), "有理数课后练习") != null));
        // The tick box is looked up in the exercise pack's row, the parent of its title.
        View tick = ((View) withText(choose.getWindow().getDecorView(), "有理数课后练习").getParent()).findViewById(R.id.checkbox);
        tick.setPressed(true);
        Taps.tap(tick);
        Taps.tap(withText(choose.getWindow().getDecorView(), "确定"));
        // The chooser's result is handed to the lesson by hand, with its result code and no data;
        // the count then rises from 2 to 3.
        shadowOf(lesson).receiveResult(chooser, shadowOf(choose).getResultCode(), null);
        assertEquals("课件内容    3", count.getText().toString());
        Taps.tap(lesson.findViewById(R.id.textbtn));
        assertTrue(waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved order keeps the earlier courseware first and appends the picked pack: r1, r2,
        // then p1.
        assertEquals(java.util.Arrays.asList("r1", "r2", "p1"), server.store().find("prepares", "pId", "pr1").list("resIds"));
    }

    @Test
    public void aCoursewareWhoseResourceIsGoneLeavesTheOthersToPreview() throws Exception {
        PrepareLessonsListActivity chapters = tapFirstChapter();
        PrepareLessonsDetailsNewActivity lesson = open(PrepareLessonsDetailsNewActivity.class, shadowOf(chapters).getNextStartedActivity());
        TextView count = lesson.findViewById(R.id.courseware_num);
        assertTrue(waitUntil(() -> "课件内容    2".equals(count.getText().toString())));
        Taps.tap(withText(lesson.getWindow().getDecorView(), "课件内容"));
        GridView coursewares = lesson.findViewById(R.id.userGridView);
        // The row is kept so it can be put back after the missing-resource check.
        Store.Row gone = server.store().find("resources", "id", "r1");
        server.store().remove("resources", "id", "r1");
        // The finally puts r1 back even if the toast never comes.
        try {
            Taps.tapItem(coursewares, 0);
            assertTrue(waitUntil(() -> "资源不存在".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.store().insert("resources", gone);
        }
        // Position 1 is r2, whose resource still exists, so it opens the preview; that start is
        // looked for on the application's shadow.
        Taps.tapItem(coursewares, 1);
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals("com.almevel.activity.ResPreviewActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTurnedLessonScreenStillOffersItsUpload() throws Exception {
        PrepareLessonsListActivity chapters = tapFirstChapter();
        // The controller is built here rather than through open, because recreate must be called
        // on it; it is still added to mine so close destroys it.
        ActivityController<PrepareLessonsDetailsNewActivity> turned =
                Robolectric.buildActivity(PrepareLessonsDetailsNewActivity.class, shadowOf(chapters).getNextStartedActivity()).setup();
        mine.add(turned);
        // recreate tears the lesson down and builds it again, as a screen rotation would.
        turned.recreate();
        PrepareLessonsDetailsNewActivity lesson = turned.get();
        ListView pictures = lesson.findViewById(R.id.fragment_personal_lessons_list_view);
        // The adapter can still be null just after recreation, so null is checked before the
        // count.
        assertTrue(waitUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() > 0));
        Taps.tap(lesson.findViewById(R.id.textbtn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.camare) != null);
    }
}
