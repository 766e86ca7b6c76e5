/*
 * Tests the student's side of an open task. openTask clones task1 into a task of type "9" with its
 * own id, title, hand-in flag and answer types. It then signs in as student1 and opens the detail
 * screen with a TaskStudentModel as its extra, waiting for 我的作答. The answer tests go from the
 * detail screen to the answer screen, submit, and read the openAnswers row the server stored. The
 * last test checks that a task with isStudentDo "002" offers no 去作答.
 */
package com.almevel.mumu.task.open.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.almevel.mumu.res.uploadres.SelectedResActivityTest;
import com.almevel.mumu.task.SelectImgActivity;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** A student answers an open task in words or with photos; the server keeps the answer and the task shows it. */
@RunWith(RobolectricTestRunner.class)
public class StudentOpenTaskDetailActivityTest extends StudentJobTest {

    /** Gives student1's class an open task and opens it as the task list does; returns the task's detail screen. */
    private StudentOpenTaskDetailActivity openTask(String taskId, String title, String isStudentDo, String answerType) throws Exception {
        // Copying task1 keeps its class and subject, so the new task belongs to student1's class.
        Store.Row open = new Store.Row();
        open.putAll(server.store().find("tasks", "taskId", "task1"));
        open.put("taskId", taskId);
        open.put("taskType", "9");
        open.put("title", title);
        open.put("isStudentDo", isStudentDo);
        open.put("answerType", answerType);
        server.store().insert("tasks", open);
        signIn("student1", "123456");
        TaskStudentModel model = new TaskStudentModel();    // as the task list passes it to /task/student/open
        model.setTaskId(taskId);
        model.setTitle(title);
        model.setStatus("003");
        StudentOpenTaskDetailActivity detail = open(StudentOpenTaskDetailActivity.class, new Intent().putExtra("task", model));
        // The detail is loaded from the server; 我的作答 appears only once that load is done.
        assertTrue(waitUntil(() -> findText(root(detail), "我的作答") != null));
        return detail;
    }

    @Test
    public void studentWritesAnAnswerToAnOpenTaskAndSubmitsIt() throws Exception {
        // Passes answerType "A001" alone; the photo test passes the comma-separated "A001,A002".
        StudentOpenTaskDetailActivity detail = openTask("open1", "找找身边的负数", "001", "A001");
        click(root(detail), "去作答");

        StudentOpenTaskAneserActivity answer = follow(detail, StudentOpenTaskAneserActivity.class);
        ((EditText) answer.findViewById(R.id.stu_open_task_anwser_word_et)).setText("冬天的气温零下5度记作-5℃");
        Taps.tap(answer.findViewById(R.id.open_task_upload_btn));
        assertTrue(waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Store.Row saved = server.store().find("openAnswers", "taskId", "open1");
        // The text is stored inside resourceMap, so its string form is searched rather than
        // compared whole.
        assertTrue(saved.s("studentId").equals("u1") && String.valueOf(saved.get("resourceMap")).contains("零下5度"));

        // After submitting, the answer screen starts the detail screen again, which must now offer
        // 修改作答 and show the text.
        StudentOpenTaskDetailActivity again = follow(answer, StudentOpenTaskDetailActivity.class);
        assertTrue(waitUntil(() -> findText(root(again), "修改作答") != null));
        assertTrue(findText(root(again), "冬天的气温零下5度记作-5℃") != null);
    }

    @Test
    public void studentAnswersAnOpenTaskWithAPhotoFromTheAlbumAndThePhotoIsUploaded() throws Exception {
        // One file in DCIM on external storage gives the album picker exactly one photo to list.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "温度计.jpg"))) {
            // Four bytes are enough for the file to exist under a .jpg name.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Registering the media provider under the "media" authority lets the picker's album query
        // find the file.
        Robolectric.buildContentProvider(SelectedResActivityTest.MediaIndex.class).create("media");
        StudentOpenTaskDetailActivity detail = openTask("open2", "拍一拍身边的负数", "001", "A001,A002");
        click(root(detail), "去作答");
        StudentOpenTaskAneserActivity answer = follow(detail, StudentOpenTaskAneserActivity.class);

        Taps.tap(answer.findViewById(R.id.stu_open_task_anwser_pic_btn));
        clickOnDialog("从相册选择");
        // peek leaves the request queued for follow below, while its intent is kept to match the
        // returned result.
        Intent toPicker = shadowOf(answer).peekNextStartedActivityForResult().intent;
        SelectImgActivity picker = follow(answer, SelectImgActivity.class);
        GridView photos = (GridView) picker.findViewById(R.id.select_img_list);
        assertTrue(waitUntil(() -> photos.getChildCount() == 1));
        Taps.tap(((ViewGroup) photos.getChildAt(0)).getChildAt(2));     // the tick in the photo's corner
        // select_img_layout confirms the ticked photo and finishes the picker with its result.
        Taps.tap(picker.findViewById(R.id.select_img_layout));
        assertTrue(picker.isFinishing());
        // The picker's result is fed back to the answer screen as RESULT_OK against the same
        // request.
        shadowOf(answer).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Taps.tap(answer.findViewById(R.id.open_task_upload_btn));
        assertTrue(waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Store.Row saved = server.store().find("openAnswers", "taskId", "open2");
        // The stored answer carries one picture, the one ticked.
        assertEquals(1, ((List<?>) saved.get("pictures")).size());
    }

    @Test
    public void aTaskThatWantsNoHandInOffersNoAnswering() throws Exception {
        StudentOpenTaskDetailActivity detail = openTask("open3", "读一读负数的历史", "002", "");
        // 我的作答 did show during openTask, yet 去作答 must be absent.
        assertTrue(findText(root(detail), "去作答") == null);
    }
}
