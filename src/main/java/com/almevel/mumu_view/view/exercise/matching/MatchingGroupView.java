/*
 * Lays out a question's choices as a grid of item views, two or three columns wide, and lets the
 * user drag a finger from item to item to link them, drawing each link as a line. setDatas builds
 * the items and rebuilds links from the question's saved answers. Touch events collect up to two
 * items into selectedItems, and lifting the finger turns two of them into a group in
 * matchedGroups. Every redraw paints those groups and then calls updateAnswers, which writes the
 * groups back into the question as joined option keys and posts a completion event on the
 * EventBus. Each item's delete icons run DeleteClickListener, which removes a group and redraws.
 */
package com.almevel.mumu_view.view.exercise.matching;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.exercise.classification.ClassificationItemView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.almevel.template.R;

public class MatchingGroupView extends RelativeLayout {
  /**
   * Items in choice-list order; an item's index here is also its number, which fixes its row and
   * column.
   */
  private final List<MatchingItemView> itemViews;
  private Paint linePaint;
  private ResQuestionListBean questionBean;

  private float touchY;
  private int itemWidth;
  private int itemHeight;
  private int viewHeight;
  private int screenWidth;
  private int contentHeight;
  private int verticalGap;
  private int horizontalGap;
  private float downY;
  private float downX;
  /**
   * Column count taken from the question, at least 1; item columns, line drawing and the
   * completion check all read it, and only 2 and 3 draw lines.
   */
  private int matchingNum;
  /**
   * Items touched in the drag in progress, at most two; cleared on ACTION_UP.
   */
  private List<MatchingItemView> selectedItems;
  /**
   * Committed links, each a list of items; dragged groups hold two items, restored ones as many
   * keys as matched. onDraw, updateAnswers and the delete listener all read it.
   */
  private final List<List<MatchingItemView>> matchedGroups;
  /**
   * Last eligible item the finger passed over in this drag; null means the drag scrolls the
   * content instead of linking.
   */
  private MatchingItemView previousItem;
  private final Scroller scroller;
  private float touchX;
  private boolean dragStarted;
  private boolean canMatch;
  private List<String> answerStrings;
  /**
   * Grid rows, item count divided by columns with the remainder dropped; onMeasure uses it for the
   * height.
   */
  private int rowCount;
  private Context context;

  public MatchingGroupView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MatchingGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    itemViews = new ArrayList<>();
    selectedItems = new ArrayList<>();
    matchedGroups = new ArrayList<>();
    downX = 0;
    downY = 0;
    matchingNum = 1;
    rowCount = 1;
    previousItem = null;
    // Linking is on by default; setCanMatch(false) must come before setDatas to keep restored
    // groups from showing delete icons.
    canMatch = true;
    answerStrings = new ArrayList<>();
    this.context = context;
    setBackgroundResource(R.color.white);

