/*
 * Keeps a student's answers to a task's questions and sends them to the server, using one shared
 * instance whose fields (listener, activity, question list, task detail, elapsed time) carry state
 * between calls. setTaskDetail must come before restoring, saving, deleting or uploading, because
 * each reads taskDetail. Drafts go to a local LitePal table keyed by task and user:
 * saveLocalAnswers writes one, restoreLocalAnswers reads it back into the questions, and a
 * successful upload deletes it. submit shows a confirmation dialog, and confirming calls
 * submitAnswers; submitDirectly calls it without a dialog. submitAnswers builds the answer objects
 * and file map, then uploadAnswers prepares files on a worker thread and posts the request from
 * the UI thread.
 */
package com.almevel.mumu_view.answer;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;

import com.android.volley.model.FormFile;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.entity.TableStudentTask;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import com.almevel.template.R;

/**
 * 发题回答提交工具类
 *
 */
public class AnswerSubmitter {
    /**
     * Receives the dialog choices and the request outcome; it may be null, since every call site
     * checks it first.
     */
    private AnswerListener listener;
    /**
     * Set by submit and submitDirectly; used for the dialogs, the loading view, runOnUiThread and
     * the response listener, so it must be set before either path runs.
     */
    private Activity activity;
    /**
     * Replaced by the caller's list on every submit, so the questions in use are always those of
     * the latest call.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();
    private StudentTaskDetailBean taskDetail;
    /**
     * Total answering time, divided evenly across the questions in submitAnswers.
     */
    private int elapsedTime;

    /**
     * onConfirm fires before submitAnswers when a confirm button is pressed. onContinue fires only
     * from the unfinished dialog. onSuccess gets the server result after the local draft is
     * deleted. onFailure covers the codeOther path, and onComplete follows the loading view being
     * dismissed.
     */
    public interface AnswerListener {
        void onConfirm();

        void onContinue();

        void onSuccess(String result);

        void onFailure();

        void onComplete();
    }

    /**
     * A constructor outside getInstance gives an instance whose fields are separate from the
     * shared one.
     */
    public AnswerSubmitter() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM runs its static
     * initialiser once, so the instance is created lazily.
     */
    private static class Holder {
        private static final AnswerSubmitter INSTANCE = new AnswerSubmitter();
    }

    public static AnswerSubmitter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public AnswerSubmitter setListener(AnswerListener listener) {
        this.listener = listener;
        return this;
    }

    public AnswerSubmitter setTaskDetail(StudentTaskDetailBean taskDetail) {
        this.taskDetail = taskDetail;
        return this;
    }

