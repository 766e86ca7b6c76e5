/*
 * Checks the ARouter path table: for each path in ROUTES the test navigates with no context and
 * reads the intent the application started, requiring the component's class name to match the one
 * listed for that path. The rows are visited in order, and each visit takes the started intent off
 * the queue, so every path is checked against its own start alone. A path that starts nothing
 * fails on assertNotNull, with that path as the message.
 */
package com.almevel.mumuclass.lib_common.ConstInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every ARouter path the code navigates to opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest extends BackendTest {

    /**
     * Each row is {path, fully qualified activity class}; both are compared as plain strings, so
     * moving or renaming a screen class needs its row changed, and a path the code navigates to
     * needs a row here to be covered.
     */
    private static final String[][] ROUTES = {
            {"/task/teacher/list", "com.almevel.mumu.task.TaskListActivity"},
            {"/task/creatTask", "com.almevel.mumu.task.TaskCreateActivity"},
            {"/task/creatTaskCard", "com.almevel.mumu.task.TaskCreateCardActivity"},
            {"/task/creatTaskGame", "com.almevel.mumu.task.TaskCreateGameActivity"},
            {"/task/creatTaskOpen", "com.almevel.mumu.task.open.teacher.TaskCreateOpenActivity"},
            {"/task/creatTaskThrough", "com.almevel.mumu.task.TaskCreatePassThroughActivity"},
            {"/task/prepareLessons", "com.almevel.mumu.task.prepare_lessons.PrepareLessonsListActivity"},
            {"/task/teacher/analysis", "com.almevel.mumu.task.TeacherAnalysisActivity"},
            {"/task/analy", "com.almevel.mumu.task.TaskCreateErrorRedoActivity"},
            {"/task/teacher/detail", "com.almevel.mumu.task.TeacherTaskDetailActivity"},
            {"/task/teacher/detail_open", "com.almevel.mumu.task.open.teacher.TeacherOpenTaskDetailActivity"},
            {"/task/student/open", "com.almevel.mumu.task.open.student.StudentOpenTaskDetailActivity"},
            {"/studentTask/list", "com.almevel.mumu.student.task.task.StudentTaskListActivity"},
            {"/studentTask/subjectDetail", "com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity"},
            {"/studentTask/record", "com.almevel.mumu.student.task.record.StudentClassRecordActivity"},
            {"/studentTask/comment", "com.almevel.mumu.student.task.comment.StudentClassCommentActivity"},
            {"/studentTask/self", "com.almevel.mumu.student.task.selfstudy.StudentSelfStudyActivity"},
            {"/wrong/student/listError", "com.almevel.mumu.student.task.wrong.StuErrorExercisesActivity"},
            {"/wrong/teacher/listError", "com.almevel.mumu.task.TeacherErrorTaskListActivity"},
            {"/question/exr", "com.almevel.mumu.question.activity.TeaCreateExercisesActivity"},
            {"/question/exr_list", "com.almevel.mumu.question.activity.TaskCreateExercisesListActivity"},
            {"/question/group", "com.almevel.mumu.question.activity.QuestionGroupActivity"},
            {"/question/add_card", "com.almevel.mumu.question.card.QuestionAddCardActivity"},
            {"/question/record", "com.almevel.mumu.question.activity.QuestionMyRecordActivity"},
            {"/question/preview", "com.almevel.mumu.question.activity.PreviewExercisesActivity"},
            {"/question/exerciseDetail", "com.almevel.mumu.question.activity.ChoosingExercisesLookDetailsActivity"},
            {"/mumu/resPreview", "com.almevel.activity.ResPreviewActivity"},
            {"/res/resComment", "com.almevel.mumu.res.ResCommentActivity"},
            {"/res/resCommentList", "com.almevel.mumu.res.ResCommentListActivity"},
            {"/res/reslist", "com.almevel.mumu.res.NewResActivity"},
            {"/mumu/wkj", "com.almevel.activity.WK_ImageSelectActivity1"},
            {"/mumu/teaching_config", "com.almevel.activity.TeacherSetSubjectActivity"},
            {"/mumu/login", "com.almevel.login.LoginActivity"},
            {"/lib/ChoiceBook", "com.almevel.activity.ResChoiceBookActivity"},
            {"/lib/ChoiceUnit", "com.almevel.activity.ResChoiceUnitActivity"},
            {"/question/basket", "com.almevel.mumu.question.activity.QuestionBasketActivity"}
    };

    @Test
    public void everyPathOpensItsScreen() {
        // With no context given to navigation(), the start is read off the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        for (String[] route : ROUTES) {
            ARouter.getInstance().build(route[0]).navigation();
            // getNextStartedActivity removes the intent it returns, so the next row cannot see
            // this row's start.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(route[0], started);
            // The path is the failure message, naming the row whose class did not match.
            assertEquals(route[0], route[1], started.getComponent().getClassName());
        }
    }
}