    // initSizes reads the context field through StringUtils.isPad, so the field is assigned first.
    initSizes();
    scroller = new Scroller(context);
  }

  /**
   * Derives item size from the screen width, trimmed on tablets: capped at 720, then scaled to 3/4
   * once QuestionUtils.submitted is set, else to 5/7. A 1080 phone gives itemWidth 1080/3 - 80 =
   * 280, capped to 260, itemHeight 182 and horizontalGap (1080 - 780) / 2 = 150; a tablet at 720
   * not yet submitted gives 514, itemWidth 91, itemHeight 63.
   */
  private void initSizes() {
    screenWidth = DisplayUtil.getScreenWidth(getContext());
    DisplayUtil.getScreenHeigth(getContext());
    if (StringUtils.isPad(context) && screenWidth>720) {
      screenWidth = 720;
    }
    if (StringUtils.isPad(context)) {
      if(QuestionUtils.submitted){
        screenWidth = screenWidth * 3 / 4;
      }else {
        screenWidth = screenWidth * 5 / 7;
      }
    }
    itemWidth = (screenWidth / 3) - 80;
    verticalGap = 10;
    if (itemWidth > 260) {
      itemWidth = 260;
    }
    itemHeight = itemWidth * 7 / 10;
    horizontalGap = (screenWidth - itemWidth * 3) >> 1;
    linePaint = new Paint(Paint.DITHER_FLAG);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(5);
    linePaint.setColor(Color.parseColor("#5bc9c1"));
    linePaint.setAntiAlias(true);
    // A ViewGroup skips onDraw by default; this lets the link lines be painted.
    setWillNotDraw(false);
  }

  private void getColunmWidth() {

  }

  /**
   * matchingNum is set before the loop because each MatchingItemView fixes its column in its
   * constructor from it. A second call appends another set of items.
   */
  public void setDatas(@NonNull ResQuestionListBean questionBean) {
    this.questionBean = questionBean;
    this.matchingNum = questionBean.getMatchingNum();
    if (matchingNum < 1) {
      matchingNum = 1;
    }
    List<ChoiceListBean> choiceList = questionBean.getChoiceList();

    for (int i = 0; i < StringUtils.getListSize(choiceList); i++) {
      ChoiceListBean t = choiceList.get(i);
      // The choice index becomes the item's number.
      MatchingItemView itemView = createItemView(t.getValue(), i, t);
      itemViews.add(itemView);
      addView(itemView);
    }

    // Restoring runs after all items exist, since saved keys are matched against them.
    restoreAnswers();

    // Integer division: 7 items in 3 columns give 2 rows.
    rowCount = itemViews.size() / matchingNum;
  }

  /**
   * Rebuilds matchedGroups from the saved match answers, one group per saved string. Keys are
   * matched to items by option value; a key matching no item is dropped, and with duplicate option
   * values the first item in order wins. Matched middle-column items also count the link toward
   * their limit of two.
   */
  private void restoreAnswers() {
    QustionsAnswers doingAnswers = questionBean.getDoingAnswers();
    if (doingAnswers != null) {
      int matchingSize = StringUtils.getListSize(doingAnswers.getMatchAnswers());
      for (int i = 0; i < matchingSize; i++) {
        List<String> option = new ArrayList<String>();
        String s = doingAnswers.getMatchAnswers().get(i);
        // each saved answer is a sequence of two-character option keys
        int optionSize = s.length() / 2;
        int startIndex = 0;
        int endIndex = 2;
        // Steps two characters at a time; with integer division an odd trailing character is
        // dropped, so a seven-character string yields three keys.
        for (int j = 0; j < optionSize; j++) {
          String substring = s.substring(startIndex, endIndex);
          option.add(substring);
          startIndex = endIndex;
          endIndex = endIndex + 2;
        }

        // This local list shadows the itemViews field; the inner loop reaches the field through
        // this.
        List<MatchingItemView> itemViews = new ArrayList<>();

        for (String temp : option) {
          for (MatchingItemView itemView : this.itemViews) {
            if (temp.equals(itemView.getChoiceListBean().getOption())) {
              // A restored item counts as linked, as a dragged one does.
              itemView.matching = true;
              if (itemView.side == 125) {
                itemView.matchCount++;
              }
              itemViews.add(itemView);
              break;
            }
          }
        }
        if (canMatch) {
          setDeleteView(itemViews);
        }
        // A group is kept even when no key matched; drawGroupLines and updateAnswers skip empty
        // groups.
        matchedGroups.add(itemViews);
      }
    }
  }

  public void setCanMatch(boolean canMatch) {
    this.canMatch = canMatch;
  }

  /**
   * Writes the current groups into the question as a fresh QustionsAnswers and reports progress.
   * Each group becomes its items' option keys joined in list order; empty groups add no string.
   */
  public void updateAnswers() {
    answerStrings.clear();
    for (List<MatchingItemView> group : matchedGroups) {
      StringBuilder stringBuilder = new StringBuilder();
      for (MatchingItemView itemView : group) {
        stringBuilder.append(itemView.getChoiceListBean().getOption());
      }
      if (!TextUtils.isEmpty(stringBuilder.toString())) {
        answerStrings.add(stringBuilder.toString());
      }
    }
    QustionsAnswers doingAnswers = new QustionsAnswers();
    doingAnswers.setFilterType(questionBean.getFilterType());
    doingAnswers.setMatchAnswers(answerStrings);
    questionBean.setDoingAnswers(doingAnswers);

    // With 2 columns it is done at one pair per row; with 3, when half the group count equals the
    // row count, so 9 items in 3 rows count as done at 6 or 7 groups. Other column counts never
    // report done.
    boolean completed = false;
    if (matchingNum == 2) {
      completed = answerStrings.size() == (itemViews.size() / matchingNum);
    } else if (matchingNum == 3) {
      completed = (answerStrings.size() / 2) == (itemViews.size() / matchingNum);
    }

    // Posted on every call, and onDraw calls this on every redraw, so subscribers see repeated
    // events.
    ClassDoneQuetionEvent classDoneQuetionEvent =
        new ClassDoneQuetionEvent(completed, questionBean);
    EventBus.getDefault().post(classDoneQuetionEvent);
  }

  private MatchingItemView createItemView(@NonNull String content, int number, ChoiceListBean choiceListBean) {
    MatchingItemView itemView = new MatchingItemView(getContext(), number);
    itemView.setChoiceListBean(choiceListBean);
    itemView.setText(content);

    return itemView;
  }

  /**
   * Sizes this view to its grid: the height is rows of itemHeight plus the gaps between rows, and
   * the width is whatever the parent offers.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      MatchingItemView child = (MatchingItemView) getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      // The same value on each pass; with no children it keeps its previous value.
      contentHeight = itemHeight * rowCount + verticalGap * (rowCount - 1);
    }

    // The height is the full content height unless the parent allows less; the content then
    // scrolls inside the view. For example, 3 rows of 182 with a gap of 10 give 566.
    viewHeight = resolveSize(contentHeight, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
  }

  /**
   * Places items on a grid anchored at this view's top-left corner, without padding, in content
   * coordinates that scrolling shifts. When the view is narrower than screenWidth the gap spreads
   * the columns across the actual width: 600 wide, items 160, 3 columns gives (600 - 480) / 2 =
   * 60.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = itemViews.size();
    for (int i = 0; i < childCount; i++) {
      int row = i / matchingNum;
      int column = i % matchingNum;
      MatchingItemView itemView = itemViews.get(i);
      if ((r - l) < (screenWidth)) {
        // The new gap is stored in the field and kept for later layouts.
        horizontalGap = ((r - l) - itemWidth * matchingNum) / (matchingNum - 1);
      }
      int left = column * (itemWidth + horizontalGap);
      int top = row * (itemHeight + verticalGap);
      int right = left + itemWidth;
      int bottom = top + itemHeight;
      itemView.layout(left, top, right, bottom);
    }
  }

  /**
   * Hit-tests content coordinates, so callers add the scroll offset first. Left and top edges
   * count as inside, right and bottom do not; a point in a gap gives null.
   */
  private MatchingItemView findItemAt(float x, float y) {
    for (int i = 0; i < itemViews.size(); i++) {
      View itemView = itemViews.get(i);
      if (x >= itemView.getLeft()
          && x < itemView.getRight()
          && y >= itemView.getTop()
          && y < itemView.getBottom()) {
        return (MatchingItemView) itemView;
      }
    }

    return null;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returns true for every event while linking is on, so the view keeps receiving the MOVE and
    // UP events of a gesture it started.
    if (!canMatch){
      return super.onTouchEvent(event);
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Touch position moved into content coordinates to match the item bounds.
        touchX = event.getX() + getScrollX();
        touchY = event.getY() + getScrollY();

        MatchingItemView matchingItemView = findItemAt(touchX, touchY);
        if (matchingItemView != null) {
          // An item can join if unlinked, or if it is a middle item with fewer than two links, so
          // a middle item can link to one left and one right item.
          if (!matchingItemView.isMatching() || matchingItemView.side == 125 && matchingItemView
              .matchCount < 2) {
            if (selectedItems.size() < 2) {
              if (this.previousItem != null) {
                // The second item must be in another column, a number difference that is not a
                // multiple of matchingNum. In 3 columns one of them must be the middle item: 0 and
                // 4 (left, middle) link, 0 and 2 (left, right) do not.
                int abs = Math.abs(this.previousItem.getNumber() - matchingItemView.getNumber());
                boolean flag = false;
                if (matchingNum != 2) {
                  if (matchingItemView.side == 125 || this.previousItem.side == 125) {
                    flag = true;
                  }
                } else {
                  flag = true;
                }

                if (abs % matchingNum != 0 && abs != 0 && flag) {
                  selectItem(matchingItemView);
                }
              } else {
                selectItem(matchingItemView);
              }

              // Updated even when the item was refused, so the next check compares against the
              // last item passed over.
              this.previousItem = matchingItemView;
            }
          }
        }

        if (selectedItems.size() > 0 && selectedItems.size() <= matchingNum) {
          invalidate();
        }
        // A drag that has not touched an eligible item scrolls the content by the finger's
        // movement, only when the content is taller than the view; once an item is picked, the
        // view scrolls only near its edges.
        if (this.previousItem == null) {
          touchX = event.getX();
          touchY = event.getY();
          int dy = (int) (touchY - downY);

          if (contentHeight > viewHeight) {
            scrollBy(0, -dy);
          }
        } else {
          scrollWhileDragging();
        }

        // This event's position becomes the base for the next MOVE's delta; in the linking branch
        // it is in content coordinates.
        downX = touchX;
        downY = touchY;
        break;
      case MotionEvent.ACTION_UP:
        // Two selected items become a new group; a lone item is unmarked and its count lowered,
        // since no link was made. All selected items then get the plain background back, because
        // setMatching(false) leaves it as it is.
        if (selectedItems.size() >= 2) {
          List<MatchingItemView> list = new ArrayList<>(selectedItems);
          matchedGroups.add(list);
          setDeleteView(list);
        }else if (selectedItems.size() == 1){
          selectedItems.get(0).setMatching(false);
          selectedItems.get(0).matchCount--;
        }

        for (MatchingItemView itemView : selectedItems) {
          itemView.setBackgroundResource(R.drawable.classification_item_bg);
        }
        selectedItems.clear();
        invalidate();
        previousItem = null;
        break;
      default:
    }

    return true;
  }

  /**
   * Auto-scrolls while a link is dragged near an edge. Moving up scrolls toward the top while
   * scrollY is positive; otherwise it scrolls down once the content-space y is within 30 of
   * viewHeight, until the scroll reaches contentHeight - viewHeight. On first reaching an edge
   * downY is reset to the touch, so the step starts from zero rather than the whole drag distance.
   */
  private void scrollWhileDragging() {
    int dy = (int) (touchY - downY);
    if (dy < 0) {
      // With content 566 and a view of 400 this is 196.
      int scrollValue = contentHeight - viewHeight + 30;
      if (touchY < scrollValue && !dragStarted) {
        dragStarted = true;
        downY = touchY;
      }

      if (touchY < scrollValue && touchY > -15 && getScrollY() > 0) {
        scrollBy(0, (int) (touchY - downY));
        invalidate();
      }
    } else {
      int diff = (int) (viewHeight - touchY);

      // With viewHeight 400, a touch at 380 gives 20, inside the band, so scrolling starts.
      if (diff < 30 && !dragStarted) {
        dragStarted = true;
        downY = touchY;
      }

      if (diff < 30) {
        if (touchY < contentHeight + 30 && getScrollY() < contentHeight - viewHeight) {
          scrollBy(0, (int) (touchY - downY));
          invalidate();
        }
      }
    }
  }

  /**
   * Adds the item unless one with the same number is already selected, then lets
   * removeConflictingSelection drop the partner if the pair would repeat a middle item's existing
   * side.
   */
  private void selectItem(MatchingItemView matchingItemView) {
    boolean flag = false;
    if (selectedItems.size() != 0) {
      for (MatchingItemView temp : selectedItems) {
        if (temp.number == matchingItemView.number) {
          flag = true;
          break;
        }
      }
    }

    if (!flag) {
      addSelectedItem(matchingItemView);
    }

    removeConflictingSelection(null);
  }

  /**
   * Marks the item linked, which greys its background; only middle items count links, since only
   * they may take two.
   */
  private void addSelectedItem(MatchingItemView matchingItemView) {
    selectedItems.add(matchingItemView);
    matchingItemView.setMatching(true);
    if (matchingItemView.side == 125) {
      matchingItemView.matchCount++;
    }
  }

  /**
   * While the Scroller has an animation running, each pass moves to its current y and schedules
   * another draw.
   */
  @Override
  public void computeScroll() {
    super.computeScroll();

    if (scroller.computeScrollOffset()) {
      scrollTo(0, scroller.getCurrY());
      postInvalidate();
    }
  }

  // Drops the newly selected item if the middle item is already linked to an item of the same column.
  private void removeConflictingSelection(MatchingItemView matchingItemView) {
    // With two selected, the middle one, if any, becomes the item to check; a null argument and no
    // middle in the selection does nothing.
    if (selectedItems.size() == 2) {
      for (MatchingItemView temp : selectedItems) {
        if (temp.side == 125) {
          matchingItemView = temp;
          break;
        }
      }
    }

    if (matchingItemView != null) {
      List<MatchingItemView> tempList = new ArrayList<>();

      // Gathers every member of every group holding the middle item, the middle item included.
      for (int i = 0; i < matchedGroups.size(); i++) {
        List<MatchingItemView> itemViewList = matchedGroups.get(i);

        for (int j = 0; j < itemViewList.size(); j++) {
          MatchingItemView temp = itemViewList.get(j);
          if (temp.number == matchingItemView.number) {
            tempList.addAll(itemViewList);
            break;
          }
        }
      }

      // More than one means the middle item already has a partner; one copy of it is removed and
      // only the first partner found is compared. Middle 4 linked to left 3, and a drag picking
      // left 6 then 4: first is 3, other is 6, both left, so 6 is dropped and unmarked.
      if (tempList.size() > 1) {
        tempList.remove(matchingItemView);

        MatchingItemView first = tempList.get(0);
        List<MatchingItemView> list = new ArrayList<>(selectedItems);
        list.remove(matchingItemView);

        MatchingItemView other = list.get(0);
        if (first.side == other.side) {
          selectedItems.remove(other);
          other.setMatching(false);
          other.setBackgroundResource(R.drawable.classification_item_bg);
        }
      }
    }
  }

  /**
   * Paints committed groups, then the drag in progress: from the single selected item's center to
   * the finger, or the pair's line. Item bounds and touchX, touchY are both in content space, so
   * lines scroll with the items.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    for (int i = 0; i < matchedGroups.size(); i++) {
      List<MatchingItemView> list = matchedGroups.get(i);
      drawGroupLines(canvas, list);
    }

    if (this.selectedItems.size() == 1) {
      MatchingItemView matchingItemView =
          this.selectedItems.get(this.selectedItems.size() - 1);
      canvas.drawLine(
          matchingItemView.getCenterX(), matchingItemView.getCenterY(), touchX, touchY, linePaint);
    } else if (this.selectedItems.size() > 1) {
      drawGroupLines(canvas, this.selectedItems);
    }
    // So any change that redraws, such as a new group or a deletion, also saves the answers.
    updateAnswers();
  }

  private void drawGroupLines(Canvas canvas, List<MatchingItemView> list) {
    if (StringUtils.isEmpty(list)) return;
    if (matchingNum == 2) {
      drawTwoColumnLine(canvas, list);
    } else if (matchingNum == 3) {
      // A pair runs from the left-hand item's right edge to the other's left edge in either
      // selection order: [right 5, middle 4] starts at 4, and [middle 4, left 3] starts at 3.
      if (list.size() == 2) {
        MatchingItemView matchingItemView1 = list.get(0);
        MatchingItemView matchingItemView2 = list.get(1);

        MatchingItemView startItem, endItem;

        if (matchingItemView1.side == 123 || (matchingItemView1.side != 124 && matchingItemView2.side == 124)) {
          startItem = matchingItemView1;
          endItem = matchingItemView2;
        } else {
          startItem = matchingItemView2;
          endItem = matchingItemView1;
        }

        canvas.drawLine(
            startItem.getRight(),
            startItem.getCenterY(),
            endItem.getLeft(),
            endItem.getCenterY(),
            linePaint);
      } else if (list.size() == 3) {
        // A three-item group, which only restoring creates, is drawn in stored order, first to
        // second to third; other sizes draw nothing.
        MatchingItemView matchingItemView1 = list.get(0);
        MatchingItemView matchingItemView2 = list.get(1);
        MatchingItemView matchingItemView3 = list.get(2);

        canvas.drawLine(
            matchingItemView1.getRight(),
            matchingItemView1.getCenterY(),
            matchingItemView2.getLeft(),
            matchingItemView2.getCenterY(),
            linePaint);

        canvas.drawLine(
            matchingItemView2.getRight(),
            matchingItemView2.getCenterY(),
            matchingItemView3.getLeft(),
            matchingItemView3.getCenterY(),
            linePaint);
      }
    }
  }

  /**
   * Odd numbers are right-column items, so when the first item is odd the second is taken as the
   * left end; reads the list's first two items.
   */
  private void drawTwoColumnLine(Canvas canvas, List<MatchingItemView> list) {
    MatchingItemView matchingItemView0 = list.get(0);
    MatchingItemView matchingItemView1;
    MatchingItemView matchingItemView2;

    if (matchingItemView0.getNumber() % 2 != 0) {
      matchingItemView1 = list.get(1);
      matchingItemView2 = matchingItemView0;
    } else {
      matchingItemView1 = matchingItemView0;
      matchingItemView2 = list.get(1);
    }

    canvas.drawLine(
        matchingItemView1.getRight(),
        matchingItemView1.getCenterY(),
        matchingItemView2.getLeft(),
        matchingItemView2.getCenterY(),
        linePaint);
  }

  private void setDeleteView(List<MatchingItemView> itemViews) {
    for (MatchingItemView itemView : itemViews) {
      itemView.showDeleteIcons(true, itemViews);
    }
  }

  /**
   * One choice cell showing an image or HTML text, with two delete icons. As an inner class it
   * reads the outer view's matchingNum, itemWidth, itemHeight and context, so those must be set
   * before one is built.
   */
  public class MatchingItemView extends FrameLayout {
    private int number;
    private Paint itemPaint;
    private ImageView contentImg;
    private ImageView deleteLeftImg, deleteRightImg;
    private boolean matching;
    private ChoiceListBean choiceBean;
    private String imageUrl;
    private Context itemContext;
    private HtmlTextView contentText;
    /**
     * Links held by a middle item; the touch code allows it up to two.
     */
    int matchCount;
    // column of the item: 123 left, 124 right, 125 middle
    private int side;

    public MatchingItemView(Context context, int number) {
      super(context);
      itemContext = context;
      this.number = number;
      initSide();
      setPadding(2, 2, 2, 2);
      setupView();
    }

    /**
     * Column from the index: in 2 columns even is left and odd right; in 3, index mod 3 of 0, 2
     * and 1 gives left, right and middle, so 5 is right and 4 middle. Other column counts leave
     * side 0, the switches' default.
     */
    void initSide() {
      if (matchingNum == 2) {
        if (number % 2 == 0) {
          side = 123;
        } else {
          side = 124;
        }
      }
      if (matchingNum == 3) {
        if ((number) % 3 == 0) {
          side = 123;
        } else if (((number + 1) % matchingNum) == 0) {
          side = 124;
        } else {
          side = 125;
        }
      }
    }

    /**
     * Hides one delete icon and clears the linked state outright, setting the count to zero rather
     * than lowering it.
     */
    void hideIcon(ImageView imageView) {
      imageView.setVisibility(GONE);
      matching = false;
      matchCount = 0;
    }

    /**
     * Shows the icon facing the partner: a left item its right icon, a right item its left one. A
     * middle item shows both in a three-item group, else the icon toward each partner. With show
     * false only left and right items hide theirs.
     */
    void showDeleteIcons(boolean show, List<MatchingItemView> list) {
      switch (side) {
        case 123:
          deleteRightImg.setVisibility(show ? VISIBLE : INVISIBLE);
          break;
        case 124:
          deleteLeftImg.setVisibility(show ? VISIBLE : INVISIBLE);
          break;
        case 125:
          if (list.size() == 3) {
            if (show) {
              deleteRightImg.setVisibility(VISIBLE);
              deleteLeftImg.setVisibility(VISIBLE);
            }
          } else {
            if (show) {
              for (MatchingItemView itemView : list) {
                if (itemView.number != number && itemView.side == 123) {
                  deleteLeftImg.setVisibility(VISIBLE);
                } else if (itemView.number != number && itemView.side == 124) {
                  deleteRightImg.setVisibility(VISIBLE);
                }
              }
            }
          }
          break;
        default:
          break;
      }

      requestLayout();
    }

    void setupView() {
      initPaint();
      bindViews();
      setWillNotDraw(false);
    }

    /**
     * Each icon's listener gets the column it points toward, the right icon 124 and the left 123,
     * which onClick uses to choose the link to undo; number must already be set.
     */
    void bindViews() {
      inflate(context, R.layout.matching_item_layout, this);
      setBackgroundResource(R.drawable.classification_item_bg);
      deleteRightImg = (ImageView) findViewById(R.id.matching_item_delete_r_img);
      deleteLeftImg = (ImageView) findViewById(R.id.matching_item_delete_l_img);
      contentImg = (ImageView) findViewById(R.id.matching_item_content_img);
      contentText = (HtmlTextView) findViewById(R.id.matching_item_content_tv);
      deleteRightImg.setOnClickListener(new DeleteClickListener(number, 124));
      deleteLeftImg.setOnClickListener(new DeleteClickListener(number, 123));
    }

    void initPaint() {
      itemPaint = new Paint(Paint.DITHER_FLAG);
      itemPaint.setStyle(Paint.Style.STROKE);
      itemPaint.setColor(Color.parseColor("#cccccc"));
      itemPaint.setAntiAlias(true);
      itemPaint.setTextSize(20);
    }

    public boolean isMatching() {
      return matching;
    }

    /**
     * In parent coordinates, the space the outer view draws its lines in.
     */
    int getCenterX() {
      return (this.getLeft() + this.getRight()) / 2;
    }

    int getCenterY() {
      return (this.getTop() + this.getBottom()) / 2;
    }

    public ChoiceListBean getChoiceListBean() {
      return choiceBean;
    }

    int getNumber() {
      return number;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
    }

    public void setChoiceListBean(ChoiceListBean choiceBean) {
      this.choiceBean = choiceBean;
    }

    /**
     * Only turning on changes the look; callers reset the background when unmarking.
     */
    void setMatching(boolean matching) {
      this.matching = matching;
      if (matching) {
        setBackgroundResource(R.drawable.classification_item_grey_bg);
      }
    }

    /**
     * Content with an <img tag shows its first extracted image, quotes stripped, loaded through
     * Glide at the item's size with a 0.5 size multiplier; anything else shows as HTML text sized
     * to the item width.
     */
    void setText(String text) {
      if (!TextUtils.isEmpty(text) && text.contains("<img")) {
        contentImg.setVisibility(View.VISIBLE);
        contentImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        contentText.setVisibility(View.GONE);
        List<String> img = Utils.getImg(text);
        if (StringUtils.getListSize(img) > 0) {
          imageUrl = img.get(0).replace("'", "");

          Glide.with(itemContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(itemWidth, itemHeight).sizeMultiplier(0.5f).into(contentImg);
        }
      } else {
        contentImg.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
        ClassificationItemView.adjustTextSize(contentText, itemWidth, text);
        contentText.setHtmlFromString(text,false);
      }
    }
  }

  /**
   * Holds the owning item's number and the column the icon points toward.
   */
  class DeleteClickListener implements OnClickListener {
    private int number, side;

    DeleteClickListener(int number, int side) {
      this.number = number;
      this.side = side;
    }

    /**
     * Unlinks a left item from its middle partner; both lose the icon and their linked state.
     */
    private void unlinkLeftItem(MatchingItemView matchingItemView, List<MatchingItemView> list) {
      list.remove(matchingItemView);
      matchingItemView.hideIcon(matchingItemView.deleteRightImg);
      for (MatchingItemView temp : list) {
        if (temp.side == 125) {
          temp.deleteLeftImg.setVisibility(View.GONE);
          temp.setMatching(false);
          temp.hideIcon(temp.deleteLeftImg);
          break;
        }
      }
    }

    private void unlinkMiddleToRight(MatchingItemView matchingItemView, List<MatchingItemView> list) {
      matchingItemView.hideIcon(matchingItemView.deleteRightImg);
      list.remove(matchingItemView);
      // The break right after removing from the list ends the loop before its iterator sees the
      // change.
      for (MatchingItemView temp : list) {
        if (temp.side == 124) {
          list.remove(temp);
          temp.hideIcon(temp.deleteLeftImg);
          break;
        }
      }
    }

    private void unlinkRightItem(MatchingItemView matchingItemView, List<MatchingItemView> list) {
      list.remove(matchingItemView);
      matchingItemView.hideIcon(matchingItemView.deleteLeftImg);
      for (MatchingItemView temp : list) {
        if (temp.side == 125) {
          temp.hideIcon(temp.deleteRightImg);
          list.remove(temp);
          break;
        }
      }
    }

    private void unlinkMiddleToLeft(MatchingItemView matchingItemView, List<MatchingItemView> list) {
      matchingItemView.hideIcon(matchingItemView.deleteLeftImg);
      list.remove(matchingItemView);
      for (MatchingItemView temp : list) {
        if (temp.side == 123) {
          list.remove(temp);
          temp.hideIcon(temp.deleteRightImg);
          break;
        }
      }
    }

    /**
     * Used for 2-column groups; the background was already reset when the drag ended.
     */
    private void clearItem(MatchingItemView matchingItemView, List<MatchingItemView> list) {
      matchingItemView.showDeleteIcons(false, list);
      matchingItemView.setMatching(false);
      matchingItemView.matchCount = 0;
    }

    /**
     * Finds the group to break: the last group holding the item, unless the scan stops earlier at
     * a group holding it where the most recently seen other item, possibly carried over from an
     * earlier group, sits in the icon's column.
     */
    @Override
    public void onClick(View v) {
      MatchingItemView other = null, matchingItemView = null;
      List<MatchingItemView> list = new ArrayList<>();

      for (int i = 0; i < matchedGroups.size(); i++) {
        List<MatchingItemView> itemViews = matchedGroups.get(i);

        boolean flag = false;

        for (MatchingItemView temp : itemViews) {
          if (temp.getNumber() == number) {
            list = itemViews;
            matchingItemView = temp;
            flag = true;
          } else {
            other = temp;
          }
        }

        if (flag && other != null && other.side == side) {
          break;
        }
      }

      if (matchingItemView != null) {
        // In 3 columns the icon side and the owner's column pick one unlink helper; in 2 columns
        // every member is cleared.
        if (matchingNum == 3) {
          if (side == 124) {
            if (matchingItemView.side == 123) {
              unlinkLeftItem(matchingItemView, list);
            } else if (matchingItemView.side == 125) {
              unlinkMiddleToRight(matchingItemView, list);
            }
          } else if (side == 123) {
            if (matchingItemView.side == 124) {
              unlinkRightItem(matchingItemView, list);
            } else if (matchingItemView.side == 125) {
              unlinkMiddleToLeft(matchingItemView, list);
            }
          }
        } else {
          for (MatchingItemView itemView : list) {
            clearItem(itemView, list);
          }
        }

        // The whole group leaves matchedGroups, and the redraw saves the new answers through
        // onDraw.
        matchedGroups.remove(list);
        invalidate();
      }
    }
  }
}
