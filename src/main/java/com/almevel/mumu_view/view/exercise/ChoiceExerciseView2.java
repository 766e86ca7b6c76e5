/*
 * Renders one choice question inside a custom view. bindData inflates the layout, binds its child
 * views, writes the question HTML with a type and score header into a WebView, adds attachment
 * players and builds one checkbox row per option. When the question has parent material
 * (getpBean), a second WebView shows that material on top, and a drag handle trades height between
 * it and the lower scroll area using sizes captured on layout. Answering needs
 * setStudentAnserEnable(true) and then setAnserEnable, whose click handlers store the sorted
 * checked option letters as the question's doing answers and notify the callback. onAnswerReset
 * and setCanCheckAnswer draw the graded result, score and right answer from the question and views
 * that bindData sets up, so bindData has to run first.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 选择题视图
 */
public class ChoiceExerciseView2 extends BaseQuestionView {
	/**
	 * Kept for inflating layouts, reading resources and opening the help dialog.
	 */
	Context	context;

	/**
	 * Builds the HTML for one question and loads it into the given WebView. The header prefix
	 * depends on inherited flags: with a nonzero total score and studentAnswerEnabled it shows
	 * type and score, e.g. number 3, type 单选题, score "5" gives "3、(单选题,本题5分)". With only
	 * answerEnable it shows the type alone, and otherwise no header is added. The number is
	 * dropped when getQuestionNumber returns -1 or isShowTitle is false, which is how the parent
	 * material is rendered.
	 */
	private void renderQuestion(ResQuestionListBean qBean, WebView contentWebView, boolean isShowTitle) {
		// 包装HTML内容
		String qTypeStr = "";
		if (qBean.getScoreTotal() != 0 && studentAnswerEnabled) {
			if (getQuestionNumber(qBean) != -1 && isShowTitle) {
				// In wrong-question mode, a question with parent material and a positive old index
				// also shows that index, e.g. 材料空2.
				if (null != qBean.getpBean() && qBean.getOldQuestionIndex() > 0 && getShowWrongTitleNum()) {
					// 错题显示的时候，多显示一个新题目序号
					qTypeStr = String.format(Locale.getDefault(), "%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>", getQuestionNumber(qBean), qBean.getQuestionTypeName(), qBean.getOldQuestionIndex(), qBean.getScoreTotalStr());
				} else {
					qTypeStr = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>", getQuestionNumber(qBean), qBean.getQuestionTypeName(), qBean.getScoreTotalStr());
				}
			} else {
				qTypeStr = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>", qBean.getQuestionTypeName(), qBean.getScoreTotalStr());
			}
		} else if (answerEnable) {
			if (getQuestionNumber(qBean) != -1 && isShowTitle) {
				qTypeStr = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>", getQuestionNumber(qBean), qBean.getQuestionTypeName());
			} else {
				qTypeStr = String.format("<font color='#02C7AF'>(%s) </font><br/>", qBean.getQuestionTypeName());
			}
		}
		// The CSS word-break:break-all lets long unbroken text wrap inside the view instead of
		// widening the page. The replacement that follows rewrites the images' inline style so
		// height scales with the capped width.
		String pData = "<p style=\"word-break:break-all\">" + qTypeStr + qBean.getContent() + "</p>";
		// 让图片按宽度自适应高度
		pData = pData.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");

		// "text/html" 编码的类型, UTF-8 设置编码
		contentWebView.setVisibility(View.VISIBLE);
		contentWebView.loadDataWithBaseURL(null, pData, "text/html", "UTF-8", null);// 防止乱码
		// 下面设置自适应宽度
		contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		contentWebView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;// 这样就不会弹出复制之类的
			}
		});
	}

	// 控件绑定
	@SuppressLint("SetJavaScriptEnabled")
	private void bindViews() {
		// Looks up children in the freshly inflated contentView, so it must run after contentView
		// is assigned and before anything reads these fields.
		answerLayout = (LinearLayout) contentView.findViewById(R.id.answer_layout);
		rightAnswerView = (TextView) contentView.findViewById(R.id.answer_right);
		myAnswerView = (TextView) contentView.findViewById(R.id.answer_my);
		yesNoImage = (ImageView) contentView.findViewById(R.id.answer_YesOrNo);
		yesOrNoLayout = (LinearLayout) contentView.findViewById(R.id.yesOrNo_Layout);
		rightLayout = (RelativeLayout) contentView.findViewById(R.id.right_layout);
		studentChooseLayout = (RelativeLayout) contentView.findViewById(R.id.studentChoose_layout);
		scoreView = (TextView) contentView.findViewById(R.id.choose_exercises_score);

		contentWebView = (WebView) contentView.findViewById(R.id.content_webview);
		Utils.webViewRemoveApi(contentWebView);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		attachLayout = (LinearLayout) contentView.findViewById(R.id.attach_layout);

		attachLayoutPart = (LinearLayout) contentView.findViewById(R.id.p_attach_layout);
		scoreLeftView = (TextView) contentView.findViewById(R.id.choose_exercises_score_left);
		helpButton = (Button) contentView.findViewById(R.id.help_b_s_btn);
		// The dialog reads the question field at click time, so it shows whatever question
		// bindData stored last.
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new HelpDialog(context, question, answerEnabled).show();
			}
		});
	}

	// 拖拽计算
	private WebView				pContentWebView;
	/**
	 * Split-screen views: pContentWebView is the top pane, dragLayout the handle, bottomScrollView
	 * the lower pane, all within rootLayout.
	 */
	private FrameLayout			dragLayout;
	private ScrollView			bottomScrollView;
	private LinearLayout		rootLayout;

	/**
	 * Sizes filled in by the layout listeners in setupDragLayout and 0 until layout has run; only
	 * rootHeight and dragHeight enter the drag math, the rest are just logged.
	 */
	private int					bottomLayoutWidth;
	private int					bottomLayoutHeight;
	private int					topLayoutHeight;
	private int					topLayoutWidth;
	private int					rootHeight;
	private int					dragHeight;

	/**
	 * Last pointer position in screen coordinates and the change since the previous move; raw
	 * coordinates keep the deltas steady while the handle itself moves during the resize.
	 */
	private float				lastRawX			= 0f;
	private float				lastRawY			= 0f;
	private float				deltaX				= 0f;
	private float				deltaY				= 0f;
	private LinearLayout.LayoutParams		bottomParams;
	private LinearLayout.LayoutParams		topParams;

	@SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
	private void setupDragLayout() {
		pContentWebView = (WebView) contentView.findViewById(R.id.p_content_layout);
		pContentWebView.getSettings().setJavaScriptEnabled(true);

		dragLayout = (FrameLayout) contentView.findViewById(R.id.drag_layout);
		bottomScrollView = (ScrollView) contentView.findViewById(R.id.bottom_layout);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.root_view);

		if (question.getpBean() == null) {
			pContentWebView.setVisibility(View.GONE);
			dragLayout.setVisibility(View.GONE);
			attachLayoutPart.setVisibility(View.GONE);
			return;
		}

		renderQuestion(question.getpBean(), pContentWebView, false);
		addAudioPlayers(attachLayoutPart, question.getpBean().getAttachments());

		bottomParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
		topParams = (LinearLayout.LayoutParams) pContentWebView.getLayoutParams();
		// The top pane starts at 200dp; the lower pane keeps its existing layout height until the
		// first drag.
		topParams.height = DisplayUtil.dip2px(getContext(), 200);
		pContentWebView.setLayoutParams(topParams);

		// Each listener captures a size once layout has run; the drag handler depends on
		// rootHeight and dragHeight coming from here.
		bottomScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				bottomLayoutWidth = bottomScrollView.getWidth();
				bottomLayoutHeight = bottomScrollView.getHeight();

				LogUtil.d("size: ", "btlw " + bottomLayoutWidth + " btlh " + bottomLayoutHeight);
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				rootHeight = rootLayout.getHeight();
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				dragHeight = dragLayout.getHeight();
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		pContentWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				topLayoutWidth = pContentWebView.getWidth();
				topLayoutHeight = pContentWebView.getHeight();
				LogUtil.d("size: ", "tlw " + topLayoutWidth + " tlh " + topLayoutHeight);
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		dragLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN only records the start point; returning true for every event keeps the MOVE
				// events of the gesture coming to this listener.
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

					// Dragging down shrinks the lower pane and dragging up shrinks the top pane;
					// the shrinking pane is clamped to [dragHeight, rootHeight - dragHeight] and
					// the other gets the rest, so top + bottom + handle equals rootHeight.
					// Example: rootHeight 1000, dragHeight 40, bottom 500, deltaY 30 gives bottom
					// 470 and top 1000 - 470 - 40 = 490.
					if (deltaY > 0) {
						bottomParams.height -= deltaY;
						if (bottomParams.height < dragHeight) {// 拖拽边界控制
							bottomParams.height = dragHeight;
						} else if (bottomParams.height > rootHeight - dragHeight) {
							bottomParams.height = rootHeight - dragHeight;
						}
						topParams.height = rootHeight - bottomParams.height - dragHeight;
					} else {
						// deltaY is zero or negative here, so adding it lowers the top height;
						// e.g. top 490, deltaY -100 gives 390 and bottom 1000 - 390 - 40 = 570.
						topParams.height += deltaY;
						if (topParams.height < dragHeight) {// 拖拽边界控制
							topParams.height = dragHeight;
						} else if (topParams.height > rootHeight - dragHeight) {
							topParams.height = rootHeight - dragHeight;
						}
						bottomParams.height = rootHeight - topParams.height - dragHeight;
					}

					// Reassigning the params makes both panes lay out again at the new heights.
					bottomScrollView.setLayoutParams(bottomParams);
					pContentWebView.setLayoutParams(topParams);
					break;
				default:
					break;
				}

				return true;
			}
		});
	}

	/**
	 * Set by bindData; null before that, which onAnswerReset checks for.
	 */
	ResQuestionListBean			question;
	// 控件
	View						contentView;
	TextView					rightAnswerView, myAnswerView, scoreView, scoreLeftView;
	RelativeLayout				rightLayout, studentChooseLayout;
	LinearLayout				yesOrNoLayout, attachLayoutPart, answerLayout;
	ImageView					yesNoImage;	// 对错
	LinearLayout				attachLayout;
	WebView						contentWebView;
	Button						helpButton;
	/**
	 * One inflated row per option, in the order returned by assignOptionLetters; setAnserEnable
	 * and its click handler map row index j back to question.getChoiceList().get(j).
	 */
	private List<View>					optionViews			= new ArrayList<View>();	// 选项控件

	public ChoiceExerciseView2(Context context) {
		this(context, null);
	}

	public ChoiceExerciseView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Inflates one checkbox row per option from the bound question's choice list; the questionBean
	 * argument supplies only position and student answer. The label shows the new letter when
	 * isOptionSortEnabled, else the original one. A box is checked if the option is already
	 * marked, if its index equals the question's position, or if the student answer contains its
	 * original letter, e.g. answer "AC" checks options A and C.
	 */
	private void setOptionsView(ResQuestionListBean questionBean) {
		List<ChoiceListBean> cList = assignOptionLetters(question.getChoiceList());
		for (int i = 0; i < StringUtils.getListSize(cList); i++) {
			View v = View.inflate(context, R.layout.item_modul_student_task_exercises_choose_view, null);
			AppCompatCheckBox box = (AppCompatCheckBox) v.findViewById(R.id.select_checkbox);
			HtmlTextView content = (HtmlTextView) v.findViewById(R.id.answer_content);
			ChoiceListBean cBean = cList.get(i);
			content.setHtmlFromString(cBean.getValue(), false);
			if (imageClick) {
				content.setImageClick();
			}
			box.setText(String.format("%s:", isOptionSortEnabled() ? cBean.getNewOption() : cBean.getOption()));
			box.setChecked(cBean.getIsChecked());
			if (questionBean.getPosition() == i) {
				box.setChecked(true);
			}
			// 批阅的时候
			if (!TextUtils.isEmpty(questionBean.getStudentAnswer()) && questionBean.getStudentAnswer().contains(cList.get(i).getOption())) {
				box.setChecked(true);
			}
			optionViews.add(v);
			answerLayout.addView(v);
		}
	}

	/**
	 * While canCheckAnswer is false the answer is replaced by 未公布 in the main color; otherwise the
	 * given answer text is shown.
	 */
	private void setRightAnswer(String answer) {
		if (!canCheckAnswer) {
			rightAnswerView.setTextColor(context.getResources().getColor(R.color.maincolor));
			rightAnswerView.setText("未公布");
		} else {
			rightAnswerView.setText(answer);
		}
	}

	@Override
	public void onAnswerReset() {
		if (question == null) {
			return;
		}
		// 没有任何作答时显示“未作答”
		String shownAnswer = TextUtils.isEmpty(question.getStudentAnswer()) ? question.getSelect_answer() : question.getStudentAnswer();
		// studentAnswer takes precedence over select_answer; 未作答 appears only when both are empty.
		myAnswerView.setText(TextUtils.isEmpty(shownAnswer) ? "未作答" : shownAnswer);
		scoreView.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
		try {
			if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
				yesNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
				scoreLeftView.setText("正确");
				scoreLeftView.setTextColor(context.getResources().getColor(R.color.maincolor));
				myAnswerView.setTextColor(context.getResources().getColor(R.color.maincolor));
			} else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
				yesNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
				scoreLeftView.setText("半对");
				scoreLeftView.setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
				myAnswerView.setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
			} else {
				yesNoImage.setImageResource(R.drawable.modul_class_task_answer_error);
				scoreLeftView.setText("错误");
				scoreLeftView.setTextColor(context.getResources().getColor(R.color.wrong_color));
				myAnswerView.setTextColor(context.getResources().getColor(R.color.wrong_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 未获取到得分等信息的时候,按正确处理
			yesNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
		}
		// When results may not be checked, the mark, label and score are hidden and the answer is
		// drawn in the main color, overriding the colors set above.
		if (!canCheckAnswer) {
			yesNoImage.setVisibility(View.GONE);
			scoreLeftView.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
			myAnswerView.setTextColor(getResources().getColor(R.color.maincolor));
		} else {
			yesNoImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters: contentView must exist before bindViews, the views before rendering and
	 * setupDragLayout, and answerLayout before setOptionsView; the inflated tree is added to this
	 * view last.
	 */
	@Override
	public void bindData(ResQuestionListBean question) {
		this.question = question;
		contentView = View.inflate(context, R.layout.layout_modul_student_task_exercise_choose_view, null);
		bindViews();
		renderQuestion(this.question, contentWebView, true);
		setupDragLayout();
		addAudioPlayers(attachLayout, this.question.getAttachments());

		setOptionsView(question);

		addView(contentView);
	}

	@Override
	public void setAnswerVisible(boolean answerVisible) {
		helpButton.setEnabled(answerVisible);
	}

	@Override
	public void onIndexChanged(int visibility) {
		rightLayout.setVisibility(visibility);
	}

	@Override
	public void onItemChanged(int visibility) {
		studentChooseLayout.setVisibility(visibility);
	}

	@Override
	public void onItemSelected(int visibility) {
		yesOrNoLayout.setVisibility(visibility);
	}

	@Override
	public Bitmap getBitmap() {
		View v = contentView.findViewById(R.id.content_webview);
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return null;
		}
		int width = v.getWidth();
		int height = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmp);
		v.draw(c);
		return bmp;
	}

	@Override
	public void setAnserEnable(final boolean enabled) {
		if (answerChecked) {
			for (int i = 0; i < optionViews.size(); i++) {
				View v = optionViews.get(i);
				AppCompatCheckBox checkBox = (AppCompatCheckBox) v.findViewById(R.id.select_checkbox);
				Drawable drawable = context.getResources().getDrawable(R.drawable.modul_class_task_select_chackbox_button);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				checkBox.setCompoundDrawables(drawable, null, null, null);
				// Without a stored answer the boxes keep the state set in setOptionsView.
				if (question.getDoingAnswers() != null && !TextUtils.isEmpty(question.getDoingAnswers().getChooseAnswer())) {
					if (question.getDoingAnswers().getChooseAnswer().contains(question.getChoiceList().get(i).getOption())) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!enabled) {// 答案查看模式
							ToastUtils.showShortToast("已提交后，不可更改答案");
							return;
						}
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
						} else {
							checkBox.setChecked(true);
						}
						// The answer is rebuilt from every checked row and its letters sorted, so
						// checking C then A stores "AC"; unchecking all stores an empty string and
						// the callback gets false.
						StringBuilder sb = new StringBuilder();
						for (int j = 0; j < optionViews.size(); j++) {
							View ov = optionViews.get(j);
							AppCompatCheckBox box = (AppCompatCheckBox) ov.findViewById(R.id.select_checkbox);
							if (box.isChecked()) {
								sb.append(question.getChoiceList().get(j).getOption());
							}
						}
						char[] a = sb.toString().toCharArray();
						Arrays.sort(a);
						// Each click stores a new answer object in place of the previous one.
						QustionsAnswers doingAnswers = new QustionsAnswers();
						doingAnswers.setQuestionId(question.getQuestionId());
						doingAnswers.setFilterType(question.getFilterType());
						doingAnswers.setChooseAnswer(new String(a));
						question.setDoingAnswers(doingAnswers);
						if (callBack != null) {
							callBack.onResult(!TextUtils.isEmpty(question.getDoingAnswers().getChooseAnswer()));
						}
					}
				});
			}
		}
		addToComplexAnswers(question.getDoingAnswers());
	}

	@Override
	public void setCanCheckAnswer(boolean canCheckAnswer) {
		// Refreshes the right-answer text at once, so the question and views from bindData must
		// already exist.
		super.setCanCheckAnswer(canCheckAnswer);
		setRightAnswer(question.getAnswer());
	}

	@Override
	public void setStudentAnserEnable(boolean answerChecked) {
		// Only records the flag; it must be set before setAnserEnable for the option rows to
		// become clickable.
		this.answerChecked = answerChecked;
	}
}
