/*
 * Base class for the question views of a practice task: the static factory picks a concrete
 * FrameLayout subclass from a question's filter type code, and the abstract methods let the host
 * bind data, toggle answer display and input, and forward paging events. The shared detailBean
 * drives the question number shown, whether choice options are shuffled and whether wrong-question
 * marks show. Because these methods read detailBean when they are called, setDetailBean has to
 * come before bindData for them to take effect. complexBean links a sub-question to its composite
 * parent, and callBack carries results back to the host.
 */
package com.almevel.mumu_view.view.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.StudentTaskPractice;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.Mp3Player;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuestionView extends FrameLayout {
    /**
     * Stays null until setCallBack is called; notifyCallBack then does nothing.
     */
    protected CallBack callBack;
    /**
     * 题目直接显示答案 true  显示  false 不显示
     */
    public boolean answerEnable = true;


    public boolean imageClick = false;
    public boolean showWrongTitleNum;

    /**
     * 是否可以检查学生的答案
     */
    public boolean canCheckAnswer;


    public boolean studentAnswerEnabled = true;

    public boolean answerEnabled;


    public StudentTaskPractice.PracticeListener studentTaskPracticeListener;

    public ResQuestionListBean complexBean;

    /**
     * 学生任务 详情
     */
    public StudentTaskDetailBean detailBean;
    public boolean answerChecked;
    Context context;

    View rootView;
    public BaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only builds an empty view and does not call bindData, so the caller must bind it. QT002 and
     * QT010 share ChoiceExerciseView2, and QT006 and QT008 share ComplexExerciseView. QT005 and
     * any unrecognised code fall back to SubjectiveExerciseView. Switching on a null filter type
     * throws NullPointerException.
     */
    public static BaseQuestionView createQuestionView(Context context, ResQuestionListBean exerciseBean) {

        switch (exerciseBean.getFilterType()) {
            case "QT001":
                return new ChoiceExerciseView(context);

            case "QT002":
                return new ChoiceExerciseView2(context);

            case "QT003":
                return new BlankExerciseView(context);

            case "QT004":
                return new ExerciseJudgeView(context);

            case "QT005":
                return new SubjectiveExerciseView(context);

            case "QT007":
                return new BlankSubjectiveView(context);

            case "QT006":
            case "QT008":
                return new ComplexExerciseView(context);

            case "QT009":
                return new ClassificationAnswerView(context);
            case "QT010":
                return new ChoiceExerciseView2(context);
            default:
                return new SubjectiveExerciseView(context);

        }
    }

    /**
     * 绑定数据 setTag
     * @param questionListBean
     */
    public abstract void bindData(ResQuestionListBean questionListBean);

    /**
     * activity 回调 处理结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){



    }


    /**
     * Returns null until a subclass assigns rootView. The generic cast is unchecked, so a type
     * that does not match the real view fails with ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findView(int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * 设置答案view  显示隐藏
     * @param visible
     */
    public abstract void setAnswerVisible(boolean visible);

    /**设置可以作答
     * @param enable  true 可以作答
     */
    public abstract void setAnserEnable(boolean enable);
    /**
     * 设置 学生是否可以作答
     * @param enable  true 可以作答
     */
    public abstract void setStudentAnserEnable(boolean enable);


    /**
     * Creates one Mp3Player for each attachment, passing its URL to init, and appends it to
     * layAudio. Existing children are kept.
     */
    protected void addAudioPlayers(LinearLayout layAudio, List<ResQuestionListBean.Attach> attach){

        if(layAudio == null){
            return;
        }

        // Only hides the layout; nothing here makes it visible again. An empty list adds no
        // players.
        if(StringUtils.isEmpty(attach)){
            layAudio.setVisibility(GONE);
        }

        for(int i=0; i < StringUtils.getListSize(attach); i++) {

            Mp3Player mp3Player = new Mp3Player(context, 1);
            mp3Player.init(attach.get(i).getUrl(), false);
            layAudio.addView(mp3Player);
        }

    }



    /**
     * 获取当前题目编号
     * @param questionListBean
     * @return
     */
    public int getQuestionNumber(ResQuestionListBean questionListBean) {

        String number;
        //有些题目 需要显示打乱题序后的题目编号
        if((detailBean!=null) && (
                "003".equals(detailBean.getSortType()) || "004".equals(detailBean.getSortType())
        ) && QuestionUtils.isReviewStatus(detailBean)){


            // Used only when the sort type is "003" or "004" and QuestionUtils reports review
            // status; otherwise the original number is used.
            number = questionListBean.getNewQuestionNum();
        } else {
            number = questionListBean.getQuestionNum();
        }


        // Empty or "0" gives -1 as a sentinel. For example "12" returns 12. A non-numeric string
        // makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            Log.e("QuestionNum", "接口数据异常，获取题目编号为空");
            return -1;
        }

        return Integer.parseInt(number);
    }

    public void onTextResult(String text) { }

    public void onFilesResult(List<File> files) { }

    /**
     * 通知回调
     *
     * @param bitmap
     */
    protected void notifyCallBack(boolean bitmap) {

        // The boolean is passed through unchanged to the host's onResult.
        if (callBack != null) {
            callBack.onResult(bitmap);
        }
    }

    public Bitmap getBitmap() { return null;}

    public interface CallBack {
        void onResult(boolean bitmap);
    }

    /**
     * 选择题选项打乱
     * @param optionList
     * @return
     */
    public List<ChoiceListBean> assignOptionLetters(List<ChoiceListBean> optionList) {


        // Returns null rather than an empty list when StringUtils.isEmpty reports the list empty.
        if(StringUtils.isEmpty(optionList)){
            return null;
        }

        ChoiceListBean choiceListBean = optionList.get(0);
        // Only the first option is checked. Once a shuffle has set newOption on the options, later
        // calls skip this block, so the order stays stable when the view is bound again.
        if(TextUtils.isEmpty(choiceListBean.getNewOption()) && isOptionSortEnabled()){
            // The shuffle also needs isOptionSortEnabled, which requires sort type "002" or "004"
            // in review status.
            int[] sort  = QuestionUtils.shuffleIndices(optionList.size());

            // Copies the options and then empties the caller's list, so the shuffle reorders that
            // same list in place.
            List<ChoiceListBean> tempList = new ArrayList<>();
            tempList.addAll(optionList);
            optionList.clear();

            for(int i = 0; i< tempList.size(); i++){

                // Position i gets the option at sort[i] and the label num2char(i + 1). With sort
                // {2, 0, 1}, the list becomes old options 2, 0, 1, labelled num2char(1),
                // num2char(2) and num2char(3).
                ChoiceListBean choiceListBean_ = tempList.get(sort[i]);
                choiceListBean_.setNewOption(Num2ChineseUtils.num2char(i + 1));
                optionList. add(tempList.get(sort[i]));
            }
        }

        // Returns the same list object that was passed in, reordered or not.
        return optionList;
    }

    /**
     * 当前篇幅只滑动了一篇幅   第几篇幅
     * @param counts
     */
    public abstract void onItemSelected(int counts);

    /**
     * 第几篇  对应第几题
     * @param counts
     */
    public abstract void onIndexChanged(int counts);

    /**
     * 第几题
     * @param position
     */
    public abstract void onItemChanged(int position);

    public void onTextChanged2(String text) { }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * True when the flag is set. Otherwise true only when detailBean exists with task type "5" or
     * "3".
     */
    public boolean getShowWrongTitleNum() {

        //字体答案 切换
        if (showWrongTitleNum){
            return true;
        }

        //学生任务 之前做错打对号
        return detailBean != null && ("5".equals(detailBean.getTaskType()) || "3".equals(detailBean.getTaskType()));


    }

    public void setShowWrongTitleNum(boolean showWrongTitleNum) {
        this.showWrongTitleNum = showWrongTitleNum;
    }

    public boolean isOptionSortEnabled() {
        // Needs detailBean, sort type "002" or "004", and QuestionUtils review status. Sort type
        // "004" also turns on the shuffled numbering in getQuestionNumber.
        return (detailBean != null) && ("002".equals(detailBean.getSortType()) || "004".equals(detailBean.getSortType())) && QuestionUtils.isReviewStatus(detailBean);
    }

    public LinearLayout getAnswerLayout(){
        return null;
    }

    public void setStudentTaskPracticeListener(StudentTaskPractice.PracticeListener studentTaskPracticeListener) {
        this.studentTaskPracticeListener = studentTaskPracticeListener;
    }

    public void setComplexBean(ResQuestionListBean complexBean) {
        this.complexBean = complexBean;
    }

    /**
     * Inside a composite question, adds this sub-question's in-progress answer to the parent's
     * list of sub-answers once, so binding the view again does not add it again. complexBean's
     * in-progress answers must not be null here.
     */
    protected void addToComplexAnswers(QustionsAnswers answers) {
        if (complexBean != null && !complexBean.getDoingAnswers().getSubQuestionAnswers().contains(answers)) {
            complexBean.getDoingAnswers().getSubQuestionAnswers().add(answers);
        }
    }

    /**
     * Should be called before binding, because numbering, option shuffling and the wrong-question
     * mark all read this value.
     */
    public void setDetailBean(StudentTaskDetailBean detailBean) {
        this.detailBean = detailBean;

    }

    public StudentTaskDetailBean getDetailBean() {
        return detailBean;
    }

    public void setCanCheckAnswer(boolean canCheckAnswer) {
        this.canCheckAnswer = canCheckAnswer;
    }

    /**
     * 答案重置
     */
    public abstract void onAnswerReset();

    public void setImageClick(boolean imageClick) {
        this.imageClick = imageClick;
    }
}
