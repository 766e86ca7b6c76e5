/*
 * Shows a set of exercise questions one per page in a TagViewPager, with a horizontal RecyclerView
 * strip of question tabs kept in step with the current page, and a header label naming the
 * question type at the left of the strip. The integer type drives behaviour: applyTypeVisibility
 * fills the configuration fields, and onCreateView uses type to decide whether to start the timer
 * and merge stored answers. For types 1 and 7, saveAnswers writes answers already on the question
 * beans to LitePal tables, and restoreRecords then reads those tables back onto the beans and
 * moves the chronometer base back by the stored time. For type 1, saveRecords replaces the stored
 * rows on pause, on saving instance state and on view destruction. onSelected is the hub for a
 * page change: it updates per-question start and end times, the counter, the navigation buttons,
 * the tab strip and the keyboard listener, then notifies the answer-card listener.
 */
package com.almevel.acfragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.activity.AppHelper;
import com.almevel.adapter.RecyclerViewTestAdapter;
import com.almevel.math.MathKeyboardDialog;
import com.almevel.mumu_view.view.exercise.BaseQuestionView;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.TableExerciseChooseRecord;
import com.almevel.mumuclass.lib_common.entity.TableExerciseUseTime;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;
import com.almevel.template.R;
import com.almevel.utils.KeyboardHeightListener;
import com.almevel.utils.OnItemClickListener;
import com.almevel.utils.ScrollSpeedLinearLayoutManger;
import com.almevel.views.AnswerCardDialog;
import com.almevel.views.canvasview.CanvasView;
import com.zhaojin.myviews.TagViewPager;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements the list item click, primary item and page selection callbacks; the pager reports
 * page selection to onSelected, and onCreateView also calls onSelected directly for the start
 * page.
 */
public class ResPreviewExercisesPageFragment extends BaseFragment implements AdapterView.OnItemClickListener, TagViewPager.OnPrimaryItemListener, TagViewPager.OnSelectedListoner {

    /**
     * 配置
     */


    private boolean touchBlocked = true;
    /**
     * Visibility given to the submit button by onSelected when the last question is shown;
     * applyTypeVisibility makes it VISIBLE for types 1 and 7 and GONE for types 2 to 6.
     */
    private int submitVisibility = View.VISIBLE;
    /**
     * applyTypeVisibility sets this to true for types 1 and 7 and to false for types 2 to 6.
     */
    private boolean autoNextEnabled = true;
    private int canvasButtonVisibility = View.VISIBLE;
    private int cardButtonVisibility = View.VISIBLE;
    private int mathInputVisibility = View.VISIBLE;
    private int nextButtonVisibility = View.VISIBLE;
    private int lastButtonVisibility = View.VISIBLE;
    /**
     * Stays true for types 1 and 7 and becomes false for types 2 to 6.
     */
    private boolean tabsEnabled = true;
    /**
     * Starts as GONE; only type 6 makes it VISIBLE, because cases 1 to 4 reach the assignment
     * after the switch that sets it back to GONE.
     */
    private int colorInfoVisibility = View.GONE;
    /**
     * Only type 4 sets this to false.
     */
    private boolean cardEnabled = true;
    /**
     * Only type 5 sets this to GONE.
     */
    private int tabVisibility = View.VISIBLE;
    /**
     * Types 5 and 7 set this to GONE.
     */
    private int timerVisibility = View.VISIBLE;


    /**
     * A value of -1 means no page has been selected yet; onSelected then skips closing the
     * previous question's timing, because there is no previous question.
     */
    private int currentPosition=-1; // 当前页码
    /**
     * Used as the total in the counter text built by onSelected; for example, question number 3
     * with a total of 20 shows "3 / 20".
     */
    private int questionCount;//总题数


    @BindView(R.id.next)
    Button next;

    @BindView(R.id.last)
    Button last;

    @BindView(R.id.btn_card)
    ImageButton btnCard;

    @BindView(R.id.btn_canvas)
    ImageButton btnCanvas;

    @BindView(R.id.countTxt)
    TextView countTxt;

    @BindView(R.id.countLayout)
    RelativeLayout countLayout;

    /**
     * Shown by onCreateView only when the question list is empty.
     */
    @BindView(R.id.empty)
    RelativeLayout empty;

    /**
     * Elapsed time is read as elapsedRealtime minus the base, so both restoreRecords and
     * saveRecords work through the base rather than through the displayed text.
     */
    @BindView(R.id.tvTime)
    public Chronometer tvTime;

    @BindView(R.id.verticalpager)
    public TagViewPager myViewPager;

    /**
     * Its visibility follows the soft keyboard through the keyboard callback, and onSelected hides
     * it on questions that are not QT003.
     */
    @BindView(R.id.math_input)
    Button mathInput;

