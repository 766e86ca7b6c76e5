/*
 * Pager of question views, one page per question, with a bottom bar of previous, "current/total"
 * and next/submit. Questions come from setQuestionListBeanList, but pages only appear after
 * showDetail supplies the task detail, because the adapter counts zero pages until then. Each page
 * builds a BaseQuestionView by type, caches it by position while the page exists, and reports
 * answer changes through setDoneState, which edits the shared QuestionUtils.doneQuestions list.
 * Activity results and handwriting paths go to the cached view of the current page, and page
 * changes, submit and done-list changes go to the PracticeListener.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.exercise.BaseQuestionView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学生逐题作答 (练习模式): 左右翻页, 每页一道题 (按题型建的题目控件), 底部上一题/下一题, 最后一题变"提交".
 * 作答变化时更新已做题目; 手写/拍照的结果交给当前题目.
 */
public class StudentTaskPractice extends LinearLayout {

    /**
     * 练习页的回调 (两个作答页用的名字不同, 都会回调)
     */
    public abstract static class PracticeListener {

        /**
         * Called from the next button on the last page, and only while canAnswer is true.
         */
        public void onSubmit() {
        }

        /**
         * onIndexChanged, onCanvasReset and onReset are all called, in that order, on each page
         * change.
         */
        public void onIndexChanged(int index) {
        }

        /** 题目要求手写: 当前题目的图片 */
        public void onWriteClick(Bitmap bitmap) {
            // The default forwards the same bitmap to both hooks, so overriding either one is
            // enough.
            onBitmapReady(bitmap);
            onBitmapCaptured(bitmap);
        }

        public void onBitmapReady(Bitmap bitmap) {
        }

        public void onBitmapCaptured(Bitmap bitmap) {
        }

        /**
         * Both done-list hooks receive QuestionUtils.doneQuestions itself, not a copy.
         */
        public void onDoneQuestionsChanged(List<ResQuestionListBean> done) {
        }

        public void onDoneListChanged(List<ResQuestionListBean> doneQuestions) {
        }

        public void onCanvasReset(int index) {
        }

        public void onReset(int index) {
        }
    }

    private final ViewPager viewPager;
    private final TextView prevView;
    private final TextView nextView;
    private final TextView indexView;
    /**
     * Holds only the pages the pager has instantiated and not yet destroyed, keyed by position;
     * lookups for other positions return null.
     */
    private final SparseArray<BaseQuestionView> questionViews = new SparseArray<>();
    /**
     * A private copy, so the caller's list can change without affecting the pages.
     */
    private final List<ResQuestionListBean> questions = new ArrayList<>();
    private StudentTaskDetailBean taskDetail;
    private PracticeListener listener;
    /**
     * Mirrors the pager's current page and is kept in sync by onPageSelected and showDetail.
     */
    private int currentIndex;

    public StudentTaskPractice(Context context) {
        this(context, null);
    }

