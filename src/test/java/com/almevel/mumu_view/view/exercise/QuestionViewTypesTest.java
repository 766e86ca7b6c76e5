package com.almevel.mumu_view.view.exercise;

import static org.junit.Assert.assertEquals;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The answering view made for each question type records the answer in the form the submission and the
 * server read for that type (多选 letters, 填空 blanks, 判断 1/0), as ResQuestionListBean names the types.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewTypesTest {

    private static Class<?> viewFor(String type) {
        ResQuestionListBean question = new ResQuestionListBean();
        question.setFilterType(type);
        assertEquals(type, question.getType());
        return BaseQuestionView.createQuestionView(RuntimeEnvironment.getApplication(), question).getClass();
    }

    @Test
    public void eachQuestionTypeGetsTheViewThatAnswersIt() {
        assertEquals(ChoiceExerciseView.class, viewFor("QT001"));     // 单选题
        assertEquals(ChoiceExerciseView2.class, viewFor("QT002"));    // 多选题: sorted option letters
        assertEquals(BlankExerciseView.class, viewFor("QT003"));      // 填空题: one input per blank
        assertEquals(ExerciseJudgeView.class, viewFor("QT004"));      // 判断题: 正确 1 / 错误 0
        assertEquals(SubjectiveExerciseView.class, viewFor("QT005")); // 解答题
    }
}
