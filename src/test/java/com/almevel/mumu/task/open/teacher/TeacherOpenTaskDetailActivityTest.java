/*
 * Tests the teacher's side of an open task. A @Before method seeds open1 for class c1, with answer
 * types A001 and A003 and one word answer from u2. It does this only when open1 is missing, so the
 * rows are not added twice. openTask signs in as teacher1, opens the detail screen, and waits
 * until the static currentTask has its finished students and no loading dialog is left. The tests
 * check the answer types and reminders, and a task wanting no hand-in. They also check a comment
 * on u2's hand-in after a rotation, and the page of the shared report.
 */
package com.almevel.mumu.task.open.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.almevel.mumu.task.TaskTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.Arrays;

import backend.Store;
import com.almevel.support.Taps;
import com.almevel.template.R;

/** An open task's detail (who handed in, remind the rest), the comment on a hand-in, the shared report. */
@RunWith(RobolectricTestRunner.class)
public class TeacherOpenTaskDetailActivityTest extends TaskTestSupport {

    @Before
    public void anOpenTaskStudent2HasHandedIn() {
        // Insert only when open1 is missing, so the seeded rows stay single.
        if (server.store().find("tasks", "taskId", "open1") == null) {
            server.store().insert("tasks", new Store.Row().with("taskId", "open1").with("title", "找一找生活中的负数")
                    .with("describe", "找一找生活中的负数").with("taskType", "9").with("subjectId", "sub1").with("subjectName", "数学")
                    .with("classIds", new ArrayList<Object>(Arrays.asList("c1"))).with("publisher", "t1").with("isStudentDo", "001").with("answerType", "A001,A003")
                    .with("publishTime", "2026-09-05 08:00:00").with("endTime", "2099-12-31 23:59:59"));
            // resourceMap keeps answers under their answer-type code; here A001 holds one entry
            // with the text and an empty time.
            Store.Row words = new Store.Row().with("A001", new ArrayList<Object>(Arrays.asList(
                    new Store.Row().with("value", "温度计上的零下5度").with("time", ""))));
            server.store().insert("openAnswers", new Store.Row().with("taskId", "open1").with("studentId", "u2")
                    .with("submitTime", "2026-09-05 20:00:00").with("resourceMap", words));
        }
    }

    private TeacherOpenTaskDetailActivity openTask() throws Exception {
        return openTask("open1");
    }

    private TeacherOpenTaskDetailActivity openTask(String taskId) throws Exception {
        signIn("teacher1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherOpenTaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        TeacherOpenTaskDetailActivity activity = open(TeacherOpenTaskDetailActivity.class, intent);
        // every detail load shows its loading dialog until it is answered; all of them are done here
        assertTrue(waitUntil(() -> TeacherOpenTaskDetailActivity.currentTask != null
                && TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents() != null && !loading()));
        return activity;
    }


    @Test
    public void teacherSeesWhoHandedInAndRemindsTheOthers() throws Exception {
        TeacherOpenTaskDetailActivity activity = openTask();
        // the ways of answering the teacher chose
        assertTrue(waitUntil(() -> "文字、语音".equals(text(activity.getWindow().getDecorView(), R.id.complete_count_tv))));
        // The answer types "A001,A003" show as two names joined by 、. u2 is the only hand-in
        // seeded, so one finished student.
        assertEquals(1, TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().size());
        assertEquals("u2", TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().get(0).getStudentId());
        View remind = activity.findViewById(R.id.notice_all_btn);
        assertEquals(View.VISIBLE, remind.getVisibility());
        Taps.tap(remind);
        // One reminder, for u1, the class's student who has not handed in.
        assertTrue(waitUntil(() -> server.store().all("taskReminds", "taskId", "open1").size() == 1));
        assertEquals("u1", server.store().all("taskReminds", "taskId", "open1").get(0).s("studentId"));
        assertTrue(waitUntil(() -> remind.getVisibility() == View.GONE));
    }

    @Test
    public void aTaskThatWantsNoHandInReadsSo() throws Exception {
        Store.Row read = new Store.Row();
        read.putAll(server.store().find("tasks", "taskId", "open1"));
        // with changes the id, isStudentDo and answerType on the copy; every other column stays as
        // in open1.
        server.store().insert("tasks", read.with("taskId", "open4").with("isStudentDo", "002").with("answerType", ""));
        TeacherOpenTaskDetailActivity activity = openTask("open4");
        assertEquals("无需作答", text(activity.getWindow().getDecorView(), R.id.complete_count_tv));
    }

    @Test
    public void teacherCommentsOnAHandInAndTheServerKeepsTheComment() throws Exception {
        // the teacher turns the tablet: the screen is recreated and loads the task again
        TeacherOpenTaskDetailActivity detail = turn(openTask());
        // turn returns the recreated screen, which loads the task again, so the wait is repeated
        // on it.
        assertTrue(waitUntil(() -> TeacherOpenTaskDetailActivity.currentTask != null && !loading()));
        ListView students = detail.findViewById(R.id.open_task_teacher_completed_lv);
        // The list fills after loading; its first row opens u2's hand-in, whose text is awaited
        // next.
        assertTrue(waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 2));
        assertTrue(Taps.tapItem(students, 0));
        OpenTaskTeacherLookStudentsDetailsActivity handIn = open(OpenTaskTeacherLookStudentsDetailsActivity.class,
                shadowOf(detail).getNextStartedActivity());
        View root = handIn.getWindow().getDecorView();
        assertTrue(waitUntil(() -> withText(root, "温度计上的零下5度") != null));
        assertTrue(Taps.tap(withText(root, "点评")));
        TeacherOpenTaskCommentActivity comment = open(TeacherOpenTaskCommentActivity.class,
                shadowOf(handIn).getNextStartedActivity());

        ((EditText) comment.findViewById(R.id.memo_text)).setText("找得很好");
        Taps.tap(comment.findViewById(R.id.submit_bt));
        assertTrue(waitUntil(comment::isFinishing));
        // The comment is kept as a teacherComment row on the hand-in, with the text in desc.
        Store.Row kept = server.store().find("openAnswers", "taskId", "open1");
        assertEquals("找得很好", ((Store.Row) kept.get("teacherComment")).s("desc"));
        // the detail screen learns of it at once
        assertTrue(waitUntil(() -> "001".equals(TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().get(0).getIsChecked())));
    }

    @Test
    public void theSharedReportShowsTheServersReportOfTheTask() throws Exception {
        // the detail screens hide their 分享报告 button; the report opens as their share click would start it
        TeacherOpenTaskDetailActivity detail = openTask();
        // start is called directly with the task id, a title, class c1 and "001". The loaded URL
        // must contain the task and class as path segments.
        TeacherShareOpenTaskActivity.start(detail, "open1", "七年级(1)班的数学学习任务报告--请家长查看", "c1", "001");
        Intent next = shadowOf(detail).getNextStartedActivity();
        TeacherShareOpenTaskActivity report = open(TeacherShareOpenTaskActivity.class, next);
        String url = shadowOf((WebView) report.findViewById(com.almevel.mumu.task.R.id.open_task_share_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/open1/c1/"));
        // the page the web view shows is the server's report of this task
        Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        // The page must carry the title seeded for open1.
        assertTrue(page.next().contains("找一找生活中的负数"));
    }
}