    public StudentTaskPractice(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager fill the space above the bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        prevView = barButton(context, "上一题");
        indexView = barButton(context, "");
        indexView.setTextColor(Color.parseColor("#666666"));
        nextView = barButton(context, "下一题");
        bar.addView(prevView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(indexView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager.setAdapter(new QuestionPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentIndex is updated before the bar and the callbacks, so both see the new
                // page.
                currentIndex = position;
                updateBar();
                if (listener != null) {
                    listener.onIndexChanged(position);
                    listener.onCanvasReset(position);
                    listener.onReset(position);
                }
            }
        });
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    viewPager.setCurrentItem(currentIndex - 1);
                }
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this submits instead, and only while answering is allowed. With
                // no questions, index 0 is not below -1, so it also falls through to the submit
                // check.
                if (currentIndex < questions.size() - 1) {
                    viewPager.setCurrentItem(currentIndex + 1);
                } else if (listener != null && canAnswer()) {
                    listener.onSubmit();
                }
            }
        });
    }

    private static TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#02C7AF"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * 作答中 (未提交) 才能作答
     */
    private boolean canAnswer() {
        return QuestionUtils.isReviewStatus(taskDetail);
    }

    private void updateBar() {
        int count = questions.size();
        // Example: with 5 questions on index 4, the bar shows "5/5" and the next button reads "提交"
        // while answering; otherwise it reads "最后一题" and is disabled.
        indexView.setText(count == 0 ? "" : (currentIndex + 1) + "/" + count);
        prevView.setEnabled(currentIndex > 0);
        prevView.setAlpha(currentIndex > 0 ? 1f : 0.4f);
        // With no questions, count - 1 is -1, so index 0 counts as the last page.
        boolean last = currentIndex >= count - 1;
        nextView.setText(last ? (canAnswer() ? "提交" : "最后一题") : "下一题");
        nextView.setEnabled(!last || canAnswer());
    }

    public void setStudentTaskPracticeListener(PracticeListener listener) {
        this.listener = listener;
    }

    public void setQuestionListBeanList(List<ResQuestionListBean> list) {
        // Cached views are dropped, and notifyDataSetChanged together with POSITION_NONE makes the
        // pager rebuild every page from the new list.
        questions.clear();
        if (list != null) {
            questions.addAll(list);
        }
        questionViews.clear();
        viewPager.getAdapter().notifyDataSetChanged();
        updateBar();
    }

    /**
     * 显示题目, 停在第 index 题
     */
    public void showDetail(StudentTaskDetailBean detail, int index) {
        this.taskDetail = detail;
        questionViews.clear();
        // A fresh adapter discards all old pages, so each page is rebuilt with the new detail and
        // answering state. taskDetail is set first so getCount is non-zero.
        viewPager.setAdapter(new QuestionPagerAdapter());
        // Clamps the index to the list: with 3 questions, 7 becomes 2 and -1 becomes 0, and an
        // empty list gives 0. setQuestionListBeanList has to come first, or the clamp sees an
        // empty list.
        currentIndex = Math.max(0, Math.min(index, questions.size() - 1));
        // false jumps to the page without animation.
        viewPager.setCurrentItem(currentIndex, false);
        updateBar();
    }

    public void showQuestions(StudentTaskDetailBean detail, int index) {
        showDetail(detail, index);
    }

    public void selectQuestion(int index) {
        // Out-of-range indexes are ignored; onPageSelected then updates currentIndex and the bar.
        if (index >= 0 && index < questions.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    public void scrollToQuestion(int index) {
        selectQuestion(index);
    }

    private BaseQuestionView currentView() {
        // Null when the current page has not been instantiated; the callers below then do nothing.
        return questionViews.get(currentIndex);
    }

    /**
     * 当前题目的图片 (手写作答的背景)
     */
    public Bitmap getExrBitmap() {
        BaseQuestionView view = currentView();
        return view == null ? null : view.getBitmap();
    }

    /**
     * 手写/拍照/录音的结果交给当前题目
     */
    public void handleAnswerResult(int requestCode, int resultCode, Intent data) {
        BaseQuestionView view = currentView();
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleAnswerResult(requestCode, resultCode, data);
    }

    /**
     * 手写画板保存的图片作为当前题目的作答
     */
    public void attachAnswer(String path) {
        BaseQuestionView view = currentView();
        // A null path is ignored; otherwise the path is handed to the view as a one-file list.
        if (view != null && path != null) {
            view.onFilesResult(Collections.singletonList(new File(path)));
        }
    }

    public void updateCanvasAnswer(String path) {
        attachAnswer(path);
    }

    /**
     * 当前题目已做/未做
     */
    public void setDoneState(boolean done) {
        // Ignores an index outside the list, as happens when no questions are loaded.
        if (currentIndex < 0 || currentIndex >= questions.size()) {
            return;
        }
        ResQuestionListBean question = questions.get(currentIndex);
        if (done) {
            QuestionUtils.addDoneQuestion(question);
        } else if (QuestionUtils.doneQuestions != null) {
            // Walks backwards so removing an entry does not shift entries not yet checked; every
            // entry with the same question id is removed.
            for (int i = QuestionUtils.doneQuestions.size() - 1; i >= 0; i--) {
                if (QuestionUtils.doneQuestions.get(i).getQuestionId().equals(question.getQuestionId())) {
                    QuestionUtils.doneQuestions.remove(i);
                }
            }
        }
        if (listener != null) {
            // Listeners get the shared list after the change.
            listener.onDoneQuestionsChanged(QuestionUtils.doneQuestions);
            listener.onDoneListChanged(QuestionUtils.doneQuestions);
        }
    }

    public void updateDoneState(boolean done) {
        setDoneState(done);
    }

    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 题目页要用任务详情 (作答状态、是否显示答案), showDetail 之前不出页
            return taskDetail == null ? 0 : questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged instead of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ResQuestionListBean question = questions.get(position);
            BaseQuestionView questionView = BaseQuestionView.createQuestionView(getContext(), question);
            questionView.setDetailBean(taskDetail);
            questionView.setStudentTaskPracticeListener(listener);
            // Read once per page, so a page keeps the answering setup it was built with until it
            // is re-created.
            boolean answering = canAnswer();
            questionView.setCallBack(new BaseQuestionView.CallBack() {
                @Override
                public void onResult(boolean done) {
                    // setDoneState works on currentIndex, so the result is recorded for whichever
                    // question is current.
                    setDoneState(done);
                }
            });
            questionView.bindData(question);
            questionView.setStudentAnserEnable(answering);
            questionView.setAnserEnable(answering);
            // Answers are shown only after answering ends, and only when isResultVisible allows
            // it.
            questionView.setAnswerVisible(!answering && QuestionUtils.isResultVisible(taskDetail));
            // 我的答案 / 正确答案 / 对错与得分: 作答时隐藏, 提交后按题目控件的结果显示 (同 ComplexView)
            int visibility = answering ? View.GONE : View.VISIBLE;
            questionView.onItemChanged(visibility);
            questionView.onIndexChanged(visibility);
            questionView.onItemSelected(visibility);
            // Once answering is over, the view is told whether answers can be checked and its
            // answer display is reset.
            if (!answering) {
                questionView.setCanCheckAnswer(QuestionUtils.isResultVisible(taskDetail));
                questionView.onAnswerReset();
            }
            // Cached before returning, so currentView can find the view as soon as the page
            // exists.
            questionViews.put(position, questionView);
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(questionView);
            container.addView(scrollView);
            // The ScrollView is the page key, which isViewFromObject compares by identity.
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the cache entry keeps currentView from returning a view that has left the
            // pager.
            questionViews.remove(position);
        }
    }
}
