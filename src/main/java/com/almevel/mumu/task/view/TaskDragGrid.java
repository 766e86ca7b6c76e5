/*
 * Lets the user long-press an item in a grid of adapter items and drag a snapshot of it, shown in
 * a floating window that follows the finger, while the other items slide with translate animations
 * until the adapter is told to move the dragged entry. A touch-down seen in onInterceptTouchEvent
 * records the start point and installs a long-click listener built from that event. The long click
 * fills the position, size and grab-offset fields, starts the rotation wobble and shows the
 * floating view. While that view exists, onTouchEvent moves it on each ACTION_MOVE and calls
 * shiftItemsForDrag unless a shift is still running; ACTION_UP or ACTION_CANCEL removes it and
 * stops the wobble. The adapter is cast to SelectedResAdapter throughout, so it must be of that
 * type.
 */
package com.almevel.mumu.task.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumu.task.adapter.SelectedResAdapter;
import com.almevel.mumuclass.lib_common.utils.DataTools;

import java.util.LinkedList;
import java.util.List;
import com.almevel.template.R;

public class TaskDragGrid extends GridView {

    /**
     * Listener supplied by callers through setOnScrollListener; the internal listener passes both
     * scroll callbacks on to it when it is set.
     */
    private OnScrollListener userScrollListener;

    /**
     * 震动
     */
    private Vibrator vibrator;
    /**
     * DragGrid's Context
     */
    private Context context;


    /**
     * DragGrid Reference in drag mode
     */
    private View dragView = null;

    /**
     * DragView in DragGridView
     */
    private ViewGroup dragItemView = null;

    /**
     * {@link WindowManager} object
     */
    private WindowManager windowManager = null;

    /**
     * DragGrid's param for WindowManager
     */
    private WindowManager.LayoutParams dragLayoutParams = null;

    // current column count

    private int columnCount = 3;

    // whether a shift animation is currently running
    private boolean isReordering = false;

    /**
     * Factor applied to the snapshot's width and height when showDragView sizes the floating
     * window.
     */
    private double dragScale = 1.2;


    // horizontal and vertical spacing between items
    private int horizontalGap = 15;
    /**
     * Both gaps start as dp values and init converts them to pixels; they add to the one-item
     * distance that shifted items travel.
     */
    private int verticalGap = 15;

    /**
     * Every animator started by startWobble or startWobbleReverse is kept here, so ACTION_UP or
     * ACTION_CANCEL can cancel them all and empty the list.
     */
    private List<ObjectAnimator> wobbleAnimators = new LinkedList<>();

    // 拖拽动作开始时设置为true
    public boolean dragStarted = false;

    private boolean dragEnabled = false;

    // 滑动状态（同AbsListView的state变量）
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;


    /**
     * When true, each scroll callback starts a wobble on newly shown items; the long click sets it
     * back to false.
     */
    public boolean wobbleInEditMode = false;

    public boolean dragMode = false;

    /**
     * View-relative point of the last ACTION_DOWN; touchStartX/Y feed the grab offset computed in
     * the long-click listener.
     */
    public int touchStartX;
    public int touchStartY;
    public int downX;
    public int downY;
    private int dragOffsetX;
    private int dragOffsetY;

    // 被拖拽Item的初式位置 索引
    public int draggingPosition;

    // 手指点击位置相对于 Item 左上角的顶点的偏移量
    private int grabOffsetX;
    private int grabOffsetY;

    /**
     * Adapter position of the dragged entry as the adapter currently holds it; after each finished
     * shift it takes the target's value, so the next shift is measured from there.
     */
    private int originPosition;
    /**
     * Position under the finger; shiftItemsForDrag sets it, and updateDragState refreshes it on
     * release unless a shift is running.
     */
    private int targetPosition;

    /**
     * Pixel size of the long-pressed item, read at long click; it turns the gaps into fractions of
     * an item for the shift animations.
     */
    private int itemHeight, itemWidth;
    private int itemCount;
    private int rowCount;
    private int lastRowItemCount;

    // 重排时当前正在做位移动画的 item 位置
    private int shiftPosition;

    // 记录下Animation 的toString，与AnimatonEnd做匹配，以便筛出最后一次动画执行完成的回调事件
    private String pendingAnimationTag;