    @BindView(R.id.linlayout_ColorInfo)
    LinearLayout linlayoutColorInfo;

    @BindView(R.id.layout_tab)
    LinearLayout layoutTab;

    @BindView(R.id.submit)
    Button submit;

    /**
     * Floating type label over the tab strip; the scroll listener moves it and recolours it.
     */
    @BindView(R.id.head)
    TextView head;

    /**
     * Horizontal strip with one tab per question; its selection is driven from onSelected.
     */
    @BindView(R.id.recyclerviewhorizontal)
    RecyclerView mRecyclerView;

    /**
     * Created only when the question list is non-empty, together with layoutManager.
     */
    private RecyclerViewTestAdapter adapter;

    private ScrollSpeedLinearLayoutManger layoutManager;

    /**
     * 数据
     */
    ExercisesPageInfo pageInfo;//页面信息,答题数据都在这里面
    /**
     * Together with the user's uid, this is the key for every stored row; an empty value makes
     * saveRecords return without writing.
     */
    public String taskId;//任务id
    /**
     * Selects the configuration in applyTypeVisibility and which persistence steps run; types 1 to
     * 7 have cases.
     */
    public int type;//状态

    /**
     * Fragments rebuilt by the system use this no-argument form, and onCreateView then refills the
     * fields from the saved bundle.
     */
    public ResPreviewExercisesPageFragment() {
    }

    /**
     * Delegates with an empty taskId, so saveRecords returns early for fragments made this way.
     */
    public ResPreviewExercisesPageFragment(int type, ExercisesPageInfo exercisesPageInfo) {
        this("", type, exercisesPageInfo);
    }

    /**
     * questionCount comes from pageInfo here. taskId, type, questionCount, pageInfo and the position
     * go into saved state, so a fragment the system recreates gets them back.
     */
    public ResPreviewExercisesPageFragment(String taskId, int type, ExercisesPageInfo exercisesPageInfo) {
        // Dereferences the page info at once, so passing null throws here.
        this.questionCount = exercisesPageInfo.getQuestionCount();
        this.taskId = taskId;
        this.type = type;
        this.pageInfo = exercisesPageInfo;
    }

    /**
     * 按类型设置显示配置
     */

    private void applyTypeVisibility() {

        // Only fields are written here. Cases 1 to 4 break and fall to the assignment after the
        // switch, while cases 5 to 7 return directly, so type 6 keeps colorInfoVisibility VISIBLE.
        // Any other type returns and keeps the defaults. Every case sets touchBlocked to true,
        // which is also its initial value.
        switch (type) {
            case 1:
                touchBlocked = true;
                submitVisibility = View.VISIBLE;
                autoNextEnabled = true;
                canvasButtonVisibility = View.GONE;
                cardButtonVisibility = View.GONE;
                mathInputVisibility = View.GONE;
                nextButtonVisibility = View.GONE;
                lastButtonVisibility = View.GONE;
                break;
            case 2:
                touchBlocked = true;
                submitVisibility = View.GONE;
                autoNextEnabled = false;
                canvasButtonVisibility = View.VISIBLE;
                mathInputVisibility = View.VISIBLE;
                cardButtonVisibility = View.VISIBLE;
                nextButtonVisibility = View.VISIBLE;
                lastButtonVisibility = View.GONE;
                tabsEnabled = false;
                break;
            case 3:
                touchBlocked = true;
                submitVisibility = View.GONE;
                autoNextEnabled = false;
                canvasButtonVisibility = View.VISIBLE;
                mathInputVisibility = View.VISIBLE;
                cardButtonVisibility = View.VISIBLE;
                nextButtonVisibility = View.GONE;
                lastButtonVisibility = View.GONE;
                tabsEnabled = false;
                break;
            case 4:
                touchBlocked = true;
                submitVisibility = View.GONE;
                autoNextEnabled = false;
                canvasButtonVisibility = View.VISIBLE;
                mathInputVisibility = View.VISIBLE;
                cardButtonVisibility = View.VISIBLE;
                nextButtonVisibility = View.GONE;
                lastButtonVisibility = View.VISIBLE;
                tabsEnabled = false;
                cardEnabled = false;
                break;
            // Type 5 is the only type that hides the tab row, and it hides the timer as well.
            case 5:
                tabVisibility = View.GONE;
                touchBlocked = true;
                submitVisibility = View.GONE;
                autoNextEnabled = false;
                canvasButtonVisibility = View.VISIBLE;
                mathInputVisibility = View.VISIBLE;
                cardButtonVisibility = View.VISIBLE;
                nextButtonVisibility = View.VISIBLE;
                lastButtonVisibility = View.GONE;
                tabsEnabled = false;
                colorInfoVisibility = View.GONE;
                timerVisibility = View.GONE;
                return;
            case 6:
                touchBlocked = true;
                submitVisibility = View.GONE;
                autoNextEnabled = false;
                canvasButtonVisibility = View.VISIBLE;
                mathInputVisibility = View.VISIBLE;
                cardButtonVisibility = View.VISIBLE;
                nextButtonVisibility = View.GONE;
                lastButtonVisibility = View.GONE;
                tabsEnabled = false;
                colorInfoVisibility = View.VISIBLE;
                return;
            case 7:
                touchBlocked = true;
                submitVisibility = View.VISIBLE;
                autoNextEnabled = true;
                canvasButtonVisibility = View.GONE;
                cardButtonVisibility = View.GONE;
                mathInputVisibility = View.GONE;
                nextButtonVisibility = View.GONE;
                lastButtonVisibility = View.GONE;
                colorInfoVisibility = View.GONE;
                timerVisibility = View.GONE;
                return;
            default:
                return;
        }
        colorInfoVisibility = View.GONE;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // With an empty list, adapter and layoutManager stay null; onCreateView calls onSelected,
        // which uses both, only when the list is non-empty.
        List<ResQuestionListBean> dataList = pageInfo.getResQuestionList();
        if (StringUtils.isEmpty(dataList)) {
            return;
        }
        // Types 3, 4 and 6 pass false as the adapter's third argument; every other type passes
        // true.
        if (type == 3 || type == 4 || type == 6) {
            adapter = new RecyclerViewTestAdapter(getActivity(), dataList, false);
        } else {
            adapter = new RecyclerViewTestAdapter(getActivity(), dataList, true);
        }
        adapter.notifyDataSetChanged();
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.applyScrollSpeed();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);


