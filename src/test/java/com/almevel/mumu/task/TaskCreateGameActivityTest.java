/*
 * Publishes a fun quiz from a pack and checks both outcomes. An objective pack with a chosen theme
 * becomes a stored task. Pack p1 holds a subjective question, so it is refused with a toast and no
 * new row. openWithPack runs the shared setup of sign-in, chapter, picker, cached pack and resume,
 * and returns once submit is enabled.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Publishing a fun quiz (趣味答题): a pack of objective questions, a theme, the classes. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateGameActivityTest extends TaskTestSupport {

    /**
     * The screen is paused and stopped before packPicked writes the pack to ExerciseDataCache and
     * resumed after it, as when a picker closes. Submit becomes enabled only after the screen has
     * read that pack.
     */
    private TaskCreateGameActivity openWithPack(String packId) throws Exception {
        signIn("teacher1", "123456");
        TaskCreateGameActivity activity = openPlain(TaskCreateGameActivity.class);
        TaskCreateActivityTest.pickChapter(activity, activity.findViewById(R.id.select_book_dir));
        Taps.tap(activity.findViewById(R.id.exercise_choose));
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        cover(activity);
        packPicked(packId);
        uncover(activity, null, 0, null);
        View submit = activity.findViewById(R.id.submit);
        assertTrue(waitUntil(submit::isEnabled));
        return activity;
    }

    @Test
    public void teacherSendsAnObjectivePackAsAGameWithTheChosenTheme() throws Exception {
        List<Object> ids = Arrays.asList("q1", "q2", "q3");
        // An extra pack of three questions is inserted before the screen opens, so packPicked can
        // find it by id and count its questions.
        server.store().insert("packs", new Store.Row().with("packId", "pGame").with("packName", "有理数小测")
                .with("creator", "t1").with("subjectId", "sub1").with("questionIds", new java.util.ArrayList<>(ids)));
        int before = server.store().table("tasks").size();
        TaskCreateGameActivity activity = openWithPack("pGame");
        // The count comes from questionSize, which packPicked takes from the size of the pack's
        // questionIds list: three here.
        assertEquals("已选取3道", text(activity.getWindow().getDecorView(), R.id.exercise_tv));
        // Tapping the second theme is expected to be stored as gameTheme "1".
        Taps.tap(activity.findViewById(R.id.theme2_selected));
        Taps.tap(activity.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        Store.Row task = tasks.get(tasks.size() - 1);
        assertEquals("8", task.s("taskType"));
        assertEquals("pGame", task.s("packageId"));
        assertEquals("1", task.s("gameTheme"));
        assertEquals(2, task.list("classIds").size());
        assertTrue(waitUntil(() -> toastShown("发送成功")));
    }

    @Test
    public void aPackWithASubjectiveQuestionIsRefused() throws Exception {
        int before = server.store().table("tasks").size();
        TaskCreateGameActivity activity = openWithPack("p1");
        Taps.tap(activity.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> toastShown("您选择了主观题，不支持游戏答题哦！")));
        // The row count is compared after the toast shows, which confirms the refusal sent nothing
        // to the store.
        assertEquals(before, server.store().table("tasks").size());
    }
}
