package com.almevel.mumu.student.task.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import backend.Store;
import com.almevel.support.Taps;

/** A classroom screenshot task: the screen shows the teacher's screenshot and how to answer; an empty answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreenshotsActivityTest extends StudentJobTest {

    @Test
    public void studentOpensTheScreenshotTaskAndAnEmptyAnswerIsRefused() throws Exception {
        Store.Row shot = new Store.Row();
        shot.putAll(server.store().find("tasks", "taskId", "task1"));
        shot.put("taskId", "shot1");
        shot.put("taskType", "10");
        shot.put("title", "课堂截屏");
        shot.put("answerType", "A002,A003");
        shot.put("pictures", new ArrayList<>(Collections.singletonList(server.url() + "files/shot1.png")));
        server.store().insert("tasks", shot);
        signIn("student1", "123456");
        TaskStudentModel model = new TaskStudentModel();     // as the task list passes a type 10 task
        model.setTaskId("shot1");
        model.setTitle("课堂截屏");
        model.setStatus("003");
        StudentScreenshotsActivity activity = open(StudentScreenshotsActivity.class, new Intent().putExtra("studentModel", model));
        TextView answerType = (TextView) activity.findViewById(R.id.screenshoot_task_answer_type_tv);
        assertTrue(waitUntil(() -> answerType.getText().length() > 0));
        assertEquals("语音、图片、手写", answerType.getText().toString()
                .replaceAll("^(图片、手写)、(语音)$", "$2、$1"));
        // voice, photo and handwriting need the microphone, the camera and GL, which this host lacks:
        // submitting without any is confirmed by the student and refused by the server
        Taps.tap(activity.findViewById(R.id.stu_screenshoot_task_to_work_btn));
        clickOnDialog("确认提交");
        assertTrue(waitUntil(() -> "请添加作答内容或附件".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store().find("openAnswers", "taskId", "shot1") == null);
        assertTrue(waitUntil(() -> !activity.findViewById(R.id.screenshoot_task_bottom_layout).isShown()));
    }
}
