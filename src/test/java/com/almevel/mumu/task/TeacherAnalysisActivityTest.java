/*
 * Follows consolidation practice through three screens. The analysis screen lists knowledge points
 * with wrong-answer counts, and the teacher checks one and generates exercises. The preview screen
 * then starts the publish screen for a result, and submitting there stores a task. Each screen
 * after the first is opened with the exact intent the previous one started, so extras pass along
 * as in the app. The final checks read the newest task row: its type, its single class, and that
 * every question belongs to knowledge point k1.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.almevel.mumu.question.activity.TeacherAnalysisPreviewExercisesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Consolidation practice (巩固练习): a weak knowledge point of the class, its questions, published to the class. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAnalysisActivityTest extends TaskTestSupport {

    /**
     * Searches the view tree depth-first for the first ExpandableListView. It returns null when
     * there is none, for example before the screen has inflated its list.
     */
    private static ExpandableListView pointList(View root) {
        if (root instanceof ExpandableListView) {
            return (ExpandableListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ExpandableListView found = pointList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void teacherPicksAWeakPointAndPublishesItsQuestionsToTheClass() throws Exception {
        signIn("teacher1", "123456");
        int before = server.store().table("tasks").size();
        TeacherAnalysisActivity activity = openPlain(TeacherAnalysisActivity.class);
        View root = activity.getWindow().getDecorView();
        // pointList is called again on each poll because the list may appear only after the
        // backend answers.
        assertTrue(waitUntil(() -> pointList(root) != null && pointList(root).getExpandableListAdapter().getGroupCount() > 0));
        // student2 of 七年级(1)班 got one 正数和负数 question wrong
        ExpandableListView points = pointList(root);
        ExpandableListAdapter adapter = points.getExpandableListAdapter();
        CheckBox weak = null;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // A group index is turned into a packed position and then into a flat list position,
            // which also counts expanded child rows. shownRow scrolls to that position, and the
            // group row itself is the CheckBox.
            CheckBox box = (CheckBox) shownRow(points, points.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
            // The loop does not stop at a match, so the last group with this label wins.
            if (box.getText().toString().equals("正数和负数（错1题）")) {
                weak = box;
            }
        }
        assertNotNull(weak);
        Taps.tap(weak);
        View create = withText(root, "生成练习");
        assertTrue(create.isEnabled());
        Taps.tap(create);

        // peek waits without consuming the recorded intent, so getNextStartedActivity below still
        // returns it.
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent toPreview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherAnalysisPreviewExercisesActivity.class.getName(), toPreview.getComponent().getClassName());
        TeacherAnalysisPreviewExercisesActivity preview = open(TeacherAnalysisPreviewExercisesActivity.class, toPreview);
        Taps.tap(withText(preview.getWindow().getDecorView(), "发布巩固练习"));
        // The publish screen is started for a result, so its intent is read from the preview's own
        // record rather than the application's.
        Intent toPublish = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(TaskCreateErrorRedoActivity.class.getName(), toPublish.getComponent().getClassName());

        TaskCreateErrorRedoActivity publish = open(TaskCreateErrorRedoActivity.class, toPublish);
        Taps.tap(publish.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> toastShown("发布成功")));
        // Read directly after the toast, since the row is expected to be stored before the success
        // toast appears.
        assertEquals(before + 1, server.store().table("tasks").size());
        List<Store.Row> tasks = server.store().table("tasks");
        Store.Row task = tasks.get(tasks.size() - 1);
        assertEquals("4", task.s("taskType"));
        // The list's text form loses its brackets and spaces, so "[c1]" becomes "c1". Two classes
        // would give "c1,c2" and fail.
        assertEquals("c1", task.s("classIds") .replaceAll("[\\[\\] ]", ""));
        assertTrue(task.list("questionIds").contains("q2"));
        for (Object id : task.list("questionIds")) {
            assertEquals("k1", server.store().find("questions", "questionId", id).s("knowledgeIds"));
        }
    }
}