    //恢复答案
    public List<ResQuestionListBean> restoreLocalAnswers(Chronometer time, List<ResQuestionListBean> questions) {
        // Only the first stored record for this task and the current user is used. Any exception,
        // such as a missing user or taskDetail, is caught, and the list comes back untouched or
        // partly filled; the caller's list is changed in place and returned.
        try {
            List<TableStudentTask> tasks = DataSupport.where("taskId=? and userId=?", taskDetail.getTaskId(), GlobalVariable.getInstance().getUser().getUid()).find(
                    TableStudentTask.class);
            if (!StringUtils.isEmpty(tasks)) {
                long seconds = tasks.get(0).getTime();
                // The stored time is subtracted from elapsedRealtime, so it is read as
                // milliseconds; a saved 90000 sets the base 90000 ms back, and the chronometer
                // resumes at 01:30.
                time.setBase(SystemClock.elapsedRealtime() - seconds);
                time.setText("");
                List<QustionsAnswers> answers = JsonUtils.listFromJson(tasks.get(0).getAnswers(), QustionsAnswers.class);
                if (!StringUtils.isEmpty(answers)) {
                    for (QustionsAnswers qustionsAnswers : answers) {
                        for (ResQuestionListBean resQuestionListBean : questions) {
                            // Saved answers are matched to questions by questionId, so a saved
                            // answer whose question is no longer in the list is dropped.
                            if (qustionsAnswers.getQuestionId().equals(resQuestionListBean.getQuestionId())) {
                                resQuestionListBean.setDoingAnswers(qustionsAnswers);
                                resQuestionListBean.setPosition(qustionsAnswers.getPosition());
                                // Stops at the first question with that id, so a duplicated id
                                // only receives the answer once.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }

    //根据学生已提交的答案填充作答数据
    public void fillStudentAnswers(List<ResQuestionListBean> questionListBeen) {
        // Each question's submitted studentAnswer string is rebuilt into a doing-answer object
        // according to its filter type. Every question filled this way is added to
        // QuestionUtils.doneQuestions, which is the count submit later compares. Filter types not
        // handled here, and blank answers, are skipped and not counted.
        try {
            if (StringUtils.isEmpty(questionListBeen)) {
                return;
            }
            for (ResQuestionListBean questionListBean : questionListBeen) {
                if (TextUtils.isEmpty(questionListBean.getStudentAnswer())) {
                    continue;
                }
                if ("QT001".equals(questionListBean.getFilterType())) {
                    // A QT001 answer is kept only if it equals one choice's option exactly;
                    // otherwise the question stays unanswered and is not counted as done.
                    for (int i = 0; i < StringUtils.getListSize(questionListBean.getChoiceList()); i++) {
                        if (questionListBean.getStudentAnswer().equals(questionListBean.getChoiceList().get(i).getOption())) {
                            QustionsAnswers answers = new QustionsAnswers();
                            answers.setQuestionId(questionListBean.getQuestionId());
                            answers.setFilterType(questionListBean.getFilterType());
                            answers.setChooseAnswer(questionListBean.getChoiceList().get(i).getOption());
                            questionListBean.setDoingAnswers(answers);
                            QuestionUtils.doneQuestions.add(questionListBean);
                            break;
                        }
                    }
                } else if ("QT002".equals(questionListBean.getFilterType())
                        || "QT004".equals(questionListBean.getFilterType())) {
                    QustionsAnswers answers = new QustionsAnswers();
                    answers.setQuestionId(questionListBean.getQuestionId());
                    answers.setFilterType(questionListBean.getFilterType());
                    // QT002 and QT004 carry the same raw string, but it goes into chooseAnswer for
                    // QT002 and into choiceAnswer for QT004.
                    if ("QT002".equals(questionListBean.getFilterType())) {
                        answers.setChooseAnswer(questionListBean.getStudentAnswer());
                    } else {
                        answers.setChoiceAnswer(questionListBean.getStudentAnswer());
                    }
                    questionListBean.setDoingAnswers(answers);
                    QuestionUtils.doneQuestions.add(questionListBean);
                } else if ("QT003".equals(questionListBean.getFilterType())) {
                    // Padding the separator with spaces keeps trailing empty blanks that split
                    // would otherwise drop. For example, "a/separatorb/separator" becomes "a
                    // /separator b /separator ", which splits into "a ", " b ", " " and trims to
                    // "a", "b", "". Without the padding, the result would be only "a", "b".
                    String[] blankAnswers = questionListBean.getStudentAnswer().replaceAll("/separator", " /separator ")
                            .split("/separator");
                    for (int i = 0; i < blankAnswers.length; i++) {
                        blankAnswers[i] = blankAnswers[i].trim();
                    }
                    QustionsAnswers answers = new QustionsAnswers();
                    answers.setFilterType(questionListBean.getFilterType());
                    answers.setQuestionId(questionListBean.getQuestionId());
                    answers.setBlankAnswers(blankAnswers);
                    questionListBean.setDoingAnswers(answers);
                    QuestionUtils.doneQuestions.add(questionListBean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存本地作答答案数据
    public void saveLocalAnswers(long time, List<ResQuestionListBean> questionListBeen) {
        // A draft is written only when there are questions, a logged-in user, a true
        // QuestionUtils.isReviewStatus(taskDetail) and at least one done question. Otherwise the
        // call does nothing, and any earlier draft stays in place.
        if (!StringUtils.isEmpty(questionListBeen)
                && GlobalVariable.getInstance().getUser() != null
                && QuestionUtils.isReviewStatus(taskDetail)
                && !StringUtils.isEmpty(QuestionUtils.doneQuestions)) {
            String taskId = taskDetail.getTaskId();
            String userId = GlobalVariable.getInstance().getUser().getUid();
            // Deleting before saving leaves this method writing at most one row per task and user,
            // which restoreLocalAnswers then reads as the first result.
            deleteLocalRecord();
            TableStudentTask tableCanvasData = new TableStudentTask();
            tableCanvasData.setTaskId(taskId);
            tableCanvasData.setUserId(userId);
            tableCanvasData.setTime(time);
            // buildAnswerJson also writes questionId and position into each question's answer
            // object.
            tableCanvasData.setAnswers(buildAnswerJson(questionListBeen));
            tableCanvasData.save();
        }
    }

    /**
     * submit and submitDirectly overwrite this value with their own argument.
     */
    public void setElapsedTime(int time) {
        this.elapsedTime = time;
    }

    public void submit(int elapsedTime, Activity mActivity, List<ResQuestionListBean> data) {
        this.elapsedTime = elapsedTime;
        activity = mActivity;
        questions = data;
        // The choice is made by count only. For example, 10 questions with 8 done entries show the
        // unfinished dialog, and 10 done entries show the finished one.
        if (StringUtils.isEmpty(QuestionUtils.doneQuestions) || QuestionUtils.doneQuestions.size() != questions.size()) {
            showUnfinishedDialog();
        } else {
            showFinishedDialog();
        }
    }

    /**
     * Skips both dialogs and onConfirm, going straight to building and uploading the answers.
     */
    public void submitDirectly(int elapsedTime, Activity mActivity, List<ResQuestionListBean> data) {
        this.elapsedTime = elapsedTime;
        activity = mActivity;
        questions = data;
        submitAnswers();
    }

    //构造提交答案对象
    private String buildAnswerJson(List<ResQuestionListBean> questions) {
        // Only questions with an answer object are kept. Copying questionId and position into each
        // answer lets restoreLocalAnswers match it back and restore the position.
        List<QustionsAnswers> answersList = new ArrayList<>();
        for (ResQuestionListBean bean : questions) {
            if (bean.getDoingAnswers() != null) {
                bean.getDoingAnswers().setQuestionId(bean.getQuestionId());
                bean.getDoingAnswers().setPosition(bean.getPosition());
                answersList.add(bean.getDoingAnswers());
            }
        }
        return JsonUtils.jsonFromObject(answersList);
    }

    private void deleteLocalRecord() {
        // Removes every row for this task and user, and needs a logged-in user to read the uid.
        DataSupport.deleteAll(TableStudentTask.class, " taskId=? and userId=?", taskDetail.getTaskId(), GlobalVariable.getInstance().getUser().getUid());
    }

    //真正提交答案操作
    private void submitAnswers() {
        // Time per question uses integer division; if that gives zero, it becomes the question
        // count instead. For example, 25 over 4 questions gives 6 each, while 3 over 4 gives 0 and
        // is raised to 4. An empty list divides by 1.
        int size = StringUtils.getListSize(questions);
        long uploadTime = elapsedTime / (size > 0 ? size : 1);
        if (uploadTime == 0) {
            uploadTime = size > 0 ? size : 1;
        }
        LogUtil.d("uploadTime:   " + elapsedTime + "  " + uploadTime);
        List<QustionsAnswers> answersList = new ArrayList<>();
        Map<String, List<File>> fileMap = new HashMap<>();
        Map<String, ResQuestionListBean> compositeMap = new HashMap<>();

        for (int i = 0; i < StringUtils.getListSize(questions); i++) {
            ResQuestionListBean question = questions.get(i);
            // Every question gets an answer object here, so the later steps can read
            // getDoingAnswers without a null check.
            if (question.getDoingAnswers() == null) {
                QustionsAnswers subAnswer = new QustionsAnswers();
                subAnswer.setQuestionId(question.getQuestionId());
                subAnswer.setFilterType(question.getFilterType());
                question.setDoingAnswers(subAnswer);
            } else {
                question.getDoingAnswers().setQuestionId(question.getQuestionId());
                question.getDoingAnswers().setFilterType(question.getFilterType());
            }
            // Questions without a parent go straight into the upload list. Sub-questions are never
            // added on their own; instead, their parent is recorded once, keyed by the parent's
            // questionId, and answered in the loop below.
            if (question.getpBean() == null) {
                if ("QT009".equals(question.getFilterType())) {//将匹配状态初始化一下
                    fillMatchAnswers(question);
                }
                answersList.add(question.getDoingAnswers());
            } else {//只保存父题
                if (!compositeMap.containsKey(question.getpBean().getQuestionId())) {
                    compositeMap.put(question.getpBean().getQuestionId(), question.getpBean());
                }
            }
            // Only paths to files that exist are kept. The map is keyed by question.getId(), not
            // questionId, and that key later becomes the uploaded file's name; the list can be
            // empty if no file exists.
            if (!StringUtils.isEmpty(question.getDoingAnswers().getSubjectiveAnswerPath())) {//主观题，图片放到文件的map里
                List<File> files = new ArrayList<>();
                for (int j = 0; j < question.getDoingAnswers().getSubjectiveAnswerPath().size(); j++) {
                    File file = new File(question.getDoingAnswers().getSubjectiveAnswerPath().get(j));
                    if (file.exists()) {
                        files.add(file);
                    }
                }
                fileMap.put(question.getId(), files);
            }
            // Every question, sub-questions included, gets the same per-question time.
            question.getDoingAnswers().setUsedTime((int) uploadTime);
        }
        // Each parent's answer holds its sub-answers in getSubQuestions order, matched to
        // questions by questionId, and a sub-question missing from the list is skipped. The
        // parent's time is the sum, so 3 sub-questions at 6 each give 18. Parents come from a
        // HashMap, so their order in the list does not follow the question order.
        for (ResQuestionListBean bean : compositeMap.values()) {
            QustionsAnswers fatherAnswer = new QustionsAnswers();
            fatherAnswer.setQuestionId(bean.getQuestionId());//复合题的父题答案的questionId放父题的questionId
            fatherAnswer.setFilterType(bean.getFilterType());
            List<QustionsAnswers> subAnswers = new ArrayList<>();

            int fatherUsedTime = 0;
            for (int j = 0; j < bean.getSubQuestions().size(); j++) {
                for (int i = 0; i < questions.size(); i++) {
                    if (bean.getSubQuestions().get(j).getQuestionId().equals(questions.get(i).getQuestionId())) {
                        QustionsAnswers answers = questions.get(i).getDoingAnswers();
                        subAnswers.add(answers);
                        fatherUsedTime += answers.getUsedTime();
                        break;
                    }
                }
            }
            fatherAnswer.setSubQuestionAnswers(subAnswers);
            fatherAnswer.setUsedTime(fatherUsedTime);
            answersList.add(fatherAnswer);
        }
        uploadAnswers(answersList, fileMap);
    }

    private void uploadAnswers(final List<QustionsAnswers> answers, final Map<String, List<File>> files) {
        // The loading view is shown on the calling thread. File preparation then runs on a new
        // thread, and the request is built back on the UI thread through activity.
        final Loading loading = Loading.show(null, activity, "正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FormFile> fileList = new ArrayList<>();
                final List<FileBinary> binaryList = new ArrayList<>();
                for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                    // If the first file ends in .mp3, only that file is sent; otherwise the list
                    // is handed to FileUtil.mergeBitmap to produce one file. A null or missing
                    // result means nothing is uploaded for that question.
                    File file = !entry.getValue().isEmpty() && entry.getValue().get(0).getAbsolutePath().endsWith(".mp3") ? entry.getValue().get(0) :
                            FileUtil.mergeBitmap(entry.getValue());
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    FileBinary fileBinary;
                    if (file.getName().endsWith(".mp3")) {
                        // The last four characters of an .mp3 name are ".mp3", so key "q12" with
                        // "rec.mp3" is sent as "q12.mp3".
                        String name = entry.getKey() + file.getName().substring(file.getName().length() - 4);
                        fileList.add(new FormFile(name, file, "uploadFile", null));
                        fileBinary = new FileBinary(file, name);
                    } else {
                        // Every non-mp3 file is sent under the name key plus ".jpg".
                        fileList.add(new FormFile(String.format("%s.jpg", entry.getKey()), file, "uploadFile", null));
                        fileBinary = new FileBinary(file, String.format("%s.jpg", entry.getKey()));
                    }
                    binaryList.add(fileBinary);
                }
                FormFile[] uploadFiles = new FormFile[fileList.size()];
                uploadFiles = fileList.toArray(uploadFiles);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("taskId", taskDetail.getTaskId());
                        paramMap.put("packageId", taskDetail.getPackageId());
                        paramMap.put("studentId", GlobalVariable.getInstance().getUser().getUid());
                        paramMap.put("answerList", answers);
                        Map<String, Object> map = new HashMap<>();
                        map.put("answerJson", JsonUtils.jsonFromObject(paramMap).replaceAll("……", "......"));

                        // The answerJson field carries taskId, packageId, studentId and the answer
                        // list as one JSON string, with "……" replaced by "......". Each prepared
                        // file is attached under the "uploadFile" field.
                        com.yanzhenjie.nohttp.rest.Request request = new MineStringRequest(HttpClient.task + "api/task/student/saveAnswer");
                        ((com.yanzhenjie.nohttp.rest.Request) request.add("answerJson", JsonUtils.jsonFromObject(paramMap).replaceAll("……", "......")))
                                .add("uploadFile", binaryList);
                        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(activity) {
                            @Override
                            protected void code2000(ResponseResult response) {
                                super.code2000(response);
                                // The local draft is deleted only on this path, so a failed
                                // submission keeps the saved answers for restoreLocalAnswers.
                                deleteLocalRecord();
                                if (listener != null) {
                                    listener.onSuccess(response.getResult());
                                }
                            }

                            @Override
                            protected void codeOther(ResponseResult response) {
                                super.codeOther(response);
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();
                                // A failed dismiss is only logged, so onComplete still reaches the
                                // listener.
                                try {
                                    loading.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    //提示对话框
    private void showUnfinishedDialog() {
        // The first button only calls onContinue. The second calls onConfirm and then submits,
        // even though not every question is done.
        DialogUtil.showPublicDialog(activity,
                R.drawable.icon_dialog_student_task_nofinish,
                "",
                "作答未完成,点击提交后不可修改\n" + "是否确认提交?",
                "继续作答", "确认提交",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        submitAnswers();
                    }
                });
    }

    //提示对话框
    private void showFinishedDialog() {
        // Here the first button confirms and submits, while the second has no handler passed, so
        // nothing in this class reacts to it.
        DialogUtil.showPublicDialog(activity,
                R.drawable.icon_dialog_student_task_finished,
                "",
                "请认真检查,点击提交后不可修改\n" + "是否确认提交?",
                "确认提交", "检查一下",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        submitAnswers();
                    }
                }, null);
    }

    /**
     * 将匹配题的答案按分组整理，支持matchingNum=2和matchingNum=3两种情况
     *
     * @param question 题目
     */
    public void fillMatchAnswers(ResQuestionListBean question) {
        // Rebuilds the match answers into one slot per group, with choiceList size divided by
        // matchingNum slots, all starting as "". For example, 6 choices with matchingNum 2 give 3
        // slots. If matchingNum is 0, the division throws, the exception is caught, and an empty
        // list is stored.
        ArrayList<String> matchAnswers = (ArrayList<String>) question.getDoingAnswers().getMatchAnswers();
        List<String> answers = new ArrayList<>();
        try {
            int matchingNum = question.getMatchingNum();
            int matchingGroup = question.getChoiceList().size() / matchingNum;
            for (int i = 0; i < matchingGroup; i++) {
                answers.add("");
            }
            // With no saved pairs, the empty slots are stored so the upload still has one entry
            // per group.
            if (StringUtils.isEmpty(matchAnswers)) {
                question.getDoingAnswers().setMatchAnswers(answers);
                return;
            }
            // For any matchingNum other than 2 or 3, the slots stay "".
            if (matchingNum == 2) {//matchingNum=2的情况
                for (int i = 0; i < matchAnswers.size(); i++) {
                    String onePairs = matchAnswers.get(i);
                    //一对答案中的两个匹配项
                    String x = onePairs.substring(0, 2);
                    String y = onePairs.substring(2, 4);
                    //比较x和y的大小，substring(1)取匹配项的第二个字符
                    if (x.substring(1).compareTo(y.substring(1)) > 0) {
                        onePairs = y + x;
                    }
                    String groupAnswers = findAnswerSegment(onePairs);    //取出含"1"的分段
                    int group = Num2ChineseUtils.char2Num(groupAnswers);
                    group = group == 0 ? 0 : group - 1;
                    answers.set(group, onePairs);
                }
            } else if (matchingNum == 3) {//matchingNum=3的情况
                //将每两个组合合并为一个三元组合
                List<String> threeGroup = new ArrayList<>();
                // mergeAnswerPairs removes entries from matchAnswers as it merges them, which
                // empties the answer object's own list; the new slot list replaces it at the end.
                mergeAnswerPairs(matchAnswers, threeGroup);    //此方法目的是将matchAnswers里的元素放入到threeGroup里
                List<String> onePairs = threeGroup;
                for (int i = 0, length = onePairs.size(); i < length; i++) {
                    String pair = onePairs.get(i);
                    String groupAnswers = findAnswerSegment(pair);    //取出含"1"的分段
                    int group = Num2ChineseUtils.char2Num(groupAnswers);

                    group = group == 0 ? 0 : group - 1;
                    answers.set(group, pair);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        question.getDoingAnswers().setMatchAnswers(answers);
    }

    /**
     * 按两个字符一段拆分答案，返回第一个含"1"的分段，没有则返回空串
     */
    private String findAnswerSegment(String oneAnswer) {
        // The string is split into two-character pieces, and any odd last character is ignored.
        // For example, "A1B2C3" returns "A1", while "B2C3" returns "".
        if (TextUtils.isEmpty(oneAnswer)) {
            return "";
        }
        for (int i = 0, length = oneAnswer.length() / 2; i < length; i++) {
            String subAnswer = oneAnswer.substring(i * 2, (i + 1) * 2);
            if (subAnswer.contains("1")) {
                return subAnswer;
            }
        }
        return "";
    }

    /**
     * 将matchingNum=3的两两配对答案合拼为三元配对答案
     */
    private void mergeAnswerPairs(List<String> answers, List<String> threeAnswersPairs) {
        // The first pair is reordered like the two-item case, and the remaining pairs are searched
        // for the first one sharing an item. The other item of that pair is added after the
        // current pair if its second character is not smaller than the first item's second
        // character, and before it otherwise. For example, "A1B2" and "B2C3" share "B2"; comparing
        // "1" with "3" gives "A1B2C3".
        int originLength = answers.size();
        if (originLength > 0) {
            String mergedCandidate = "";
            String firstAnswer = answers.get(0);
            String item = firstAnswer;
            String group1 = item.substring(0, 2);//第一对答案的第一个匹配项
            String group2 = item.substring(2, 4);//第一对答案的第二个匹配项
            //比较两个匹配项的大小
            if (group1.substring(1).compareTo(group2.substring(1)) > 0) {
                item = group2 + group1;
            }
            // A pair with no partner is added on its own, as four characters.
            String validItem = item;//没有可合并的答案时保留当前答案
            for (int i = 0, length = originLength; i < length - 1; i++) {
                String candidate = answers.get(i + 1);
                group1 = candidate.substring(0, 2);//待合并答案的第一个匹配项
                group2 = candidate.substring(2, 4);//待合并答案的第二个匹配项
                if (item.contains(group1)) {
                    //当前组别之前可能有的组别和后面待测组别的大小
                    if (item.substring(1, 2).compareTo(group2.substring(1)) <= 0) {
                        validItem = item + group2;
                    } else {
                        validItem = group2 + item;
                    }
                    mergedCandidate = candidate;
                    break;
                } else if (item.contains(group2)) {
                    if (item.substring(1, 2).compareTo(group1.substring(1)) <= 0) {
                        validItem = item + group1;
                    } else {
                        validItem = group1 + item;
                    }
                    mergedCandidate = candidate;
                    break;
                }
            }
            threeAnswersPairs.add(validItem);
            if (!TextUtils.isEmpty(mergedCandidate))
                answers.remove(mergedCandidate);
            answers.remove(firstAnswer);
        }
        if (answers.size() > 0) {
            mergeAnswerPairs(answers, threeAnswersPairs);
        }
    }

}
