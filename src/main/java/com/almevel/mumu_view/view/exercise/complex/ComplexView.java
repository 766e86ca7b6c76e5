/*
 * Lays out a composite question as a resizable split. The parent's HTML content and audio
 * attachments sit in a top scroll area, a pager of sub-question views sits below, and a drag bar
 * between them trades height between the two. Sub-question views are built on first request for
 * each index and kept in a cache. Both the pager's view supplier and its selection callback use
 * this cache, and the callback reports the current view and question to an optional listener.
 * setData must come before setBaseView, which at once renders the content, builds the pager at the
 * first unanswered sub-question and installs the layout and touch listeners.
 */
package com.almevel.mumu_view.view.exercise.complex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.exercise.BaseQuestionView;
import com.almevel.mumu_view.view.exercise.ComplexExerciseView;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.zhaojin.myviews.TagViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class ComplexView extends LinearLayout implements TagViewPager.OnSelectedListoner {
    public TagViewPager pager;
    private WebView contentWeb;
    private LinearLayout attachLayout;
    private ScrollView topScroll;
    private Context context;
    private ResQuestionListBean question;
    private StudentTaskDetailBean taskDetail;
    private List<ResQuestionListBean> subQuestions;
    private FrameLayout dragLayout;

    /**
     * Last raw pointer position, updated on every move. Each delta is therefore measured from the
     * previous event, not from the touch start.
     */
    private float lastRawY;
    private float lastRawX;
    private float deltaX;
    private float deltaY;
    /**
     * Sizes recorded by the global layout listeners; they are 0 until the first layout pass. The
     * drag handler clamps against rootHeight and dragLayoutHeight.
     */
    private int bottomLayoutWidth;
    private int bottomLayoutHeight;
    private int topHeight;
    private int topWidth;
    private int rootWidth;
    private int rootHeight;
    private int dragLayoutWidth;
    private int dragLayoutHeight;
    /**
     * The pager's and top scroll's own LayoutParams. The drag handler edits them in place and
     * applies them again on each move.
     */
    private LayoutParams btlp;
    private LayoutParams tlp;
    private View rootView;
    private BaseQuestionView baseView;
    /**
     * Index the pager opens at. It starts at 0 and keeps its previous value when every
     * sub-question is answered.
     */
    private int firstUndoIndex = 0;
    /**
     * Sub-question views by pager index. Whichever of getView or onSelected asks first fills an
     * entry, so both return the same instance.
     */
    private Map<Integer, BaseQuestionView> viewCache = new HashMap<>();
    private BaseQuestionView currentView;
    private ComplexExerciseView.SubBeanChangeListener changeListener;
    private ResQuestionListBean currentQuestion;

    public ComplexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Builds one sub-question view: the factory picks the view from the data, then the parent
     * bean, task detail and data are bound. In review status the selection, index and item-change
     * calls get GONE and both enable setters receive true. Otherwise those calls get VISIBLE, the
     * enable setters receive false, and the answer is reset once setup is done. Result visibility
     * drives both setAnswerVisible and setCanCheckAnswer.
     */
    private View createItemView(int position) {
        ResQuestionListBean data = subQuestions.get(position);
        BaseQuestionView baseView = BaseQuestionView.createQuestionView(context, data);
        baseView.setComplexBean(question);
        baseView.setDetailBean(taskDetail);
        baseView.bindData(data);
        boolean isvisible = QuestionUtils.isResultVisible(taskDetail);
        boolean isSubit = QuestionUtils.isReviewStatus(taskDetail);
        boolean isSelect = !isSubit;
        baseView.setAnswerVisible(isvisible);
        baseView.onItemSelected(!isSelect ? View.GONE : View.VISIBLE);
        baseView.onIndexChanged(!isSelect ? View.GONE : View.VISIBLE);
        baseView.onItemChanged(!isSelect ? View.GONE : View.VISIBLE);
        baseView.setStudentAnserEnable(isSubit);
        baseView.setAnserEnable(isSubit);
        baseView.setCanCheckAnswer(isvisible);
        // The result callback is registered but does nothing with isAnswered.
        baseView.setCallBack(new BaseQuestionView.CallBack() {
            @Override
            public void onResult(boolean isAnswered) {
            }
        });
        if (isSelect) {
            baseView.onAnswerReset();
        }
        return baseView;
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.complex_view, this);
        contentWeb = (WebView) rootView.findViewById(R.id.content_layout);
        Utils.webViewRemoveApi(contentWeb);
        topScroll = (ScrollView) rootView.findViewById(R.id.top_layout);
        attachLayout = (LinearLayout) rootView.findViewById(R.id.attach_layout);
        dragLayout = (FrameLayout) rootView.findViewById(R.id.drag_layout);
        pager = (TagViewPager) rootView.findViewById(R.id.bottom_layout);

    }

    /**
     * Builds an HTML paragraph that wraps with break-all. The exercise form adds the sub-question
     * number, type name and score in front; the other form adds only the type name. This class
     * passes only false, so baseView is not read here.
     */
    private void showQuestion(ResQuestionListBean question, boolean isExercise, WebView webView) {
        String content = "<p style=\"word-break:break-all\">";
        if (isExercise) {
            content += String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                    baseView.getQuestionNumber(question), question.getQuestionTypeName(), question.getScoreTotalStr());
        } else {
            content += String.format("<font color='#02C7AF'>%s </font><br/>", question.getQuestionTypeName());
        }
        content += question.getContent() + "</p>";
        // Inline image styles written exactly as style='max-width:100%' gain height:auto, so
        // narrowed images keep their aspect ratio. Other spellings are left as they are.
        content = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Consuming long clicks stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    private void showContent() {
        showQuestion(question, false, contentWeb);
        addAttachments(attachLayout, question.getAttachments());
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupLayoutListeners() {
        btlp = (LayoutParams) pager.getLayoutParams();
        tlp = (LayoutParams) topScroll.getLayoutParams();

        // The top area starts at 200dp; the pager keeps whatever height its own params give until
        // the first drag.
        tlp.height = DisplayUtil.dip2px(getContext(), 200);
        topScroll.setLayoutParams(tlp);

        // Each of these listeners records one view's size and then removes itself through this
        // view's tree observer.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomLayoutWidth = pager.getWidth();
                bottomLayoutHeight = pager.getHeight();
                LogUtil.d("size: ", "btlw " + bottomLayoutWidth + " btlh " + bottomLayoutHeight);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootWidth = rootView.getWidth();
                rootHeight = rootView.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dragLayoutWidth = dragLayout.getWidth();
                dragLayoutHeight = dragLayout.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        topScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topWidth = topScroll.getWidth();
                topHeight = topScroll.getHeight();
                LogUtil.d("size: ", "tlw " + topWidth + " tlh " + topHeight);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        dragLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaY = event.getRawY() - lastRawY;
                        deltaX = event.getRawX() - lastRawX;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        Log.d("size: ", "dy " + deltaY + " dx " + deltaX);
                        // Dragging down (positive dy) shrinks the pager, and dragging up shrinks
                        // the top area. The other pane gets the remainder, so top + pager + bar
                        // equals rootHeight after each move. Each pane is clamped between
                        // dragLayoutHeight and rootHeight − dragLayoutHeight. Example: root 1000,
                        // bar 40, pager 500. Moving down 30 gives pager 470 and top 490; moving up
                        // 100 then gives top 390 and pager 570. The compound assignment truncates
                        // the float deltas to int.
                        if (deltaY > 0) {
                            btlp.height -= deltaY;
                            if (btlp.height < dragLayoutHeight) {
                                btlp.height = dragLayoutHeight;
                            } else if (btlp.height > rootHeight - dragLayoutHeight) {
                                btlp.height = rootHeight - dragLayoutHeight;
                            }
                            tlp.height = rootHeight - btlp.height - dragLayoutHeight;
                        } else {
                            tlp.height += deltaY;
                            if (tlp.height < dragLayoutHeight) {
                                tlp.height = dragLayoutHeight;
                            } else if (tlp.height > rootHeight - dragLayoutHeight) {
                                tlp.height = rootHeight - dragLayoutHeight;
                            }
                            btlp.height = rootHeight - tlp.height - dragLayoutHeight;

                        }
                        pager.setLayoutParams(btlp);
                        topScroll.setLayoutParams(tlp);
                        break;
                    default:
                        break;
                }
                // Returning true claims the gesture, so the bar keeps receiving move events.
                return true;
            }
        });
    }

    /**
     * Auto-advance is turned off, and the pager gets the sub-question count and opens at
     * firstUndoIndex.
     */
    private void setupPager() {
        pager.setAutoNext(false, 0);
        pager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 4, 2, 2);
        pager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup groupView, int index) {
                View itemView;
                if (viewCache.containsKey(index)) {
                    itemView = viewCache.get(index);
                } else {
                    itemView = createItemView(index);
                    viewCache.put(index, (BaseQuestionView) itemView);
                }
                // The view, cached or new, is added to the container each time the pager asks for
                // that index.
                groupView.addView(itemView);
                return itemView;
            }
        });
        pager.setOnSelectedListoner(this);
        pager.setAdapter(StringUtils.getListSize(subQuestions), firstUndoIndex);
    }

    /**
     * Picks the first sub-question that QuestionUtils reports as unanswered. Example: answered,
     * answered, unanswered gives 2.
     */
    private void getFirstUnDoExercise() {
        int length = StringUtils.getListSize(subQuestions);
        for (int i = 0; i < length; i++) {
            ResQuestionListBean simpleQuestionBean = subQuestions.get(i);
            boolean isAnswered = QuestionUtils.isQuestionAnswered(simpleQuestionBean);
            if (!isAnswered) {
                firstUndoIndex = i;
                break;
            }
        }
    }

    /**
     * Runs when the pager selects a page. The view is taken from the cache or created and cached,
     * the question at that index becomes current, and the listener, if set, is told of both.
     */
    @Override
    public void onSelected(int index) {
        if (viewCache.containsKey(index)) {
            currentView = viewCache.get(index);
        } else {
            currentView = (BaseQuestionView) createItemView(index);
            viewCache.put(index, currentView);
        }
        currentQuestion = subQuestions.get(index);
        if (changeListener != null) {
            changeListener.onSubBeanChanged(currentView, currentQuestion);
        }
    }

    /**
     * 添加附件
     */
    protected void addAttachments(LinearLayout attachLayout, List<ResQuestionListBean.Attach> attach) {
        if (attachLayout == null) {
            return;
        }
        if (StringUtils.isEmpty(attach)) {
            attachLayout.setVisibility(View.GONE);
        }
        int length = StringUtils.getListSize(attach);
        for (int i = 0; i < length; i++) {
            Mp3Player player = new Mp3Player(context, 1);
            player.init(attach.get(i).getUrl(), false);
            attachLayout.addView(player);
        }
    }


    /**
     * Stores the beans and computes the start index. A missing doing-answers object is replaced on
     * the question itself by an empty QustionsAnswers, so the caller's bean is changed.
     */
    public void setData(ResQuestionListBean question, StudentTaskDetailBean bean) {
        this.taskDetail = bean;
        this.question = question;
        this.subQuestions = question.getSubQuestions();
        getFirstUnDoExercise();
        if (question.getDoingAnswers() == null) {
            question.setDoingAnswers(new QustionsAnswers());
        }
    }

    public void setBaseView(BaseQuestionView baseView) {
        this.baseView = baseView;
        showContent();
        setupPager();
        setupLayoutListeners();
    }

    /**
     * Only selections made after this call reach the listener.
     */
    public void setSubBeanChange(ComplexExerciseView.SubBeanChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
