/*
 * Inserts a copy of task1 as game1 with task type "8", then opens the student task list for sub1
 * as student1, taps that task and follows into GameTaskActivity. It calls finish on the JavaScript
 * bridge registered with the web view under "AndroidWebView", found by reflection. It then checks
 * that the activity finishes and starts the task detail with the game1 model.
 */
package com.almevel.mumu.student.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskListActivity;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import backend.Store;
import com.almevel.support.Taps;

/** A fun-quiz task opened from the task list plays in the web view; when the game ends it opens the task's answers. */
@RunWith(RobolectricTestRunner.class)
public class GameTaskActivityTest extends StudentJobTest {

    /**
     * Returns the adapter position of the TaskStudentModel with this id, or -1; items of other
     * types are skipped.
     */
    private static int positionOf(ListView view, String taskId) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof TaskStudentModel && taskId.equals(((TaskStudentModel) item).getTaskId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aRunningQuizOpensTheGameAndTheGameEndOpensTheTask() throws Exception {
        Store.Row game = new Store.Row();
        // Copying all of task1's columns keeps the fields the list needs; only the id, type and
        // title are then changed.
        game.putAll(server.store().find("tasks", "taskId", "task1"));
        game.put("taskId", "game1");
        game.put("taskType", "8");
        game.put("title", "有理数闯关");
        server.store().insert("tasks", game);
        signIn("student1", "123456");
        StudentTaskListActivity list = open(StudentTaskListActivity.class, new Intent()
                .putExtra("intent_type", 123).putExtra("chapterId", "").putExtra("subjectId", "sub1"));
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.student_task_list_view)).getRefreshableView();
        // The list loads in the background, so the test waits until game1 is among its items.
        assertTrue(waitUntil(() -> positionOf(view, "game1") >= 0));
        int position = positionOf(view, "game1");
        Taps.tapItem(view, position);

        GameTaskActivity activity = follow(list, GameTaskActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.game_content_webview);
        // The object the page reaches as AndroidWebView.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        Method finish = bridge.getClass().getMethod("finish");
        // getMethod finds only public methods; setAccessible lets invoke succeed even when the
        // bridge's class itself is not public.
        finish.setAccessible(true);
        finish.invoke(bridge);                 // what the game page calls when it ends
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the game task's own model, not task1's.
        assertEquals("game1", ((TaskStudentModel) next.getSerializableExtra("model")).getTaskId());
    }
}
