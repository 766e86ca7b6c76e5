package com.almevel.mumu.student.task.consolidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** D8: self consolidation from the subject page: pick a weak knowledge point, get questions on it, start the practice task. */
@RunWith(RobolectricTestRunner.class)
public class StudentConsolidateActivityTest extends StudentJobTest {

    @Test
    public void studentPracisesAWeakKnowledgePoint() throws Exception {
        signIn("student2", "123456");
        StudentTaskSubjectDetailActivity subject = open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "数学").putExtra("subjectId", "sub1").putExtra("pashCode", "03"));
        assertTrue(waitUntil(() -> findText(root(subject), "1/1") != null));
        Taps.tap(subject.findViewById(R.id.student_task_subject_detail_top_xq_layout));

        StudentConsolidateActivity activity = follow(subject, StudentConsolidateActivity.class);
        // student2 got q2 (knowledge point k1 正数和负数) wrong
        assertTrue(waitUntil(() -> findText(root(activity), "正数和负数（错1题）") != null));
        click(root(activity), "正数和负数（错1题）");
        Taps.tap(activity.findViewById(R.id.btn_improve));

        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        GongGuPreviewExercisesActivity opened = follow(activity, GongGuPreviewExercisesActivity.class);
        int tasksBefore = server.store().table("tasks").size();
        click(root(opened), "开始做题");
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == tasksBefore + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        Store.Row practice = tasks.get(tasks.size() - 1);
        assertTrue(practice.list("questionIds").contains("q1") || practice.list("questionIds").contains("q2"));
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(practice.s("taskId"), ((TaskStudentModel) next.getSerializableExtra("model")).getTaskId());
    }
}