        // Tapping a tab moves the pager to that question through goToQuestion, which ignores
        // out-of-range positions.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                goToQuestion(position);
            }
        });
        // The header starts with the name of the adapter's firstType, which onSelected later sets
        // to the type of the selected question.
        head.setText(adapter.getTypeName(adapter.firstType));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // firstIndexByType maps each type to the index of its first tab. When the tab one
                // or two places after the first visible tab starts a new type group, the header is
                // placed just left of that tab (its x minus the header width), so the next group's
                // tab appears to push the header out.
                ResQuestionListBean itemBean = pageInfo.getResQuestionList().get(layoutManager.findFirstVisibleItemPosition());
                if (adapter.firstIndexByType.containsValue(layoutManager.findFirstVisibleItemPosition() + 1)) {
                    View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition() + 1);

                    LogUtil.e(view.getX() + "");
                    head.setX(view.getX() - head.getWidth());
                } else if (adapter.firstIndexByType.containsValue(layoutManager.findFirstVisibleItemPosition() + 2)) {
                    View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition() + 2);

                    LogUtil.e(view.getX() + "");
                    head.setX(view.getX() - head.getWidth());
                } else {
                    head.setX(0);
                }
                // Only positions strictly between minus the width and zero are kept. For example,
                // with a width of 80, a tab at x=50 gives -30, which is kept and leaves the header
                // partly off the left edge. A tab at x=120 gives 40, and a tab at x=-10 gives -90;
                // both reset to 0.
                if (head.getX() <= -head.getWidth() || head.getX() >= 0) {
                    head.setX(0);
                }
                // The text changes only when the first visible item's type is a key of
                // firstIndexByType. It is highlighted (white on the main colour) when that type is
                // the selected question's type and greyed with a stroke background otherwise.
                if (adapter.firstIndexByType.containsKey(itemBean.getType())) {
                    head.setText(adapter.getTypeName(itemBean.getType()));
                    if (adapter.firstType.equals(itemBean.getType())) {
                        head.setTextColor(getActivity().getResources().getColor(R.color.white));
                        head.setBackgroundColor(getActivity().getResources().getColor(R.color.maincolor));
                    } else {
                        head.setTextColor(getActivity().getResources().getColor(R.color.black_54));
                        head.setBackgroundResource(R.drawable.shape_black12_stoke);
                    }
                }
            }
        });
    }
    /**
     * 点击按钮显示答题卡
     */
    private void showAnswerCard() {
        // The dialog reads pageInfo. Submitting forwards to onAnswerCardListener when one is set,
        // and picking a question moves the pager; both paths close the dialog.
        new AnswerCardDialog(getActivity(), pageInfo) {
            @Override
            public void onSubmit() {
                if (null != onAnswerCardListener) {
                    onAnswerCardListener.onSubmit();

                }
                dismiss();
            }

            @Override
            public void onQuestionSelected(int position) {
                myViewPager.setCurrentItem(position);
                dismiss();
            }
        }.show();
    }

    /**
     * Read from the bundle key "savePosition", which onSaveInstanceState writes only for type 1; a
     * non-zero value takes priority when onCreateView picks the start page.
     */
    private int savedPosition = 0;
    /**
     * Computed in onCreateView only for types 1 and 7, so for other types it stays 0.
     */
    private int firstUnansweredPosition = 0;//首次未答
    /**
     * Read from the activity intent extra "position", defaulting to 0.
     */
    private int initialPosition;
    /**
     * Loaded in onCreateView before any store call; its uid is the second key of every stored row.
     */
    private User user;


    /**
     * Called by the submit button with the current page info; the body here is empty.
     */
    public void onPageInfoChanged(ExercisesPageInfo exercisesPageInfo) {
    }

    /**
     * Replaces this task's stored state for the user: one row for the elapsed time and one row per
     * answered question.
     */
    public void saveRecords() {
        if (null == pageInfo || TextUtils.isEmpty(taskId)) {
            return;
        }
        // Deleting first keeps at most one time row per task and user written here, and drops
        // records for answers cleared since the last save.
        DataSupport.deleteAll(TableExerciseChooseRecord.class, " taskId=? and userId=?", taskId, user.getUid());
        DataSupport.deleteAll(TableExerciseUseTime.class, " taskId=? and userId=?", taskId, user.getUid());
        TableExerciseUseTime exerciseUseTime = new TableExerciseUseTime();
        exerciseUseTime.setTaskId(taskId);
        exerciseUseTime.setUserId(user.getUid());
        // Elapsed milliseconds on the chronometer; for example, a base set 90,000 ms ago stores
        // 90000.
        exerciseUseTime.setTime(SystemClock.elapsedRealtime() - tvTime.getBase());
        exerciseUseTime.save();
        for (ResQuestionListBean bean : pageInfo.getResQuestionList()) {
            if (bean.getDoingAnswers() == null) {
                continue;
            }
            // A question counts as unanswered, and writes no row, when its choose answer, blanks,
            // choice answer and subjective answer path are all empty.
            if (TextUtils.isEmpty(bean.getDoingAnswers().getChooseAnswer()) && bean.getDoingAnswers().blanksIsEmpty() && TextUtils.isEmpty(bean.getDoingAnswers().getChoiceAnswer()) && StringUtils.isEmpty(bean.getDoingAnswers().getSubjectiveAnswerPath())) {
                continue;
            }
            TableExerciseChooseRecord record = new TableExerciseChooseRecord();
            record.setChoosePosotion(bean.getPosition());
            record.setExerciseId(bean.getUid());
            record.setUserId(user.getUid());
            // indexOf returns the first equal bean, so the stored index depends on how
            // ResQuestionListBean defines equality.
            record.setPosotion(pageInfo.getResQuestionList().indexOf(bean));
            record.setTaskId(taskId);
            // Copies the bean's used time into the answer object so that the time travels inside
            // the stored JSON.
            bean.getDoingAnswers().setUsedTime(bean.getUsedTime());
            record.setAnswer(JsonUtils.jsonFromObject(bean.getDoingAnswers()));
            record.save();
        }
    }

    /**
     * Returns early without page info or an attached activity, because the stored rows have
     * nowhere to go.
     */
    private void restoreRecords() {
        if (null == pageInfo) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Moving the base back by the stored time lets the display continue, e.g. a stored 90000
        // gives a base of now minus 90000 and shows 1:30. The time row is then deleted, and for
        // type 1 saveRecords writes a fresh one later.
        List<TableExerciseUseTime> timeList = DataSupport.where("taskId=? and userId=?", taskId, user.getUid()).find(TableExerciseUseTime.class);
        if (!StringUtils.isEmpty(timeList)) {
            tvTime.setBase(SystemClock.elapsedRealtime() - timeList.get(0).getTime());
            DataSupport.deleteAll(TableExerciseUseTime.class, " taskId=? and userId=?", taskId, user.getUid());
        }
        List<TableExerciseChooseRecord> chooseRecordList = DataSupport.where("taskId=? and userId=?", taskId, user.getUid()).find(TableExerciseChooseRecord.class);
        if (chooseRecordList == null || chooseRecordList.size() <= 0) {
            return;
        }
        // Records are applied in the order returned, so a later record for the same question
        // overwrites the position and answers set by an earlier one.
        for (TableExerciseChooseRecord record : chooseRecordList) {
            ResQuestionListBean resQuestionListBean = null;
            // The try sits inside the loop, so a record whose JSON fails to parse is printed and
            // the next record is still applied.
            try {
                for (int pos = 0; pos < pageInfo.getResQuestionList().size(); pos++) {
                    // A record is applied to the first question whose uid equals its
                    // exerciseId. Records with no match are ignored.
                    if (!pageInfo.getResQuestionList().get(pos).getUid().equals(record.getExerciseId())) {
                        continue;
                    }
                    resQuestionListBean = pageInfo.getResQuestionList().get(pos);
                    break;
                }
                if (resQuestionListBean != null) {
                    resQuestionListBean.setPosition(record.getChoosePosotion());
                    QustionsAnswers qustionsAnswers = JsonUtils.objectFromJson(record.getAnswer(), QustionsAnswers.class);
                    resQuestionListBean.setDoingAnswers(qustionsAnswers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 把已有的学生答案写入本地作答记录
     */
    private void saveAnswers() {
        // Converts each bean's student answer into a stored record so that restoreRecords, which
        // onCreateView runs next, loads it as the question's doingAnswers. Questions with an empty
        // student answer or another filter type write nothing.
        try {

            // A single try covers the whole loop, so an exception stops the remaining questions.
            if (null == pageInfo) {
                return;
            }
            for (ResQuestionListBean bean : pageInfo.getResQuestionList()) {
                if (TextUtils.isEmpty(bean.getStudentAnswer())) {
                    continue;
                }

                // QT001 looks for the choice whose option equals the student answer. The first
                // match stores its index as the chosen position and its option as the choose
                // answer; with no match, no row is written.
                if ("QT001".equals(bean.getFilterType())) {
                    for (int i = 0; i < StringUtils.getListSize(bean.getChoiceList()); i++) {
                        if (bean.getStudentAnswer().equals(bean.getChoiceList().get(i).getOption())) {
                            QustionsAnswers qustionsAnswers = new QustionsAnswers();
                            qustionsAnswers.setQuestionId(bean.getQuestionId());

                            qustionsAnswers.setFilterType(bean.getFilterType());
                            qustionsAnswers.setChooseAnswer(bean.getChoiceList().get(i).getOption());

                            TableExerciseChooseRecord record = new TableExerciseChooseRecord();
                            record.setChoosePosotion(i);
                            record.setExerciseId(bean.getUid());
                            record.setUserId(user.getUid());
                            record.setPosotion(pageInfo.getResQuestionList().indexOf(bean));
                            record.setTaskId(taskId);
                            record.setAnswer(JsonUtils.jsonFromObject(qustionsAnswers));

                            record.save();
                            break;
                        }
                    }
                } else if ("QT002".equals(bean.getFilterType()) || "QT004".equals(bean.getFilterType())) {

                    QustionsAnswers qustionsAnswers = new QustionsAnswers();
                    qustionsAnswers.setQuestionId(bean.getQuestionId());
                    qustionsAnswers.setFilterType(bean.getFilterType());
                    if ("QT002".equals(bean.getFilterType())) {
                        qustionsAnswers.setChooseAnswer(bean.getStudentAnswer());
                    } else {
                        qustionsAnswers.setChoiceAnswer(bean.getStudentAnswer());
                    }

                    TableExerciseChooseRecord record = new TableExerciseChooseRecord();
                    record.setExerciseId(bean.getUid());
                    record.setUserId(user.getUid());
                    record.setPosotion(pageInfo.getResQuestionList().indexOf(bean));
                    record.setTaskId(taskId);
                    record.setAnswer(JsonUtils.jsonFromObject(qustionsAnswers));

                    record.save();
                } else if ("QT003".equals(bean.getFilterType())) {
                    // Padding the separator with spaces before splitting keeps trailing empty
                    // blanks, which String.split would otherwise drop, and trim then removes the
                    // padding. For example, "3/separator/separator5" becomes ["3", "", "5"], and
                    // "3/separator" becomes ["3", ""] instead of ["3"].
                    String[] blankAns = bean.getStudentAnswer().replaceAll("/separator", " /separator ").split("/separator");
                    for (int i = 0; i < blankAns.length; i++) {
                        blankAns[i] = blankAns[i].trim();
                    }
                    QustionsAnswers qustionsAnswers = new QustionsAnswers();
                    qustionsAnswers.setFilterType(bean.getFilterType());
                    qustionsAnswers.setQuestionId(bean.getQuestionId());
                    qustionsAnswers.setBlankAnswers(blankAns);

                    TableExerciseChooseRecord record = new TableExerciseChooseRecord();
                    record.setExerciseId(bean.getUid());
                    record.setUserId(user.getUid());
                    record.setPosotion(pageInfo.getResQuestionList().indexOf(bean));
                    record.setTaskId(taskId);
                    record.setAnswer(JsonUtils.jsonFromObject(qustionsAnswers));
                    record.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        // Auto-advance is turned off and the tag indicator is configured before the adapter is
        // set.
        myViewPager.setAutoNext(false, 0);
        myViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 4, 2, 100);
        // The existing inner comment explains the touch result; touchBlocked is true for every
        // configured type.
        myViewPager.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true would consume the touch and stop the pager from swiping. With
                // touchBlocked true this returns true, so swipes do not reach the pager.
                return touchBlocked;
            }
        });
        // Each page builds its own question view and sets it up for review: answers visible,
        // student and answer input disabled, checking allowed and state reset, then adds it to the
        // container.
        myViewPager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup container, final int position) {
                List<ResQuestionListBean> questionList = pageInfo.getResQuestionList();
                ResQuestionListBean bean = null;
                if (questionList != null && questionList.size() > 0) {
                    bean = questionList.get(position);
                }
                BaseQuestionView questionView = BaseQuestionView.createQuestionView(getActivity(), bean);
                questionView.bindData(bean);
                questionView.setAnswerVisible(true);
                questionView.onItemSelected(0);
                questionView.onIndexChanged(0);
                questionView.onItemChanged(0);
                questionView.setStudentAnserEnable(false);
                questionView.setAnserEnable(false);
                questionView.setCanCheckAnswer(true);
                questionView.onAnswerReset();
                container.addView(questionView);
                return questionView;
            }
        });
        // The page count is the size of the list; onCreateView afterwards moves to the chosen
        // start page with goToQuestion.
        myViewPager.setAdapter(StringUtils.getListSize(pageInfo.getResQuestionList()), initialPosition);
        myViewPager.setOnSelectedListoner(this);
        myViewPager.setOnPrimaryItemListener(this);
    }

    /**
     * Positions at or past the end are ignored; for example, 10 with 10 questions does nothing.
     */
    public void goToQuestion(int position) {
        if (position >= pageInfo.getResQuestionList().size()) {
            return;
        }
        myViewPager.setCurrentItem(position);
    }

    /**
     * Every button is ignored while the list is empty. onSelected hides last on the first page and
     * next on the last page, so these offsets normally stay in range.
     */
    @OnClick({R.id.last, R.id.next, R.id.submit, R.id.btn_canvas, R.id.btn_card, R.id.math_input})
    public void onClick(View v) {
        if (StringUtils.isEmpty(pageInfo.getResQuestionList())) {
            return;
        }
        if (v.getId() == R.id.last) {
            myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 1);
        } else if (v.getId() == R.id.next) {
            myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1);
        } else if (v.getId() == R.id.submit) {
            onPageInfoChanged(pageInfo);
        } else if (v.getId() == R.id.btn_canvas) {
            return;
        } else if (v.getId() == R.id.btn_card) {
            showAnswerCard();
        } else if (v.getId() == R.id.math_input) {
            showMathInput();
        }
    }

    private KeyboardHeightListener keyboardHelper;

    /**
     * Lets the keyboard listener recompute its reference size after a configuration change such as
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != keyboardHelper) {
            keyboardHelper.updateBaseSize(newConfig);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Saved values override those given to the constructor. When "savePosition" is absent, as
        // it is for types other than 1, getInt returns 0.
        if (null != savedInstanceState) {
            taskId = savedInstanceState.getString("taskId");
            type = savedInstanceState.getInt("type");
            savedPosition = savedInstanceState.getInt("savePosition");
            questionCount = savedInstanceState.getInt("questionCount");
            pageInfo = (ExercisesPageInfo) savedInstanceState.getSerializable("pageInfo");
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_respreview_exercisespage, null);
        // ButterKnife clears these bindings on unbind, which is why the keyboard callback checks
        // mathInput for null.
        unbinder = ButterKnife.bind(this, rootView);
        // Must run before saveAnswers and restoreRecords, which use the user's uid as a key.
        user = AppHelper.getUser2(getActivity());
        keyboardHelper = new KeyboardHeightListener(getActivity());
        keyboardHelper.setCallback(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
                if (mathInput == null) {
                    return;
                }
                mathInput.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
        // Runs before onSelected below, which reads submitVisibility.
        applyTypeVisibility();
        // The order matters here. The base is set to now first so that restoreRecords can shift it
        // back. saveAnswers runs before restoreRecords so that the rows it writes are loaded. The
        // first unanswered question is found only after the answers are restored.
        if (type == 1 || type == 7) {
            tvTime.setBase(SystemClock.elapsedRealtime());
            tvTime.start();
            saveAnswers();
            restoreRecords();
            firstUnansweredPosition = findFirstUnanswered();
        }
        // The tab strip must exist before onSelected runs, because onSelected uses adapter and
        // layoutManager.
        initRecyclerView();
        initViewPager();
        initialPosition = getActivity().getIntent().getIntExtra("position", 0);
        if (!StringUtils.isEmpty(pageInfo.getResQuestionList())) {
            // The start page is chosen in this order: saved position, intent position, first
            // unanswered. Zero means "not set", so with savedPosition 0 and intent position 4 the
            // page at index 4 opens. onSelected is called directly to set up the counter, buttons
            // and tabs.
            if (savedPosition != 0) {
                goToQuestion(savedPosition);
                onSelected(savedPosition);
            } else if (initialPosition != 0) {
                goToQuestion(initialPosition);
                onSelected(initialPosition);
            } else {
                goToQuestion(firstUnansweredPosition);
                onSelected(firstUnansweredPosition);
            }
        }
        if (StringUtils.isEmpty(pageInfo.getResQuestionList())) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }

        // Types 1 and 7 swap the tab row for the counter; types 3, 4 and 6 hide the colour legend.
        if (type == 1 || type == 7) {
            layoutTab.setVisibility(View.GONE);

            countLayout.setVisibility(View.VISIBLE);

        }else if(type==3
                ||type==4
                ||type==6){

            linlayoutColorInfo.setVisibility(View.GONE);

        }
        return rootView;
    }

    /**
     * Returns the index of the first question with no answers object or with every answer field
     * empty. This check uses hasBlankNoDoing, while saveRecords uses blanksIsEmpty. It returns 0
     * when all questions are answered or the list is empty.
     */
    public int findFirstUnanswered() {
        for (int i = 0; i < StringUtils.getListSize(pageInfo.getResQuestionList()); i++) {
            ResQuestionListBean question = pageInfo.getResQuestionList().get(i);
            if (question.getDoingAnswers() == null || (TextUtils.isEmpty(question.getDoingAnswers().getChooseAnswer()) && question.getDoingAnswers().hasBlankNoDoing() && TextUtils.isEmpty(question.getDoingAnswers().getChoiceAnswer()) && StringUtils.isEmpty(question.getDoingAnswers().getSubjectiveAnswerPath()))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * tvTime is stopped and saveRecords runs before unbind, because saveRecords reads the
     * chronometer's base through a bound view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvTime.stop();
        if (type == 1) {
            saveRecords();
        }
        if (null != keyboardHelper) {
            keyboardHelper.detach();
        }
        unbinder.unbind();
    }

    /**
     * Besides moving the pager, this highlights the tab at once instead of waiting for the delayed
     * refresh.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goToQuestion(position);
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts the dialog's formula into whichever EditText has focus; nothing happens when focus
     * is elsewhere or the result is null.
     */
    public void showMathInput() {
        mathInputDialog = new MathKeyboardDialog(getActivity()) {
            @Override
            public void onClose() {
                super.onClose();
            }

            @Override
            public void onInsert(SpannableString result) {
                super.onInsert(result);

                if (getActivity().getCurrentFocus() instanceof EditText) {
                    EditText et = (EditText) getActivity().getCurrentFocus();
                    if (result == null) {
                        return;
                    }
                    Editable edit = et.getEditableText();// 获取EditText的文字
                    int cursor = et.getSelectionStart();// 获取光标所在位置
                    // A negative cursor or one at or past the end appends. For example, with text
                    // of length 5, a cursor at 5 appends, while a cursor at 2 inserts at index 2.
                    if (cursor < 0 || cursor >= edit.length()) {
                        edit.append(result);
                    } else {
                        edit.insert(cursor, result);// 光标所在位置插入文字
                    }
                }
            }
        };
        mathInputDialog.show();
    }

    Object activeDialog;

    private SelectImgWithCropDialog cropDialog;


    private MathKeyboardDialog mathInputDialog;
    private CanvasView canvasView;

    /**
     * Forwards the result to the crop dialog or the canvas view, depending on the runtime type of
     * activeDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult=");
        if (activeDialog != null && activeDialog instanceof SelectImgWithCropDialog) {
            cropDialog.onActivityResult(requestCode, resultCode, data);
        } else if (activeDialog != null && activeDialog instanceof CanvasView) {
            canvasView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives answer-card submits and every page selection from onSelected.
     */
    public interface OnAnswerCardListener {
        public void onSubmit();

        public void onQuestionSelected(int position);
    }

    private OnAnswerCardListener onAnswerCardListener;

    /**
     * Posts notifyRunnable after a delay from onSelected.
     */
    Handler handler = new Handler();

    /**
     * For type 1, answers and time are saved each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (type == 1) {
            saveRecords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The whole page info is serialized. For type 1, the records are also saved and the current
     * page is stored under "savePosition", the key onCreateView reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("taskId", taskId);
        outState.putInt("type", type);
        outState.putInt("questionCount", questionCount);
        outState.putSerializable("pageInfo", pageInfo);
        if (type == 1) {
            saveRecords();
            outState.putInt("savePosition", myViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPrimaryItem(int position, View view) {

    }

    /**
     * Refreshes the whole tab strip so that the new selectedIndex and firstType are drawn.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Expects a valid index; it uses adapter, layoutManager and keyboardHelper, which onCreateView
     * creates first.
     */
    @Override
    public void onSelected(int i) {
        ResQuestionListBean itemBean = pageInfo.getResQuestionList().get(i);
        // QT003 questions attach the keyboard listener so that the math button follows the
        // keyboard. Other questions detach it, hide the soft keyboard from the focused view and
        // hide the math button.
        boolean showKeyboard = "QT003".equals(itemBean.getFilterType());
        if (showKeyboard) {
            LogUtil.e(myViewPager.getPrimaryItem() + "");
            keyboardHelper.attach();
        } else {
            keyboardHelper.detach();
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            mathInput.setVisibility(View.GONE);
        }
        // Any open canvas is released on every page change.
        if (canvasView != null) {
            canvasView.release();
            canvasView = null;
        }
        // Timing only changes when the page actually changes. The new question gets a start time
        // if it has none and no used time is recorded. The question being left gets an end time
        // under the same conditions, or a start time if it never had one. For example, leaving a
        // question that started at 2000 at time 5000 sets its end to 5000.
        if (i != currentPosition) {
            if (pageInfo.getResQuestionList().get(i).getStartTime() == 0 && (pageInfo.getResQuestionList().get(i).getDoingAnswers() == null || pageInfo.getResQuestionList().get(i).getDoingAnswers().getUsedTime() == 0)) {
                pageInfo.getResQuestionList().get(i).setStartTime(System.currentTimeMillis());
            }
            if (currentPosition != -1 && pageInfo.getResQuestionList().get(currentPosition).getEndTime() == 0 && (pageInfo.getResQuestionList().get(currentPosition).getDoingAnswers() == null || pageInfo.getResQuestionList().get(currentPosition).getDoingAnswers().getUsedTime() == 0)) {
                if (pageInfo.getResQuestionList().get(currentPosition).getStartTime() == 0) {
                    pageInfo.getResQuestionList().get(currentPosition).setStartTime(System.currentTimeMillis());
                } else {
                    pageInfo.getResQuestionList().get(currentPosition).setEndTime(System.currentTimeMillis());
                }
            }
        }
        currentPosition = i;
        // The counter shows the question's own number, not i + 1, over questionCount.
        countTxt.setText(pageInfo.getResQuestionList().get(i).getQuestionNum() + " / " + questionCount);
        // On the last question, next is hidden and submit takes the visibility chosen by type; on
        // every other page, submit is hidden.
        if (i == pageInfo.getResQuestionList().size() - 1) {
            next.setVisibility(View.GONE);
            submit.setVisibility(submitVisibility);
        } else {
            submit.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }

        if (i == 0) {
            last.setVisibility(View.GONE);
        } else {
            last.setVisibility(View.VISIBLE);
        }


        // These two fields drive the tab highlight and the header colour check just below.
        adapter.selectedIndex = i;
        adapter.firstType = pageInfo.getResQuestionList().get(i).getType();

        if (head.getText().toString().equals(adapter.getTypeName(adapter.firstType))) {
            head.setTextColor(getActivity().getResources().getColor(R.color.white));
            head.setBackgroundColor(getActivity().getResources().getColor(R.color.maincolor));
        } else {
            head.setTextColor(getActivity().getResources().getColor(R.color.black_54));
            head.setBackgroundResource(R.drawable.shape_black12_stoke);
        }
        // Each selection posts another delayed refresh; quick page changes post one each, and each
        // one redraws the strip 300 ms later.
        handler.postDelayed(notifyRunnable, 300);

        mRecyclerView.smoothScrollToPosition(i);
        // 让选中项前后保留几项可见
        if (i - layoutManager.findFirstVisibleItemPosition() < 3) {
            int y = 0;
            // When the selection is within three tabs of the first visible one, the strip scrolls
            // to the nearest non-negative of i-3, i-2 and i-1. For example, i=1 tries -2, then -1,
            // then scrolls to 0.
            for (int j = 3; j > 0; j--) {
                y = i - j;
                if (y >= 0) {
                    mRecyclerView.smoothScrollToPosition(y);
                    break;
                }
            }
        } else if (layoutManager.findLastVisibleItemPosition() - i < 1) {
            if (i + 1 < pageInfo.getResQuestionList().size()) {
                mRecyclerView.smoothScrollToPosition(i + 1);
            }
        }
        // The listener hears about every selection, including the start page chosen in
        // onCreateView.
        if (onAnswerCardListener != null) {
            onAnswerCardListener.onQuestionSelected(i);
        }
    }
}