    /**
     * 正被拖拽的item ID
     */
    private long draggedItemId;

    public TaskDragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Keeps the grab point under the finger by placing the window at the raw screen coordinates
     * minus the grab offset; the view-relative x and y are not used. Does nothing once
     * removeDragView has cleared dragView.
     */
    private void updateDragView(int x, int y, int screenX, int screenY) {
        if (dragView != null) {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = screenX - grabOffsetX;
            dragLayoutParams.y = screenY - grabOffsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * 开始震动
     * @param view view
     */
    private void startWobble(View view) {
        // Rotates from -2 to 2 degrees; startWobbleReverse swings the opposite way, so
        // neighbouring items move against each other.
        ObjectAnimator animator = createWobbleAnimator(view);
        animator.setFloatValues(-2.0f, 2.0f);
        animator.start();
        wobbleAnimators.add(animator);
    }

    /**
     * Called on release: keeps the target in step with the finger unless a shift animation is in
     * progress, then sets the adapter's moving flag and asks it to rebind.
     */
    private void updateDragState(int x, int y) {
        if (!isReordering) {
            targetPosition = pointToPosition(x, y);
        }
        SelectedResAdapter selectedResAdapter = (SelectedResAdapter) getAdapter();
        selectedResAdapter.setMoving(true);
        selectedResAdapter.notifyDataSetChanged();
    }

    private void startWobbleReverse(View view) {
        ObjectAnimator animator = createWobbleAnimator(view);
        animator.setFloatValues(2.0f, -2.0f);
        animator.start();
        wobbleAnimators.add(animator);
    }

    /**
     * True below API 16; createWobbleAnimator then leaves the layer type alone.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Builds an unstarted rotation animator with a 180 ms sweep that reverses and repeats forever,
     * so it stops only when cancelled. From API 16 up, the view uses a software layer while it
     * wobbles, and the end listener restores LAYER_TYPE_NONE; cancelling an ObjectAnimator also
     * reaches onAnimationEnd, so the restore runs when ACTION_UP cancels the list.
     */
    private ObjectAnimator createWobbleAnimator(final View view) {
        if (!isLegacyDevice()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(180);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setPropertyName("rotation");
        animator.setTarget(view);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        return animator;
    }

    /**
     * Clearing the reference makes onTouchEvent fall back to plain GridView handling.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Clears the adapter's moving flag without notifying it; the long click calls this right after
     * the floating view appears.
     */
    private void endDragMode() {
        SelectedResAdapter adapter = (SelectedResAdapter) getAdapter();
        adapter.setMoving(false);
    }


    /**
     * Both deltas are multiples of the view's own size (RELATIVE_TO_SELF), so 1.0 moves an item by
     * one full width or height. setFillAfter keeps the item at its shifted place after the 300 ms
     * run instead of letting it snap back.
     */
    public Animation createShiftAnimation(float toXDelta, float toYDelta) {

        Animation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        anim.setFillAfter(true);
        anim.setDuration(300);

        return anim;
    }


    /**
     * 对所有可见Item全部应用动画效果，可在列表滚动时调用，以对新出现的Item应用动画
     */
    public void startWobbleAll() {
        // Starts a wobble on each attached child not yet tagged, alternating direction by child
        // index, and tags it so a later call does not stack a second animator on the same view.
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (item != null && Boolean.TRUE != item.getTag(R.id.dgv_wobble_tag)) {

                if (i % 2 == 0) {
                    startWobble(item);
                } else {
                    startWobbleReverse(item);
                }

                item.setTag(R.id.dgv_wobble_tag, true);
            }
        }
    }

    /**
     * Slides the items between the dragged entry and the one under (x, y) one slot toward the gap,
     * then reorders the adapter when the target item's animation ends.
     */
    public void shiftItemsForDrag(int x, int y) {
        int currentPosition = pointToPosition(x, y);

        // Ignores points at or beyond the adapter's totalCount, points outside any item, and
        // points still over the dragged position.
        if (currentPosition < SelectedResAdapter.totalCount && currentPosition != INVALID_POSITION && currentPosition != draggingPosition) {

            targetPosition = currentPosition;
            if (draggingPosition != originPosition)
                draggingPosition = originPosition;

            // Because draggingPosition was just set to originPosition, the first test holds and
            // delta is target minus origin: dragging from 1 to 4 gives 3, from 4 to 1 gives -3.
            int delta = (originPosition == draggingPosition || draggingPosition != targetPosition) ? (targetPosition - draggingPosition) : 0;
            if (delta == 0) {
                return;
            }

            int deltaAbs = Math.abs(delta);

            if (currentPosition != draggingPosition) {

                // The adapter position is used directly as the child index for both the hidden
                // dragged child and the shifted ones.
                ViewGroup draggingChild = (ViewGroup) getChildAt(draggingPosition);
                draggingChild.setVisibility(INVISIBLE);

                // 偏移距离
                float toXDelta = (float) horizontalGap / itemWidth + 1;
                // One slot is an item plus the gap, as a fraction of the item: a 100 px item with
                // a 30 px gap gives 1.3, which is 130 px.
                float toYDelta = (float) verticalGap / itemHeight + 1;

                // 射线方向上的 item 均需要做响应的位移动画
                for (int i = 0; i < deltaAbs; i++) {

                    float toX = toXDelta;
                    float toY = 0;
                    // 不同移动方向下的移位动画
                    if (delta > 0) {
                        // Forward drag: the items after the origin move back one slot. With 3
                        // columns, origin 1 and target 4, item 2 moves left; item 3 starts row 1,
                        // so it moves up one row and right by two slots to the end of row 0; item
                        // 4 moves left.
                        shiftPosition = draggingPosition + i + 1;

                        // 换行时前一行的item需要做上偏移动画
                        if (draggingPosition / columnCount != shiftPosition / columnCount && shiftPosition % columnCount == 0) {
                            toX = (columnCount - 1) * toX;
                            toY = -1 * toYDelta;
                        } else {
                            toX = -1 * toX;
                        }
                    } else {
                        // Backward drag: the items before the origin move right one slot; an item
                        // in a row's last column moves down one row and left by (columnCount - 1)
                        // slots to the start of the next row.
                        shiftPosition = draggingPosition - i - 1;

                        // 换行下移的动画
                        if (draggingPosition / columnCount != shiftPosition / columnCount && (shiftPosition + 1) % columnCount == 0) {
                            toX = -(columnCount - 1) * toX;
                            toY = toYDelta;
                        }
                    }

                    ViewGroup child = (ViewGroup) getChildAt(shiftPosition);
                    Animation animation = createShiftAnimation(toX, toY);


                    child.startAnimation(animation);
                    // Only the target item's animation is recorded, so only its end triggers the
                    // reorder.
                    if (shiftPosition == targetPosition) {
                        pendingAnimationTag = animation.toString();
                    }

                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Once any shift starts, onTouchEvent makes no further shifts and
                            // updateDragState leaves targetPosition unchanged.
                            isReordering = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (animation.toString().equalsIgnoreCase(pendingAnimationTag)) {

                                SelectedResAdapter res = (SelectedResAdapter) getAdapter();

                                // Moves the entry in the adapter, then makes the target the new
                                // origin and allows shifting again.
                                res.moveItem(originPosition, targetPosition);
                                originPosition = targetPosition;
                                draggingPosition = targetPosition;

                                isReordering = false;
                            }
                        }
                    });

                }
            }

        }
    }

    /**
     * The internal listener is set through super, so the overridden setOnScrollListener does not
     * store it as the user listener. horizontalGap and verticalGap are converted from dp to px in
     * place, so each call to init scales them again.
     */
    public void init(Context context) {
        super.setOnScrollListener(internalScrollListener);
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        horizontalGap = DataTools.dip2px(context, horizontalGap);
        verticalGap = DataTools.dip2px(context, verticalGap);
    }

    /**
     * Replaces any existing floating view with a new ImageView of the bitmap, added directly to
     * the WindowManager. x and y are raw screen coordinates; with TOP|LEFT gravity, the window's
     * corner sits at them minus the grab offset. The size is the bitmap times dragScale, so 200 x
     * 150 becomes 240 x 180. FLAG_NOT_TOUCHABLE lets touches pass through to the grid below, and
     * FLAG_NOT_FOCUSABLE keeps input focus in the activity.
     */
    public void showDragView(Bitmap dragBitmap, int x, int y) {
        removeDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - grabOffsetX;
        dragLayoutParams.y = y - grabOffsetY;
        dragLayoutParams.width = (int) (dragScale * dragBitmap.getWidth());
        dragLayoutParams.height = (int) (dragScale * dragBitmap.getHeight());
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());

        imageView.setImageBitmap(dragBitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragLayoutParams);
        dragView = imageView;
    }

    /**
     * Installed through super in init; it keeps items that scroll into view wobbling and passes
     * both callbacks on to userScrollListener.
     */
    private OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (wobbleInEditMode) {
                wobbleVisibleItems(visibleItemCount);
            }

            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }

        // For each visible child, an untagged one starts wobbling and is tagged; a tagged one that
        // is rotated is set back to 0 degrees and untagged, so a later callback restarts it. A
        // tagged child at exactly 0 degrees is left alone.
        private void wobbleVisibleItems(int visibleItemCount) {
            View item;
            for (int i = 0; i < visibleItemCount; i++) {
                item = getChildAt(i);
                if (item != null) {

                    if (Boolean.TRUE != item.getTag(R.id.dgv_wobble_tag)) {

                        if (i % 2 == 0) {
                            startWobble(item);
                        } else {
                            startWobbleReverse(item);
                        }

                        item.setTag(R.id.dgv_wobble_tag, true);
                    } else {

                        if (item.getRotation() != 0) {
                            item.setRotation(0);
                            item.setTag(R.id.dgv_wobble_tag, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 由滚动状态发生变化时 重置本地状态量
            TaskDragGrid.this.scrollState = scrollState;

            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    /**
     * Draws cell border lines over the children after they are drawn. rowAmount is the number of
     * columns that fit: a 300 px grid with 100 px children gives 3.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View child = getChildAt(0);

        if (child == null) {
            return;
        }
        // 列数
        int rowAmount = getWidth() / child.getWidth();

        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        for (int index = 0; index < childCount; index++) {
            child = getChildAt(index);
            int itemPosition = index + 1;
            int top = child.getTop();
            int bottom = child.getBottom();
            int left = child.getLeft();
            int right = child.getRight();
            int startStartX = left;
            int startStopX = right;
            int startStartY = bottom;
            int startStopY = bottom;
            // For a child in the last column, only the bottom edge is drawn. For a child in the
            // final partial row, only the right edge is drawn: with 7 children in 3 columns, child
            // 7 (position 7 > 6) falls there. Any other child gets its right edge here and its
            // bottom edge below.
            if (itemPosition % rowAmount == 0) {
                startStartX = left;
                startStartY = bottom;
                startStopX = right;
                startStopY = bottom;
            } else if (itemPosition > childCount - childCount % rowAmount) // 防止出现多余的空白直线
            {
                startStartX = right;
                startStartY = top;
                startStopX = right;
                startStopY = bottom;
            } else {
                canvas.drawLine(right, top, right, bottom, paint);
            }

            canvas.drawLine(startStartX, startStartY, startStopX, startStopY, paint);
        }
        // Covers the empty cells of the last row: with 7 children, 7 % 3 leaves 1, so two more
        // lines are drawn, each at the last child's right edge.
        int count = childCount % rowAmount;
        // 当不能整除时，补充空白区域
        if (count != 0) {
            for (int i = 0; i < rowAmount - count; i++) {

                child = getChildAt(childCount - 1);
                int left = 0 + child.getRight();
                int top = child.getTop();
                int right = 0 + child.getRight();
                int bottom = child.getBottom();
                canvas.drawLine(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 拦截子View的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // 按下时记录触摸位置，并设置长按监听
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            downX = (int) ev.getX();
            downY = (int) ev.getY();
            touchStartX = (int) ev.getX();
            touchStartY = (int) ev.getY();
            // A new long-click listener is built on every touch-down so it carries this event's
            // coordinates; GridView's own long-press detection decides whether it fires.
            setOnItemClickListener(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，展开显示全部 item
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the
        // grid takes the full height of all its rows rather than scrolling itself.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }


    /**
     * 处理触摸事件。拖拽中优先处理拖拽逻辑，之后交给父类 GridView 处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without a floating view or a valid dragging position, the event is handled as an
        // ordinary GridView touch.
        if (dragView == null || draggingPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }

        // super runs first for every event, even during a drag, and its result is what this method
        // returns.
        boolean handled = super.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:

                updateDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                if (!isReordering) {
                    shiftItemsForDrag(x, y);
                }
                pointToPosition(x, y);

                break;
            case MotionEvent.ACTION_DOWN:

                downX = (int) ev.getX();
                touchStartX = (int) ev.getX();

                downY = (int) ev.getY();
                touchStartY = (int) ev.getY();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // update state
                removeDragView();
                // Cancelling each animator also restores its view's layer type through the end
                // listener; the wobble tags on the views stay set.
                for (ObjectAnimator animator : wobbleAnimators) {
                    animator.cancel();
                }
                wobbleAnimators.clear();
                updateDragState(x, y);
                // cancel override touch event
                requestDisallowInterceptTouchEvent(false);

                break;
        }

        return handled;
    }

    /**
     * Installs an OnItemLongClickListener that captures the coordinates of ev, the touch-down
     * event, for use when the long press fires.
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        final float evX = ev.getX();
        final float evY = ev.getY();
        final float evRawX = ev.getRawX();
        final float evRawY = ev.getRawY();

        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {

                int x = (int) evX;
                int y = (int) evY;
                originPosition = position;
                draggingPosition = position;
                TaskCreateActivity.isInitialized = true;
                TaskCreateActivity.isDirty = true;
                requestDisallowInterceptTouchEvent(true);

                startWobbleAll();
                dragMode = true;
                wobbleInEditMode = false;

                // Converts the adapter position to a child index by subtracting the first visible
                // position.
                final int selectedPosition = draggingPosition - getFirstVisiblePosition();
                ViewGroup selectedItemView = (ViewGroup) getChildAt(selectedPosition);

                draggedItemId = getAdapter().getItemId(position);

                dragStarted = true;

                // 修改文字状态
                TextView text = (TextView) selectedItemView.findViewById(R.id.tvAppsName);
                text.setSelected(true);
                text.setEnabled(false);

                SelectedResAdapter adapter = (SelectedResAdapter) getAdapter();
                adapter.setShowCancel(true);
                adapter.notifyDataSetChanged();

                // setShowCancel and the rebind above affect every item; the pressed item's cancel
                // icon is then hidden directly.
                ImageView cancelView = (ImageView) selectedItemView.findViewById(R.id.ivCancel);
                cancelView.setVisibility(INVISIBLE);

                itemHeight = selectedItemView.getHeight();
                itemWidth = selectedItemView.getWidth();

                itemCount = getCount();
                columnCount = getNumColumns();
                // Ceiling division: 7 items in 3 columns give 2 full rows with 1 item left over,
                // so rowCount becomes 3.
                rowCount = itemCount / columnCount;
                lastRowItemCount = itemCount % columnCount;
                if (lastRowItemCount != 0)
                    rowCount++;

                if (draggingPosition != INVALID_POSITION) {
                    // grabOffset is the press point relative to the item's top-left corner, taken
                    // from the view-relative touchStart; dragOffset is the difference between the
                    // raw and view-relative coordinates of the press.
                    grabOffsetX = (touchStartX - selectedItemView.getLeft());
                    grabOffsetY = (touchStartY - selectedItemView.getTop());
                    dragOffsetX = (int) (evRawX - x);
                    dragOffsetY = (int) (evRawY - y);

                    // update draggingView
                    dragItemView = selectedItemView;
                    // Destroying the old cache first makes getDrawingCache render the item as it
                    // looks now, and the bitmap is made from that fresh cache.
                    selectedItemView.destroyDrawingCache();
                    selectedItemView.setDrawingCacheEnabled(true);
                    Bitmap dragBitmap = Bitmap.createBitmap(selectedItemView.getDrawingCache());

                    vibrator.vibrate(50);
                    showDragView(dragBitmap, (int) evRawX, (int) evRawY);

                    endDragMode();


                    // The grid's own item is hidden once the floating copy is shown, so only the
                    // copy is seen.
                    selectedItemView.setVisibility(INVISIBLE);

                    isReordering = false;

                    requestDisallowInterceptTouchEvent(true);

                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Stores the caller's listener instead of replacing the internal one, which passes
        // callbacks on to it.
        userScrollListener = onScrollListener;
    }

    public void setWobbleInEditMode(boolean set) {
        wobbleInEditMode = set;
    }


}
