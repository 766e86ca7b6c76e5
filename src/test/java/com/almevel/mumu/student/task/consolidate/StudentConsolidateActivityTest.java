package com.almevel.mumu.student.task.consolidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumu.student.task.task.StudentTaskDetailOfPadActivity;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Self consolidation from the subject page: pick a weak knowledge point, get questions on it, start the practice task. */
@RunWith(RobolectricTestRunner.class)
public class StudentConsolidateActivityTest extends StudentJobTest {

    /** Subject page → 巩固 → the weak knowledge point → the question preview. */
    private GongGuPreviewExercisesActivity previewWeakPointQuestions() throws Exception {
        signIn("student2", "123456");
        StudentTaskSubjectDetailActivity subject = open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "数学").putExtra("subjectId", "sub1").putExtra("pashCode", "03"));
        // the finished/published count, which a test's practice task raises
        assertTrue(waitUntil(() -> ((TextView) subject.findViewById(R.id.student_task_subject_detail_top_ratio_tv)).length() > 0));
        Taps.tap(subject.findViewById(R.id.student_task_subject_detail_top_xq_layout));

        StudentConsolidateActivity activity = follow(subject, StudentConsolidateActivity.class);
        // student2 got q2 (knowledge point k1 正数和负数) wrong
        assertTrue(waitUntil(() -> findText(root(activity), "正数和负数（错1题）") != null));
        click(root(activity), "正数和负数（错1题）");
        Taps.tap(activity.findViewById(R.id.btn_improve));

        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return follow(activity, GongGuPreviewExercisesActivity.class);
    }

    @Test
    public void studentPracisesAWeakKnowledgePoint() throws Exception {
        GongGuPreviewExercisesActivity opened = previewWeakPointQuestions();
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

    /** Consolidation, then answering, on a pad: the practice opens on the pad answering screen, whose answer card opens the question tapped. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land-mdpi")
    public void onAPadTheAnswerCardOpensTheQuestionTapped() throws Exception {
        GongGuPreviewExercisesActivity opened = previewWeakPointQuestions();
        click(root(opened), "开始做题");
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        StudentTaskDetailOfPadActivity pad = follow(opened, StudentTaskDetailOfPadActivity.class);
        assertTrue(waitUntil(() -> findText(root(pad), "1") != null));
        click(root(pad), "1");                           // question 1 on the answer card
        assertTrue(waitUntil(() -> findText(root(pad), "1/1") != null));   // the practice pager shows question 1 of 1
    }
}
