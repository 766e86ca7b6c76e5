/*
 * Static helpers for the answering screens: question numbering, file names, recording and checking
 * a student's answers, result visibility, index shuffling, tracking done questions and grouping
 * choices. Answers live on each question's doingAnswers object. saveMatchAnswer writes into it and
 * the hasAnswer checks read it back. saveMatchAnswer posts a ClassDoneQuetionEvent on the default
 * EventBus after each change. The done list is kept in a public static field, so every caller in
 * the process shares it.
 */
package com.almevel.mumu_view.answer;

import android.text.TextUtils;
import android.util.Log;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class QuestionUtils {

    /**
     * Filled by addDoneQuestion, which skips a question whose questionId is already in the list.
     */
    public static List<ResQuestionListBean> doneQuestions = new ArrayList<>();
    public static StudentTaskDetailBean currentTask;
    public static boolean submitted;
    public static boolean answerLocked;
    public static int MAX_NUMBER = 564;
    /**
     * 获取题目的编号
     */
    public static int getQuestionNumber(ResQuestionListBean questionsBean, StudentTaskDetailBean detailBean) {
        String num;
        // For sort type "003" or "004" while the task is in review status, the alternate number is
        // used. For example, sort type "003" with student status "004" reads getNewQuestionNum.
        if (("003".equals(detailBean.getSortType()) || "004".equals(detailBean.getSortType())) && isReviewStatus(detailBean)) {
            num = questionsBean.getNewQuestionNum();
        } else {
            num = questionsBean.getQuestionNum();
        }
        // An empty value or "0" is logged and becomes 1; text that is not an integer makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            Log.e("QuestionNum", "接口数据异常，获取题目编号为空");
            return 1;
        }
        return Integer.parseInt(num);
    }

    /**
     * 带后缀的文件名
     */
    public static String getFileNameWithExtension(DataBean bean) {
        String name = bean.getName().toLowerCase();
        String path = bean.getFileLocation();
        if (!TextUtils.isEmpty(path)) {
            // The extension runs from the last '.' and includes it, so the path must contain a
            // dot. For example, name "Notes" with path "/a/File.PDF" gives ".pdf" and returns
            // "notes.pdf"; name "notes.pdf" is returned as is.
            String extension = path.substring(path.lastIndexOf('.')).toLowerCase();
            if (name.endsWith(extension)) {
                return name;
            } else {
                return name + extension;
            }
        } else return name;
    }

    /**
     * Concatenates each option's letter in list order; for example, options A and C give "AC".
     */
    private static String joinOptions(List<ChoiceListBean> options) {
        StringBuilder builder = new StringBuilder();
        int i, len = StringUtils.getListSize(options);
        for (i = 0; i < len; i++) {
            builder.append(options.get(i).getOption());
        }
        return builder.toString();
    }

    /**
     * Stores the joined options at one column position of the match answers, creating the answers
     * object or the list when either is missing. A new list has one empty string per
     * classification column name, so position must be from 0 up to one less than the column count,
     * or set throws IndexOutOfBoundsException.
     */
    public static void saveMatchAnswer(ResQuestionListBean question, int position, List<ChoiceListBean> options, boolean isChecked) {
        QustionsAnswers answers = question.getDoingAnswers();
        if (answers == null) {
            List<String> matchAnswers;
            answers = new QustionsAnswers();
            matchAnswers = new ArrayList<>();
            for (int i = 0; i < question.getClassifitionColumnName().size(); i++) {
                matchAnswers.add("");
            }
            matchAnswers.set(position, joinOptions(options));
            answers.setMatchAnswers(matchAnswers);
            question.setDoingAnswers(answers);
        } else if (StringUtils.isEmpty(answers.getMatchAnswers())) {
            List<String> matchAnswers = new ArrayList<>();
            for (int i = 0; i < question.getClassifitionColumnName().size(); i++) {
                matchAnswers.add("");
            }
            matchAnswers.set(position, joinOptions(options));
            answers.setMatchAnswers(matchAnswers);
        } else {
            answers.getMatchAnswers().set(position, joinOptions(options));
        }

        //判断是否已经选好
        boolean isDone = false;
        // isDone becomes true once any column is non-empty, not only when all are filled; for
        // example, ["AC", "", ""] gives true.
        for (String matchAnswer : answers.getMatchAnswers()) {
            if (!TextUtils.isEmpty(matchAnswer)) {
                isDone = true;
                break;
            }
        }
        //发出广播
        EventBus.getDefault().post(new ClassDoneQuetionEvent(isDone, question));
    }

    /**
     * True when any one form of answer is present: choose answer, blanks, choice answer,
     * subjective answer paths, or any non-empty match entry. A null answers object gives false.
     */
    private static boolean hasAnswer(QustionsAnswers answers) {
        boolean hasAnswer = false;
        if (answers != null) {
            if (!TextUtils.isEmpty(answers.getChooseAnswer())) {
                hasAnswer = true;
            }
            if (!answers.blanksIsEmpty()) {
                hasAnswer = true;
            }
            if (!TextUtils.isEmpty(answers.getChoiceAnswer())) {
                hasAnswer = true;
            }
            if (!StringUtils.isEmpty(answers.getSubjectiveAnswerPath())) {
                hasAnswer = true;
            }

            if (!StringUtils.isEmpty(answers.getMatchAnswers())) {
                for (String matchAnswer : answers.getMatchAnswers()) {
                    if (!TextUtils.isEmpty(matchAnswer)) {
                        hasAnswer = true;
                        break;
                    }
                }
            }
        }
        return hasAnswer;
    }

    /**
     * 任务是否已有作答结果(已算出正确率)
     */
    public static boolean hasAnswer(StudentTaskDetailBean detailBean) {
        // A non-empty correct rate counts as the task having results; null details give false.
        return detailBean != null && !TextUtils.isEmpty(detailBean.getCorrectRate());
    }

    /**
     * 题目是否已经作答
     */
    public static boolean isQuestionAnswered(ResQuestionListBean bean) {
        boolean hasAnswer = false;
        // A question without doingAnswers returns false before any sub-question is checked.
        if (bean.getDoingAnswers() != null) {
            hasAnswer = hasAnswer(bean.getDoingAnswers());
        } else {
            return false;
        }

        // For a complex question the parent's result is overwritten: each sub-question must have
        // non-null, non-empty answers or the method returns false, so if every sub-question is
        // answered it returns true even when the parent's own answers are empty.
        if (ExercisesGroupingUtils.getInstence().isComplex(bean)) {
            for (ResQuestionListBean question : bean.getSubQuestions()) {
                if (question.getDoingAnswers() == null) {
                    return false;
                }
                hasAnswer = hasAnswer(question.getDoingAnswers());
                if (!hasAnswer) {
                    return false;
                }
            }
        }
        return hasAnswer;
    }

    /**
     * 班级任务题目结果是否显示
     */
    public static boolean isResultVisible(StudentTaskDetailBean studentInfo) {
        boolean visible = true;
        // The default is visible. Type "001" shows results for four student statuses, type "002"
        // only when the finish status is "001", and any other type shows them. A null type throws
        // NullPointerException in the switch.
        switch (studentInfo.getShowResultType()) {
            case "001":
                if ("008".equals(studentInfo.getStudentStatus()) ||
                        "007".equals(studentInfo.getStudentStatus()) ||
                        "005".equals(studentInfo.getStudentStatus()) ||
                        "009".equals(studentInfo.getStudentStatus())) {
                    visible = true;
                } else {
                    visible = false;
                }
                break;
            case "002":
                if ("001".equals(studentInfo.getFinishStatus())) {
                    visible = true;
                } else {
                    visible = false;
                }
                break;
        }
        return visible;
    }

    /**
     * Fisher-Yates shuffle of 0 to length-1: step i swaps slot i with a random slot from i to the
     * end. Length 0 returns an empty array; a negative length throws NegativeArraySizeException.
     */
    public static int[] shuffleIndices(int length) {
        int[] indices = new int[length];
        for (int i = 0; i < length; i++) {
            indices[i] = i;
        }
        //swap elements
        for (int i = 0; i < length; i++) {
            // nextInt(length - i) gives 0 to length-i-1, so adding i picks from i to length-1; for
            // length 3 and i = 1 the choices are 1 or 2.
            int newIndex = new Random().nextInt(length - i) + i;
            int number = indices[i];
            indices[i] = indices[newIndex];
            indices[newIndex] = number;
        }
        return indices;
    }

    public static void addDoneQuestion(ResQuestionListBean questionsBean) {
        // When the list is empty (or null), the static field is given a new list, so references
        // taken earlier keep pointing at the old one.
        if (!StringUtils.isEmpty(doneQuestions)) {
            boolean exists = false;
            for (ResQuestionListBean question : doneQuestions) {
                if (question.getQuestionId().equals(questionsBean.getQuestionId())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                return;
            }
        } else {
            doneQuestions = new ArrayList<>();
        }
        doneQuestions.add(questionsBean);
    }

    /**
     * Null details give false; only student status "004" or "003" counts as review.
     */
    public static boolean isReviewStatus(StudentTaskDetailBean detailBean) {
        if (detailBean == null) {
            return false;
        }
        return "004".equals(detailBean.getStudentStatus()) ||
                "003".equals(detailBean.getStudentStatus());
    }

    /**
     * 把选项按首字母分组
     */
    public static Map<String, List<ChoiceListBean>> groupChoicesByPrefix(ResQuestionListBean question) {
        //按key排序
        Map<String, List<ChoiceListBean>> group = new TreeMap<>(new Comparator() {
            public int compareStrings(String s1, String s2) {
                return s1.compareTo(s2);
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareStrings((String) o1, (String) o2);
            }
        });
        List<ChoiceListBean> choices = question.getChoiceList();
        for (int i = 0, len = StringUtils.getListSize(choices); i < len; i++) {
            ChoiceListBean bean = choices.get(i);
            // Groups by the first character of the option, and each group keeps choice order. For
            // example, "A1", "A2", "B1" give {A: [A1, A2], B: [B1]}. An empty option string throws
            // StringIndexOutOfBoundsException.
            String pre = bean.getOption().substring(0, 1);
            if (!group.containsKey(pre)) {
                List<ChoiceListBean> list = new ArrayList<>();
                list.add(bean);
                group.put(pre, list);
            } else {
                group.get(pre).add(bean);
            }
        }
        return group;
    }
}
