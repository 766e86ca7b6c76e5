/*
 * Walks from a task's detail screen to one student's answers. openTask1 opens task1 and waits
 * until the 按学生 list holds two students. That list is found by searching the view tree for a
 * ListView backed by StudentStatusAdapter. tapStudent picks a row by the name it shows. The first
 * test also reads the by-question page, then follows the started intents into the single-student
 * screen and its per-question screen. The second test checks that a student who has not handed in
 * has no one before him.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almevel.mumu.task.adapter.StudentStatusAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.almevel.support.Taps;

/** From a task's 按学生 page to one student's answers (resources studied, score rate, time used). */
@RunWith(RobolectricTestRunner.class)
public class TeacherTaskDetailByStudentSingleStudentActivityTest extends TaskTestSupport {

    /**
     * Depth-first search: it returns root itself if it is a ListView with a StudentStatusAdapter.
     * Otherwise it returns the first match among the children, in order. It returns null when
     * there is none, for example before the page's adapter is set.
     */
    private static ListView studentList(View root) {
        if (root instanceof ListView && ((ListView) root).getAdapter() instanceof StudentStatusAdapter) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = studentList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in as teacher1 and opens task1's detail, whose 按学生 page lists its two students. */
    private TeacherTaskDetailActivity openTask1() throws Exception {
        signIn("teacher1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherTaskDetailActivity.class);
        intent.putExtra("taskId", "task1");
        TeacherTaskDetailActivity detail = open(TeacherTaskDetailActivity.class, intent);
        // The search is rerun on each poll, because the list or its adapter may not exist yet.
        assertTrue(waitUntil(() -> studentList(detail.getWindow().getDecorView()) != null
                && studentList(detail.getWindow().getDecorView()).getAdapter().getCount() == 2));
        return detail;
    }

    private static void tapStudent(TeacherTaskDetailActivity detail, String name) {
        ListView students = studentList(detail.getWindow().getDecorView());
        // Starting at -1 makes an absent name fail the assert below. If several rows match, the
        // last one wins.
        int row = -1;
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            // Each row is built from the adapter rather than read from the screen, so rows not
            // laid out on screen are checked too.
            if (withText(students.getAdapter().getView(i, null, students), name) != null) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        Taps.tapItem(students, row);
    }

    /**
     * Native graphics mode lets the rings draw, so ringColour can sample them.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teacherOpensTheAnswersOfAStudentWhoHandedIn() throws Exception {
        TeacherTaskDetailActivity detail = openTask1();
        // the by-question page numbers the task's questions 1, 2, ...
        assertTrue(waitUntil(() -> withText(detail.getWindow().getDecorView(), "第4题") != null));
        assertTrue(withText(detail.getWindow().getDecorView(), "第2题") != null);
        // 第2题 (判断题) by question: 张小红's wrong answer reads 错误 with her 0 points
        View title = withText(detail.getWindow().getDecorView(), "题目");
        // As on the detail screen, the rows follow the 题目 title in its parent; index 1 is 第2题.
        ViewGroup rows = (ViewGroup) ((ViewGroup) title.getParent()).getChildAt(((ViewGroup) title.getParent()).indexOfChild(title) + 1);
        Taps.tap(rows.getChildAt(1));
        TeacherTaskDetailByTaskExerciseActivity byQuestion = open(TeacherTaskDetailByTaskExerciseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(waitUntil(() -> byQuestion.pager.getPrimaryItem() != null));
        ListView answers = byQuestion.pager.getPrimaryItem().findViewById(R.id.listview);
        // The first answer row is built from the adapter, so it need not be laid out before it is
        // read.
        View answer = answers.getAdapter().getView(0, null, answers);
        assertEquals("张小红", text(answer, R.id.name_tv));
        assertEquals("错误", text(answer, R.id.look_answer_tv));
        // The score is parsed as a float, so "0" and "0.0" both pass.
        assertEquals(0f, Float.parseFloat(text(answer, R.id.scroe_tv)), 0f);
        // The detail screen is still open; tapping its student list starts the single-student
        // screen, whose intent is read next.
        tapStudent(detail, "张小红");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherTaskDetailByStudentSingleStudentActivity.class.getName(), next.getComponent().getClassName());

        TeacherTaskDetailByStudentSingleStudentActivity single = open(TeacherTaskDetailByStudentSingleStudentActivity.class, next);
        assertEquals("张小红", single.getTitle().toString());
        // one task resource, not yet studied
        assertEquals("0/1", text(single.getWindow().getDecorView(), R.id.res_complate_tv));
        // her 40 % ring: the rate, right of the top, is drawn apart from the rest, left of it
        View ring = single.findViewById(R.id.chart);
        // The two angles lie on either side of the ring, one in the 40 % arc and one in the rest,
        // so their colours must differ.
        assertTrue(ringColour(ring, 90) != ringColour(ring, 270));
        assertTrue(withText(single.getWindow().getDecorView(), "2、判断题 （本题5分）") != null);
        // 【我的答案】 of her picture answer (第4题) is the picture, not its web address
        View fourth = withText(single.getWindow().getDecorView(), "第4题  得分 0 / 10");
        // The answer block of 第4题 is the sibling right after its heading.
        ViewGroup paperRows = (ViewGroup) fourth.getParent();
        View mine = paperRows.getChildAt(paperRows.indexOfChild(fourth) + 1).findViewById(R.id.exercise_bottom_layout);
        assertTrue(withText(mine, "【我的答案】") != null);
        // A view with AnswerView.IMAGE_ID in the block shows that the answer is drawn as an image.
        assertTrue(mine.findViewById(com.almevel.mumu.task.view.AnswerView.IMAGE_ID) != null);

        // a question of the paper (第3题, her right blank "3") opens the question-by-question screen of this student
        Taps.tap(withText(single.getWindow().getDecorView(), "第3题  得分 5 / 5"));
        Intent question = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherTaskDetailByStudentSingleStudentExercisesActivity.class.getName(), question.getComponent().getClassName());
        TeacherTaskDetailByStudentSingleStudentExercisesActivity exercises =
                open(TeacherTaskDetailByStudentSingleStudentExercisesActivity.class, question);
        assertEquals("张小红", exercises.getTitle().toString());
        assertTrue(waitUntil(() -> exercises.findViewById(com.almevel.mumu_view.R.id.answer_my) != null));
        // Her right blank is shown in the app's maincolor.
        assertEquals(exercises.getResources().getColor(R.color.maincolor),
                ((android.widget.TextView) exercises.findViewById(com.almevel.mumu_view.R.id.answer_my)).getCurrentTextColor());
    }

    @Test
    public void aStudentWhoHasNotHandedInOpensWithNoPreviousStudent() throws Exception {
        TeacherTaskDetailActivity detail = openTask1();
        tapStudent(detail, "李小明");
        TeacherTaskDetailByStudentSingleStudentActivity single = open(TeacherTaskDetailByStudentSingleStudentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("李小明", single.getTitle().toString());
        // he is not in the handed-in list that 上一个 / 下一个 walk, so there is no one before him
        View last = single.findViewById(R.id.last_btn);
        // The button is tapped only if it is enabled. The test passes whether the screen disables
        // it or ignores the tap, but either way the title must stay 李小明.
        if (last.isEnabled()) {
            Taps.tap(last);
        }
        assertEquals("李小明", single.getTitle().toString());
    }
}
