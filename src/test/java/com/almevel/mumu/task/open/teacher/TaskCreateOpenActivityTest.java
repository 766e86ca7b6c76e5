/*
 * Tests publishing an open task from the create screen. The first test unticks one of teacher1's
 * classes, writes the text, submits, and checks the last row added to tasks. The second removes
 * the teachClasses row tc3, leaving teacher2 no class for his subject, and expects to be sent to
 * the teaching settings; the row is put back in finally. The third records a video through the
 * camera screen and checks that leaving then asks before dropping the task.
 */
package com.almevel.mumu.task.open.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TaskListActivity;
import com.almevel.mumu.task.TaskTestSupport;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.cjt2325.cameralibrary.JCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Publishing an open task (开放任务): the subject is the teacher's, the text is the task, one class unticked. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateOpenActivityTest extends TaskTestSupport {

    @Test
    public void teacherWritesAnOpenTaskForOneOfHisClasses() throws Exception {
        signIn("teacher1", "123456");
        // The count taken first lets the new task be detected by the table growing by one, not by
        // an id.
        int before = server.store().table("tasks").size();
        TaskCreateOpenActivity activity = openPlain(TaskCreateOpenActivity.class);
        assertTrue(waitUntil(() -> "接收人(3人)".equals(text(activity.getWindow().getDecorView(), R.id.receiver_count))));
        assertEquals("数学", text(activity.getWindow().getDecorView(), R.id.open_task_select_subject_tv));

        // untick 七年级(2)班
        ListView classes = activity.findViewById(R.id.open_task_classListView);
        ListAdapter adapter = classes.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = shownRow(classes, i);
            // The row text is matched by prefix, so anything shown after the class name does not
            // matter.
            if (text(row, R.id.tv_child).startsWith("七年级(2)班")) {
                Taps.tap(row.findViewById(R.id.checkbox));
            }
        }
        // Receivers drop from 3 to 2, so 七年级(2)班 held one student.
        assertEquals("接收人(2人)", text(activity.getWindow().getDecorView(), R.id.receiver_count));
        ((EditText) activity.findViewById(R.id.memo_text)).setText("找一找生活中的负数");
        Taps.tap(activity.findViewById(R.id.submit));

        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        // The new task is taken as the table's last row.
        Store.Row task = tasks.get(tasks.size() - 1);
        assertEquals("9", task.s("taskType"));
        assertEquals("找一找生活中的负数", task.s("title"));
        // The subject is the teacher's own (数学, sub1); it is not chosen on the screen.
        assertEquals("sub1", task.s("subjectId"));
        // Only c1 is left once 七年级(2)班 is unticked.
        assertEquals(Arrays.asList((Object) "c1"), task.list("classIds"));
        assertTrue(waitUntil(activity::isFinishing));
        // After publishing, the screen finishes and starts the task list.
        assertEquals(TaskListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherWithoutClassesForHisSubjectIsSentToTheTeachingSettings() throws Exception {
        // teacher2 teaches 语文 but has no 语文 class this term
        Store.Row teaches = server.store().find("teachClasses", "teachClassId", "tc3");
        // remove changes the shared table in place; the finally block restores the row so later
        // tests see the seeded data.
        server.store().table("teachClasses").remove(teaches);
        try {
            signIn("teacher2", "123456");
            TaskCreateOpenActivity activity = openPlain(TaskCreateOpenActivity.class);
            // The dialog appears after the screen's data loads, so the test waits until it is
            // showing with its title.
            assertTrue(waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授课设置未完成") != null));
            tapInDialog("去完善");
            // 去完善 finishes the create screen and starts TeacherSetSubjectActivity.
            assertTrue(activity.isFinishing());
            assertEquals(com.almevel.activity.TeacherSetSubjectActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.store().insert("teachClasses", teaches);
        }
    }

    @Test
    public void aRecordedVideoAloneIsNotDroppedWithoutAsking() throws Exception {
        signIn("teacher1", "123456");
        TaskCreateOpenActivity activity = openPlain(TaskCreateOpenActivity.class);
        assertTrue(waitUntil(() -> "接收人(3人)".equals(text(activity.getWindow().getDecorView(), R.id.receiver_count))));
        // Grants the storage, audio and camera permissions before the camera screen is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        JCameraView.inputFolder().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(JCameraView.inputFolder(), "clip.mp4"))) {
            out.write(new byte[1024]);
        }
        // 视频: a long press on the shutter records the clip
        Taps.tap(activity.findViewById(R.id.bt_camera));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera screen is built from the started intent and set up directly, not through the
        // app.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertTrue(camera.findViewById(com.almevel.template.R.id.jcameraview).performLongClick());
        // The camera's result is fed back to the create screen against the same request.
        shadowOf(activity).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        Taps.tap(activity.findViewById(R.id.menu_back));
        assertTrue(withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否放弃发布本次任务?") != null);
        // With only a video and no text, back must ask instead of closing the screen.
        assertTrue(!activity.isFinishing());
    }
}
